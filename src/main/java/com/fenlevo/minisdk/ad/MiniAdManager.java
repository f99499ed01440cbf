/*
 * Singleton that coordinates in-app ads. adInit checks the network and obtains the product list,
 * either from the JSON cached through setIaaProductJson or from a fetch through IaaHelper. It then
 * initialises AppLovin MAX, parses the list into rewarded, interstitial and banner units, and
 * schedules loads of the first two; it also starts the Neo ad manager. The show methods call
 * NeoUtils.onCheck with the key "showAd", require a network, and hand off to the AppLovin
 * managers, with rewarded ads falling back to NeoAdManager. The unit fields are written inside the
 * AppLovin callback, so any call made before that callback finds them null.
 */
package com.fenlevo.minisdk.ad;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.applovin.sdk.AppLovinMediationProvider;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.facebook.ads.AdSettings;
import com.fenlevo.minisdk.ad.applovin.MiniBannerAdManager;
import com.fenlevo.minisdk.ad.applovin.MiniInterstitialAdManager;
import com.fenlevo.minisdk.ad.applovin.RewardedAdManager;
import com.fenlevo.minisdk.ad.neo.NeoAdManager;
import com.fenlevo.minisdk.base.NeoLanguageData;
import com.fenlevo.minisdk.base.NeoUtils;
import com.fenlevo.minisdk.base.baseutils.NeoLog;
import com.fenlevo.minisdk.base.baseutils.ToastHelper;
import com.fenlevo.minisdk.callback.AdProductLCallBack;
import com.fenlevo.minisdk.callback.NeoOKCallBack;
import com.fenlevo.minisdk.callback.OnAdCallBack;
import com.fenlevo.minisdk.module.NeoManager;

