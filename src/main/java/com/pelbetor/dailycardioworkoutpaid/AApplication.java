package com.pelbetor.dailycardioworkoutpaid;

import android.app.Application;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * The application named in the manifest. It says which store this build is for and holds the
 * analytics instance that Exercise_Activity reports to.
 */
public class AApplication extends Application {
    private static AApplication instance;
    static FirebaseAnalytics analytics;
    /**
     * This build is the Google Play one.
     */
    final boolean isGooglePlay = true;
    final boolean isAmazon = false;

    public static AApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        analytics = FirebaseAnalytics.getInstance(this);
    }
}
