/*
 * Load, show, close and reward outcomes reported by the interstitial and rewarded ad wrappers.
 */
package com.fenlevo.minisdk.ad.applovin;

public interface ApplovinCallBack {

    void onAdLoaded();

    void onAdFailedToLoad(int code);

    void onAdFailedToShow(int code);

    void onAdClosed();

    void onUserEarnedAd();

}
