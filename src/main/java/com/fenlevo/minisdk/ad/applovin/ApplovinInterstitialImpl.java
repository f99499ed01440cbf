/*
 * Wraps a MAX interstitial for one ad unit. The constructor creates the ad and starts the first
 * load, and the listener requests a new ad after every hide, display failure or load failure.
 * Callers check isReady and call showAd, which shows only a loaded ad and then logs an entry
 * event. Outcomes reach the ApplovinCallBack given at construction. The retry counter is shared by
 * the failure and success callbacks: it grows on each failed load and a successful load resets it.
 */
package com.fenlevo.minisdk.ad.applovin;

import android.app.Activity;
import android.os.Handler;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.fenlevo.minisdk.base.baseutils.NeoLog;
import com.fenlevo.minisdk.module.NeoManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.login.AdProduct;
import app.login.StringUtils;

public class ApplovinInterstitialImpl {
    Activity act;
    private MaxInterstitialAd interstitialAd;
    /**
     * Number of consecutive failed loads since the last success; it sets the backoff delay.
     */
    private int retryAttempt;
    private ApplovinCallBack applovinCallBack;
    AdProduct adProduct;

    public ApplovinInterstitialImpl(Activity activity, AdProduct adProduct, ApplovinCallBack applovinCallBack) {
        this.applovinCallBack = applovinCallBack;
        act = activity;
        this.adProduct = adProduct;
        // A null adProduct or any exception from init is only logged, which can leave
        // interstitialAd null so that isReady returns false and showAd does nothing.
        try {
            init(activity, adProduct.getUnitId());
        } catch (Exception e) {
            e.printStackTrace();
            NeoLog.e("ApplovinInterstitialImpl", "e:", e);
        }
    }

    private void log(String msg) {
        NeoLog.d("AdInterstitialImpl:" + msg);
    }

    public void init(final Activity activity, String unitId) {
        log(StringUtils.concat("Interstitial ads init!", unitId));
        interstitialAd = new MaxInterstitialAd(unitId);
        interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdDisplayed(MaxAd ad) {
                log("onAdDisplayed:");
            }

            // The next ad is requested before the caller is notified, and the earned report always
            // comes before onAdClosed.
            @Override
            public void onAdHidden(MaxAd ad) {
                // Interstitial ad is hidden. Pre-load the next ad
                interstitialAd.loadAd();
                log("onAdHidden:");
                if (applovinCallBack != null) {
                    // Shown to the end: reported as status 2, which JSBridge.showInterAds answers.
                    applovinCallBack.onUserEarnedAd();
                    applovinCallBack.onAdClosed();
                }
            }

            @Override
            public void onAdClicked(MaxAd ad) {
                log("onAdClicked:");
            }

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                // Interstitial ad failed to load
                // Retry with exponentially higher delays up to a maximum delay (in this case 64 seconds)
                retryAttempt++;
                // The delay is 2^min(6, retryAttempt) seconds: the first failure waits 2000 ms,
                // the third 8000 ms, and the sixth and every later failure 64000 ms.
                long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryAttempt)));

                // new Handler() binds to the looper of the thread running this callback, so the
                // reload is posted back to that same thread after the delay.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        interstitialAd.loadAd();
                    }
                }, delayMillis);

                log("onAdLoadFailed:" + adUnitId + ", " + error.getMessage());
                // The caller is told of every failed attempt, including those that will be
                // retried.
                applovinCallBack.onAdFailedToLoad(error.getCode());
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                // Interstitial ad failed to display. Load the next ad
                interstitialAd.loadAd();
                log("onAdDisplayFailed:" + error.getMessage());
                // A display failure is reported through the load-failure callback with the MAX
                // error code, after a fresh load has already been requested.
                applovinCallBack.onAdFailedToLoad(error.getCode());
            }

            @Override
            public void onAdLoaded(MaxAd ad) {
                // Interstitial ad is ready to be shown. interstitialAd.isReady() will now return 'true'

                // Reset retry attempt
                retryAttempt = 0;
                log("onAdLoaded:");
                if (applovinCallBack != null) {
                    applovinCallBack.onAdLoaded();
                }

            }
        });

        // Load the first ad
        interstitialAd.loadAd();
    }

    /**
     * False both before an interstitial exists and while it has no ad loaded.
     */
    public boolean isReady() {
        boolean flag = false;
        if (interstitialAd == null) {
            return flag;
        }

        if (interstitialAd.isReady()) {
            flag = true;
        }

        return flag;
    }

    public void showAd(String adPosition) {
        if (interstitialAd == null) {
            return;

        }

        // When no ad is loaded, nothing is shown or reported and no event is logged; only a debug
        // line records the miss.
        if (interstitialAd.isReady()) {
            interstitialAd.showAd(act);

            //log event
            Map<String, String> mapParams = new HashMap<>();
            // The event is logged after showAd is called, with ad_format 2 and the unit id taken
            // from adProduct rather than from the MAX ad.
            mapParams.put("ad_format", 2 + "");
            mapParams.put("ad_position", adPosition);
            mapParams.put("ad_unit_id", adProduct.unitId);
            mapParams.put("network_name", "");
            NeoManager.getInstance().logEvent(NeoManager.getInstance().getContext(),
                    "ad_entry_click_log",
                    "ad_entry_click_log",
                    1, mapParams);
        } else {
           log("applovin interstitialAd not ready");
        }
    }
}
