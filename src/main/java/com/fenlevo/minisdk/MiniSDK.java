/*
 * Gives the host game one entry point for account, payment, sharing, cloud-save, push and ad
 * features. Most public methods log their arguments through log() and then pass them to NeoManager
 * or MiniAdManager with no further logic. applicationCreate must run first, from the Application.
 * It stores the application context in the static mContext, which WebAgentPreloader reads. It also
 * starts SDK initialization, but only in processes that pass its process-name check. onResume and
 * onPause pass lifecycle events on to OpenAdSdk and NeoManager.
 */
package com.fenlevo.minisdk;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.fenlevo.minisdk.ad.MiniAdManager;
import com.fenlevo.minisdk.base.NeoUtils;
import com.fenlevo.minisdk.base.baseutils.NeoLog;
import com.fenlevo.minisdk.base.baseutils.ResUtil;
import com.fenlevo.minisdk.base.baseutils.ThreadUtil;
import com.fenlevo.minisdk.callback.AdProductLCallBack;
import com.fenlevo.minisdk.callback.InitCallBack;
import com.fenlevo.minisdk.callback.MiniLogoutCallBack;
import com.fenlevo.minisdk.callback.OnAdCallBack;
import com.fenlevo.minisdk.callback.OnBaseCallBack;
import com.fenlevo.minisdk.callback.OnDownCallBack;
import com.fenlevo.minisdk.callback.StringJsonCallBack;
import com.fenlevo.minisdk.callback.UploadSavedDataCallBack;
import com.fenlevo.minisdk.module.NeoManager;
import com.fenlevo.minisdk.openadsdk.OpenAdSdk;

import java.util.List;
import java.util.Map;

import app.login.SdkInitializer;

public class MiniSDK {

    /**
     * Written in applicationCreate and read from other threads, such as the one running
     * WebAgentPreloader. Because the field is volatile, that write is visible to those threads.
     */
    public static volatile Context mContext;
    public static boolean callResume;
    private static MiniSDK neoSDK;

    private String gameVersion;
    private String isTest;

    //是否禁用ons
    private boolean olgImgMode = false;
    //是否显示用户中心按钮
    private boolean showUserCenter = true;


    /**
     * The constructor is private, so instances come only from getInstance.
     */
    private MiniSDK() {
    }

    /**
     * Creates the instance on the first call and returns the stored one on later calls.
     */
    public static MiniSDK getInstance() {
        if (neoSDK == null) {
            neoSDK = new MiniSDK();
        }
        return neoSDK;
    }

