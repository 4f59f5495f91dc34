package com.pelbetor.dailycardioworkoutpaid;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;

/**
 * The launcher. It requests a new workout the way Exercise_Activity's surfaceCreated reads it,
 * hands on its own workout extras and finishes.
 */
public class Main_Activity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean partial = getIntent().hasExtra("startFromExerciseExtra");
        PreferenceManager.getDefaultSharedPreferences(getBaseContext()).edit()
                .putBoolean("partialworkoutkey", partial)
                .putBoolean("completeworkoutkey", !partial)
                .putBoolean("isrunningkey", false)
                .putBoolean("hasNotYetPushedToGoogleFit", true)
                .commit();
        startActivity(new Intent(this, Exercise_Activity.class).putExtras(getIntent()));
        finish();
    }
}
