package com.pelbetor.dailycardioworkoutpaid;

/**
 * Posted after the Fit client is built. Connecting leads to the client's onConnected callback,
 * which runs the insert.
 */
public class FitSyncTask implements Runnable {
    private final Exercise_Activity activity;

    public FitSyncTask(Exercise_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.fitnessClient.isConnected() && !activity.fitnessClient.isConnecting()) {
            activity.fitnessClient.connect();
        }
    }
}
