package com.pelbetor.dailycardioworkoutpaid;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Starts workouts the way the app joins itself: the launcher with its extras, the activity it
 * starts, and the video surface that the host creates. The steps of the activity's timer are run
 * through its own timer tasks, one second each, instead of waiting on the real Timer.
 */
final class WorkoutRun {
    /** What the media players were given, in order. */
    static final List<DataSource> media = new ArrayList<>();
    final ActivityController<Exercise_Activity> controller;
    final Exercise_Activity activity;
    private final int workoutSelected;

    private WorkoutRun(ActivityController<Exercise_Activity> controller, int workoutSelected) {
        this.controller = controller;
        this.activity = controller.get();
        this.workoutSelected = workoutSelected;
    }

    /** Starts a workout from the launcher; extras are name, value pairs. */
    static WorkoutRun launch(Object... extras) {
        Intent launcher = new Intent(Intent.ACTION_MAIN);
        for (int i = 0; i < extras.length; i += 2) {
            launcher.putExtra((String) extras[i], (Integer) extras[i + 1]);
        }
        WorkoutRun run = start(launcher);
        run.stopRealTimer();
        return run;
    }

    /** Opens Exercise_Activity with an intent and creates its surface; the test runs the timer. */
    static WorkoutRun open(Intent intent) {
        WorkoutRun run = startActivity(intent);
        run.stopRealTimer();
        return run;
    }

    /** The launcher and the activity that it asks for, with the real timer running. */
    static WorkoutRun start(Intent launcher) {
        Main_Activity main = Robolectric.buildActivity(Main_Activity.class, launcher).setup().get();
        return startActivity(shadowOf(main).getNextStartedActivity());
    }

    /** What the host does: opens the activity and creates its video surface. */
    private static WorkoutRun startActivity(Intent intent) {
        // The device's media framework. Every file lasts ten minutes, so that the looping video
        // does not wrap around (Robolectric's looping piles up its events on each turn).
        DataSource.setFileDescriptorTransform((fd, offset) -> "offset " + offset);
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            media.add(source);
            return new ShadowMediaPlayer.MediaInfo(600_000, 0);
        });
        ActivityController<Exercise_Activity> controller =
                Robolectric.buildActivity(Exercise_Activity.class, intent).setup();
        Bundle extras = intent.getExtras();
        WorkoutRun run = new WorkoutRun(controller,
                extras == null ? 0 : extras.getInt("workoutSelectedExtra", 0));
        SurfaceView surfaceView = run.activity.findViewById(R.id.surfaceView);
        for (SurfaceHolder.Callback callback : shadowOf(surfaceView).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surfaceView.getHolder());
        }
        return run;
    }

    /** Runs the given number of timer seconds. */
    void tick(int seconds) {
        stopRealTimer();
        for (int i = 0; i < seconds; i++) {
            TimerTask task = workoutSelected == 3 ? new RandomWorkoutTimerTask(activity)
                    : workoutSelected == 4 ? new CustomWorkoutTimerTask(activity)
                    : new WorkoutTimerTask(activity);
            task.run();
            idle();
        }
    }

    /** Skips forward through all ten exercises to the completion screen. */
    void finishBySkipping() {
        for (int i = 0; i < 10; i++) {
            click(R.id.skipForwardButton);
            idleFor(500);
        }
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the handler's delayed tasks run. */
    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    void click(int id) {
        activity.findViewById(id).performClick();
        stopRealTimer();
    }

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    boolean shown(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The timer that startCountdownTimer made; the test runs its seconds itself. */
    void stopRealTimer() {
        try {
            Field field = Exercise_Activity.class.getDeclaredField("countdownTimer");
            field.setAccessible(true);
            Timer timer = (Timer) field.get(activity);
            if (timer != null) {
                timer.cancel();
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
