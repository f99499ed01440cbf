// Stand-in for AppLovin MAX: a rewarded ad per unit id; loads on the main looper and, when shown, is displayed, rewards, then hides.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

public class MaxRewardedAd {
    private static final Map<String, MaxRewardedAd> instances = new HashMap<>();

    private final String adUnitId;
    private MaxRewardedAdListener listener;
    private MaxAd loaded;

    private MaxRewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static synchronized MaxRewardedAd getInstance(String adUnitId) {
        MaxRewardedAd ad = instances.get(adUnitId);
        if (ad == null) {
            ad = new MaxRewardedAd(adUnitId);
            instances.put(adUnitId, ad);
        }
        return ad;
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    /**
     * Loading always succeeds here, one main-looper turn later; the real SDK fetches an ad over
     * the network and can report a load failure.
     */
    public void loadAd() {
        MaxAd ad = new MaxAd(adUnitId, MaxAdFormat.REWARDED);
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = ad;
            if (listener != null) listener.onAdLoaded(ad);
        });
    }

    public boolean isReady() {
        return loaded != null;
    }

    public void showAd(String placement, String customData, Activity activity) {
        MaxAd ad = loaded;
        loaded = null;
        // Display, reward and hide all fire in one main-looper turn, and nothing appears on
        // screen.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            if (ad == null) {
                listener.onAdDisplayFailed(new MaxAd(adUnitId, MaxAdFormat.REWARDED), new MaxError(-23, "Ad is not ready"));
                return;
            }
            ad.setPlacement(placement);
            listener.onAdDisplayed(ad);
            listener.onUserRewarded(ad, new MaxReward("", 0));
            listener.onAdHidden(ad);
        });
    }
}
