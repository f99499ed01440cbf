/*
 * Keeps one banner manager that creates the banner on the UI thread and passes destroy on to it.
 * init records the activity and product and posts createBanner, which checks the product and
 * builds an ApplovinBannerImpl using the position last given to setPosition.
 */
package com.fenlevo.minisdk.ad.applovin;

import android.app.Activity;
import android.text.TextUtils;

import com.fenlevo.minisdk.base.baseutils.NeoLog;
import com.fenlevo.minisdk.callback.NeoOKCallBack;
import com.fenlevo.minisdk.callback.OnAdCallBack;

import app.login.AdProduct;

public class MiniBannerAdManager {
    private static MiniBannerAdManager bannerAdManager;
    ApplovinBannerImpl bannerImpl;
    Activity mActivity;
    AdProduct mAdProduct;
    OnAdCallBack onAdCallBack;
    /**
     * Read when the posted createBanner runs, so setPosition must be called before then; the
     * default 0 means the top edge.
     */
    int position;

    private MiniBannerAdManager() {
    }

    public static MiniBannerAdManager getInstance() {
        if (bannerAdManager == null) {
            bannerAdManager = new MiniBannerAdManager();
        }
        return bannerAdManager;
    }

    /**
     * Returns with no banner and no callback when the product or its unit id is missing; otherwise
     * replaces bannerImpl with a new banner.
     */
    public void createBanner(final Activity act, final AdProduct adProduct, String adPosition, NeoOKCallBack okCallBack) {
        if (adProduct == null) {
            NeoLog.e("InterstitialImpl not create: adProduct is null");
            return;
        }
        if (TextUtils.isEmpty(adProduct.unitId)) {
            NeoLog.e("InterstitialImpl unitId is null");
            return;
        }

        bannerImpl = new ApplovinBannerImpl(act, adProduct, adPosition, position, okCallBack);
    }

    public void destroy() {
        if (bannerImpl == null) {
            return;
        }
        bannerImpl.destroy();
    }

    /**
     * eventTrigger becomes the banner's ad_position in its logged entry event.
     */
    public void init(final Activity activity, final AdProduct adProduct, String eventTrigger, final NeoOKCallBack okCallBack) {
        mAdProduct = adProduct;
        mActivity = activity;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                createBanner(activity, adProduct, eventTrigger, okCallBack);
            }
        });
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
