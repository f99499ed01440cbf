/*
 * Fetches the server's ad description, keeps its first entry as the current ad, and runs the show
 * flow for that ad. getNeoIAAList posts a request built from device parameters off the main thread
 * and returns the decoded JSON text, which updateNeiAd passes to createNeoAd on the UI thread to
 * fill mNeoAd. show checks readiness, getIAAOrderId requests an order id behind a loading dialog,
 * and on success startShowNeoAd opens NeoRewardedActivity. When that screen reports back through
 * onRewardedCallBack, the result goes to the stored OnAdCallBack, pushNeoAdEvent posts an event,
 * and the ad list is fetched again.
 */
package com.fenlevo.minisdk.ad.neo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.fenlevo.minisdk.ad.MiniAdManager;
import com.fenlevo.minisdk.base.NeoUrl;
import com.fenlevo.minisdk.base.NeoUtils;
import com.fenlevo.minisdk.base.baseutils.NeoLog;
import com.fenlevo.minisdk.base.baseutils.ThreadUtil;
import com.fenlevo.minisdk.callback.AdProductLCallBack;
import com.fenlevo.minisdk.callback.OnAdCallBack;
import com.fenlevo.minisdk.config.NeoData;
import com.fenlevo.minisdk.module.NeoManager;
import com.fenlevo.minisdk.module.login.LoginManager;
import com.fenlevo.minisdk.module.login.UserInfo;

import java.net.SocketTimeoutException;
import java.util.HashMap;

