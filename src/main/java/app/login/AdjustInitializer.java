/*
 * Sets up the Adjust attribution SDK for the application. It first decides whether Adjust may read
 * the OAID, then reads the Adjust token and an optional default tracker from the "SDKAdjust" block
 * of the NeoData config. It then starts the SDK and registers an activity lifecycle handler. A
 * lazily created singleton holds the instance, and getAdId forwards Adjust's asynchronous ad id to
 * a StringJsonCallBack through an adapter.
 */
package app.login;

import android.app.Application;
import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.oaid.AdjustOaid;
import com.fenlevo.minisdk.base.NeoUtils;
import com.fenlevo.minisdk.base.baseutils.NeoLog;
import com.fenlevo.minisdk.callback.StringJsonCallBack;
import com.fenlevo.minisdk.config.NeoData;

import org.json.JSONObject;

public final class AdjustInitializer extends BaseMarker {
    public static AdjustInitializer instance;

    /**
     * Creates the instance on the first call and returns the same object afterwards.
     */
    public static AdjustInitializer getInstance() {
        if (instance == null) {
            instance = new AdjustInitializer();
        }
        return instance;
    }

    /**
     * The ad id arrives later through AdIdCallbackAdapter, not as a return value.
     */
    public void getAdId(StringJsonCallBack callBack) {
        Adjust.getAdid(new AdIdCallbackAdapter(callBack));
    }

    public final void activateApplication(Application application) {
        try {
            // OAID reading is turned on only when the platform check passes, the
            // "NeoPlatform/NeoPlatform" asset is non-empty and its JSON "opId" equals "2". Every
            // other path calls doNotReadOaid, including any exception such as bad JSON or a
            // missing "opId".
            if (NeoUtils.checkPlatform(application)) {
                NeoLog.i("adjustActivateApplication", "#####checkPlatform activateApplication true", "");
                String str = NeoUtils.getAssetString(application, "NeoPlatform/NeoPlatform");
                NeoLog.i("adjustActivateApplication", "#####checkPlatform  activateApplication:", str);
                if (!TextUtils.isEmpty(str)) {
                    String opId = new JSONObject(str).getString("opId");
                    if (opId.equals("2")) {
                        NeoLog.i("adjustActivateApplication", "#####checkPlatform activateApplication is huawei,readOaid!", "");
                        AdjustOaid.readOaid(application);
                    } else {
                        NeoLog.i("adjustActivateApplication", "#####checkPlatform activateApplication is not huawei", "");
                        AdjustOaid.doNotReadOaid();
                    }
                } else {
                    NeoLog.i("adjustActivateApplication", "#####checkPlatform activateApplication str is null false", "");
                    AdjustOaid.doNotReadOaid();
                }
            } else {
                NeoLog.i("adjustActivateApplication", "#####checkPlatform activateApplication not have  false", "");
                AdjustOaid.doNotReadOaid();
            }
        } catch (Exception e) {
            AdjustOaid.doNotReadOaid();
            NeoLog.e("adjustActivateApplication", "adjust checkPlatform oaid Exception: ", e);
        }
        // With no NeoData config or no "SDKAdjust" key the method returns here, so Adjust is not
        // started and the lifecycle handler at the end is not registered either.
        JSONObject configJson = NeoData.getInstance().getNeoData();
        if (configJson == null || !configJson.has("SDKAdjust")) {
            NeoLog.e("adjustActivateApplication", "adjust  Exception: ", "neoconfig not has adjust params");
            return;
        }
        try {
            JSONObject object = configJson.getJSONObject("SDKAdjust");
            String adjustToken = object.getString("adjusttoken");
            NeoLog.i("adjustActivateApplication", "adjust activateApplication ", "");
            // The environment is fixed to "production"; a missing "adjusttoken" throws and is
            // caught by the outer handler below.
            AdjustConfig config = new AdjustConfig(application, adjustToken, "production");
            // The default tracker is optional: a missing "adtrackertoken" is logged and init
            // continues without it.
            try {
                String adtrackertoken = object.getString("adtrackertoken");
                config.setDefaultTracker(adtrackertoken);
                NeoLog.i("adjustActivateApplication", "adjust trackertoken tracker: ", adtrackertoken);
            } catch (Exception e2) {
                NeoLog.e("adjustActivateApplication", "adjust trackertoken Exception: ", e2);
            }
            config.setOnEventTrackingSucceededListener(new AdjustEventListener());
            config.enableSendingInBackground();
            Adjust.initSdk(config);
            NeoLog.i("adjustActivateApplication", "Adjust init end! ", "");
            String facebookAppId = ResourceStrings.getResourceString(application, "facebook_app_id");
            NeoLog.i("adjustActivateApplication", "Adjust init facebook_app_id! ", facebookAppId);
            config.setFbAppId(facebookAppId);
        } catch (Throwable e3) {
            NeoLog.e("adjustActivateApplication", "adjust  Exception: ", e3);
        }
        application.registerActivityLifecycleCallbacks(new ActivityLifecycleHandler());
    }
}
