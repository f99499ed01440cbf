/*
 * Serves as the single facade a game calls for this SDK: startup, activity lifecycle, login-gated
 * features, payment, push, saved data and ad queries. applicationOnCreate reads the packaged
 * config into NeoData through gameData and then sets the service URLs. initSDK stores the activity
 * and the InitCallBack in act and callBack, sizes ScreenScaler, and starts SdkInitializer. Most
 * feature methods then pass through NeoUtils.onCheck, isLogin and sometimes checkGameData before
 * handing off to LoginManager, PayManager, CommonManager or a worker task. isLogin needs a server
 * id, so setServerData must run before any gated call, setRoleData included.
 */
package com.fenlevo.minisdk.module;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;

import com.fenlevo.minisdk.ad.MiniAdManager;
import com.fenlevo.minisdk.ad.MiniAdType;
import com.fenlevo.minisdk.base.NeoLanguageData;
import com.fenlevo.minisdk.base.NeoUrl;
import com.fenlevo.minisdk.base.NeoUtils;
import com.fenlevo.minisdk.base.baseutils.NeoLog;
import com.fenlevo.minisdk.base.baseutils.ResUtil;
import com.fenlevo.minisdk.base.baseutils.ThreadUtil;
import com.fenlevo.minisdk.base.baseutils.ToastHelper;
import com.fenlevo.minisdk.base.push.PollingService;
import com.fenlevo.minisdk.callback.InitCallBack;
import com.fenlevo.minisdk.callback.MiniLogoutCallBack;
import com.fenlevo.minisdk.callback.OnBaseCallBack;
import com.fenlevo.minisdk.callback.OnDownCallBack;
import com.fenlevo.minisdk.callback.StringJsonCallBack;
import com.fenlevo.minisdk.callback.UploadSavedDataCallBack;
import com.fenlevo.minisdk.config.NeoData;
import com.fenlevo.minisdk.data.GameData;
import com.fenlevo.minisdk.module.common.CommonManager;
import com.fenlevo.minisdk.module.login.LoginManager;
import com.fenlevo.minisdk.module.login.UserInfo;
import com.fenlevo.minisdk.module.login.thirdLogin.ThirdLoginManager;
import com.fenlevo.minisdk.module.pay.NeoPayView;
import com.fenlevo.minisdk.module.pay.PayMPay;
import com.fenlevo.minisdk.module.pay.PayManager;
import com.fenlevo.minisdk.module.pay.BalanceCallback;
import com.fenlevo.minisdk.openadsdk.OpenAdSdk;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import app.login.ImageCenteredSpan;
import app.login.PendingSet;
import app.login.AccountRecordTask;
import app.login.ResultCallback;
import app.login.LogUploader;
import app.login.SendFirebaseMessageTask;
import app.login.SdkState;
import app.login.SdkInitializer;
import app.login.FileDownloadCallback;
import app.login.NeoPayDialog;
import app.login.PushNotificationHelper;
import app.login.ClientPayOrderStore;
import app.login.RequestParamBuilder;
import app.login.RulesClickListener;
import app.login.DensityHelper;
import app.login.DiscountPayDialog;
import app.login.ConfirmDialog;
import app.login.LanguageUtil;
import app.login.StringUtils;
import app.login.FoldDeviceUtil;
import app.login.CallbackHolder;
import app.login.EmulatorDetector;
import app.login.ScreenScaler;
import app.login.OauthUrlLauncher;
import app.login.IaaLogTask;
import app.login.DeviceIdTask;
import app.login.NeoCoinBalanceTask;
import app.login.RoleDataReporter;
import app.login.LogFileStore;
import app.login.DeviceIdManager;
import app.login.SpProviderHelper;
import app.login.SessionHolder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A lazily created singleton. Besides its instance fields, it keeps several static fields (app,
 * num, gameDataFrom, isResume, SD_CARD_PATH) that are shared by the whole process.
 */
public class NeoManager{

    /**
     * The constructor is private, so getInstance is the only way to get an instance.
     */
    private NeoManager(){}

    private static NeoManager neoManager = null;
    /**
     * This flag is set before any loading work starts, so a failed first applicationOnCreate is
     * not run again in the same process.
     */
    private volatile boolean hasLoadData = false;
    /**
     * init fills this with the app-specific external directory ".neosdk" and adds a trailing
     * slash. It stays null if that lookup throws.
     */
    public static String SD_CARD_PATH ;
    /**
     * This is true between onResume and onPause. It is static, so every caller sees the same
     * value.
     */
    public static boolean isResume = false;
    /**
     * gameData sets this to 3 once neoConfig has parsed as JSON. It keeps its earlier value if
     * parsing fails.
     */
    private static int gameDataFrom = 0;
    public static int getGameDataFrom() {
        return gameDataFrom;
    }

    public static void setGameDataFrom(int gameDataFrom) {
        NeoManager.gameDataFrom = gameDataFrom;
    }

    /**
     * The method is synchronized so that two threads calling it for the first time still create
     * only one instance.
     */
    public static synchronized NeoManager getInstance(){
        if(neoManager == null){
            neoManager = new NeoManager();
        }
        return neoManager;
    }
    /**
     * applicationOnCreate assigns this static field through the instance.
     */
    private static Application app ;
    private boolean isOpenPlatform = false;
    private JSONObject platJson = null;
    /**
     * The getter hands out this mutable map by reference, and setEventData replaces the whole map.
     */
    Map<String, Object> eventData = new HashMap<>();
    /**
     * setTitle decorates the title of whichever of these two dialogs is non-null for the requested
     * view type.
     */
    NeoPayDialog neoBPayView;
    DiscountPayDialog neoDiscountPayView;
    long lastShowParse = 0L;

    public Map<String, Object> getEventData() {
        return eventData;
    }

    public void setEventData(Map<String, Object> eventData) {
        this.eventData = eventData;
    }

    public boolean getIsOpenPlatform() {
        return isOpenPlatform;
    }

    public void setIsOpenPlatform(boolean isOpenPlatform) {
        this.isOpenPlatform = isOpenPlatform;
    }

