/*
 * Drives SDK startup and post-login work through one lazily created singleton whose public fields
 * are the state shared with its helper tasks. initSdk checks the network, starts Play Integrity
 * token preparation, optional payment init and Firebase messaging, then hands the init request to
 * InitRunnable2 on a background thread. Errors come back through logInitError, which shows a
 * dialog on the UI thread, and applyConfigMode maps a config type onto the isPublic and enable
 * flags. After login, onLoginInfo pushes user data to the login and manager classes and schedules
 * order recovery, ad init and the online timers.
 */
package app.login;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.google.android.play.core.integrity.IntegrityManagerFactory;
import com.google.android.play.core.integrity.StandardIntegrityManager;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.fenlevo.minisdk.base.NeoUtils;
import com.fenlevo.minisdk.base.baseutils.NeoLog;
import com.fenlevo.minisdk.base.baseutils.ThreadUtil;
import com.fenlevo.minisdk.base.sharePreferences.NeoPreferencesUtils;
import com.fenlevo.minisdk.callback.InitCallBack;
import com.fenlevo.minisdk.callback.NeoOKCallBack;
import com.fenlevo.minisdk.config.NeoData;
import com.fenlevo.minisdk.log.Collections;
import com.fenlevo.minisdk.module.NeoManager;
import com.fenlevo.minisdk.module.login.LoginManager;
import com.fenlevo.minisdk.module.pay.PayManager;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class SdkInitializer {
    public static SdkInitializer instance;
    /**
     * Static, so the online timers in onLoginInfo start once per process rather than once per
     * login.
     */
    public static boolean isSET;
    public int discountType;
    public InitCallBack initCallBack;
    public Map loginInfo;
    public String initResultJson;
    public NeoPayDialog initErrorDialog;
    public String mAdid;
    public boolean isPublic;
    public boolean enable;
    public int googleSignStep;
    public int questionnaireLevel;
    public int retryDelayTime;
    public Activity activity;
    public boolean cloudflareCaptcha;
    public boolean isLogining = false;
    public String loginType = "";
    public boolean isGooglePlayMode = false;
    public boolean isInit = false;
    public boolean isSuccess = false;
    public String adAccount = "";
    public String adToken = "";
    public String nonce = "";
    public boolean initDone = false;
    public boolean doInit = true;
    public boolean rechargeOpen = true;
    public String integtiryToken = "";
    /** Sent as "isTest" with the init request; set by NeoManager.initSDK. */
    public String initHash;
    /** The game's version code, sent as the game version; set by NeoManager.initSDK. */
    public String versionCode;
    /** Init "review_status" == "0" (review mode). */
    public boolean reviewMode;
    /** Init "status" == "0" (maintenance). */
    public boolean inMaintenance;
    /** Init "noticeContent" (maintenance text). */
    public String noticeContent;
    /** Init "neoAccountSwitch" == "1" (SDK account login). */
    public boolean neoAccountLogin;
    /** Init checkUpdateResult.topicPage.init (maintenance page URL). */
    public String maintenancePageUrl;
    /** Common config: "default_pay" == "1", "paymentwall" == "1", "paymentwall_buff". */
    public boolean defaultPay;
    public boolean paymentWall;
    public String paymentWallBuff;
    /** Common config: "old_coin_buff" and "new_coin_buff". */
    public int oldCoinBuff;
    public int newCoinBuff;

    public static final SdkInitializer getInstance() {
        if (instance == null) {
            instance = new SdkInitializer();
        }
        return instance;
    }

    /**
     * True only when enable is set, Google Play mode is off and NeoData is not in server JSON
     * mode. For example, after applyConfigMode("1"), with the other two off, this returns true.
     */
    public final boolean isAvailable() {
        return this.enable && !this.isGooglePlayMode && !NeoData.getInstance().isServerJsonMode();
    }

    /**
     * WebViewLoadTask runs on the UI thread with this instance and the callback.
     */
    public void showInitUrl(NeoOKCallBack callBack) {
        ThreadUtil.runInUiThread(new WebViewLoadTask(this, callBack));
    }

    public final void logGoogleError(Exception exception) {
        NeoLog.w("########## google Exception：" + exception.getLocalizedMessage());
    }

    /**
     * With no network connection, this reports 1900004 and returns before any init work or the
     * background init request.
     */
    public final void initSdk(Activity activity) {
        Context context = NeoManager.getInstance().getContext();
        boolean isNetConnect = NeoUtils.isNetworkConnected(context);
        if (!isNetConnect) {
            logInitError(1900004, "NETWORK_ERROR");
            return;
        }
        try {
            // The device id and the integrity hash use the stored activity field, while payment,
            // Firebase and the notification channel use the activity parameter.
            Activity currentActivity = this.activity;
            String deviceKey = NeoUtils.getDEVICE_ID(currentActivity);
            // The hex digest of the device id bytes becomes the request hash later bound to the
            // integrity token.
            String hash256 = SignatureUtils.digestToHexBytes(deviceKey.getBytes());
            initGoogleSign(currentActivity, hash256);
            if (NeoUtils.isTransfer("pay")) {
                PayManager.getInstance().payInit(activity);
            }
            SpProviderHelper.appContext = activity.getApplication().getApplicationContext();
            // The FCM token listener and the notification channel are set up only when
            // FirebaseApp.initializeApp returns an app; it returns null when no Firebase options
            // are found.
            if (FirebaseApp.initializeApp(activity) != null) {
                FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new FcmTokenListener());
                PushNotificationHelper.getInstance().createNotificationChannel2(activity);
            }
        } catch (Exception e) {
            StackTraceElement[] elements = e.getStackTrace();
            for (StackTraceElement element : elements) {
                NeoLog.i("setUrl", "ThirdLoginManager init fail:", element.toString());
            }
            Collections.getInstance().saveLog(this.activity, 1, "2", "", NeoUtils.getErrorMsg(1901002, "ThirdLoginManager initSDK fail:" + e.getLocalizedMessage()), "");
        }
        NeoLog.s("init", "", "");
        // InitRunnable2 receives this instance and runs on a background thread.
        ThreadUtil.runInSubThread(new InitRunnable2(this));
    }

    /**
     * The "server_id" key must be present; if it is missing, its toString throws, the error is
     * logged and the bind fields are skipped. showInitUrl and the scheduled tasks still run either
     * way.
     */
    public final void onLoginInfo(Map loginInfo) {
        try {
            this.loginInfo = loginInfo;
            LoginManager.getInstance().setLoginInfo(this.activity, loginInfo);
            String serverId = loginInfo.get("server_id").toString();
            NeoManager.getInstance().setServerData(serverId, "");
            // The value is cast to String, so a non-String "bindEmail" throws ClassCastException,
            // which is caught below.
            String str = (String) loginInfo.get("bindEmail");
            if (str != null) {
                NeoManager.getInstance().setBindEmail(loginInfo.get("bindEmail").toString());
            } else {
                NeoManager.getInstance().setBindEmail("");
            }
            Object bindGoogle = loginInfo.get("isBindGoogle");
            if (bindGoogle != null) {
                // Only the string "1" counts as bound; "0", any other value or a missing key gives
                // false.
                NeoManager.getInstance().setIsBindGoogle(bindGoogle.toString().equals("1"));
            } else {
                NeoManager.getInstance().setIsBindGoogle(false);
            }
        } catch (Exception e) {
            NeoLog.i("initSucces", "init getUserLoginInfo  Exception：" + e.getLocalizedMessage(), "");
        }
        showInitUrl(new InitOkCallback(this, loginInfo));
        // The runnables fire in this order: makeup orders at 500 ms, ad init at 1000 ms, then the
        // local order query at 2000 ms.
        ThreadUtil.runPostDelayed(new QueryAllOrdersTask(this), 2000L);
        ThreadUtil.runPostDelayed(new MakeupOrderTask(this, false), 500L);
        ThreadUtil.runPostDelayed(new AdInitTask(this), 1000L);
        NeoManager.getInstance().getAdId(null);
        if (!isSET) {
            isSET = true;
            // The new-user timer starts only while no new-user target is saved, and the target is
            // saved first so later launches skip this branch.
            String savednewUserTarget = NeoPreferencesUtils.getNewUserTarget();
            if (TextUtils.isEmpty(savednewUserTarget)) {
                NeoPreferencesUtils.setNewUserTarget();
                OnlineEstimateTimer newUserTimer = new OnlineEstimateTimer(true);
                // start the new-user timer once, unless it is already running or cancelled
                synchronized (newUserTimer) {
                    if (!newUserTimer.scheduled && !newUserTimer.stopped) {
                        newUserTimer.scheduled = true;
                        newUserTimer.scheduleTick(0L);
                    }
                }
            }
            // The second timer, created with false, starts on the first onLoginInfo of each
            // process.
            new OnlineEstimateTimer(false).start();
        }
    }

    /**
     * The error code is logged with the click event before the dialog task is posted to the UI
     * thread.
     */
    public final void logInitError(int errorCode, String msg) {
        NeoUtils.logOnClick("dc_neo_sdk_init", errorCode);
        ThreadUtil.runInUiThread(new ErrorDialogTask(this, errorCode, msg));
    }

    /**
     * Maps "0" to public and disabled, "1" to public and enabled, and "2" to not public and
     * disabled. Any other string leaves both flags unchanged, and a null type throws
     * NullPointerException from the string switch.
     */
    public final void applyConfigMode(String type) {
        switch (type) {
            case "0":
                this.isPublic = true;
                this.enable = false;
                return;
            case "1":
                this.isPublic = true;
                this.enable = true;
                return;
            case "2":
                this.isPublic = false;
                this.enable = false;
                return;
            default:
                return;
        }
    }

    /**
     * Returns quietly when no "google_sign" value is configured. A non-numeric value throws
     * NumberFormatException, which is caught and logged.
     */
    public final void initGoogleSign(Activity activity, String hashCode) {
        NeoLog.i("########## google initGoogleSign hash：" + hashCode);
        try {
            StandardIntegrityManager integrityManager = IntegrityManagerFactory.createStandard(activity);
            String number = readGoogleSignConfig(activity);
            if (TextUtils.isEmpty(number)) {
                return;
            }
            NeoLog.i("########## google number：" + number);
            long cloudProjectNumber = Long.valueOf(number).longValue();
            // Works in two asynchronous steps: prepare a token provider for the cloud project,
            // then request a token bound to hashCode. Success stores the token in integtiryToken,
            // and failures at either step are only logged.
            integrityManager.prepareIntegrityToken(StandardIntegrityManager.PrepareIntegrityTokenRequest.builder().setCloudProjectNumber(cloudProjectNumber).build()).addOnSuccessListener(provider -> {
                NeoLog.i("########## google integrityTokenProvider：");
                if (provider != null) {
                    provider.request(StandardIntegrityManager.StandardIntegrityTokenRequest.builder().setRequestHash(hashCode).build()).addOnSuccessListener(this::onIntegrityToken).addOnFailureListener(this::onIntegrityError);
                    NeoLog.i("########## google initGoogleSign end：");
                }
            }).addOnFailureListener(this::logGoogleError);
        } catch (Exception e) {
            NeoLog.w("########## google Exception：" + e.getLocalizedMessage());
        }
    }

    /**
     * integtiryToken stays "" until this runs, so readers before then see an empty string.
     */
    public final void onIntegrityToken(StandardIntegrityManager.StandardIntegrityToken standardIntegrityToken) {
        this.integtiryToken = standardIntegrityToken.token();
        NeoLog.i("########## google initGoogleSign integtiryToken：" + this.integtiryToken);
    }

    public final void onIntegrityError(Exception exception) {
        NeoLog.w("########## google Exception：" + exception.getLocalizedMessage());
    }

    /**
     * Passes the "neoConfig" asset through base64solu, then Base64-decodes it as UTF-8 JSON.
     * Returns "" when the key is absent or on encoding or JSON errors; IllegalArgumentException
     * from bad Base64 is not caught here.
     */
    public static String readGoogleSignConfig(Context context) {
        try {
            String str = NeoUtils.getAssetString(context, "neoConfig");
            String content = NeoUtils.base64solu(str);
            String eneoConfig = new String(Base64.decode(content, 0), "UTF-8");
            JSONObject json = new JSONObject(eneoConfig);
            if (json.has("google_sign")) {
                return json.getString("google_sign");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }
}
