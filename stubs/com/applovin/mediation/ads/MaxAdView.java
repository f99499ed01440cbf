// Stand-in for AppLovin MAX: a banner that is a plain View; loading succeeds on the main looper.
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxAdViewConfiguration;
import com.applovin.sdk.AppLovinSdk;

/**
 * The configuration passed in is ignored, and loadAd always reports a load and never
 * onAdLoadFailed.
 */
public class MaxAdView extends View {
    private final String adUnitId;
    private MaxAdViewAdListener listener;
    private boolean destroyed;

    public MaxAdView(String adUnitId, MaxAdViewConfiguration configuration) {
        super(requireContext());
        this.adUnitId = adUnitId;
    }

    private static android.content.Context requireContext() {
        android.content.Context context = AppLovinSdk.getContext();
        if (context == null) throw new IllegalStateException("AppLovinSdk.getInstance(Context) was never called");
        return context;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        MaxAd ad = new MaxAd(adUnitId, MaxAdFormat.BANNER);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!destroyed && listener != null) listener.onAdLoaded(ad);
        });
    }

    /**
     * This does nothing, since this stub never refreshes.
     */
    public void stopAutoRefresh() {
    }

    public void destroy() {
        destroyed = true;
    }
}
