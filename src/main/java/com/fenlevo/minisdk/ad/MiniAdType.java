/*
 * Type codes that MiniAdManager compares with each product entry's type field.
 */
package com.fenlevo.minisdk.ad;

public class MiniAdType {

    public static String RewardedAd = "1";
    public static String InterstitialAd = "2";
    public static String BannerAd = "3";

}
