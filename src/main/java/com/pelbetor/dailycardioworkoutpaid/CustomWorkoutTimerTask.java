package com.pelbetor.dailycardioworkoutpaid;

import java.util.TimerTask;

/**
 * One second of a custom workout, scheduled by startCountdownTimer. It runs on the Timer's thread,
 * so the step is handed to the UI thread.
 */
public class CustomWorkoutTimerTask extends TimerTask {
    private final Exercise_Activity activity;

    public CustomWorkoutTimerTask(Exercise_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runTimerTickTask();
    }
}
