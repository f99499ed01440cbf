/*
 * Keeps one shared interstitial manager that wraps an ApplovinInterstitialImpl and passes its
 * events on to the caller. init saves the activity and product and builds the impl on the UI
 * thread. Each impl event updates isOK and goes to the OnAdCallBack from the latest show, as code
 * 0 loaded, 1 load failed, 2 earned, 3 closed or 4 show failed. show displays a ready ad at once;
 * when no impl exists yet, it builds one and displays the ad after the first load.
 */
package com.fenlevo.minisdk.ad.applovin;

import android.app.Activity;
import android.text.TextUtils;

import com.fenlevo.minisdk.base.baseutils.NeoLog;
import com.fenlevo.minisdk.callback.NeoOKCallBack;
import com.fenlevo.minisdk.callback.OnAdCallBack;

import app.login.AdProduct;

/**
 * 插页广告管理
 */
public class MiniInterstitialAdManager {
    /**
     * Created lazily by the first getInstance call; every later call returns the same object, so
     * all callers share the fields below.
     */
    private static MiniInterstitialAdManager InterstitialAdManager;
    Activity mActivity;
    AdProduct mAdProduct;
    OnAdCallBack onAdCallBack;
    ApplovinInterstitialImpl interstitialImpl;
    /**
     * True only between an onAdLoaded event and the next event of any other kind.
     */
    boolean isOK = false;
    boolean isPlaying = false;

    private MiniInterstitialAdManager() {

    }

    public static MiniInterstitialAdManager getInstance() {
        if (InterstitialAdManager == null) {
            InterstitialAdManager = new MiniInterstitialAdManager();
        }
        return InterstitialAdManager;
    }

    private void isCanShow() {
        isPlaying = false;
    }

    /**
     * A null product or an empty unitId is only logged, and no callback runs; otherwise any
     * earlier impl is replaced by a new one.
     */
    public void createInterstitial(Activity mActivity, AdProduct adProduct, NeoOKCallBack okCallBack) {
        if (adProduct == null) {
            NeoLog.e("InterstitialImpl not create: adProduct is null");
            return;
        }
        if (TextUtils.isEmpty(adProduct.unitId)) {
            NeoLog.e("InterstitialImpl unitId is null");
            return;
        }
        // The listener captures okCallBack, so every onAdLoaded from this impl calls it, not only
        // the first one.
        interstitialImpl = new ApplovinInterstitialImpl(mActivity, adProduct, new ApplovinCallBack() {
            @Override
            public void onAdLoaded() {
                NeoLog.i("MiniBannerAdManager onAdLoaded");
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
                NeoLog.i("MiniBannerAdManager onAdFailedToLoad:" + code);
                isOK = false;
                isCanShow();
                if (onAdCallBack != null) {
                    onAdCallBack.onAdStatus(1, "onAdFailedToLoad");
                }
            }

            @Override
            public void onUserEarnedAd() {
                NeoLog.i("MiniBannerAdManager onUserEarnedAd:");
                isOK = false;
                isCanShow();
                if (onAdCallBack != null) {
                    onAdCallBack.onAdStatus(2, "onUserEarnedAd");
                }
            }

            @Override
            public void onAdClosed() {
                NeoLog.i("MiniBannerAdManager onAdClosed:");
                isOK = false;
                isCanShow();
                if (onAdCallBack != null) {
                    onAdCallBack.onAdStatus(3, "onAdClosed");
                }
            }

            @Override
            public void onAdFailedToShow(int code) {
                NeoLog.i("MiniBannerAdManager onAdFailedToShow code:" + code);
                isOK = false;
                isCanShow();
                if (onAdCallBack != null) {
                    onAdCallBack.onAdStatus(4, "onAdFailedToShow");
                }
            }
        });
    }

    public void init(Activity mActivity, AdProduct adProduct, NeoOKCallBack okCallBack) {
        this.mAdProduct = adProduct;
        this.mActivity = mActivity;
        // Creation is posted to the UI thread, so a caller on another thread can still see
        // interstitialImpl as null when init returns.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                createInterstitial(mActivity, adProduct, okCallBack);
            }
        });
    }


    /**
     * 是否获取到广告，显示广告的条件
     */
    public boolean isReady() {
        if (interstitialImpl == null) {
            return false;
        }
        return interstitialImpl.isReady();
    }

    /**
     * 展示广告接口
     */
    public void show(final Activity mActivity, final String eventTrigger, OnAdCallBack onAdCallBack) {
        // Stored first so that load events fired during the init path below already reach this
        // callback.
        this.onAdCallBack = onAdCallBack;
        if (interstitialImpl == null) {
            // Reuses the product saved by an earlier init; if none was saved, createInterstitial
            // logs and returns, and nothing is shown.
            init(mActivity, mAdProduct, new NeoOKCallBack() {
                @Override
                public void onOk(int code) {
                    // Readiness is checked again when the load finishes; if the impl is not ready
                    // then, nothing is shown and no status 4 is sent.
                    if (interstitialImpl != null && interstitialImpl.isReady()) {
                        interstitialImpl.showAd(eventTrigger);
                    }
                }
            });
        } else {
            if (interstitialImpl.isReady()) {
                interstitialImpl.showAd(eventTrigger);
            } else {
                NeoLog.i("InterstitialImpl isReady false");
            }
        }
    }
}
