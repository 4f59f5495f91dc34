package com.pelbetor.dailycardioworkoutpaid;

/**
 * Posted 500 ms after a skip backward: enables again the four buttons that the skip disabled.
 */
public class SkipBackwardTask implements Runnable {
    private final Exercise_Activity activity;

    public SkipBackwardTask(Exercise_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.skipBackwardButton.setEnabled(true);
        activity.skipForwardButton.setEnabled(true);
        activity.pauseButton.setEnabled(true);
        activity.playButton.setEnabled(true);
    }
}