    /**
     * This starts as an empty GameData, so the server id and role id are empty until setServerData
     * and setRoleData fill them.
     */
    GameData mGameData = new GameData();

    /**
     * Returns the activity from the last initSDK call, or null before initSDK has run.
     */
    public Activity getContext() {
        return act;
    }

    Activity act;

    public String getBindEmail() {
        return bindEmail;
    }

    public void setBindEmail(String bindEmail) {
        this.bindEmail = bindEmail;
    }

    private String bindEmail;
    public boolean getBindGoogle() {
        return isBindGoogle;
    }

    public void setIsBindGoogle(boolean isBindGoogle) {
        this.isBindGoogle = isBindGoogle;
    }

    private boolean isBindGoogle;

    /**
     * Payment failures from pay and client-consume notices from onClientConsumeCall are reported
     * through this callback.
     */
    public InitCallBack getCallBack() {
        return callBack;
    }

    InitCallBack callBack ;


    public OnBaseCallBack getQuestionnaireCall() {
        return questionnaireCall;
    }

    OnBaseCallBack questionnaireCall;

    public String getServerId() {
        return mGameData.getServerId();
    }

    /**
     * If the role id is empty and the logged-in account is "u7", this returns "u7". If there is no
     * stored login info, the fallback is an empty string.
     */
    public String getRoleId() {
        UserInfo info = LoginManager.getInstance().getUserLoginInfo(act);
        String uid = info == null ? "" : info.getAccount();

        // fall back to the account id while no role id has been set
        return !TextUtils.isEmpty(mGameData.getRoleId()) ? mGameData.getRoleId() : uid;
    }

    public String getRoleName() {
        return mGameData.getRoleName();
    }

    /**
     * After this reset the server id is empty, so isLogin and checkGameData fail until
     * setServerData runs again. The role id falls back to the account.
     */
    public void deletGameData()
    {
        mGameData = new GameData();
    }

    /**
     * Clears the same SpProviderHelper store that sendFireBaseMessage clears after it queues a
     * message.
     */
    public void deletePushData()
    {
        NeoLog.s("deletePushData","deletePushData","");
        SpProviderHelper.clearData();
    }

