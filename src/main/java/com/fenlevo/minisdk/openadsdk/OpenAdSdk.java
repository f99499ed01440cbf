/*
 * Routes analytics, ad-revenue and lifecycle calls to Facebook, Firebase, Adjust and AppsFlyer
 * through one lazily created shared instance. activateApplication must run first. It reads four
 * resource switches once. Until then every platform flag is false, so the other methods skip all
 * platform work and getAdId reports an error. activateActivity stores the Firebase Analytics
 * object on FirebaseHelper.instance, which onAdRevenuePaid and adEvent reuse or create on demand,
 * and for Adjust it starts a Firebase push-token request. adEvent sends each event to Facebook,
 * Firebase and Adjust only when both those switches and its per-call map enable them, and it holds
 * back the cached activation event for Adjust during a cool-down.
 */
package com.fenlevo.minisdk.openadsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.adjust.sdk.AdjustEvent;
import com.applovin.mediation.MaxAd;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.fenlevo.minisdk.base.NeoUtils;
import com.fenlevo.minisdk.base.baseutils.NeoLog;
import com.fenlevo.minisdk.base.baseutils.ThreadUtil;
import com.fenlevo.minisdk.base.sharePreferences.NeoPreferencesUtils;
import com.fenlevo.minisdk.callback.StringJsonCallBack;

