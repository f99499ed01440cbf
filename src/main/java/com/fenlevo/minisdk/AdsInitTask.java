/*
 * Starts the Google Mobile Ads SDK for the stored Application and reports completion to a new
 * AdInitCompleteListener.
 */
package com.fenlevo.minisdk;

import android.app.Application;

import com.google.android.gms.ads.MobileAds;

public final class AdsInitTask implements Runnable {

    public AdsInitTask(Application application) {
        this.application = application;
    }

    public final Application application;

    @Override
    public final void run() {
        MobileAds.initialize(application, new AdInitCompleteListener());
    }
}