    /**
     * The order matters here. The activity, callback and language come first; next ScreenScaler
     * and the SdkInitializer fields; then the config check, which may abort; and last device id
     * and SdkInitializer.initSdk.
     */
    public synchronized void initSDK(Activity activity, String initHash, InitCallBack callBack)
    {
        act = activity;
        this.callBack = callBack;
        NeoLog.init(act);
        LanguageUtil.switchLanguage(act,LanguageUtil.getLanguage(act));
        // Screen size is captured once per process and does not follow later rotations. For
        // example, 1080x2400 metrics in landscape give width 2400 and height 1080. Any orientation
        // other than 1 or 2 leaves both values unset but still marks the scaler as initialized.
        if (!ScreenScaler.initialized) {
            DisplayMetrics displayMetrics = act.getResources().getDisplayMetrics();
            int orientation = act.getResources().getConfiguration().orientation;
            // landscape: the longer side is the width; portrait: the shorter side
            if (orientation == 2) {
                ScreenScaler.screenWidth = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);
                ScreenScaler.screenHeight = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
            } else if (orientation == 1) {
                ScreenScaler.screenWidth = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
                ScreenScaler.screenHeight = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);
            }
            ScreenScaler.initialized = true;
        }
        SdkInitializer initializer = SdkInitializer.getInstance();
        initializer.activity = activity;
        initializer.initCallBack = callBack;
        initializer.initHash = initHash;
        // The version code is stored as a string. If the package lookup fails, the field keeps its
        // earlier value.
        try {
            initializer.versionCode = "" + activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        // A missing gameId or opId triggers one more config load. If either is still empty, the
        // error goes to onInitError and SdkInitializer is never started, but OpenAdSdk is still
        // activated.
        if(TextUtils.isEmpty(NeoData.getInstance().getGameId())||TextUtils.isEmpty(NeoData.getInstance().getOpId()))
        {
            NeoLog.e("initSDK","gameId or opId is null!","");
            getInstance().gameData(activity);
            if(TextUtils.isEmpty(NeoData.getInstance().getGameId())||TextUtils.isEmpty(NeoData.getInstance().getOpId()))
            {
                callBack.onInitError("1901007","gameId or opId is null");
                OpenAdSdk.getInstance().activateActivity(activity);
                return;
            }
        }
        // DeviceIdManager must exist before DeviceIdTask runs on the worker thread.
        if (DeviceIdManager.instance == null) {
            DeviceIdManager.instance = new DeviceIdManager();
        }
        ThreadUtil.runInSubThread(new DeviceIdTask(activity));
        initializer.initSdk(activity);
        OpenAdSdk.getInstance().activateActivity(activity);
    }

    /**
     * An empty language is ignored. As in every public entry here that uses it, a true result from
     * NeoUtils.onCheck makes the call return with no effect.
     */
    public void setLanguage(String language) {
        NeoLog.d("setLanguage:" + language);
        if (TextUtils.isEmpty(language)) {
            return;
        }
        if (NeoUtils.onCheck("setLanguage", act, false)) {
            return;
        }
        LanguageUtil.switchLanguage(act, language);
    }

    public String getLanguage() {
        return LanguageUtil.getLanguage(act);
    }

    /**
     * All three values must be non-empty: account, access token, and the server id from mGameData.
     * Until setServerData has run, every gated method logs a warning and returns.
     */
    private boolean isLogin()
    {
        UserInfo info = LoginManager.getInstance().getUserLoginInfo(act);
        String serverId = getInstance().getServerId();
        return info != null
                && !TextUtils.isEmpty(info.getAccount()) &&
                !TextUtils.isEmpty(info.getAccessToken()) &&
                !TextUtils.isEmpty(serverId);
    }

    private boolean isInit(){
        // The 1900002 toast appears only when an activity is known and the initDone flag is false.
        // The return value is that flag.
        if(act != null && !SdkInitializer.getInstance().initDone) {
            ToastHelper.toast(act,"1900002");
        }
        return SdkInitializer.getInstance().initDone;
    }

    /**
     * applicationOnCreate runs once per process. The config is loaded first, then the fold and
     * emulator helpers get the application context if they lack one, then storage paths and
     * AppInitTask are set up, and last the URLs are set from the loaded config.
     */
    public void applicationOnCreate(Application app)
    {
        if(hasLoadData){
            return;
        }
        hasLoadData =true;
        NeoLog.s("applicitiononCreate","applicitiononCreate","");
        this.app = app;

        // This must run before setUrl, which reads the server URLs from the NeoData JSON filled
        // here.
        gameData(app);
        if(FoldDeviceUtil.appContext == null){
            FoldDeviceUtil.appContext = app.getApplicationContext();
        }
        if(EmulatorDetector.appContext == null){
            EmulatorDetector.appContext = app.getApplicationContext();
        }
        try
        {
            // Exceptions from init or from queueing AppInitTask are logged and do not stop the URL
            // setup below.
            init(app);
            ThreadUtil.runInSubThread(new AppInitTask(app));
        }
        catch (Exception e)
        {
            NeoLog.e("applicitiononCreate","applicitiononCreate Exception",e);
        }
        try
        {
            NeoUtils.checkFile("334_20230411");
        }
        catch (Exception e)
        {
        }
        NeoLog.s("applicitiononCreate","#####Neo applicition onCreate end","");
        // act is set only by initSDK. setUrl uses its context only when the release URLs fail and
        // the config has to be reloaded.
        setUrl(act);
    }


    /**
     * A trailing slash is added so callers can append file names directly; for example,
     * ".../files/.neosdk" becomes ".../files/.neosdk/". If getExternalFilesDir returns null, the
     * exception is caught and only logged.
     */
    private void init(Application app) {
        try
        {
            app.getFileStreamPath("NeoSDK");
            SD_CARD_PATH = app.getExternalFilesDir(".neosdk").getAbsolutePath();
            if(!SD_CARD_PATH.endsWith("/"))
            {
                SD_CARD_PATH += "/";
            }
        }
        catch (Exception e)
        {
            NeoLog.e("neoManagerinit","Application init Exception","");
        }
    }

    /**
     * All six release URLs sit in one try block. A missing key stops at that key, keeps the URLs
     * already set, reloads the config with channel 2, and retries the release URLs once. The test
     * URLs have their own try block, so a missing test key leaves the release URLs in place.
     */
    public static void setUrl(Context context) {
        try {
            JSONObject neoData = NeoData.getInstance().getNeoData();
            NeoLog.s("setUrl", "set relese url!", "");
            NeoUrl.setServerUrl(neoData.getString("serverUrl"));
            NeoUrl.setApiUrl(neoData.getString("apiBaseUrl"));
            NeoUrl.setMslUrl(neoData.getString("mslBaseUrl"));
            NeoUrl.setSupportUrl(neoData.getString("supportUrl"));
            NeoUrl.setCustomUrl(neoData.getString("customUrl"));
            NeoUrl.setCommonUrl(neoData.getString("commonUrl"));
            try {
                NeoLog.s("setUrl", "set test url!", "");
                NeoUrl.setServerTestUrl(neoData.getString("serverUrl_test"));
                NeoUrl.setApiTestUrl(neoData.getString("apiBaseUrl_test"));
                NeoUrl.setMslTestUrl(neoData.getString("mslBaseUrl_test"));
                NeoUrl.setSupportTestUrl(neoData.getString("supportUrl_test"));
                NeoUrl.setCustomTestUrl(neoData.getString("customUrl_test"));
                NeoUrl.setCommonTestUrl(neoData.getString("commonUrl_test"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            StackTraceElement[] stackTrace = e.getStackTrace();
            for (StackTraceElement element : stackTrace) {
                NeoLog.e("setUrl", "init set url Exception::", element.toString());
            }
            // reload the config and retry the release urls once
            getInstance().gameData(context, 2);
            JSONObject neoData = NeoData.getInstance().getNeoData();
            try {
                NeoLog.s("setUrl", "set relese url!,again", "");
                NeoUrl.setServerUrl(neoData.getString("serverUrl"));
                NeoUrl.setApiUrl(neoData.getString("apiBaseUrl"));
                NeoUrl.setMslUrl(neoData.getString("mslBaseUrl"));
                NeoUrl.setSupportUrl(neoData.getString("supportUrl"));
                NeoUrl.setCustomUrl(neoData.getString("customUrl"));
                NeoUrl.setCommonUrl(neoData.getString("commonUrl"));
            } catch (Exception e1) {
                NeoLog.e("setUrl", "set relese url again Exception", e1);
            }
        }
    }

    /**
     * A PendingIntent for the launch activity is scheduled about 200 ms ahead on the AlarmManager,
     * and then the current process is killed. Without the alarm the app would simply exit. The
     * method assumes the package has a launch intent.
     */
    public static void restartApp(Context context) {
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        launchIntent.addFlags(335544320);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, launchIntent, 335544320);
        // relaunch shortly after, then kill the current process
        ((AlarmManager) context.getSystemService("alarm")).set(1, System.currentTimeMillis() + 200L, pendingIntent);
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    /**
     * After the onCheck gate, logout is handed to LoginManager with the stored activity.
     */
    public synchronized void logout(MiniLogoutCallBack minilogoutCallBack) {
        NeoLog.s("logout", "", "");
        if (NeoUtils.onCheck("logout", act, false)) {
            return;
        }
        LoginManager.getInstance().logout(act,minilogoutCallBack);
    }

    /**
     * gameData records its channel argument here: 1 from gameData(Context) and 2 from the retry in
     * setUrl.
     */
    private static int num = 0;
    /**
     * The balance is refreshed only when the pay dialog is showing, the network is up and the pay
     * view is active. It is then fetched on a worker thread, and BalanceCallback updates the view.
     * Exceptions in this block are swallowed. The no-argument Handler needs a Looper on the
     * calling thread, so onResume has to run on the main thread.
     */
    public void onResume()
    {
        NeoLog.s("onResume","onResume","");
        PayManager.getInstance().onResume();
        NeoPayView payView = NeoPayView.getInstance();
        try {
            Dialog payDialog = payView.dialog;
            if (payDialog != null && payDialog.isShowing() && NeoUtils.isNetworkConnected(getInstance().getContext())
                    && payView.isActive) {
                // SdkState is created before NeoCoinBalanceTask is queued, the same setup
                // parseNeoB performs.
                if (SdkState.instance == null) {
                    SdkState.instance = new SdkState();
                }
                Activity payActivity = payView.activity;
                BalanceCallback checkCallBack = new BalanceCallback(payView);
                ThreadUtil.runInSubThread(new NeoCoinBalanceTask(payActivity, checkCallBack));
            }
        } catch (Exception e) {
        }
        isResume = true;
        new Handler().postDelayed(new ProgressCloseTask(), 2000);
    }

    public void onPause()
    {
        isResume = false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Google sign-in answers with request 9002; the helper ignores other codes.
        ThirdLoginManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Teardown stops PayManager, unregisters the Wi-Fi receiver when the application is a
     * MiniApplication, removes the order store from PendingSet, and drops the LogFileStore
     * singleton.
     */
    public void onDestroy()
    {
        NeoLog.s("onDestroy","onDestroy","");
        PayManager.getInstance().onDestory();
        if (getContext() != null && getContext().getApplication() instanceof MiniApplication) {
            ((MiniApplication) getContext().getApplication()).unregisterWifiReceiver();
        }
        ClientPayOrderStore orderStore = ClientPayOrderStore.getInstance();
        PendingSet pendingSet;
        // PendingSet is created lazily under its class lock, so concurrent callers share a single
        // instance.
        synchronized (PendingSet.class) {
            if (PendingSet.instance == null) {
                PendingSet.instance = new PendingSet();
            }
            pendingSet = PendingSet.instance;
        }
        pendingSet.entries.remove(orderStore);
        if (LogFileStore.instance != null) {
            LogFileStore.instance = null;
        }
    }

    /**
     * Both capability checks return true unconditionally.
     */
    public boolean hasUserCenter()
    {
        return true;
    }

    public boolean hasSupport()
    {
        return true;
    }
    /**
     * Checks run in order: onCheck, then login, then network. Only the network failure shows a
     * toast; the login failure only logs. LoginManager receives the current mGameData.
     */
    public synchronized void openSupport()
    {
        NeoLog.s("openSupport","openSupport","");
        if (NeoUtils.onCheck("openSupport", act, false)) {
            return;
        }
        if (!isLogin()) {
            NeoLog.w("openSupport","Not logged in yet, please log in first！！！","");
            return;
        }
        if(!NeoUtils.isNetworkConnected(getInstance().getContext()))
        {
            ToastHelper.toast(getInstance().getContext(), NeoLanguageData.getInstance().getString("Neo_poor_network"));
            return;
        }
        LoginManager.getInstance().openSupport(act,mGameData);
    }

    /**
     * This uses the activity passed in rather than act, and skips checkGameData. Exceptions from
     * the OAuth launcher are logged, not thrown.
     */
    public void openRechargeNeoCoin(Activity context,boolean toCoin){
        if (NeoUtils.onCheck("openRechargeNeoCoin", context, false)) {
            return;
        }
        if (!isLogin()) {
            NeoLog.w("openRechargeNeoCoin","Not logged in yet, please log in first！！！","");
            return;
        }
        if (OauthUrlLauncher.instance == null) {
            OauthUrlLauncher.instance = new OauthUrlLauncher();
        }
        OauthUrlLauncher launcher = OauthUrlLauncher.instance;
        try
        {
            launcher.launchOauth(context, toCoin);
        }
        catch (Exception e)
        {
            NeoLog.e("openRechargeNeoCoin","openRechargeNeoCoin Exception",e);
        }
    }

    /**
     * Checks run in order: onCheck, login, game data, then network; the last two show toasts. The
     * callback is stored for getQuestionnaireCall before CommonManager is called, and
     * QuestionnaireCallBack continues the flow.
     */
    public void callQuestionnaire(OnBaseCallBack questionnaireCall)
    {
        NeoLog.s("callQuestionnaire","callQuestionnaire","");
        if (NeoUtils.onCheck("callQuestionnaire", act, false)) {
            return;
        }
        if (!isLogin()) {
            NeoLog.w("callQuestionnaire","Not logged in yet, please log in first！！！","");
            return;
        }
        if(checkGameData())
        {
            return;
        }
        if(!NeoUtils.isNetworkConnected(getInstance().getContext()))
        {
            ToastHelper.toast(getInstance().getContext(), NeoLanguageData.getInstance().getString("Neo_poor_network"));
            return;
        }
        this.questionnaireCall = questionnaireCall;
        CommonManager.getInstance().callCommon(act, new QuestionnaireCallBack(this, questionnaireCall));
    }

    /**
     * The review flag is read from SdkInitializer on every call, so it reflects whatever the
     * initializer last set.
     */
    public boolean isReview(){
        boolean isReview = SdkInitializer.getInstance().reviewMode;
        NeoLog.i("isReview" + String.valueOf(isReview));
        return isReview;
    }

    /**
     * Product lists are requested from two sources: PayManager with the init callback, then
     * PayMPay with the stored activity.
     */
    public synchronized void getProductList()
    {
        NeoLog.s("getProductList","getProductList","");
        if (NeoUtils.onCheck("getProductList", act, false)) {
            return;
        }
        if (!isLogin()) {
            NeoLog.w("getProductList","Not logged in yet, please log in first！！！","");
            return;
        }
        PayManager.getInstance().getProductList(callBack,true);
        PayMPay.getInstance().getProductList(act,null,false);
    }
    /**
     * Only the offline case reaches callBack.onPayFail with code "-1". The later early returns for
     * onCheck, login and game data only log or show a toast.
     */
    public synchronized void pay(Map<String, String> map)
    {
        if(!NeoUtils.isNetworkConnected(getInstance().getContext()))
        {
            ToastHelper.toast(getInstance().getContext(), NeoLanguageData.getInstance().getString("Neo_poor_network"));
            if (callBack != null) {
                callBack.onPayFail("-1", NeoLanguageData.getInstance().getString("Neo_poor_network"));
            }
            return;
        }
        NeoLog.s("pay","pay","");
        if (NeoUtils.onCheck("pay", act, false)) {
            return;
        }
        if (!isLogin()) {
            NeoLog.w("pay","Not logged in yet, please log in first！！！","");
            return;
        }
        if(checkGameData())
        {
            return;
        }


        // When recharge is closed, recharging is refused with a toast. The default-pay and
        // payment-wall flags are only logged here.
        boolean rechargeOpen = SdkInitializer.getInstance().rechargeOpen ;
        if (rechargeOpen) {
            boolean defaultPay = SdkInitializer.getInstance().defaultPay;
            boolean paymentWall = SdkInitializer.getInstance().paymentWall;
            NeoLog.i("pay","pay google：" + defaultPay + " , PayMent:" + paymentWall,"");

            // PayCallBack holds the order map and carries on once CommonManager's common call
            // returns.
            CommonManager.getInstance().callCommon(act, new PayCallBack(this, map));
        } else {
            ToastHelper.toast(act,"The recharge has been closed and cannot be recharged！");
        }
    }

    /**
     * Requests an order id with the flag set to true. The zero-price paths in parseNeoB request
     * with false.
     */
    final void neoBpay(Map<String, String> map) {
        PayManager.getInstance().getOrderId(act, map, true, callBack);
    }

    /**
     * The display price prefers the RUB price string, then the Google price string. If both are
     * empty, it becomes "USD " plus RequestParamBuilder.formatNumber(skuPrice); for example, 4.99
     * gives "USD " followed by the formatted 4.99.
     */
    final void parseNeoB(Map<String, String> map, boolean useCoin) {
        String productId = map.get("productId");
        double skuPrice = PayMPay.getInstance().getSkuPrice(map.get("productId"));
        String rubPrice = PayMPay.getInstance().getRubPrice(map.get("productId"));
        if (TextUtils.isEmpty(rubPrice)) {
            rubPrice = PayManager.getInstance().getSkuPriceGoogle(productId);
        }
        String showPrice = TextUtils.isEmpty(rubPrice) ? "USD " + RequestParamBuilder.formatNumber(skuPrice) : rubPrice;
        // A positive price first fetches the coin balance on a worker thread, and NeoCoinQueryCallBack
        // continues from there.
        if (skuPrice > 0.0) {
            if (SdkState.instance == null) {
                SdkState.instance = new SdkState();
            }
            Activity act1 = act;
            NeoCoinQueryCallBack priceCallBack = new NeoCoinQueryCallBack(this, skuPrice, map, showPrice);
            ThreadUtil.runInSubThread(new NeoCoinBalanceTask(act1, priceCallBack));
        } else {
            // The zero-price dialog is shown only outside review and server-JSON mode, when default
            // pay and the payment wall are both enabled and the pay transfer check passes. Every other case
            // requests an order directly.
            if (!isReview() && !NeoData.getInstance().isServerJsonMode()) {
                if (SdkInitializer.getInstance().defaultPay && SdkInitializer.getInstance().paymentWall
                        && NeoUtils.isTransfer("pay")) {
                    NeoPayView payView = NeoPayView.getInstance();
                    Activity act1 = act;
                    // price shown for a zero amount, formatted for the current locale
                    String zeroPrice;
                    try {
                        BigDecimal decimal = new BigDecimal(0L)
                                .divide(BigDecimal.valueOf(100L), 2, RoundingMode.HALF_UP);
                        NumberFormat numberInstance = NumberFormat.getNumberInstance(Locale.getDefault());
                        numberInstance.setMinimumFractionDigits(2);
                        numberInstance.setMaximumFractionDigits(2);
                        numberInstance.setGroupingUsed(true);
                        zeroPrice = numberInstance.format(decimal);
                    } catch (Exception e) {
                        zeroPrice = String.valueOf(0L / 100.0);
                    }
                    payView.show(act1, map, zeroPrice, false, callBack);
                } else {
                    PayManager.getInstance().getOrderId(act, map, false, callBack);
                }
            } else {
                PayManager.getInstance().getOrderId(act, map, false, callBack);
            }
        }
    }

    /**
     * The tips text gets two trailing spaces, and the last one is covered by a 16 dp centered icon
     * span. Both the text and a RulesClickListener go to the title of the dialog chosen by
     * viewType. If that dialog is null, nothing happens.
     */
    final void setTitle(int viewType) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(NeoLanguageData.getInstance().getString("Neo_DeleteAccount_Tips") + "  ");
        Drawable tipDrawable = ResUtil.getBitmapDrawable(act, "fenlevo/img/icon_popview_tip");
        tipDrawable.setBounds(0, 0, DensityHelper.dpToPx(act, 16.0F), DensityHelper.dpToPx(act, 16.0F));
        // replace the trailing space with the tip icon
        builder.setSpan(new ImageCenteredSpan(tipDrawable), builder.length() - 1, builder.length(), 33);
        if (viewType == 1) {
            ConfirmDialog payView = this.neoBPayView;
            if (payView != null) {
                payView.titleText.setOnClickListener(new RulesClickListener(payView));
                payView.titleText.setText(builder);
            }
        } else {
            DiscountPayDialog payView = this.neoDiscountPayView;
            if (payView != null) {
                payView.titleText.setOnClickListener(new RulesClickListener(payView));
                payView.titleText.setText(builder);
            }
        }
    }

    /**
     * The onCheck key includes pnid, so each push id is checked separately. The store is cleared
     * on the calling thread right after the send task is queued, possibly before that task runs.
     */
    public void sendFireBaseMessage(int pnid,long sendTime)
    {
        String type = "senFireBaseMessage" + pnid;
        if (NeoUtils.onCheck(type, act, false)) {
            return;
        }
        if (!isLogin()) {
            NeoLog.w("senFireBaseMessage","Not logged in yet, please log in first！！！","");
            return;
        }
        if(checkGameData())
        {
            return;
        }
        ThreadUtil.runInSubThread(new SendFirebaseMessageTask(act, pnid, sendTime));
        SpProviderHelper.clearData();
    }


    /**
     * Shows LoginDialogTask on the UI thread whatever type is passed. The overload below forwards
     * type and a callback to ThirdBindTask instead.
     */
    public void thirdBind(int type) {
        if (NeoUtils.onCheck("thirdBind", act, false)) {
            return;
        }
        if (!isLogin()) {
            NeoLog.w("thirdBind","Not logged in yet, please log in first！！！","");
            return;
        }
        ThreadUtil.runInUiThread(new LoginDialogTask(this));
    }

    public void thirdBind(int type,ResultCallback callback) {
        if (NeoUtils.onCheck("thirdBind", act, false)) {
            return;
        }
        if (!isLogin()) {
            NeoLog.w("thirdBind","Not logged in yet, please log in first！！！","");
            return;
        }
        ThreadUtil.runInUiThread(new ThirdBindTask(this,type,callback));

    }

    /**
     * Rating is passed straight to NeoUtils with no init or login check.
     */
    public void userRating() {
        NeoLog.s("userRating","userRating","");
        NeoUtils.userRating(act);
    }

    /**
     * LogUploader is created lazily with the activity current at that moment. Later calls reuse
     * that first instance and only replace its callback.
     */
    public void setUploadSavedDataCallBack(UploadSavedDataCallBack uploadSavedDataCallBack){
        Activity act1 = act;
        if(LogUploader.instance == null){
            LogUploader.instance = new LogUploader(act1);
        }
        LogUploader.instance.setUploadSavedDataCallBack(uploadSavedDataCallBack);
    }
    /**
     * An empty payload is dropped. Otherwise the cf argument defaults to "0".
     */
    public void uploadSavedData(String orderInf){
        if(TextUtils.isEmpty(orderInf)){
            return;
        }
        uploadSavedData(orderInf,"0");
    }

    /**
     * Returns true when game data is missing, and callers return on true. Because getRoleId falls
     * back to the account, the role test fails only when both the role id and the account are
     * empty. The log names the first missing piece in order.
     */
    private boolean checkGameData(){
        if(mGameData == null || TextUtils.isEmpty(getServerId()) || TextUtils.isEmpty(getRoleId()) )
        {
            ToastHelper.toast(act,"Code:1902009\n" + NeoLanguageData.getInstance().getString("Neo_no_gameData"));
            if(mGameData == null){
                NeoLog.i("checkGameData","GameData The data is not set, please set gameData first","");
            }else if(TextUtils.isEmpty(getServerId())){
                NeoLog.i("checkGameData","serverId The data is not set, please set serverId first","");
            }else if(TextUtils.isEmpty(getRoleId())) {
                NeoLog.i("checkGameData", "roleId The data is not set, please set roleId first", "");
            }else{
                NeoLog.i("checkGameData","GameData The data is not set, please set first","");
            }
            return true;
        }
        return false;
    }

    public void uploadSavedData(String orderInfo,String cf){
        // The initDone flag must be set here. The log treats it as initialization having
        // completed.
        if(TextUtils.isEmpty(orderInfo) || !SdkInitializer.getInstance().initDone){
            NeoLog.d("upload Saved Data , please init first");
            return;
        }
        Activity act1 = act;
        if(LogUploader.instance == null){
            LogUploader.instance = new LogUploader(act1);
        }
        LogUploader.instance.upload(orderInfo,true,"game",cf);
    }

    /**
     * 设置用户数据
     */
    public synchronized void setRoleData(String roleId, String roleName, String roleLevel, String vipLevel, String serverId)
    {
        NeoLog.s("setRoleData","setRoleData" + roleId + " , " + roleName + " , " + roleLevel,"");
        // Unlike the other entries, login is checked before onCheck. Because isLogin needs a
        // server id, setServerData must come first.
        if (!isLogin()) {
            NeoLog.w("setRoleData","Not logged in yet, please log in first！！！","");
            return;
        }
        if (NeoUtils.onCheck("setRoleData", act, false)) {
            return;
        }
        // roleId, roleName and roleLevel must all be non-empty. Otherwise a toast is shown and
        // mGameData is left unchanged.
        if(!TextUtils.isEmpty(roleId) &&
                !TextUtils.isEmpty(roleName) &&
                !TextUtils.isEmpty(roleLevel))
        {
            if (RoleDataReporter.instance == null) {
                RoleDataReporter.instance = new RoleDataReporter();
            }
            NeoUtils.logOnClick("dc_neo_sdk_gamedata_role", 0);
            if(mGameData!= null){
                mGameData.setRoleId(roleId);
                mGameData.setRoleName(roleName);
                mGameData.setRoleLevel(roleLevel);
            }else {
                mGameData = new GameData();
                mGameData.setRoleId(roleId);
                mGameData.setRoleName(roleName);
                mGameData.setRoleLevel(roleLevel);
            }
            Activity act1 = act;
            // After the role is stored, CommonManager's common call runs with no callback.
            CommonManager.getInstance().callCommon(act1,null);
        }
        else
        {
            ToastHelper.toast(act, "Code:1902009\n   not Can set, The GameData is null！");
        }
    }

    /**
     * No login or onCheck gate applies here. Only serverId is stored, and serverName only reaches
     * the log. This is the call that makes isLogin able to pass.
     */
    public synchronized void setServerData(String serverId, String serverName)
    {
        NeoLog.s("setServerData","setServerData" + serverId + " , " + serverName ,"");
        NeoUtils.logOnClick("dc_neo_sdk_gamedata_service", 0);
        if(mGameData == null){
            mGameData = new GameData();
        }
        mGameData.setServerId(serverId);
    }

    /**
     * 保存推送数据
     */
    public synchronized void savePushData(int pushId, String title, String body, long time, int style, int customContentStyle, String extras)
    {
        // The push entry is only forwarded to PushNotificationHelper; nothing is validated here.
        NeoLog.s("savePushData","savePushData end:" + customContentStyle ,"");
        PushNotificationHelper.getInstance().savePushData(pushId, title, body, time, style, customContentStyle, extras);
    }

    /**
     * share
     * @param type 分享类型
     * @param content
     * @param uri
     */
    public void share(int type, String content, String uri)
    {
        // The share request is posted to the UI thread through ShareTask.
        ThreadUtil.runInUiThread(new ShareTask(this,type, content, uri));
    }

    public synchronized void startService()
    {
        // PollingService is started with an explicit action on the stored activity. Any exception
        // from building or starting the intent is logged rather than thrown.
        try{
            Intent mIntent = new Intent(act, PollingService.class);
            mIntent.setAction("com.fenlevo.neosdk.base.push.PollingService");
            act.startService(mIntent);
        }catch (Exception e){
            NeoLog.e("startService","startService Exception:",e);
        }
    }

    /**
     * 获取广告id
     */
    public void getAdId(StringJsonCallBack adIdCallBack)
    {
        // The ad id lookup is handed straight to OpenAdSdk, which reports through the given
        // callback.
        OpenAdSdk.getInstance().getAdId(adIdCallBack);
    }

    public void getGameInfo(StringJsonCallBack infoCallBack) {
        // JsonCallBackAdapter wraps the caller's callback, and the common call runs without any
        // init or login check.
        CommonManager.getInstance().callCommon(act, new JsonCallBackAdapter(infoCallBack));
    }
    /**
     * If the activity argument is null, the stored one is used; if both are null, the event is
     * dropped. A null logMap selects the overload without extra parameters.
     */
    public void logEvent(Activity activity, String eventName,String jsonData, int level, Map<String, String> logMap)
    {
        NeoLog.d("mini LogEvent: event:" + eventName + " , trigger=" + jsonData + " code=" + level);
        if( null == activity &&
                null == act ) {
            NeoLog.d("mini LogEvent: not init and log activity");
            return;
        }
        if(null == activity) {
            activity = act;
        }

        if(null == logMap) {
            NeoUtils.baLogEvent(activity, eventName,jsonData, level);
        } else {
            NeoUtils.baLogEvent(activity, eventName,jsonData, level, logMap);
        }
    }

    /**
     * Readiness of both ad types is answered by MiniAdManager for the matching MiniAdType.
     */
    public boolean isInterstitialAdReady()
    {
        return MiniAdManager.getInstance().isReady(MiniAdType.InterstitialAd);
    }
    public boolean isRewardedAdReady()
    {
        return MiniAdManager.getInstance().isReady(MiniAdType.RewardedAd);
    }

    /**
     * Calls gameData with channel 1, the default path from initSDK and applicationOnCreate.
     */
    public void gameData(Context context){
        gameData(context,1);
    }

    /**
     * The asset goes through base64solu and is then Base64-decoded as UTF-8. An encoding failure
     * returns null. Other exceptions reach the caller, where gameData catches them as a whole.
     */
    private String loadInnerConfig(Context context) {
        String data = NeoUtils.base64solu(NeoUtils.getAssetString(context, "inner_neoconfig"));
        String string;
        try {
            string = new String(Base64.decode(data, Base64.DEFAULT), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            string = null;
        }
        return string;
    }

    /**
     * Each value read from the decoded serverConfig has its own try block, so a bad "time" does
     * not stop "serverJson" from being stored. An empty decoded string stores nothing.
     */
    private void loadServerConfig(Context context) {
        String fileName = "serverConfig";
        try {
            String data = NeoUtils.base64solu(NeoUtils.getAssetString(context, fileName));
            String string = null;
            try {
                string = new String(Base64.decode(data, Base64.DEFAULT), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            JSONObject json = null;
            if (!TextUtils.isEmpty(string)) {
                try {
                    json = new JSONObject(string);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    long time = Long.parseLong(json.getString("time"));
                    NeoData.getInstance().setTime(time);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    String serverJson = json.getJSONObject("serverJson").toString();
                    NeoData.getInstance().setServerJson(serverJson);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

                /**
                 * Parses neoConfig and copies its fields into NeoData. An exception in the outer
                 * try skips every later step of that block. The language asset below is loaded
                 * even then.
                 */
                public void gameData(Context context,int channel)
            {
                    num = channel;
                    JSONObject json;
                    String data;
                    String fileName = "neoConfig";
                    String config;
                    String dataBYTE;
                    try {
                        dataBYTE = NeoUtils.base64solu(NeoUtils.getAssetString(context, fileName));
                        data = new String(Base64.decode(dataBYTE, Base64.DEFAULT), "UTF-8");
                        json = new JSONObject(data);
                        // The source flag is set as soon as the JSON parses, before any field is
                        // read.
                        setGameDataFrom(3);
                        NeoLog.d("gameData","gameDataFrom is 3","");
                        NeoData.getInstance().setNeoData(json);

                        // opId and gameId are required. If either key is missing, getString
                        // throws, and NeoData keeps its earlier ids, so initSDK then reports
                        // 1901007.
                        String opId = json.getString("opId");
                        String gameId = json.getString("gameId");
                        boolean isPix =   json.has("isPix")?json.getBoolean("isPix"):false;
                        if(json.has("game_mode")){
                            String mode = json.getString("game_mode");
                            // For example, "a,b" sets init mode "a" and pay mode "b". A value with
                            // no comma throws here and skips the rest of the block, including the
                            // gameId and opId below.
                            String[] modes = mode.split(",");
                            NeoData.getInstance().setInitMode(modes[0]);
                            NeoData.getInstance().setPayMode(modes[1]);
                        }

                        // Both Discord values share one try block. A missing discord_url still
                        // leaves discord_id stored.
                        try {
                            String discord_id =   json.getString("discord_id");
                            NeoData.getInstance().setDiscordId(discord_id);

                            String discord_url =   json.getString("discord_url");
                            NeoData.getInstance().setDiscordUrl(discord_url);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            if(json.has("isJp")){
                                boolean jp = json.getBoolean("isJp");
                                NeoData.getInstance().setJP(jp);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        NeoData.getInstance().setGameId(gameId);
                        NeoData.getInstance().setOpId(opId);

                        NeoData.getInstance().setPix(isPix);

                        try {
                            if(json.has("discord_fans_page")){
                                String discord_fans_page = json.getString("discord_fans_page");
                                NeoData.getInstance().setDiscordFansUrl(discord_fans_page);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        try {
                            // When the key is absent, the size is reset to 0 rather than left as
                            // it was.
                            if(json.has("PlayerSaveDataSize")){
                                int PlayerSaveDataSize = json.getInt("PlayerSaveDataSize");
                                NeoData.getInstance().setPlayerSaveDataSize(PlayerSaveDataSize);
                            }else {
                                NeoData.getInstance().setPlayerSaveDataSize(0);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        if (NeoData.getInstance().closeUdpVk()) {
                            NeoLog.w("off udp");
                        }
                        loadServerConfig(context);

                        config = loadInnerConfig(context);

                        // The inner config fields are read in sequence. If one key is missing, the
                        // values already stored are kept and the rest are skipped.
                        try{
                            JSONObject jsonConfig = new JSONObject(config);
                            String version = jsonConfig.getString("neoSdkVersion");
                            String resouceVersion = jsonConfig.getString("neoSdkResourceVersion");
                            String publicKey = jsonConfig.getString("pubkey");

                            NeoData.getInstance().setSdkVersion(version);
                            NeoData.getInstance().setSdkResourceVersion(resouceVersion);
                            NeoData.getInstance().setPublicKey(publicKey);

                            String sdkVersion = jsonConfig.getString("sdkVersion");
                            NeoData.getInstance().setSdkVersionTime(sdkVersion);

                            String newResourceVersion = jsonConfig.getString("newSDKResourceVersion");
                            NeoData.getInstance().setNewSDKResourceVersion(newResourceVersion);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // A missing or empty packagename clears gameId and opId, so init fails.
                        // The stricter checks apply only to a packagename with no "*", opId "2106"
                        // and a gameId other than "181".
                        String packageName = json.optString("packagename", "");
                        if (!TextUtils.isEmpty(packageName)) {

                            packageName = json.getString("packagename");
                            if (!packageName.equals("*") && !packageName.contains("*") && opId.equals("2106") && !gameId.equals("181")){

                                // When bundleId is true, the config's "time" is subtracted from
                                // NeoUtils.getTimes(false). A difference above 3600*24*90 =
                                // 7,776,000, the 90 days named in the log, clears the ids. A time
                                // that does not parse as an int clears them too.
                                if (json.has("bundleId") && json.getBoolean("bundleId")) {
                                    long time = NeoUtils.getTimes(false);
                                    try {
                                        if (time - Integer.parseInt(json.getString("time")) > 3600 * 24 * 90) {
                                            NeoData.getInstance().setGameId("");
                                            NeoData.getInstance().setOpId("");
                                            NeoLog.w("custom app > 90 days");
                                        } else {
                                            NeoLog.w("custom bundle id");
                                        }
                                    } catch (Exception e) {
                                        NeoData.getInstance().setGameId("");
                                        NeoData.getInstance().setOpId("");
                                    }

                                } else {
                                    // This is a substring test. A packagename
                                    // "com.a.game,com.a.demo" accepts an app whose package is
                                    // "com.a.game".
                                    if (!packageName.contains(context.getPackageName())) {
                                        NeoData.getInstance().setGameId("");
                                        NeoData.getInstance().setOpId("");
                                    }
                                }


                            }

                        } else {
                            NeoData.getInstance().setGameId("");
                            NeoData.getInstance().setOpId("");
                        }

                        // The session token is read last. If dc_sdk_log is missing, the exception
                        // comes after every other field has already been stored.
                        if(SessionHolder.instance == null) {
                            SessionHolder.instance = new SessionHolder();
                        }
                        SessionHolder.instance.token = json.getString("dc_sdk_log");
                    }catch (Exception e){
                        NeoLog.d("gameData","#####Neo gameData Exception:",e.getLocalizedMessage());
                    }

                    try {
                        String configJson = NeoUtils.getAssetString(context, "fenlevo/NeoLanguage");
                        NeoData.getInstance().setLanguageType(configJson);
                    } catch (Exception e) {
                        NeoLog.e("NeoLanguage"," setLanguageType Exception",e);
                    }

    }

    /**
     * The download callback lives in a shared CallbackHolder singleton, so a second call before
     * the first finishes replaces it. The account record fetch runs on a worker thread and hands
     * its result to FileDownloadCallback.
     */
    public void downloadSavedData(String jsonInf,OnDownCallBack downCallback){
        Activity act1 = act;
        if(CallbackHolder.instance == null) {
            CallbackHolder.instance = new CallbackHolder();
        }
        CallbackHolder.instance.downCallback = downCallback;
        FileDownloadCallback downloadCallback = new FileDownloadCallback(act1,jsonInf);
        ThreadUtil.runInSubThread(new AccountRecordTask(act1,downloadCallback));

    }

    /**
     * The order is removed locally on the calling thread first, and the IaaLogTask for it runs
     * afterwards on a worker thread.
     */
    public void orderConsume(String orderNumber){
        NeoLog.d("order consume:" + orderNumber);
        ClientPayOrderStore.getInstance();
        ClientPayOrderStore.removeOrder(act,orderNumber);
        Activity act1 = act;
        ThreadUtil.runInSubThread(new IaaLogTask(act1,orderNumber));
    }

    /**
     * The onCheck key joins the method name with the order number, so each order is checked on its
     * own. If no init callback is stored, the price is dropped.
     */
    public void onClientConsumeCall(String orderNumber,String price){
        if (NeoUtils.onCheck(StringUtils.concat("onClientConsumeCall", orderNumber), act, false)) {
            return;
        }

        if(callBack != null){
            NeoLog.i("pay client consume call：" + price);
            callBack.onClientConsume(price);
        }

    }


}
