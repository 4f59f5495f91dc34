package com.pelbetor.dailycardioworkoutpaid;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        WorkoutRun run = WorkoutRun.start(launcher);
        int seconds = Integer.parseInt(System.getProperty("seconds", "20"));
        long begin = System.currentTimeMillis();
        for (int second = 1; second <= seconds; second++) {
            Thread.sleep(Math.max(0, begin + second * 1000L - System.currentTimeMillis()));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            StringBuilder line = new StringBuilder(String.format("%3d s |", second));
            for (int id : new int[] {R.id.remainingExercisesDisplay, R.id.readySetGoLabel,
                    R.id.exerciseTimeDisplay, R.id.exerciseNameLabel, R.id.targetMusclesLabel,
                    R.id.targetMusclesTwoLabel, R.id.hintsLabel, R.id.calorieThisWorkoutDisplay}) {
                TextView label = run.activity.findViewById(id);
                if (label.isShown()) {
                    line.append(' ').append(label.getText().toString().replace('\n', ' ')).append(" |");
                }
            }
            if (run.shown(R.id.workoutCompletedLayout)) {
                line.append(" workout completed");
            }
            System.out.println(line);
        }
        run.controller.pause().stop().destroy();
    }
}
