/*
 * Fetches a server-side configuration and stores its payment and coin settings in the
 * SdkInitializer singleton. When the network is up, callCommon builds request parameters and
 * encrypts them with the secret and iv from NeoData. It signs iv plus secret with the public key
 * and posts the result to the common URL on a worker thread, then decrypts the reply and copies
 * its flags into SdkInitializer. Outcomes go to an optional CommonCallBack: success is delivered
 * on the UI thread through the Activity, while failures after the request starts are reported on
 * the worker thread. With no callback, failures call reCheck instead, which sleeps a second and
 * calls callCommon again, sharing a counter that caps these retries.
 */
package com.fenlevo.minisdk.module.common;

import android.app.Activity;

import com.fenlevo.minisdk.base.NeoLanguageData;
import com.fenlevo.minisdk.base.NeoUrl;
import com.fenlevo.minisdk.base.NeoUtils;
import com.fenlevo.minisdk.base.baseutils.NeoLog;
import com.fenlevo.minisdk.base.baseutils.ThreadUtil;
import com.fenlevo.minisdk.base.baseutils.ToastHelper;
import com.fenlevo.minisdk.config.NeoData;
import com.fenlevo.minisdk.module.NeoManager;
import com.fenlevo.minisdk.module.login.LoginManager;
import com.fenlevo.minisdk.module.login.UserInfo;

import java.net.SocketTimeoutException;
import java.util.HashMap;

import app.login.HttpClient;
import app.login.RequestParamBuilder;
import app.login.SdkInitializer;

import org.json.JSONObject;

// 后台获取配置信息
public class CommonManager {
    /**
     * Singleton created by getInstance on first use.
     */
    private static CommonManager commonManager;
    /**
     * Counts reCheck calls; it is only ever incremented and never reset, so once it passes 2 no
     * further automatic retries happen for this instance.
     */
    private int reCheck = 0;

    private CommonManager(){}

    public static CommonManager getInstance(){
        if (commonManager == null)
            commonManager = new CommonManager();
        return commonManager;
    }

    /**
     * onSuccess receives the decrypted config JSON string. onError receives -1 for no network, the
     * server's own nonzero code, 1900001 for a socket timeout, or 1902019 for any other exception.
     */
    public interface CommonCallBack{
        void onSuccess(String json);
        void onError(int code,String msg);
    }

    // 无回调请求失败时, 延时1秒后重新请求, 最多重试三次
    private void reCheck(final Activity activity, final int errorCode, final String msg, final String data, final String sign){
        NeoLog.s("reCheck", "reCheckUpdata########", "");
        // Retries only while the counter is 0, 1 or 2, so at most three retries happen; a fourth
        // failure just increments it.
        if (reCheck <= 2){
            try {
                NeoLog.i("reCheck", "Thread.sleep will reCheck soon########", reCheck+"");
                // Blocks the worker thread that hit the failure for one second; the retry itself
                // runs on a new sub-thread started by callCommon.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                NeoLog.e("reCheck", "Thread.sleep InterruptedException", e);
            }
            // Passing a null callback keeps the retry on the callback-less path, so a retry that
            // fails comes back here.
            callCommon(activity, null);
        }
        // callCommon returns as soon as its task is queued, so the count rises right after the
        // retry is scheduled, not after it completes.
        reCheck++;
    }

    private static final String TAG = "callCommon";

