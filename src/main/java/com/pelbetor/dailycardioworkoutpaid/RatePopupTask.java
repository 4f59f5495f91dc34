package com.pelbetor.dailycardioworkoutpaid;

/**
 * Posted by finishWorkout on the completions that ask for a rating.
 */
public class RatePopupTask implements Runnable {
    private final Exercise_Activity activity;

    public RatePopupTask(Exercise_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showRateDialog();
    }
}
