// Stand-in for AppLovin MAX: an interstitial that loads on the main looper and, when shown, is displayed then hidden.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

public class MaxInterstitialAd {
    private final String adUnitId;
    private MaxAdListener listener;
    private MaxAd loaded;

    public MaxInterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        MaxAd ad = new MaxAd(adUnitId, MaxAdFormat.INTERSTITIAL);
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = ad;
            if (listener != null) listener.onAdLoaded(ad);
        });
    }

    public boolean isReady() {
        return loaded != null;
    }

    /**
     * The activity is ignored and nothing is drawn: a ready ad is reported as displayed and then
     * hidden straight away on the main looper.
     */
    public void showAd(Activity activity) {
        MaxAd ad = loaded;
        loaded = null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            if (ad == null) {
                listener.onAdDisplayFailed(new MaxAd(adUnitId, MaxAdFormat.INTERSTITIAL), new MaxError(-23, "Ad is not ready"));
                return;
            }
            listener.onAdDisplayed(ad);
            listener.onAdHidden(ad);
        });
    }
}
