package com.pelbetor.dailycardioworkoutpaid;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * The app's start under Robolectric, the Android host here (see README): the launcher gets the
 * workout extras given as system properties, the activity it asks for is started and its video
 * surface created, and the real timer runs for -Dseconds, printing what a user reads each second.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    private static final String[] EXTRAS = {
            "workoutSelectedExtra", "workoutLengthExtra", "workoutRoutineExtra", "startFromExerciseExtra"};

    @Test
    public void start() throws InterruptedException {
        Intent launcher = new Intent(Intent.ACTION_MAIN);
        for (String extra : EXTRAS) {
            if (System.getProperty(extra) != null) {
                launcher.putExtra(extra, Integer.parseInt(System.getProperty(extra)));
            }
        }
        Main_Activity main = Robolectric.buildActivity(Main_Activity.class, launcher).setup().get();
        Intent started = shadowOf(main).getNextStartedActivity();
        ActivityController<Exercise_Activity> controller =
                Robolectric.buildActivity(Exercise_Activity.class, started).setup();
        Exercise_Activity activity = controller.get();
        SurfaceView surfaceView = activity.findViewById(R.id.surfaceView);
        for (SurfaceHolder.Callback callback : shadowOf(surfaceView).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surfaceView.getHolder());
        }
        int seconds = Integer.parseInt(System.getProperty("seconds", "20"));
        for (int second = 1; second <= seconds; second++) {
            Thread.sleep(1000);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            StringBuilder line = new StringBuilder(String.format("%3d s |", second));
            for (int id : new int[] {R.id.remainingExercisesDisplay, R.id.readySetGoLabel,
                    R.id.exerciseTimeDisplay, R.id.exerciseNameLabel, R.id.targetMusclesLabel,
                    R.id.targetMusclesTwoLabel, R.id.calorieThisWorkoutDisplay}) {
                TextView label = activity.findViewById(id);
                if (label.isShown()) {
                    line.append(' ').append(label.getText().toString().replace('\n', ' ')).append(" |");
                }
            }
            if (activity.findViewById(R.id.workoutCompletedLayout).getVisibility() == View.VISIBLE) {
                line.append(" workout completed");
            }
            System.out.println(line);
        }
        controller.pause().stop().destroy();
    }
}
