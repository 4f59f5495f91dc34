package com.pelbetor.dailycardioworkoutpaid;

import android.content.DialogInterface;

/**
 * The rate popup's negative button: closes the popup and nothing else, so the rating is not
 * recorded and the popup can come again on a later completion.
 */
public class CloseRateDialogClickListener implements DialogInterface.OnClickListener {

    public CloseRateDialogClickListener(Exercise_Activity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