    public void callCommon(final Activity activity, final CommonCallBack callBack) {
        NeoLog.s(TAG, "android callCommon########", "");
        // Checked on the calling thread before anything is queued; without a connection nothing is
        // retried, even with no callback, and onError runs synchronously.
        if (!NeoUtils.isNetworkConnected(NeoManager.getInstance().getContext())) {
            ToastHelper.toast(NeoManager.getInstance().getContext(), NeoLanguageData.getInstance().getString("Neo_poor_network"));
            if (callBack != null)
                callBack.onError(-1, NeoLanguageData.getInstance().getString("Neo_poor_network"));
            return;
        }
        ThreadUtil.runInSubThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The plain request combines the builder's common params with the game
                    // version, isTest fixed to "0" and the current role id; it is serialised to
                    // JSON and then encrypted.
                    HashMap requestMap = RequestParamBuilder.buildRequestParams(activity);
                    String appVersion = SdkInitializer.getInstance().versionCode;
                    requestMap.put("gameVersion", appVersion);
                    requestMap.put("isTest", "0");
                    requestMap.put("roleId", NeoManager.getInstance().getRoleId());
                    String getJson = NeoUtils.getJson(requestMap);
                    // 解密与公钥, 注意格式化字符串
                    String secret = NeoData.getInstance().getSecret().replaceAll("\r\n|\r|\n", "");
                    String iv = NeoData.getInstance().getIv().replaceAll("\r\n|\r|\n", "");
                    String data = NeoUtils.getData(getJson, secret, iv).replaceAll("\r\n|\r|\n", "");
                    // The signature covers the iv followed by the secret, in that order, encrypted
                    // with NeoData's public key, and is sent alongside the form params rather than
                    // inside them.
                    String sign = NeoUtils.getRSA(iv + secret, NeoData.getInstance().getPublicKey()).replaceAll("\r\n|\r|\n", "");
                    // 上传数据
                    HashMap paramsCmmon = RequestParamBuilder.buildDataParams(data);
                    paramsCmmon.put("gameVersion", appVersion);
                    UserInfo userInfo = LoginManager.getInstance().getUserLoginInfo(activity);
                    // With no stored login, an empty account is sent instead of failing.
                    paramsCmmon.put("account", userInfo != null ? userInfo.getAccount() : "");
                    paramsCmmon.put("data", data);
                    // 消息通用请求 并解密数据
                    String result = HttpClient.postSync(NeoUrl.commonUrl(), paramsCmmon, sign);
                    NeoLog.i(TAG, "callCommon result:", result);
                    JSONObject jsonObject = new JSONObject(result);
                    // A reply without code or msg makes getInt or getString throw, which ends in
                    // the general handler with 1902019.
                    int code = jsonObject.getInt("code");
                    String msg = jsonObject.getString("msg");
                    // Only code 0 carries an encrypted data payload; any other code goes to
                    // reCheck or onError with the server's msg.
                    if (code == 0) {
                        String encryptedData = jsonObject.getString("data");
                        final String info = NeoUtils.decryptFromBase64(encryptedData, secret, iv).replaceAll("\r\n|\r|\n", "");
                        NeoLog.i(TAG,"callCommon result info:", info);
                        // A failure in here is logged and passed on to the general handler with
                        // code 1902019.
                        try {
                            JSONObject infoObject = new JSONObject(info);
                            // All four of these keys must be present; if one is missing, the
                            // exception aborts the update before any SdkInitializer field is
                            // written.
                            String paymentWall = infoObject.getString("paymentwall");
                            String defaultPay = infoObject.getString("default_pay");
                            String paymentWallBuff = infoObject.getString("paymentwall_buff");
                            // Only the value 1 turns recharge on; any other number turns it off.
                            boolean rechargeOpen = infoObject.getInt("is_recharge_open") == 1 ? true : false;
                            // Each optional key has its own try with an empty catch, so a missing
                            // or mistyped value keeps the earlier SdkInitializer setting and does
                            // not stop the keys after it.
                            try{
                                int oldCoinBuff = infoObject.getInt("old_coin_buff");
                                SdkInitializer.getInstance().oldCoinBuff=oldCoinBuff;
                            }catch (Exception e){
                            }
                            try{
                                int newCoinBuff = infoObject.getInt("new_coin_buff");
                                SdkInitializer.getInstance().newCoinBuff=newCoinBuff;
                            }catch (Exception e){
                            }
                            try{
                                String neoCoinSwitch = infoObject.getString("neo_coin_switch");
                                SdkInitializer.getInstance().applyConfigMode(neoCoinSwitch);
                            }catch (Exception e){
                            }
                            try{
                                int discountType = infoObject.getInt("discountType");
                                SdkInitializer.getInstance().discountType=discountType;
                            }catch (Exception e){
                            }
                            try{
                                int questionnaireLevel = infoObject.getInt("questionnaireLevel");
                                SdkInitializer.getInstance().questionnaireLevel=questionnaireLevel;
                            }catch (Exception e){
                            }
                            try{
                                if(infoObject.has("is_check_token")){
                                    String checkToken = infoObject.getString("is_check_token");
                                    String[] split = checkToken.split(",");
                                }
                            }catch (Exception e){
                            }
                            // paymentwall and default_pay are compared to the string "1", so "1"
                            // gives true and "0", "true" or "" give false; paymentwall_buff is
                            // stored verbatim.
                            SdkInitializer.getInstance().paymentWall = paymentWall.equals("1");
                            SdkInitializer.getInstance().paymentWallBuff = paymentWallBuff;
                            SdkInitializer.getInstance().defaultPay = defaultPay.equals("1");
                            SdkInitializer.getInstance().rechargeOpen = rechargeOpen;
                            // The callback is posted only after all SdkInitializer fields are set,
                            // so onSuccess sees the new configuration.
                            if (callBack != null)
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        callBack.onSuccess(info);
                                    }
                                });
                            NeoLog.i(TAG,
                                    "payments:" + paymentWall + " , paymentsbuff:" + paymentWallBuff + " , googles:" + defaultPay, "");
                            NeoLog.i(TAG,"int payments:" + SdkInitializer.getInstance().paymentWall + " , paymentsbuff:"
                                    + SdkInitializer.getInstance().paymentWallBuff + " , googles:"
                                    + SdkInitializer.getInstance().defaultPay, "");
                        } catch (Exception e) {
                            NeoLog.e(TAG,"startService Exception：", e);
                            throw e;
                        }
                    }else{
                        // Without a callback, a nonzero server code triggers an automatic retry
                        // instead of being reported.
                        if (callBack == null)
                            reCheck(activity, code, "callCommon error code:" + code + " , msg" + msg, data, sign);
                        else
                            callBack.onError(code, msg);
                    }
                } catch (SocketTimeoutException e) {
                    // Timeouts get their own code, 1900001, separate from the 1902019 used for
                    // every other exception.
                    NeoLog.e(TAG, "callCommon SocketTimeoutException:", e);
                    if (callBack == null)
                        reCheck(activity, 1900001, "callCommon SocketTimeoutException:" + e.getMessage(), "", "");
                    else
                        callBack.onError(1900001, "callCommon SocketTimeoutException:" + e.getMessage());
                } catch (Exception e) {
                    NeoLog.e(TAG, "callCommon Exception:", e);
                    if (callBack == null)
                        reCheck(activity, 1902019, "callCommon Exception:" + e.getMessage(), "", "");
                    else
                        callBack.onError(1902019, "callCommon Exception:" + e.getMessage());
                }
            }
        });

        // Logged right after the task is queued, so it does not mean the request has finished.
        NeoLog.s(TAG, "callCommon end!", "");
    }
}