import app.login.AdProduct;
import app.login.IaaHelper;
import app.login.SdkInitializer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MiniAdManager {

    /**
     * Units are picked by each entry's type field. A later entry of the same type overwrites an
     * earlier one, and a type that never appears leaves its field null.
     */
    AdProduct rewardedUnit, interstitialUnit, bannerUnit;
    /**
     * Cached product-list JSON. While it is non-null, getAdProductList returns it and makes no
     * fetch.
     */
    private String iaaProductJson;

    public static boolean userEarnedAd = true;

    private static MiniAdManager miniAdManager;

    private MiniAdManager() {
    }

    /**
     * Lazily creates the shared instance on the first call; later calls return that same object.
     */
    public static MiniAdManager getInstance() {
        if (miniAdManager == null) {
            miniAdManager = new MiniAdManager();
        }
        return miniAdManager;
    }

    /**
     * applovin start
     **/
    public void setMaxWatch(String maxWatch) {

    }

    public void setRecommend(String recommend) {

    }

    /**
     * Initialises AppLovin with MAX mediation, using the SDK key from the manifest meta-data.
     * adInit passes a listener that parses the product list and schedules loads once the SDK is
     * ready.
     */
    public void AppLovinInit(Activity activity, AppLovinSdk.SdkInitializationListener listener) {


        // An empty options array passes no data-processing restriction to the Meta Audience
        // Network SDK.
        AdSettings.setDataProcessingOptions(new String[0]);
        // The consent lookup only feeds the log line below; its result does not change the
        // initialisation path.
        Boolean additionalConsentStatus = AppLovinPrivacySettings.getAdditionalConsentStatus(89);
        if (additionalConsentStatus != null) {
            NeoLog.d("MiniAdManager AppLovinSdk getAdditionalConsentStatus :" + additionalConsentStatus);
        } else {
            NeoLog.d("MiniAdManager AppLovinSdk getAdditionalConsentStatus null");
        }
        NeoLog.d("MiniAdManager AppLovinSdk init! devices:" + NeoUtils.getDEVICE_ID(activity));
        // If the manifest has no applovin.sdk.key entry, getAppLovinSdkKey returns null and that
        // null is passed to the builder.
        AppLovinSdkInitializationConfiguration initConfig = AppLovinSdkInitializationConfiguration.builder(getAppLovinSdkKey(activity))
                .setMediationProvider(AppLovinMediationProvider.MAX).build();
        // Verbose logging is set before initialize, so it is already in force while the SDK
        // initialises.
        AppLovinSdk.getInstance(activity).getSettings().setVerboseLogging(false);
        AppLovinSdk.getInstance(activity).initialize(initConfig, listener);

    }

    public void showMediationDebugger(Activity activity) {
        AppLovinSdk.getInstance(activity).showMediationDebugger();
    }

    /**
     * Reads the key from the application's manifest meta-data. It returns null when the meta-data
     * bundle is absent, when the key is missing, or when the package lookup throws.
     */
    public static String getAppLovinSdkKey(Context context) {
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = applicationInfo.metaData;
            if (bundle != null) {
                return bundle.getString("applovin.sdk.key");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    OnAdCallBack onAdCallBack;


    /**
     * With no network this shows a toast and returns before anything else runs, the Neo init
     * included. Otherwise the product-list request is issued and initNeoIaaAd runs straight after
     * it, without waiting for the AppLovin callback.
     */
    public void adInit(Activity activity, NeoOKCallBack okCallBack) {

        SdkInitializer.getInstance();

        if (!NeoUtils.isNetworkConnected(NeoManager.getInstance().getContext())) {
            ToastHelper.toast(NeoManager.getInstance().getContext(), NeoLanguageData.getInstance().getString("Neo_poor_network"));
            return;
        }

        getAdProductList(new AdProductLCallBack() {
            @Override
            public void onAdProductSuccess(String result) {
                // A null or empty list stops here, before AppLovin is initialised, so neither
                // scheduled load happens; the Neo init at the end of adInit still runs.
                if (TextUtils.isEmpty(result)) {
                    NeoLog.e("iaa product list is null");
                    return;
                }


                AppLovinInit(activity, new AppLovinSdk.SdkInitializationListener() {
                    @Override
                    public void onSdkInitialized(final AppLovinSdkConfiguration sdkConfiguration) {
                        // AppLovin SDK is initialized, start loading ads
                        NeoLog.d("MiniAdManager AppLovin SDK initialized with configuration: " + sdkConfiguration.toString());

                        try {
                            // Only the array under key "1" is read. Each entry needs unitId, name,
                            // price, sourceChannel and type; if any of them is missing, the inner
                            // catch skips that entry.
                            JSONObject jsonObject = new JSONObject(result);
                            NeoLog.i("iaa product ：" + result);
                            if (jsonObject.has("1")) {
                                JSONArray iaaArray = jsonObject.getJSONArray("1");
                                for (int i = 0; i < iaaArray.length(); i++) {
                                    try {
                                        JSONObject obj = iaaArray.getJSONObject(i);
                                        // getString throws when a field is missing; that entry
                                        // is then logged and skipped.
                                        String unitId = obj.getString("unitId");
                                        AdProduct adProduct = new AdProduct();
                                        adProduct.unitId = unitId;
                                        adProduct.name = obj.getString("name");
                                        adProduct.price = obj.getString("price");
                                        adProduct.sourceChannel = obj.getString("sourceChannel");
                                        adProduct.adType = obj.getString("type");
                                        // The type is compared with the MiniAdType codes: "1" is
                                        // rewarded, "2" interstitial and "3" banner. An entry with
                                        // any other type is parsed and then kept nowhere.
                                        if (adProduct.adType.equals(MiniAdType.RewardedAd)) {
                                            rewardedUnit = adProduct;
                                        } else if (adProduct.adType.equals(MiniAdType.InterstitialAd)) {
                                            interstitialUnit = adProduct;
                                        } else if (adProduct.adType.equals(MiniAdType.BannerAd)) {
                                            bannerUnit = adProduct;
                                        }
                                    } catch (JSONException entryError) {
                                        NeoLog.e("iaa product entry parse error: " + entryError.getMessage());
                                    }

                                }
                            }

                            // new Handler() binds to the calling thread's Looper, so the thread
                            // running this callback needs one. The rewarded load starts after 1000
                            // ms and the interstitial load after 5000 ms. Banners are not
                            // preloaded here; showBanner creates them.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    NeoLog.d("MiniAdManager create rewarded iaa");
                                    // rewardedUnit is read when the task runs, not when it is
                                    // scheduled; if it is still null, loadAd logs and returns.
                                    loadAd(activity, rewardedUnit);
                                }
                            }, 1000);

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    NeoLog.d("MiniAdManager create interstitial iaa");
                                    loadAd(activity, interstitialUnit);
                                }
                            }, 5000);


                        } catch (JSONException e) {
                            // A malformed top-level document ends up here and skips both scheduled
                            // loads, whereas a bad single entry is caught by the inner handler and
                            // the loop continues.
                            NeoLog.e("iaa product parse error: " + e.getMessage());
                        }


                    }
                });
            }
        });
        initNeoIaaAd(activity);
    }

    public void destroyBanner() {
        MiniBannerAdManager.getInstance().destroy();
    }

    /**
     * When the JSON is cached, the callback runs synchronously, before this method returns.
     * Otherwise the method checks the network and passes the callback to IaaHelper. With no
     * network it only shows a toast, and the callback is never invoked.
     */
    public void getAdProductList(AdProductLCallBack adProductLCallBack) {
        if (getIaaProductJson() != null) {
            NeoLog.d("return last iaa：" + getIaaProductJson());
            adProductLCallBack.onAdProductSuccess(getIaaProductJson());
            return;
        }
        SdkInitializer.getInstance();
        if (!NeoUtils.isNetworkConnected(NeoManager.getInstance().getContext())) {
            ToastHelper.toast(NeoManager.getInstance().getContext(), NeoLanguageData.getInstance().getString("Neo_poor_network"));
            return;
        }
        IaaHelper.getIAAProductList(adProductLCallBack);
    }

    public String getIaaProductJson() {
        return iaaProductJson;
    }

    public void setIaaProductJson(String iaaProductJson) {
        this.iaaProductJson = iaaProductJson;
    }

    public void initNeoIaaAd(Activity activity) {
        NeoAdManager.getInstance().initNeoAd(activity);
    }

    public static boolean adTest = false;

    /**
     * Dispatches to the AppLovin manager that matches the unit's type, passing a null listener.
     * Banner and unknown types create nothing here, because banners are built in showBanner.
     */
    public void createAd(Activity activity, AdProduct adProduct) {
        String adType = adProduct.adType;
        if (adType.equals(MiniAdType.RewardedAd)) {
            RewardedAdManager.getInstance().init(activity, adProduct, null);
        } else if (adType.equals(MiniAdType.InterstitialAd)) {
            MiniInterstitialAdManager.getInstance().init(activity, adProduct, null);
        }
    }

    /**
     * A rewarded ad counts as ready if either the AppLovin manager or the Neo manager has one, the
     * same order that showAd tries. Interstitial ads check only AppLovin. Banner and any other
     * type return false.
     */
    public boolean isReady(String adType) {
        if (adType.equals(MiniAdType.RewardedAd)) {
            boolean ready = RewardedAdManager.getInstance().isReady();
            if (!ready) {
                ready = NeoAdManager.getInstance().isReady();
            }
            return ready;
        } else if (adType.equals(MiniAdType.InterstitialAd)) {
            return MiniInterstitialAdManager.getInstance().isReady();
        } else if (adType.equals(MiniAdType.BannerAd)) {

        }

        return false;
    }

    /**
     * Stops when the unit is absent from the product list (null) or has an empty unitId; otherwise
     * createAd picks the manager by type.
     */
    public void loadAd(Activity activity, AdProduct adProduct) {
        SdkInitializer.getInstance();
        if (adProduct == null) {
            NeoLog.d("MiniAdManager ad not create");
            return;
        }

        String unitId = adProduct.unitId;
        if (TextUtils.isEmpty(unitId)) {
            NeoLog.e("MiniAdManager unitId is null");
            return;
        }

        createAd(activity, adProduct);

    }

    /**
     * The checks run in order: first the onCheck throttle, then the network. A throttled or
     * offline call returns without invoking adCallBack. AppLovin is tried first and Neo second; if
     * neither is ready, adCallBack receives status -1.
     */
    public void showAd(Activity activity, String params, String userId, OnAdCallBack adCallBack) {

        if (NeoUtils.onCheck("showAd", activity, false)) {
            NeoLog.d("show ad so fast");
            return;
        }

        if (!NeoUtils.isNetworkConnected(NeoManager.getInstance().getContext())) {
            ToastHelper.toast(NeoManager.getInstance().getContext(), NeoLanguageData.getInstance().getString("Neo_poor_network"));
            return;
        }

        if (RewardedAdManager.getInstance().isReady()) {
            RewardedAdManager.getInstance().show(activity, params, userId, adCallBack);
        } else if (NeoAdManager.getInstance().isReady()) {
            NeoAdManager.getInstance().show(activity, params, userId, adCallBack);
        } else if (adCallBack != null) {
            adCallBack.onAdStatus(-1, "The IAA has not been successfully loaded. Please try again later");
        }

    }

    /**
     * There is no readiness check and no fallback here, unlike showAd; after the throttle and
     * network checks, MiniInterstitialAdManager.show is called directly.
     */
    public void showInterstitialAd(Activity activity, String params, OnAdCallBack adCallBack) {

        if (NeoUtils.onCheck("showAd", activity, false)) {
            NeoLog.d("show ad so fast");
            return;
        }

        if (!NeoUtils.isNetworkConnected(NeoManager.getInstance().getContext())) {
            ToastHelper.toast(NeoManager.getInstance().getContext(), NeoLanguageData.getInstance().getString("Neo_poor_network"));
            return;
        }
        MiniInterstitialAdManager.getInstance().show(activity, params, adCallBack);
    }


    public void setBannerPosition(int position) {
        MiniBannerAdManager.getInstance().setPosition(position);
    }

    /**
     * bannerUnit is the unit parsed by adInit and is still null until that callback has run. Here
     * position is a string, while setBannerPosition takes an int.
     */
    public void showBanner(Activity activity, String position) {

        if (NeoUtils.onCheck("showAd", activity, false)) {
            NeoLog.d("show ad so fast");
            return;
        }

        if (!NeoUtils.isNetworkConnected(NeoManager.getInstance().getContext())) {
            ToastHelper.toast(NeoManager.getInstance().getContext(), NeoLanguageData.getInstance().getString("Neo_poor_network"));
            return;
        }

        MiniBannerAdManager.getInstance().init(activity, bannerUnit, position, null);

    }

}
