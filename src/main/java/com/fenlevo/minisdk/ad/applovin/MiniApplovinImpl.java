/*
 * Runs the rewarded-video flow: a MAX rewarded ad for the product's unit is loaded at
 * construction, a server order id is fetched before each show, and the order is reported back when
 * the ad rewards or closes. getIAAOrderId shows a loading dialog and runs the order task on a
 * worker thread. On success it moves to the UI thread and either fakes a reward in test mode or
 * calls showAd, which packs the order and game data into Base64 JSON passed to MAX as custom data.
 * The listener then calls getIAANotify from onUserRewarded and onAdHidden, using the mOrderId and
 * mCustomData left by the last order and show, and reloads after each close or failure.
 */
package com.fenlevo.minisdk.ad.applovin;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.fenlevo.minisdk.ad.MiniAdManager;
import com.fenlevo.minisdk.base.NeoUtils;
import com.fenlevo.minisdk.base.baseutils.NeoLog;
import com.fenlevo.minisdk.base.baseutils.ThreadUtil;
import com.fenlevo.minisdk.config.NeoData;
import com.fenlevo.minisdk.module.NeoManager;
import com.fenlevo.minisdk.module.login.LoginManager;
import com.fenlevo.minisdk.module.login.UserInfo;
import com.fenlevo.minisdk.openadsdk.OpenAdSdk;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.login.AdProduct;
import app.login.IaaHelper;
import app.login.IaaOrderIdTask;
import app.login.LoadingDialog;
import app.login.StringUtils;
import app.login.SuccessCallback;

import org.json.JSONObject;

public class MiniApplovinImpl {

    /**
     * Read into the adjustId key of every show payload; this class never assigns it, so it stays
     * empty unless set from outside.
     */
    public static String adId = "";
    Activity act;
    private MaxRewardedAd rewardedAd;
    private int retryAttempt;
    /**
     * Order id from the latest successful order request; getIAANotify reports it.
     */
    private String mOrderId = "";
    /**
     * Custom data from the latest getIAAOrderId call; it is read only when the success runnable
     * runs on the UI thread, so it holds the most recent value passed in.
     */
    private String pendingCustomData = "";
    /**
     * Custom data of the ad most recently passed to showAd; getIAANotify reports it with mOrderId.
     */
    private String mCustomData = "";
    private ApplovinCallBack applovinCallBack;
    AdProduct adProduct;
    private boolean log_test;