    /**
     * Finds the name of the process with the given pid by scanning ActivityManager's list of
     * running processes. It returns an empty string when the list is null, when no entry matches,
     * or when an exception is thrown, so the caller gets "" instead of an exception.
     */
    private static String getProcessName(Context cxt, int pid) {
        try {
            ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
            if (runningApps == null) {
                return "";
            }
            for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
                if (procInfo.pid == pid) {
                    return procInfo.processName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return "";
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    public void applicationCreate(Application application) {
        mContext = application.getApplicationContext();
        String processName = getProcessName(application, android.os.Process.myPid());
        // From API 28, WebView will not share one data directory between processes of the same
        // app, so each process gets its own suffix built from its name. The call throws
        // IllegalStateException if WebView was already used in this process, and that exception is
        // ignored.
        if (Build.VERSION.SDK_INT >= 28) {
            if (!TextUtils.isEmpty(processName)) {
                try {
                    WebView.setDataDirectorySuffix(processName);
                } catch (IllegalStateException ignore) {
                }
            }
        }
        // An optional resource string that names one more process allowed to initialize. When it
        // is empty, only the main process initializes.
        String configProcessName = ResUtil.getInstance(application).getString("processName");
        // Processes declared with a leading colon get names like "com.example.game:remote", so a
        // colon marks a secondary process here. If the lookup above returned "", this is false and
        // the process is treated as the main one.
        boolean isSubProcess = processName.contains(":");
        // 仅在主进程或配置的进程中初始化
        boolean shouldInit;
        // Example: processName "com.example.game:push" with configProcessName "push" gives
        // isSubProcess true and a contains match, so the process initializes. The same process
        // with an empty config does not. The match is a substring test, so "push" also matches a
        // process ending in ":pushhelper".
        if (!TextUtils.isEmpty(configProcessName)) {
            shouldInit = !isSubProcess || processName.contains(configProcessName);
        } else {
            shouldInit = !isSubProcess;
        }
        // WebAgentPreloader, QuestionnaireTask and AdsInitTask go through
        // ThreadUtil.runInSubThread. NeoManager and OpenAdSdk are set up directly on the calling
        // thread, in between those tasks.
        if (shouldInit) {
            ThreadUtil.runInSubThread(new WebAgentPreloader());
            NeoManager.getInstance().applicationOnCreate(application);
            OpenAdSdk.getInstance().activateApplication(application);
            try {
                ThreadUtil.runInSubThread(new QuestionnaireTask());
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("okhttp", "preload okhttp header error");
            }
            ThreadUtil.runInSubThread(new AdsInitTask(application));
        }
        // Registered in every process, including those that skipped initialization above.
        application.registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());
    }

    /**
     * Matches the host activity's onResume. OpenAdSdk is started before NeoManager resumes, and
     * onPause stops OpenAdSdk before pausing NeoManager in the same way.
     */
    public void onResume() {
        OpenAdSdk.getInstance().onStart();
        NeoManager.getInstance().onResume();
    }

    public void onPause() {
        OpenAdSdk.getInstance().onStop();
        NeoManager.getInstance().onPause();
    }

    /**
     * 注释：初始化sdk
     */
    public void initSDK(Activity activity, String extra, InitCallBack callBack) {
        NeoManager.getInstance().initSDK(activity, extra, callBack);
    }

    /**
     * 注释：登出
     */
    public void logout(MiniLogoutCallBack callBack) {
        log("logout:");
        NeoManager.getInstance().logout(callBack);
    }

    /**
     * 注释：设置角色信息
     */
    public void setRoleData(String regionId, String regionName, String roleId, String roleName, String roleLevel) {
        log("setRoleData",regionId, regionName, roleId, roleName, roleLevel);
        // NeoManager takes the role fields first, then an empty string in the fourth slot, then
        // regionId last. regionName is only logged and is not passed on.
        NeoManager.getInstance().setRoleData(roleId, roleName, roleLevel, "", regionId);
    }

    /**
     * 注释：商品信息流程-获取商品列表
     */
    public void getProductList() {
        log("getProductList");
        NeoManager.getInstance().getProductList();
    }

    /**
     * 注释：获取游戏信息
     */
    public void getGameInfo(StringJsonCallBack callBack) {
        log("getGameInfo");
        NeoManager.getInstance().getGameInfo(callBack);
    }

    /**
     * 注释：支付流程
     */
    public void pay(Map<String, String> parms) {
        // parms must not be null, because toString() here throws before anything is passed on.
        log("pay", parms.toString());
        NeoUtils.logOnClick("neosdk_pay_call", 0);
        if (NeoUtils.isTransfer("pay"))
            NeoManager.getInstance().pay(parms);
        else
            NeoManager.getInstance().pay(parms);
    }

    public boolean isOlgImgMode() {
        return olgImgMode;
    }

    /**
     * 注释：分享内容
     */
    public void share(int share /*分享类型*/, String content, String uri) {
        // The call is logged twice: once under the MiniSDK Logcat tag and once through NeoLog.
        log("share", "" + share, content, uri);
        NeoLog.i("share" + share + ", content:" + content + ", uri" + uri);
        NeoManager.getInstance().share(share, content, uri);
    }

    public void onDestroy() {
        NeoManager.getInstance().onDestroy();
    }

    /**
     * 注释：打开客服
     */
    public void openSupport() {
        log("openSupport");
        // Returns without any callback or message when NeoManager reports that no support channel
        // is available.
        if (!NeoManager.getInstance().hasSupport()) {
            return;
        }
        NeoManager.getInstance().openSupport();
    }

    public void savePushData(int lid, String title, String content, long timeTarget, int first, int interval ,String showChannel) {
        log("savePushData", "" + lid, title, content, "" + timeTarget, "" + first, "" + interval,showChannel);
        NeoManager.getInstance().savePushData(lid, title, content, timeTarget, first, interval,showChannel);
    }

    public void deletePushData() {
        log("deletePushData");
        NeoManager.getInstance().deletePushData();
    }

    public void thirdBind(int type) {
        log("thirdBind", "" + type);
        NeoManager.getInstance().thirdBind(type);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        NeoManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void orderConsume(String lOrderId) {
        log("orderConsume", lOrderId);
        NeoManager.getInstance().orderConsume(lOrderId);
    }

    /**
     * 注释：打开评分面板
     */
    public void userRating() {
        log("userRating");
        NeoManager.getInstance().userRating();
    }

    /**
     * 注释：获取当前语言
     */
    public String getLanguage() {
        NeoLog.d("getLanguage");
        String language = NeoManager.getInstance().getLanguage();
        NeoLog.d("getLanguage:" + language);
        return language;
    }

    /**
     * 注释：设置显示语言
     */
    public void setLanguage(String language) {
        log("setLanguage", language);
        NeoManager.getInstance().setLanguage(language);
    }

    public void downloadSavedData(String data, OnDownCallBack callBack) {
        log("downloadSavedData",data);
        // Null or empty data returns here, so callBack is never called for it.
        if(TextUtils.isEmpty(data)){
            return;
        }
        NeoLog.d("download：" + data);
        NeoManager.getInstance().downloadSavedData(data, callBack);
    }

    public void uploadSavedData(String data) {
        log("uploadSavedData",data);
        // Null or empty data is dropped without any notification.
        if(TextUtils.isEmpty(data)){
            return;
        }
        NeoLog.d("upload：" + data);
        NeoManager.getInstance().uploadSavedData(data);
    }

    public void uploadSavedData(String roleId ,String data) {
        log("uploadSavedData",roleId,data);
        // Only roleId is checked, so an empty data string is still passed on.
        if(TextUtils.isEmpty(roleId)){
            return;
        }
        NeoLog.d("upload：" + roleId);
        NeoManager.getInstance().uploadSavedData(roleId,data);
    }

    public void setUploadSavedDataCallBack(UploadSavedDataCallBack uploadSavedDataCallBack) {
        NeoLog.d("set UploadSavedData CallBack");
        NeoManager.getInstance().setUploadSavedDataCallBack(uploadSavedDataCallBack);
    }

    public void callQuestionnaire(OnBaseCallBack onCallBack) {
        log("callQuestionnaire");
        NeoManager.getInstance().callQuestionnaire(onCallBack);
    }


    public boolean isReview() {
        boolean isReview = NeoManager.getInstance().isReview();
        log("isReview:" + isReview);
        return isReview;
    }

    public void showAd(Activity activity, String adPoistion,String referAdId, OnAdCallBack onAdCallBack) {
        log("showAd",adPoistion,referAdId);
        MiniAdManager.getInstance().showAd(activity, adPoistion, referAdId ,onAdCallBack);
    }


    public void getAdProductList(AdProductLCallBack adProductLCallBack) {
        // The returned instance is not used; the call runs before MiniAdManager is asked for the
        // list.
        SdkInitializer.getInstance();
        MiniAdManager.getInstance().getAdProductList(adProductLCallBack);
    }


    /**
     * Readiness is read from NeoManager, while showing the ad goes through MiniAdManager.
     */
    public boolean isInterstitialAdLoaded() {
        log("isInterstitialAdLoaded");
        return NeoManager.getInstance().isInterstitialAdReady();
    }

    public boolean isRewardedAdLoaded() {
        log("isRewardedAdLoaded");
        return NeoManager.getInstance().isRewardedAdReady();
    }

    public void showInterstitialAd(Activity activity, String adId, OnAdCallBack onAdCallBack) {
        log("showInterstitialAd",adId);
        MiniAdManager.getInstance().showInterstitialAd(activity, adId, onAdCallBack);
    }

    public void showBannerAd(Activity activity, String adId) {
        log("showBannerAd",adId);
        MiniAdManager.getInstance().showBanner(activity, adId);
    }

    public void hideBannerAd() {
        log("hideBannerAd");
        // Hiding is done by destroying the banner in MiniAdManager.
        MiniAdManager.getInstance().destroyBanner();
    }

    public void setBannerPosition(int position) {
        log("setBannerPosition",""+position);
        MiniAdManager.getInstance().setBannerPosition(position);
    }

    // 事件上传
    public void logEvent(Activity activity, String eventFlag, String isSucceed, int adid, Map<String,String> customData) {
        log("logEvent",eventFlag,isSucceed,""+adid);
        NeoManager.getInstance().logEvent(activity,eventFlag,isSucceed,adid,customData);
    }

    public void getAdId(StringJsonCallBack onAdCallBack) {
        log("getAdId" );
        NeoManager.getInstance().getAdId( onAdCallBack);
    }

    public void sendFireBaseMessage(int repeatDays,long time){
        log("sendFireBaseMessage",""+repeatDays,""+time);
        NeoManager.getInstance().sendFireBaseMessage(repeatDays,time);
    }

    /**
     * Joins all arguments after "to android:", putting a comma after each one including the last,
     * and writes one Logcat debug line under the tag MiniSDK. Example: log("share", "1", "hi")
     * prints "to android:share,1,hi,". A null argument appears as "null".
     */
    public void log(String... s){
        StringBuffer sb = new StringBuffer();
        sb.append("to android:");
        for (String s1 : s) {
            sb.append(s1).append(",");
        }
        Log.d("MiniSDK",sb.toString());
    }

}
