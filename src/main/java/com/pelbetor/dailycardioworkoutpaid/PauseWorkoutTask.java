package com.pelbetor.dailycardioworkoutpaid;

import android.view.View;

/**
 * Posted 500 ms after pauseWorkout: shows the play button in place of the pause button and
 * enables again the buttons that pauseWorkout disabled.
 */
public class PauseWorkoutTask implements Runnable {
    private final Exercise_Activity activity;

    public PauseWorkoutTask(Exercise_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.pauseButton.setVisibility(View.INVISIBLE);
        activity.playButton.setVisibility(View.VISIBLE);
        activity.skipBackwardButton.setEnabled(true);
        activity.skipForwardButton.setEnabled(true);
        activity.pauseButton.setEnabled(true);
    }
}