    public MiniApplovinImpl(Activity activity, AdProduct adProduct, ApplovinCallBack applovinCallBack) {
        this.applovinCallBack = applovinCallBack;
        act = activity;
        this.adProduct = adProduct;
        try {

            // With no unit id, nothing is created, rewardedAd stays null, and the caller gets
            // onAdFailedToLoad(-1) straight from the constructor.
            if (!android.text.TextUtils.isEmpty(adProduct.getUnitId())) {
                log(" Unit_ID：" + adProduct.getUnitId());
                rewardedAd = MaxRewardedAd.getInstance(adProduct.getUnitId());
                rewardedAd.setListener(new MaxRewardedAdListener() {
                    @Override
                    public void onAdLoaded(final MaxAd maxAd) {
                        String creativeId = maxAd.getCreativeId();
                        log(StringUtils.concat("onAdLoaded! CreativeId:", creativeId));
                        log("onAdLoaded! networkName:" + maxAd.getNetworkName());
                        // Reset retry attempt
                        retryAttempt = 0;
                        applovinCallBack.onAdLoaded();
                    }

                    @Override
                    public void onAdDisplayed(MaxAd maxAd) {
                        log("onAdDisplayed!");
                    }

                    // On close, onAdClosed is reported first. The order notification follows only
                    // when MiniAdManager.userEarnedAd is off, and then the next ad is requested.
                    @Override
                    public void onAdHidden(MaxAd maxAd) {
                        // rewarded ad is hidden. Pre-load the next ad
                        log("onAdHidden!");

                        applovinCallBack.onAdClosed();

                        getIAANotify(2);

                        loadAd();

                    }

                    @Override
                    public void onAdClicked(MaxAd maxAd) {
                        log("onAdClicked!");
                        //mk_max_ad_click_log
                        Map<String, String> mapParams = new HashMap<>();
                        mapParams.put("ad_format", 1 + "");
                        mapParams.put("ad_unit_id", maxAd.getAdUnitId());
                        mapParams.put("network_name", "");
                        NeoManager.getInstance().logEvent(NeoManager.getInstance().getContext(),
                                "mk_max_ad_click_log",
                                "mk_max_ad_click_log",
                                1, mapParams);
                    }

                    @Override
                    public void onAdLoadFailed(String s, final MaxError maxError) {
                        int code = maxError.getCode();
                        NeoLog.i("MaxRewardedAd errorMsg:" + maxError.getMessage());
                        applovinCallBack.onAdFailedToLoad(code);
                        log("onAdLoadFailed!" + code + "," + maxError.getMessage());
                        retryAttempt++;
                        // The backoff matches the interstitial's: 2^min(6, retryAttempt) seconds,
                        // so 2 s after the first failure, 4 s after the second and 64 s from the
                        // sixth on. The failure is reported before the retry is scheduled.
                        long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryAttempt)));

                        new Handler().postDelayed(() -> {
                            log("postDelayed rewardedAd loadAd!");
                            loadAd();
                        }, delayMillis);
                    }

                    @Override
                    public void onAdDisplayFailed(MaxAd maxAd, MaxError error) {
                        log("onAdDisplayFailed!" + error.getMessage());
                        applovinCallBack.onAdFailedToLoad(error.getCode());
                        // Display failures reuse the load-failure callback and reload at once,
                        // without the backoff delay.
                        loadAd();

                    }

                    // A reward reports onUserEarnedAd, then the order notification when
                    // MiniAdManager.userEarnedAd is on, then hands the ad to OpenAdSdk for revenue
                    // tracking.
                    @Override
                    public void onUserRewarded(final MaxAd maxAd, MaxReward maxReward) {
                        // Rewarded ad was displayed and user should receive the reward
                        String creativeId = maxAd.getCreativeId();
                        log(StringUtils.concat("onUserRewarded! CreativeId:", creativeId));
                        log("onUserRewarded! networkName:" + maxAd.getNetworkName());
                        applovinCallBack.onUserEarnedAd();


                        getIAANotify(1);

                        onAdRevenuePaid(maxAd);
                    }
                });
                // First load; like every load it does nothing if the AppLovin SDK is not yet
                // initialized (see loadAd).
                loadAd();
            } else {
                log("onAdLoadFailed! neoconfig no has unit id");
                applovinCallBack.onAdFailedToLoad(-1);
            }

        } catch (Exception e) {
            // Any exception during setup is only logged; rewardedAd may then be null, which
            // isReady and loadAd both handle by doing nothing.
            e.printStackTrace();
            NeoLog.e("MaxRewardedAd", "e:", e);

        }

    }

    /**
     * Simulates a completed rewarded view without showing anything: earned, then the order
     * notification, then closed. It uses its parameters rather than the fields of the same names.
     */
    private void adTest(String mCustomData, String mOrderId) {
        //test ad start
        if (applovinCallBack != null) {
            applovinCallBack.onUserEarnedAd();
        }
        IaaHelper.notifyIaaOrder(act, mOrderId, mCustomData);
        if (applovinCallBack != null) {
            applovinCallBack.onAdClosed();
        }
        //test ad end
    }

    private void log(String msg) {
        NeoLog.d("MaxRewardedAd:" + msg);
    }

    /**
     * Sends the order notification for mOrderId and mCustomData. MiniAdManager.userEarnedAd picks
     * the path: with the flag on only the reward callback notifies, and with it off only the close
     * callback does, so for a given flag value one of the two reports and the other does nothing.
     */
    public void getIAANotify(int action) {
        log("The IAA onClientConsume_AdCallbackReward userEarnedAd :" + MiniAdManager.userEarnedAd);
        if (MiniAdManager.userEarnedAd) {
            //1代表走onUserRewarded，2代表走onAdHidden
            if (action == 1) {
                //applovin内购上报
                IaaHelper.notifyIaaOrder(act, mOrderId, mCustomData);
            }
        } else {
            if (action == 2) {
                //applovin内购上报
                IaaHelper.notifyIaaOrder(act, mOrderId, mCustomData);
            }
        }
    }

    /**
     * Requests a server order id before showing. The AppLovin user identifier is set to the
     * logged-in account, the loading dialog is handed to the task, and the task runs on a worker
     * thread. Both result paths switch to the UI thread before touching the ad or the caller's
     * callback.
     */
    public void getIAAOrderId(final Activity activity, final String customData, final String adPosition) {
        // Without a product or unit id the call returns silently: no dialog is shown and no
        // callback fires.
        if (adProduct == null || TextUtils.isEmpty(adProduct.unitId)) {
            NeoLog.i("MaxRewardedAd MaxRewardedAdImpl not has ");
            return;
        }
        try {
            UserInfo userLoginInfo = LoginManager.getInstance().getUserLoginInfo(act);
            // If getUserLoginInfo returns null this line throws; the catch below only logs it, so
            // no order is requested and the caller gets no callback.
            AppLovinSdk.getInstance(activity).getSettings().setUserIdentifier(userLoginInfo.getAccount());

            pendingCustomData = customData;
            final String unitId = adProduct.unitId;
            final String strSource = adProduct.sourceChannel;

            SuccessCallback successCallback = new SuccessCallback() {
                // A failure is logged and reported as onAdFailedToShow(-1).
                @Override
                public void onFail(String errorMsg) {
                    log(StringUtils.concat("getIAAOrderId onFail", errorMsg));
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            applovinCallBack.onAdFailedToShow(-1);
                        }
                    });
                }

                @Override
                public void onSuccess(String value) {
                    log(StringUtils.concat("getIAAOrderId onSuccess:", value));
                    // Stored before the switch to the UI thread, so a later getIAANotify reports
                    // this id.
                    mOrderId = value;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // In test mode the order is reported as if the ad had been
                                // watched, and MAX is never called.
                                if (MiniAdManager.adTest) {
                                    adTest(pendingCustomData, value);
                                    return;
                                }

                                // A loaded ad is required at this moment; otherwise the order id
                                // is kept, nothing is shown, and the caller gets
                                // onAdFailedToShow(-1).
                                if (rewardedAd != null && isReady()) {
                                    log("onRewardedAdThe rewardedAd show" + value);
                                    showAd(pendingCustomData, value, adPosition);
                                } else {
                                    applovinCallBack.onAdFailedToShow(-1);
                                    log("onRewardedAdThe rewarded ad wasn't loaded yet.");
                                }
                            } catch (Exception e) {
                                Toast.makeText(activity, "onRewardedAd Exception", Toast.LENGTH_LONG).show();
                                log("onRewardedAd Exception:" + e.getLocalizedMessage());
                                e.printStackTrace();
                            }
                        }
                    });
                }
            };

            NeoLog.i("getIAAOrderId", "getIAAOrderId customData:", customData);
            LoadingDialog loadingDialog = new LoadingDialog(activity);
            loadingDialog.showLoading();
            IaaOrderIdTask iaaOrderIdTask = new IaaOrderIdTask(activity, pendingCustomData, unitId, strSource, successCallback, loadingDialog);
            ThreadUtil.runInSubThread(iaaOrderIdTask);
        } catch (Exception e) {
            e.printStackTrace();
            log("showAd Exception:" + e.getLocalizedMessage());
        }

    }

    public boolean isReady() {
        boolean flag = false;
        if (rewardedAd == null) {
            return flag;
        }

        if (rewardedAd.isReady()) {
            flag = true;
        }

        return flag;
    }

    public void loadAd() {
        try {
            // Loads only when the ad object exists and the AppLovin SDK reports that it is
            // initialized; otherwise nothing loads and no callback fires.
            if (rewardedAd != null && AppLovinSdk.getInstance(act).isInitialized()) {
                NeoLog.d("mini MaxRewardedAd preload one");
                rewardedAd.loadAd();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onAdRevenuePaid(MaxAd ad) {
        OpenAdSdk.getInstance().onAdRevenuePaid(ad, act);
    }

    /**
     * Builds a JSON payload with order_id, game_id, op_id, game_custom_data, adjustId and the
     * public ad params from NeoUtils, Base64-encodes it, and passes it to MAX as the custom data
     * with an empty placement. Base64.DEFAULT wraps its output with newlines.
     */
    public void showAd(final String customData, final String orderId, String adPosition) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("order_id", orderId);
            jsonObject.put("game_id", NeoData.getInstance().getGameId());
            jsonObject.put("op_id", NeoData.getInstance().getOpId());
            jsonObject.put("game_custom_data", customData);
            jsonObject.put("adjustId", MiniApplovinImpl.adId);
            jsonObject.put("data", NeoUtils.getAdPublicParams(act));
            String params = Base64.encodeToString(jsonObject.toString().getBytes(), Base64.DEFAULT);
            // mCustomData is set only after showAd returns, and the entry event with ad_format 1
            // is logged after that. A JSON or show exception skips both and is only logged.
            rewardedAd.showAd("", params, act);
            mCustomData = customData;

            //log event
            Map<String, String> mapParams = new HashMap<>();
            mapParams.put("ad_format", 1 + "");
            mapParams.put("ad_position", adPosition);
            mapParams.put("ad_unit_id", adProduct.unitId);
            mapParams.put("network_name", "");
            NeoManager.getInstance().logEvent(NeoManager.getInstance().getContext(),
                    "ad_entry_click_log",
                    "ad_entry_click_log",
                    1, mapParams);
        } catch (Exception e) {
            log(e.getLocalizedMessage());
        }
    }
}
