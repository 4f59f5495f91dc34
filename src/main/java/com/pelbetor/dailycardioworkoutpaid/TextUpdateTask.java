package com.pelbetor.dailycardioworkoutpaid;

/**
 * The UI-thread step of a fixed workout. The counter is lowered before the tick, so the first step
 * after a refill to 37 (52, 67) sees 36 (51, 66).
 */
public class TextUpdateTask implements Runnable {
    private final Exercise_Activity activity;

    public TextUpdateTask(Exercise_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.counter--;
        activity.tickStandardWorkout();
    }
}