import app.login.AdjustFirebaseTask;
import app.login.AdjustInitializer;
import app.login.FirebaseHelper;
import app.login.InstanceHolder;
import app.login.PushNotificationHelper;
import app.login.PushTokenListener;
import app.login.ResourceStrings;
import app.login.SharedInstanceHolder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class OpenAdSdk {
    /**
     * Platform switches, all false until activateApplication reads them from resources; no other
     * method sets them.
     */
    private boolean isFirebase = false;
    private boolean isAppsflyer = false;
    private boolean isFacebook = false;
    private boolean isAdjust = false;
    /**
     * Durations in milliseconds, e.g. DAY = 1000 × 60 × 60 × 24 = 86,400,000, computed as long
     * once the 24L factor is applied.
     */
    public static final long DAY = 1000 * 60 * 60 * 24L;
    public static final long HOUR = 1000 * 60 * 60L;
    public static final long MIN = 1000 * 60L;
    public static final long SEC = 1000L;
    /**
     * Guards activateApplication so resources are read and SDKs started only on the first call.
     */
    private boolean hasLoadData = false;

    public static final String CACHE_TRIGGER = "dc_enter_game";
    public static final String CACHE_EVENT_NAME = "dc_activation_cache_log";
    public static final String PROTECT_EVENT_NAME = "dc_activation_log";
    public static final String PURCHASE_EVENT_NAME = "Purchase";

    /**
     * Created on the first getInstance call; the private constructor leaves getInstance as the
     * only way to obtain an instance.
     */
    private static OpenAdSdk mInstance;

    private OpenAdSdk() {
    }

    public static OpenAdSdk getInstance() {
        if (mInstance == null) {
            mInstance = new OpenAdSdk();
        }
        return mInstance;
    }


    // the cached activation event is reported under the protected activation event name
    private String getEventName(String key){
        return CACHE_EVENT_NAME.equals(key)? PROTECT_EVENT_NAME:key;
    }


    /**
     * Calls Adjust.onResume when Adjust is enabled, printing and swallowing any exception; onStop
     * is the matching call with Adjust.onPause.
     */
    public void onStart() {
        if(isAdjust){
            AdjustInitializer.getInstance();
            try {
                NeoLog.i("adjustonStart", "Adjust  onStart!", "");
                Adjust.onResume();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onStop() {
        if(isAdjust) {
            AdjustInitializer.getInstance();
            try {
                NeoLog.i("adjustonStop", "Adjust  onStop!", "");
                Adjust.onPause();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Per-activity setup; it does nothing until activateApplication has set the flags.
     */
    public void activateActivity(Activity activity) {
        if(isAppsflyer) {
            if (SharedInstanceHolder.instance == null) {
                SharedInstanceHolder.instance = new SharedInstanceHolder();
            }
            try {
                NeoLog.i("AppsFlyeractivateApplication", " AppsFlyer activateActivity end!", "");
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        if(isFirebase){
            if (FirebaseHelper.instance == null) {
                FirebaseHelper.instance = new FirebaseHelper();
            }
            FirebaseHelper firebaseHelper = FirebaseHelper.instance;
            // Kept on the shared FirebaseHelper so later revenue and event calls reuse it instead
            // of fetching it again.
            firebaseHelper.firebaseAnalytics = FirebaseAnalytics.getInstance(activity);
            NeoLog.i("fireBase,activateActivity", " Firebase init end!", "");
        }
        if (isAdjust) {
            AdjustInitializer.getInstance();
            NeoLog.i("activateActivity", "Adjust FirebaseApp initializeApp!", "");
            try {
                // The token request is made only when FirebaseApp.initializeApp returns an app;
                // its result goes to PushTokenListener, and any exception is logged rather than
                // thrown.
                if (FirebaseApp.initializeApp(activity) != null) {
                    FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new PushTokenListener(activity));
                }
            } catch (Exception e) {
                NeoLog.e("activateActivity", "Adjust FirebaseApp Exception:", e);
            }
        }
    }


    public void activateApplication(Application application) {
        if(hasLoadData) return;
        hasLoadData = true;
        // A switch is on only when its resource string equals exactly "true"; any other value
        // leaves that platform off for the life of this instance.
        isFacebook = ResourceStrings.getResourceString(application, "ad_facebook").equals("true");
        isFirebase = ResourceStrings.getResourceString(application, "ad_firebase").equals("true");
        isAdjust = ResourceStrings.getResourceString(application, "ad_adjust").equals("true");
        isAppsflyer = ResourceStrings.getResourceString(application, "ad_appsflyer").equals("true");

        if(isFacebook) {
            if (InstanceHolder.instance == null) {
                InstanceHolder.instance = new InstanceHolder();
            }
            try {
                // sdkInitialize and activateApp run only when Facebook is not already initialized,
                // so setup done elsewhere is not repeated.
                if (!FacebookSdk.isInitialized()) {
                    FacebookSdk.sdkInitialize(application);
                    AppEventsLogger.activateApp(application);
                }
                NeoLog.i("fbactivateApplication", " FacebookSdk init end!", "");
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        if (isAdjust) {
            AdjustInitializer.getInstance().activateApplication(application);
        }
        if(isAppsflyer) {
            if (SharedInstanceHolder.instance == null) {
                SharedInstanceHolder.instance = new SharedInstanceHolder();
            }
        }

    }

    /**
     * Reports one paid AppLovin MAX impression. Firebase gets per-impression events plus a batched
     * total, Adjust gets an ad-revenue record, and both report the revenue as USD.
     */
    public void onAdRevenuePaid(MaxAd ad,Context context){
        if(isFirebase){
            if (FirebaseHelper.instance == null) {
                FirebaseHelper.instance = new FirebaseHelper();
            }
            FirebaseHelper firebaseHelper = FirebaseHelper.instance;
            NeoLog.i("firebase,onAdRevenuePaid", "FirebaseImpl onAdRevenuePaid in!", "");
            // The running total is kept in the "TaichiTroasCache" preference file under the key of
            // the same name, so it survives process restarts.
            SharedPreferences sharedPreferences = context.getApplicationContext()
                    .getSharedPreferences("TaichiTroasCache", 0);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            double revenue = ad.getRevenue();
            // Created here if activateActivity has not run yet.
            if (firebaseHelper.firebaseAnalytics == null) {
                firebaseHelper.firebaseAnalytics = FirebaseAnalytics.getInstance(context);
            }
            Bundle bundle = new Bundle();
            bundle.putString("ad_platform", "appLovin");
            bundle.putString("ad_source", ad.getNetworkName());
            bundle.putString("ad_format", ad.getFormat().getDisplayName());
            bundle.putString("ad_unit_name", ad.getAdUnitId());
            bundle.putDouble("value", revenue);
            bundle.putString("currency", "USD");
            // The same bundle is logged under two event names.
            firebaseHelper.firebaseAnalytics.logEvent("ad_impression", bundle);
            firebaseHelper.firebaseAnalytics.logEvent("Ad_Impression_Revenue", bundle);
            // revenue is accumulated until it reaches 0.01, then reported and reset
            float total = (float) (sharedPreferences.getFloat("TaichiTroasCache", 0.0F) + revenue);
            double totalValue = total;
            // Example: stored 0.004 plus revenue 0.007 gives about 0.011, which is logged and
            // resets the store to 0. Stored 0.004 plus 0.003 gives 0.007, which is saved. The
            // float cast rounds the total to float precision.
            if (totalValue >= 0.01) {
                Bundle totalBundle = new Bundle();
                totalBundle.putDouble("value", totalValue);
                totalBundle.putString("currency", "USD");
                firebaseHelper.firebaseAnalytics.logEvent("Total_Ads_Revenue_001", totalBundle);
                editor.putFloat("TaichiTroasCache", 0.0F);
            } else {
                editor.putFloat("TaichiTroasCache", total);
            }
            // commit writes synchronously, so the next impression reads the updated total.
            editor.commit();
        }
        if (isAdjust) {
            AdjustInitializer.getInstance();
            NeoLog.i("adjust,onAdRevenuePaid", "adjust onAdRevenuePaid in!", "");
            // The source string identifies AppLovin MAX to Adjust; network, unit and placement all
            // come from the same ad.
            AdjustAdRevenue adRevenue = new AdjustAdRevenue("applovin_max_sdk");
            adRevenue.setRevenue(ad.getRevenue(), "USD");
            adRevenue.setAdRevenueNetwork(ad.getNetworkName());
            adRevenue.setAdRevenueUnit(ad.getAdUnitId());
            adRevenue.setAdRevenuePlacement(ad.getPlacement());
            Adjust.trackAdRevenue(adRevenue);
        }
    }

    /**
     * Fans one named event out to the platforms. adPlatformMap enables Facebook, Firebase and
     * Adjust per call with the value "true". eventMap supplies the parameters, a JSON "data"
     * string and, for Adjust, the event token keyed by event name.
     */
    public void adEvent(Activity activity, Map<String,String> adPlatformMap, String eventName, Map<String, String> eventMap) {
        Boolean isFirebaseOpen = "true".equals(adPlatformMap.get(AdConstants.FIREBASE));
        Boolean isFacebookOpen = "true".equals(adPlatformMap.get(AdConstants.FACEBOOK));
        Boolean isAdjustOpen = "true".equals(adPlatformMap.get(AdConstants.ADJUST));
        String key = "";
        // key holds data.neo_reserved_trigger and stays empty when eventMap is null, data is
        // missing or not JSON, or the field is absent.
        try {
            JSONObject dataJsonObj = new JSONObject(eventMap.get("data"));
            key = dataJsonObj.getString("neo_reserved_trigger");
        } catch (Exception exception) {
        }
        String eventNameReal = getEventName(eventName);
        if (adPlatformMap.get(AdConstants.FIREBASE) == null) {
            isFirebaseOpen = false;
        }
        if (adPlatformMap.get(AdConstants.FACEBOOK) == null) {
            isFacebookOpen = false;
        }
        if (adPlatformMap.get(AdConstants.ADJUST) == null) {
            isAdjustOpen = false;
        }

        // Facebook and Firebase run only when both the resource switch and the per-call map enable
        // them.
        if (isFacebook && isFacebookOpen) {
            if (InstanceHolder.instance == null) {
                InstanceHolder.instance = new InstanceHolder();
            }
            NeoLog.i("fbadevent", "FacebookImpl adEvent in!", "");
            try {
                // With no parameters the event is logged bare; otherwise each entry becomes a
                // string parameter.
                if (eventMap == null) {
                    AppEventsLogger.newLogger(activity).logEvent(eventNameReal);
                    NeoLog.i("fbadevent", "adEvent: params is null, event:", eventNameReal);
                } else {
                    Bundle bundle = new Bundle();
                    for (Map.Entry<String, String> entry : eventMap.entrySet()) {
                        bundle.putString(entry.getKey(), entry.getValue());
                    }
                    AppEventsLogger.newLogger(activity).logEvent(eventNameReal, bundle);
                    NeoLog.i("fbadevent", "adEvent:", eventNameReal);
                }
            } catch (Exception e) {
                NeoLog.e("fbadevent", "FacebookImpl adEvent Exception:", e);
            }
        }

        if(isFirebase && isFirebaseOpen){
            if (FirebaseHelper.instance == null) {
                FirebaseHelper.instance = new FirebaseHelper();
            }
            FirebaseHelper firebaseHelper = FirebaseHelper.instance;
            NeoLog.i("firebase,adEvent", "FirebaseImpl adEvent in!", "");
            if (firebaseHelper.firebaseAnalytics == null) {
                firebaseHelper.firebaseAnalytics = FirebaseAnalytics.getInstance(activity);
            }
            try {
                // A null eventMap or a missing or non-JSON data value throws here, so nothing
                // reaches Firebase and the exception is only logged.
                JSONObject dataJsonObj = new JSONObject(eventMap.get("data"));
                // Example: data {"price":"0.99","price_currency_code":"USD"} logs Firebase
                // "purchase" with value 0.99 and currency USD. A missing field or a non-numeric
                // price throws and is caught. An empty field falls to the generic branch.
                if (PURCHASE_EVENT_NAME.equals(eventNameReal) && !TextUtils.isEmpty(dataJsonObj.getString("price"))
                        && !TextUtils.isEmpty(dataJsonObj.getString("price_currency_code"))) {
                    Bundle bundle = new Bundle();
                    bundle.putDouble("value", Double.parseDouble(dataJsonObj.getString("price")));
                    bundle.putString("currency", dataJsonObj.getString("price_currency_code"));
                    firebaseHelper.firebaseAnalytics.logEvent("purchase", bundle);
                    NeoLog.i("firebase,adEvent", "PURCHASE adEvent:", eventNameReal);
                } else {
                    Bundle bundle = new Bundle();
                    for (Map.Entry<String, String> entry : eventMap.entrySet()) {
                        bundle.putString(entry.getKey(), entry.getValue());
                    }
                    firebaseHelper.firebaseAnalytics.logEvent(eventNameReal, bundle);
                    NeoLog.i("firebase,adEvent", "adEvent:", eventNameReal);
                }
            } catch (Exception e) {
                NeoLog.e("firebase,adEvent", "FirebaseImpl adEvent Exception:", e);
            }
        }

        // AppsFlyer depends only on the resource switch, not on adPlatformMap; a null eventMap is
        // logged as a warning.
        if(isAppsflyer) {
            if (SharedInstanceHolder.instance == null) {
                SharedInstanceHolder.instance = new SharedInstanceHolder();
            }
            NeoLog.i("AppsflyerImpladevent", "AppsflyerImpl adEvent in!", "");
            try {
                if (eventMap != null) {
                    HashMap<String, String> eventValues = new HashMap<>();
                    for (Map.Entry<String, String> entry : eventMap.entrySet()) {
                        eventValues.put(entry.getKey(), entry.getValue());
                    }
                    NeoLog.i("AppsflyerImpl", "adEvent over:", eventNameReal);
                } else {
                    NeoLog.w("AppsflyerImpl", "adEvent error:", eventNameReal);
                }
            } catch (Throwable e) {
                NeoLog.e("AppsflyerImpl", "AppsflyerImpl adEvent Exception:", e);
            }
        }

        // The cool-down check uses the name as passed, before mapping, so only calls named as the
        // cached activation event can be held back; key only appears in the log.
        if(isInCool(eventName,key)){
            NeoLog.d("coolinge:" + eventName +" t:"+ key);
        }else {
            if (isAdjust && isAdjustOpen) {
                NeoLog.d("not coolinge:" + eventName +" t:"+ key);
                AdjustInitializer.getInstance();
                NeoLog.i("adjustAdevent", "AdJustImpl adEvent in !", "");
                try {
                    // the Adjust event token is looked up by event name in the event map
                    String eventToken = eventMap.get(eventNameReal);
                    // Purchase events are never sent to Adjust, and the push-token step below is
                    // skipped for them too.
                    if (PURCHASE_EVENT_NAME.equals(eventNameReal)) {
                        NeoLog.i("adjustAdevent : AdJustImpl adEven is " + eventNameReal + ", return");
                    } else {
                        // Example: "dc_activation_cache_log" maps to "dc_activation_log"; if the
                        // map has no token under that name, the token stored under
                        // "dc_activation_cache_log" is used.
                        if (PROTECT_EVENT_NAME.equals(eventNameReal) && TextUtils.isEmpty(eventToken)) {
                            eventToken = eventMap.get(CACHE_EVENT_NAME);
                        }
                        // With no token no Adjust event is built, but the push-token step below
                        // still runs.
                        if (!TextUtils.isEmpty(eventToken)) {
                            AdjustEvent event = new AdjustEvent(eventToken);
                            for (Map.Entry<String, String> entry : eventMap.entrySet()) {
                                if (entry.getKey().equals("data")) {
                                    NeoLog.d("adjustAdevent event:" + eventNameReal + "," + entry.getKey() + ","
                                            + entry.getValue());
                                }
                                // Every entry, data included, becomes a callback parameter.
                                event.addCallbackParameter(entry.getKey(), entry.getValue());
                            }
                            String trigger;
                            try {
                                // The trigger is parsed again only for the log line below.
                                trigger = new JSONObject(eventMap.get("data")).getString("neo_reserved_trigger");
                            } catch (Exception e) {
                                e.printStackTrace();
                                trigger = null;
                            }
                            NeoLog.d("send: e:" + eventNameReal + "   t:" + trigger);
                            // Sending happens on a worker thread through AdjustFirebaseTask, so
                            // this method returns without waiting for it.
                            ThreadUtil.runInSubThread(new AdjustFirebaseTask(activity, event, eventMap, eventNameReal));
                        }
                        NeoLog.i("adjustAdevent", "adEvent end:" + eventNameReal, "");
                        try {
                            // On every non-purchase Adjust call, once Firebase initializes, the
                            // token held by PushNotificationHelper is passed to Adjust. Failures
                            // are logged frame by frame and swallowed.
                            if (FirebaseApp.initializeApp(activity) != null) {
                                String pushToken = "" + PushNotificationHelper.getInstance().fcmToken;
                                if (!TextUtils.isEmpty(pushToken)) {
                                    Adjust.setPushToken(pushToken, activity);
                                }
                            }
                        } catch (Exception e) {
                            StackTraceElement[] stackTrace = e.getStackTrace();
                            for (StackTraceElement element : stackTrace) {
                                NeoLog.i("adjustAdevent", "AdJustImpl adEvent Exception:", element.toString());
                            }
                            NeoLog.e("adjustAdevent", " Adjust. setPushToken :", e);
                        }
                    }
                } catch (Throwable e) {
                    NeoLog.e("adjustAdevent", "AdJustImpl adEvent Exception:", e);
                }
            }
        }
    }

    /**
     * Delegates to AdjustInitializer when Adjust is enabled. Otherwise it calls onError with -1
     * and "adjust not init", or does nothing when callBack is null.
     */
    public void getAdId(StringJsonCallBack callBack) {
        if(isAdjust){
            AdjustInitializer.getInstance().getAdId(callBack);
        }else{
            if(callBack!=null){
                callBack.onError(-1,"adjust not init");
            }
        }
    }

    // the cached activation event is held back while the last upload is within the cool-down
    private boolean isInCool(String key,String trigger) {
        // The window is 24 × 2 × 3600 = 172,800, added to the last upload time read from
        // NeoPreferencesUtils.
        if (CACHE_EVENT_NAME.equals(key)) {
            long cool = NeoPreferencesUtils.getBaUploadTime();
            return inTime(cool, 24 * 2 * 3600L);
        } else {
            return false;
        }
    }

    /**
     * True while baseTime + coolSecond is later than NeoUtils.getTimes(false), so both must be in
     * that same unit. Example: base 1,000 with cool 172,800 stays in cool until the current time
     * reaches 173,800.
     */
    public static boolean inTime(long baseTime, long coolSecond) {
        return coolSecond + baseTime > NeoUtils.getTimes(false);
    }

}
