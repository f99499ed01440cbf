/*
 * Keeps one shared rewarded-ad manager around a MiniApplovinImpl and turns a show request into the
 * impl's getIAAOrderId call. init saves the activity and product and builds the impl on the UI
 * thread. The impl's events set isOK and go to the OnAdCallBack from the latest show, with codes 0
 * to 4. show calls getIAAOrderId at once in test mode or after a successful load, waits for the
 * first load when there is no impl, and otherwise only shows a toast.
 */
package com.fenlevo.minisdk.ad.applovin;

import android.app.Activity;
import android.text.TextUtils;

import com.fenlevo.minisdk.ad.MiniAdManager;
import com.fenlevo.minisdk.base.baseutils.NeoLog;
import com.fenlevo.minisdk.base.baseutils.ToastHelper;
import com.fenlevo.minisdk.callback.NeoOKCallBack;
import com.fenlevo.minisdk.callback.OnAdCallBack;

import app.login.AdProduct;

/**
 * 激励广告管理
 */
public class RewardedAdManager {
    /**
     * Created lazily by the first getInstance call and shared by every later caller.
     */
    private static RewardedAdManager rewardedAdManager;
    Activity mActivity;
    AdProduct mAdProduct;
    OnAdCallBack onAdCallBack;

    /**
     * Set by onAdLoaded and cleared by every other event, so after an ad closes, fails or rewards,
     * show refuses until a new load arrives.
     */
    boolean isOK = false;
    boolean isPlaying = false;
    MiniApplovinImpl applovinRewarded;
    boolean isNeedAutoPlay = false;

    private RewardedAdManager() {

    }

    public static RewardedAdManager getInstance() {
        if (rewardedAdManager == null) {
            rewardedAdManager = new RewardedAdManager();
        }
        return rewardedAdManager;
    }

    private void isCanShow() {
        isPlaying = false;
    }


    /**
     * Rejects a null product or an empty unitId with a log only. Otherwise it replaces any earlier
     * impl, and the captured okCallBack runs on every onAdLoaded of the new impl.
     */
    public void createAdMob(final Activity mActivity, AdProduct adProduct, NeoOKCallBack okCallBack) {
        if (adProduct == null) {
            NeoLog.e("RewardedAdManager not create: adProduct is null");
            return;
        }
        if (TextUtils.isEmpty(adProduct.unitId)) {
            NeoLog.e("RewardedAdManager unitId is null");
            return;
        }
        NeoLog.d("init Interstitial" + adProduct.unitId);
        applovinRewarded = new MiniApplovinImpl(mActivity, adProduct, new ApplovinCallBack() {
            @Override
            public void onAdLoaded() {
                NeoLog.i("RewardedAdManager onAdLoaded");
                isOK = true;
                isCanShow();
                if (okCallBack != null) {
                    okCallBack.onOk(0);
                }
                if (onAdCallBack != null) {
                    onAdCallBack.onAdStatus(0, "onAdLoaded");
                }
            }

            @Override
            public void onAdFailedToLoad(int code) {
                NeoLog.i("RewardedAdManager onAdFailedToLoad:" + code);
                isOK = false;
                isCanShow();
                if (onAdCallBack != null) {
                    onAdCallBack.onAdStatus(1, "onAdFailedToLoad");
                }
            }

            @Override
            public void onUserEarnedAd() {
                NeoLog.i("RewardedAdManager onUserEarnedAd:");
                isOK = false;
                isCanShow();
                if (onAdCallBack != null) {
                    onAdCallBack.onAdStatus(2, "onUserEarnedAd");
                }
            }

            @Override
            public void onAdClosed() {
                NeoLog.i("RewardedAdManager onAdClosed:");
                isOK = false;
                isCanShow();
                if (onAdCallBack != null) {
                    onAdCallBack.onAdStatus(3, "onAdClosed");
                }
            }

            @Override
            public void onAdFailedToShow(int code) {
                NeoLog.i("RewardedAdManager onAdFailedToShow code:" + code);
                isOK = false;
                isCanShow();
                if (onAdCallBack != null) {
                    onAdCallBack.onAdStatus(4, "onAdFailedToShow");
                }
            }
        });

    }


    /**
     * The product saved here is the one show reuses when it has to create the impl itself.
     */
    public void init(Activity mActivity, AdProduct adProduct, NeoOKCallBack okCallBack) {
        this.mAdProduct = adProduct;
        this.mActivity = mActivity;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                createAdMob(mActivity, adProduct, okCallBack);
            }
        });
    }


    /**
     * 是否获取到广告，显示广告的条件
     */
    public boolean isReady() {
        // Without an impl this is false even in test mode, because the test flag is checked only
        // after the null check.
        if (applovinRewarded == null) {
            NeoLog.e("applovin applovinRewarded is null");
            return false;
        }
        NeoLog.d("applovin applovinRewarded ad test:" + MiniAdManager.adTest);
        // In test mode readiness is reported whatever the impl says.
        return MiniAdManager.adTest || applovinRewarded.isReady();
    }


    /**
     * 展示广告接口
     */
    public void show(final Activity mActivity, final String customData, final String eventTrigger, OnAdCallBack onAdCallBack) {
        this.onAdCallBack = onAdCallBack;
        if (applovinRewarded == null) {
            // If no product was ever saved, createAdMob logs and returns, so the order request in
            // onOk never runs.
            init(mActivity, mAdProduct, new NeoOKCallBack() {
                @Override
                public void onOk(int code) {
                    applovinRewarded.getIAAOrderId(mActivity, customData, eventTrigger);
                }
            });
        } else {
            NeoLog.i("RewardedAdManager onAdLoaded");
            // Test mode skips the load check. Otherwise the isOK flag from the last event decides,
            // not isReady.
            if (MiniAdManager.adTest) {
                applovinRewarded.getIAAOrderId(mActivity, customData, eventTrigger);
            } else {
                if (isOK) {
                    applovinRewarded.getIAAOrderId(mActivity, customData, eventTrigger);
                } else {
                    // onAdCallBack gets no status in this case; the user only sees the toast.
                    ToastHelper.toast(mActivity, "Advertisement is loading!");
                }

            }

        }
    }

}
