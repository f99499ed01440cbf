/*
 * Places a MAX banner across the top or bottom of an activity's content view and starts loading
 * it. The constructor copies its arguments into fields and runs init. init builds an anchored
 * adaptive MaxAdView, adds it to the content view, starts the load and logs an entry event. The
 * view's listener only logs, except that each load is passed to the NeoOKCallBack. destroy undoes
 * the attach. init adds a view, so it has to run on the UI thread, and maxAdView stays null when
 * init returns early or throws.
 */
package com.fenlevo.minisdk.ad.applovin;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxAdViewConfiguration;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;
import com.fenlevo.minisdk.base.baseutils.NeoLog;
import com.fenlevo.minisdk.base.baseutils.ResUtil;
import com.fenlevo.minisdk.callback.NeoOKCallBack;
import com.fenlevo.minisdk.module.NeoManager;

import java.util.HashMap;
import java.util.Map;

import app.login.AdProduct;

public class ApplovinBannerImpl {
    Activity act;
    /**
     * Set by init and cleared by destroy; it stays null when init returns early or throws before
     * creating the view.
     */
    MaxAdView maxAdView;
    AdProduct adProduct;
    NeoOKCallBack okCallBack;

    public ApplovinBannerImpl(Activity activity, AdProduct adProduct, String adPosition, int position, NeoOKCallBack okCallBack) {
        act = activity;
        this.adProduct = adProduct;
        this.okCallBack = okCallBack;
        // Any exception from init, including one from a null adProduct dereferenced here, is only
        // logged, so construction does not throw and the banner may simply be absent.
        try {
            init(activity, adProduct.getUnitId(), adPosition, position);
        } catch (Exception e) {
            e.printStackTrace();
            log(e.getLocalizedMessage());
        }
    }

    private void log(String msg) {
        NeoLog.d("ApplovinBannerImpl:" + msg);
    }

    /**
     * Stops refreshing and destroys the view before detaching it from whatever parent holds it;
     * nulling the field afterwards makes a second call a no-op.
     */
    public void destroy() {
        if (maxAdView != null) {
            maxAdView.stopAutoRefresh();
            maxAdView.destroy();

            ViewParent viewParent = maxAdView.getParent();
            if (viewParent instanceof ViewGroup) {
                final ViewGroup parentView = (ViewGroup) viewParent;
                parentView.removeView(maxAdView);
            }
            maxAdView = null;
        }
    }

    /**
     * The guard reads the adProduct field set by the constructor, while the view is built from the
     * adUnitId argument, which the constructor fills from adProduct.getUnitId().
     */
    public void init(Activity activity, String adUnitId, String adPosition, int position) {
        Log.i("MiniSDK_AD", " Banner ads init!");
        if (adProduct == null || TextUtils.isEmpty(adProduct.unitId)) {
            log("Ad BannerImpl not has ");
            return;
        }

        // The adaptive banner height comes back in dp for this activity and is converted to
        // pixels, because layout params take pixel sizes.
        int heightDp = MaxAdFormat.BANNER.getAdaptiveSize(activity).getHeight();
        int heightPx = AppLovinSdkUtils.dpToPx(activity, heightDp);

        MaxAdViewConfiguration adViewConfiguration = MaxAdViewConfiguration.builder()
                .setAdaptiveType(MaxAdViewConfiguration.AdaptiveType.ANCHORED)
                .build();

        maxAdView = new MaxAdView(adUnitId, adViewConfiguration);
        maxAdView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdClicked(MaxAd ad) {
                log("ad banner onAdClicked");
            }

            @Override
            public void onAdCollapsed(MaxAd ad) {
                log("ad banner onAdCollapsed");
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                log("ad banner onAdDisplayFailed:"+error.getMessage());
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                log("ad banner onAdDisplayed");
            }

            @Override
            public void onAdExpanded(MaxAd ad) {
                log("ad banner onAdExpanded");
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                log("ad banner onAdHidden");
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                log("ad banner onAdLoadFailed:"+adUnitId+ ", "+error.getMessage());
            }

            @Override
            public void onAdLoaded(MaxAd ad) {
                // Every load the view reports is passed on as onOk(0); load and display failures
                // are only logged, so the caller hears nothing when a banner fails.
                log("ad banner onAdLoaded");
                if (okCallBack != null) {
                    okCallBack.onOk(0);
                }
            }
        });

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                heightPx);
        // Position 0 anchors the banner to the top edge; any other value, such as 1, anchors it to
        // the bottom.
        params.gravity = (position == 0 ? Gravity.TOP : Gravity.BOTTOM);
        maxAdView.setLayoutParams(params);

        ResUtil resUtil = ResUtil.getInstance(activity);
        // The background color is found by resource name through ResUtil rather than by a compiled
        // R reference.
        maxAdView.setBackgroundColor(activity.getResources().getColor(resUtil.getIdentifier("neo_on_text_color", "color")));
        // The view goes into the activity's android.R.id.content container, on top of the layout
        // set with setContentView, and loadAd is only called once it is attached.
        ViewGroup parent = (ViewGroup) activity.findViewById(android.R.id.content);
        parent.addView(maxAdView);
        maxAdView.loadAd();


        //log event
        Map<String, String> mapParams = new HashMap<>();
        // The entry event is logged right after the load is requested, with ad_format 3 and an
        // empty network_name; the interstitial and rewarded classes log the same event with 2 and
        // 1.
        mapParams.put("ad_format", 3 + "");
        mapParams.put("ad_position", adPosition);
        mapParams.put("ad_unit_id", adProduct.unitId);
        mapParams.put("network_name", "");

        NeoManager.getInstance().logEvent(NeoManager.getInstance().getContext(),
                "ad_entry_click_log", "ad_entry_click_log", 1, mapParams);
    }

}
