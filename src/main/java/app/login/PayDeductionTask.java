/*
 * Builds a deduction request for one order, posts it synchronously and routes the server's code to
 * success, a recharge path or failure. The JSON parameters are passed through NeoUtils.getData
 * with the configured secret and IV. The IV followed by the secret is RSA-encrypted with the
 * public key and sent with the data. Code 0 dismisses the pay view and saves the order as "1".
 * Code 778 closes progress and payment, then either calls CommonManager or shows a recharge
 * dialog. Other codes and any exception close progress and payment and report a failure message.
 */
package app.login;

import android.app.Activity;

import com.fenlevo.minisdk.base.NeoUrl;
import com.fenlevo.minisdk.base.NeoUtils;
import com.fenlevo.minisdk.base.ProgressUtil;
import com.fenlevo.minisdk.base.baseutils.NeoLog;
import com.fenlevo.minisdk.base.baseutils.ThreadUtil;
import com.fenlevo.minisdk.callback.InitCallBack;
import com.fenlevo.minisdk.config.NeoData;
import com.fenlevo.minisdk.module.common.CommonManager;
import com.fenlevo.minisdk.module.login.LoginManager;
import com.fenlevo.minisdk.module.login.UserInfo;
import com.fenlevo.minisdk.module.pay.NeoPayView;
import com.fenlevo.minisdk.module.pay.PayManager;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Posts a deduction request for orderId. The outcome goes to SdkState.initCallback, always posted
 * to owner.activity's UI thread.
 */
public final class PayDeductionTask implements Runnable {
    public final String orderId;
    /**
     * This constructor always sets retried to false, so a 778 response from a task built here
     * takes the CommonManager branch.
     */
    public final boolean retried;
    public final Activity activity;
    public final InitCallBack callback;
    public final SdkState owner;

    public PayDeductionTask(SdkState paramSdkState, Activity paramActivity, String paramString, InitCallBack paramInitCallBack) {
        this.owner = paramSdkState;
        this.activity = paramActivity;
        this.orderId = paramString;
        this.retried = false;
        this.callback = paramInitCallBack;
    }

    public final void run() {
        try {
            HashMap localMap1 = RequestParamBuilder.buildRequestParams(this.activity);
            Object localObject4 = this.orderId;
            localMap1.put("orderId", localObject4);
            Object localObject5 = NeoUtils.getJson(localMap1);
            // Line breaks are stripped from the secret, the IV and both derived strings, so each
            // goes into the request as a single-line value.
            String str1 = NeoData.getInstance().getSecret().replaceAll("\r\n|\r|\n", "");
            Object localObject6 = NeoData.getInstance().getIv().replaceAll("\r\n|\r|\n", "");
            Object localObject7 = NeoUtils.getData((String) localObject5, str1, (String) localObject6).replaceAll("\r\n|\r|\n", "");
            // The key material passed to RSA is the IV followed by the secret, in that order.
            Object localObject8 = NeoUtils.getRSA((String) localObject6 + str1, NeoData.getInstance().getPublicKey()).replaceAll("\r\n|\r|\n", "");
            HashMap localMap2 = RequestParamBuilder.buildDataParams((String) localObject7);
            UserInfo localUserInfo = LoginManager.getInstance().getUserLoginInfo(this.activity);
            Object localObject9 = this.orderId;
            localMap2.put("orderId", localObject9);
            // account is added only when a logged-in user is found. orderId appears in both the
            // inner encoded map and this outer map.
            if (localUserInfo != null) {
                Object localObject10 = localUserInfo.getAccount();
                localMap2.put("account", localObject10);
            }
            // This is a synchronous post, so run blocks until the response string returns.
            String httpMsg = HttpClient.postSync(NeoUrl.deductionNeoCoin(), localMap2, (String)localObject8);
            // A non-JSON body or a missing code throws and is handled by the catch below as a
            // failure.
            JSONObject jsonObject = new JSONObject(httpMsg);
            int deductCode = jsonObject.getInt("code");
            if (0 == deductCode) {
                NeoPayView.getInstance().dismiss();
                NeoUtils.logOnClick("neosdk_pay_success", 0);
                // Success is delivered only when SdkState.initCallback is set, but the order is
                // saved either way.
                if (SdkState.initCallback != null) {
                    this.owner.activity.runOnUiThread(new PaySuccessTask());
                }
                ClientPayOrderStore.getInstance().saveOrder(this.activity, this.orderId, "1");
            } else if (778 == deductCode) {
                NeoUtils.logOnClick("neosdk_pay_fail", 0);
                ProgressUtil.getInstance().closeProgressDialog();
                if (!retried) {
                    CommonCallbackAdapter commonCallback = new CommonCallbackAdapter(this);
                    CommonManager.getInstance().callCommon(activity, commonCallback);
                } else {
                    SdkState sdkState = owner;
                    Activity activity = this.activity;
                    ThreadUtil.runInUiThread(new RechargeDialogRunnable(sdkState, activity));
                }
                PayManager.getInstance().closePay();
            } else {
                ProgressUtil.getInstance().closeProgressDialog();
                PayManager.getInstance().closePay();
                // Parse errors in these extra fields are printed and do not stop the failure
                // report below.
                try {
                    int i = jsonObject.getInt("type");
                    jsonObject.getInt("repeat");
                    if (i == 1) {
                        jsonObject.getString("code");
                        jsonObject.getString("msg");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                SdkState sdkState = owner;
                // The message carries the numeric code. For example, code 500 gives "payment to
                // pay Exception:500".
                StringBuilder sPayError = new StringBuilder("payment to pay Exception:");
                sPayError.append(deductCode);
                NeoUtils.logOnClick("neosdk_pay_fail", 0);
                if (SdkState.initCallback != null) {
                    sdkState.activity.runOnUiThread(new PayFailTask(sPayError.toString()));
                }
            }
        }  catch (Exception e) {
            // Any exception, including network and JSON errors, closes progress and payment before
            // reporting. Here the message uses the exception's localized text.
            ProgressUtil.getInstance().closeProgressDialog();
            PayManager.getInstance().closePay();
            NeoLog.e("pay", "neob Pay to pay Exception:", e);
            SdkState sdkState = owner;
            StringBuilder sPayError = new StringBuilder("payment to pay Exception:");
            sPayError.append(e.getLocalizedMessage());
            NeoUtils.logOnClick("neosdk_pay_fail", 0);
            if (SdkState.initCallback != null) {
                sdkState.activity.runOnUiThread(new PayFailTask(sPayError.toString()));
            }
        }
    }
}
