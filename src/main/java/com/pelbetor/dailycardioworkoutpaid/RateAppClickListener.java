package com.pelbetor.dailycardioworkoutpaid;

import android.content.DialogInterface;

/**
 * The rate popup's positive button: records the rating and opens the store.
 */
public class RateAppClickListener implements DialogInterface.OnClickListener {
    private final Exercise_Activity activity;

    public RateAppClickListener(Exercise_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.rateApp();
    }
}
