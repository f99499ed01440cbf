/*
 * Implements the Google Mobile Ads initialization-complete callback, and onInitializationComplete
 * does nothing with the status it receives.
 */
package com.fenlevo.minisdk;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class AdInitCompleteListener implements OnInitializationCompleteListener {
    @Override
    public final void onInitializationComplete(InitializationStatus initializationStatus) {

    }
}