import app.login.HttpClient;
import app.login.IaaHelper;
import app.login.IaaOrderIdTask;
import app.login.LoadingDialog;
import app.login.RequestParamBuilder;
import app.login.SizeInfo;
import app.login.SuccessCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NeoAdManager {
    /**
     * Created lazily by the first getInstance call and shared by every later caller.
     */
    private static NeoAdManager neoAdManager;
    /**
     * Current ad, replaced only by a successful createNeoAd parse; isReady, getIAAOrderId,
     * startShowNeoAd and both reporting methods read it.
     */
    private SizeInfo mNeoAd;
    /**
     * Set by initNeoAd. updateNeiAd posts its parse to this activity's UI thread, so initNeoAd
     * must run before any list arrives.
     */
    Activity mActivity;
    OnAdCallBack onAdCallBack;

    private NeoAdManager() {

    }

    public static NeoAdManager getInstance() {
        if (neoAdManager == null) {
            neoAdManager = new NeoAdManager();
        }
        return neoAdManager;
    }


    /**
     * Runs on a background thread and calls callBack only when the server returns code 0 and the
     * data field decodes. Any other code, a timeout or any exception is only logged, and callBack
     * never runs.
     */
    public static void getNeoIAAList( final AdProductLCallBack callBack) {

        NeoLog.i("getNeoIAAList");

        ThreadUtil.runInSubThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Activity context = NeoManager.getInstance().getContext();
                    UserInfo userInfo = LoginManager.getInstance().getUserLoginInfo(context);

                    HashMap map = RequestParamBuilder.buildRequestParams(context);
                    int orientation = getOrientation(context);
                    // Orientation is sent with the device parameters, as 1 for portrait and 2
                    // otherwise.
                    map.put("orientation", orientation);
                    String params = NeoUtils.getJson(map);
                    // Every \r\n, \r and \n is stripped from the secret, the iv and the values
                    // derived from them, so each is sent as a single line.
                    String secret = NeoData.getInstance().getSecret().replaceAll("\r\n|\r|\n", "");
                    String iv = NeoData.getInstance().getIv().replaceAll("\r\n|\r|\n", "");
                    // The JSON params go through NeoUtils.getData with the secret and iv to make
                    // the data body; iv followed by secret goes through NeoUtils.getRSA with the
                    // public key to make the key argument of the post.
                    String secretKey = NeoUtils.getData(params, secret, iv).replaceAll("\r\n|\r|\n", "");
                    String key = NeoUtils.getRSA(iv + secret, NeoData.getInstance().getPublicKey()).replaceAll("\r\n|\r|\n", "");
                    HashMap dataParams = RequestParamBuilder.buildDataParams(secretKey);
                    if (userInfo != null) {
                        dataParams.put("account", userInfo.getAccount());
                    }
                    String register = HttpClient.postSync(NeoUrl.getNeoIaa(), dataParams, key);
                    NeoLog.i("getNeoIaa", "getNeoIaa result:", register);
                    JSONObject jsonObject = new JSONObject(register);
                    // getInt and getString throw when code or msg is missing, which jumps to the
                    // outer catch; the msg value itself is discarded.
                    int code = jsonObject.getInt("code");
                    jsonObject.getString("msg");
                    if (code == 0) {
                        try {
                            String encryptedData = jsonObject.getString("data");
                            String jsonStr = NeoUtils.decryptFromBase64(encryptedData, secret, iv).replaceAll("\r\n|\r|\n", "");
                            NeoLog.i("getNeoIaa" + jsonStr);
                            callBack.onAdProductSuccess(jsonStr);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (SocketTimeoutException ste) {
                    // 处理请求超时异常
                    NeoLog.e("getNeoIAAList", "SocketTimeoutException:", ste);
                } catch (Exception ex) {
                    // 处理其他异常
                    NeoLog.e("getNeoIAAList", "Exception:", ex);
                }

            }
        });


    }

    /**
     * Any value other than 1 (Configuration.ORIENTATION_PORTRAIT) becomes 2, so both landscape and
     * undefined (0) give 2.
     */
    public static int getOrientation(Context context) {
        int orientation = context.getResources().getConfiguration().orientation;
        if (orientation != 1) {
            orientation = 2;
        }
        return orientation;
    }

    /**
     * 创建广告位
     */
    public void createNeoAd(String jsonStr) {
        // Only the first array element becomes the ad. An empty string, an empty array or any
        // parse error leaves mNeoAd unchanged.
        if (TextUtils.isEmpty(jsonStr)) {
            NeoLog.w("neo ad not have");
            return;
        }
        try {
            JSONArray jsonArray = new JSONArray(jsonStr);
            if (jsonArray.length() > 0) {
                JSONObject json = jsonArray.getJSONObject(0);
                NeoLog.i("neo iaa product ：" + jsonStr);
                SizeInfo sizeInfo = new SizeInfo();
                // getInt throws when a key is missing, so type and recommend are required even
                // though their values are dropped; a missing key stops parsing before mNeoAd is
                // replaced.
                sizeInfo.unitId = json.getInt("unitId");
                json.getInt("type");
                json.getInt("recommend");
                int autoClose = json.getInt("autoClose");
                sizeInfo.autoClose = autoClose;
                String adUrl = json.getString("adUrl");
                sizeInfo.adUrl = adUrl;
                int rewardTime = json.getInt("rewardTime");
                // Stored as seconds; onRewardedCallBack multiplies it by 1000.
                sizeInfo.rewardSeconds = rewardTime;
                mNeoAd = sizeInfo;
            }
        } catch (JSONException e) {
            NeoLog.e("neo iaa product ：" + e.getLocalizedMessage());
        }
    }


    /**
     * Needs a parsed ad with a nonzero unitId, else it logs and returns without calling
     * onAdCallBack. Otherwise it shows a loading dialog and runs IaaOrderIdTask on a background
     * thread; both result handlers switch to this activity's UI thread.
     */
    public void getIAAOrderId(final Activity mActivity, final String customData, String eventTrigger) {
        if (mNeoAd == null || mNeoAd.unitId == 0) {
            NeoLog.i("neo ad not has ");
            return;
        }
        try {
            String unitId = String.valueOf(mNeoAd.unitId);
            SuccessCallback successCallback = new SuccessCallback() {
                @Override
                public void onSuccess(final String orderId) {
                    NeoLog.d("neo ad getIAAOrderId onSuccess:" + orderId);
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // In test mode no ad is shown: the caller gets 2, then the order
                                // is notified, then 3.
                                if (MiniAdManager.adTest) {
                                    if (onAdCallBack != null) {
                                        onAdCallBack.onAdStatus(2, "onUserEarnedAd test");
                                    }
                                    IaaHelper.notifyIaaOrder(mActivity, orderId, customData);
                                    if (onAdCallBack != null) {
                                        onAdCallBack.onAdStatus(3, "onAdClosed test");
                                    }
                                } else {
                                    // Readiness is checked again because mNeoAd may have been
                                    // replaced while the order request ran.
                                    boolean ready = isReady();
                                    if (ready) {
                                        NeoLog.d("neo rewardedAd show" + orderId);
                                        startShowNeoAd(mActivity, customData, orderId, eventTrigger);
                                    } else {
                                        if (onAdCallBack != null) {
                                            onAdCallBack.onAdStatus(4, "onAdFailedToShow");
                                        }
                                        NeoLog.d("neo rewarded ad wasn't loaded yet.");
                                    }
                                }
                            } catch (Exception e) {
                                // Any exception here shows a toast and is logged, and onAdCallBack
                                // gets no status.
                                Toast.makeText(mActivity, " Exception", Toast.LENGTH_LONG).show();
                                NeoLog.d("neo onRewardedAd Exception:" + e.getLocalizedMessage());
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public void onFail(String reason) {
                    NeoLog.d("neo ad getIAAOrderId onFail" + reason);
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (onAdCallBack != null) {
                                onAdCallBack.onAdStatus(4, "onAdFailedToShow");
                            }
                        }
                    });
                }
            };
            NeoLog.i("getIAAOrderId", "getIAAOrderId customData:", customData);
            LoadingDialog loadingDialog = new LoadingDialog(mActivity);
            loadingDialog.showLoading();
            ThreadUtil.runInSubThread(new IaaOrderIdTask(mActivity, customData, unitId, "3", successCallback, loadingDialog));
        } catch (Exception e) {
            e.printStackTrace();
            NeoLog.d("neo showAd Exception:" + e.getLocalizedMessage());
        }
    }

    public SizeInfo getNeoAd() {
        return mNeoAd;
    }

    public void initNeoAd(Activity mActivity) {
        this.mActivity = mActivity;
        updateNeiAd();
    }


    /**
     * 是否获取到广告，显示广告的条件
     */
    public boolean isReady() {
        // A null mNeoAd is never ready, even in test mode; otherwise test mode or a non-empty
        // adUrl makes it ready.
        if (mNeoAd == null) {
            NeoLog.d("neo ad is null:");
            return false;
        }
        NeoLog.d("neo ad test:" + MiniAdManager.adTest);
        return MiniAdManager.adTest || !TextUtils.isEmpty(mNeoAd.adUrl);
    }


    /**
     * Opens the ad screen with the custom data and order id as extras, then logs
     * ad_entry_click_log with ad_format "1", the event trigger and the unit id. mNeoAd must be
     * non-null here.
     */
    public void startShowNeoAd(Activity mActivity, String customData, String orderId, String eventTrigger) {
        Intent intent = new Intent(mActivity, NeoRewardedActivity.class);
        intent.putExtra("iaa_customData", customData);
        intent.putExtra("iaa_order", orderId);
        mActivity.startActivity(intent);

        HashMap<String, String> mp = new HashMap<>();
        mp.put("ad_format", "1");
        mp.put("ad_position", eventTrigger);
        mp.put("ad_unit_id", String.valueOf(mNeoAd.unitId));
        mp.put("network_name", "");
        NeoManager.getInstance().logEvent(NeoManager.getInstance().getContext(), "ad_entry_click_log", "ad_entry_click_log", 1, mp);

    }

    /**
     * Called from initNeoAd and after each finished ad, so the ad is refreshed after every view; a
     * failed fetch keeps the old one.
     */
    public void updateNeiAd() {
        NeoAdManager.getNeoIAAList(new AdProductLCallBack() {
            @Override
            public void onAdProductSuccess(final String jsonStr) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        createNeoAd(jsonStr);
                    }
                });

            }
        });
    }

    /**
     * 展示广告接口
     */
    public void show(final Activity mActivity, final String customData, final String eventTrigger, OnAdCallBack onAdCallBack) {
        // The callback is stored even when the ad is not ready, and in that case it gets -1 at
        // once.
        this.onAdCallBack = onAdCallBack;
        if (isReady()) {
            getIAAOrderId(mActivity, customData, eventTrigger);
        } else {
            if (onAdCallBack != null) {
                onAdCallBack.onAdStatus(-1, "The IAA has not been successfully loaded. Please try again later");
            }
        }
    }

    /**
     * 回调
     */
    public void onRewardedCallBack(String order, String customData, int status, boolean success, int click, int watchTimes, int isFail) {
        // Status 2 counts as earned and every other status is reported as 1. The order notice goes
        // out only when onAdCallBack is set.
        boolean complete = true;
        if (onAdCallBack != null) {
            if (status == 2) {
                onAdCallBack.onAdStatus(2, "onUserEarnedAd");
                IaaHelper.notifyIaaOrder(mActivity, order, customData);
            } else {
                onAdCallBack.onAdStatus(1, "onAdFailedToLoad");
            }
        }
        // With rewardSeconds 15, status 2 gives 15000. Any other status with click 3000 gives
        // 12000 and sets complete to false, while click 0 gives 15000 and leaves complete true.
        int watchedTime;
        if (status == 2) {
            watchedTime = mNeoAd.rewardSeconds * 1000;
        } else {
            if (click != 0) {
                complete = false;
            }
            watchedTime = mNeoAd.rewardSeconds * 1000 - click;
        }
        // Matched by position: watchTimes fills pushNeoAdEvent's click parameter and watchedTime
        // fills its watchTimes parameter.
        pushNeoAdEvent(success, complete, watchTimes, watchedTime, isFail);
        updateNeiAd();
    }

    /**
     * Runs on a background thread. Each boolean is sent as 1 for true and 2 for false, and
     * watchTimes is divided by 1000 with integer division, so 12500 becomes 12.
     */
    public void pushNeoAdEvent(boolean success, boolean complete, int click, int watchTimes, int isFail) {
        ThreadUtil.runInSubThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Activity context = NeoManager.getInstance().getContext();
                    UserInfo userInfo = LoginManager.getInstance().getUserLoginInfo(context);
                    HashMap map = RequestParamBuilder.buildRequestParams(context);
                    int unitId = mNeoAd.unitId;
                    map.put("unitId", unitId);
                    map.put("loadStatus", success ? 1 : 2);
                    map.put("complete", complete ? 1 : 2);
                    map.put("click", click);
                    map.put("rewardTime", watchTimes / 1000);
                    map.put("isFallback", isFail);
                    map.put("networkType", NeoData.getInstance().getNetworkData());
                    String params = NeoUtils.getJson(map);
                    String secret = NeoData.getInstance().getSecret().replaceAll("\r\n|\r|\n", "");
                    String iv = NeoData.getInstance().getIv().replaceAll("\r\n|\r|\n", "");
                    String secretKey = NeoUtils.getData(params, secret, iv).replaceAll("\r\n|\r|\n", "");
                    String key = NeoUtils.getRSA(iv + secret, NeoData.getInstance().getPublicKey()).replaceAll("\r\n|\r|\n", "");
                    HashMap dataParams = RequestParamBuilder.buildDataParams(secretKey);
                    if (userInfo != null) {
                        dataParams.put("account", userInfo.getAccount());
                    }
                    // The reply's code and msg are read but not acted on; a missing field, a
                    // timeout or any other exception is only logged.
                    String register = HttpClient.postSync(NeoUrl.pushNeoAdEvent(), dataParams, key);
                    NeoLog.i("pushNeoAdEvent", "pushNeoAdEvent result:", register);
                    JSONObject jsonObject = new JSONObject(register);
                    jsonObject.getInt("code");
                    jsonObject.getString("msg");

                } catch (SocketTimeoutException ste) {
                    // 处理请求超时异常
                    NeoLog.e("pushNeoAdEvent", "SocketTimeoutException:", ste);
                } catch (Exception ex) {
                    // 处理其他异常
                    NeoLog.e("pushNeoAdEvent", "Exception:", ex);
                }

            }
        });

    }
}
