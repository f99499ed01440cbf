/*
 * Requests a reward order id for an ad unit on the calling thread and reports it through the
 * success callback. The request is built and encrypted like the other IAA calls and posted
 * synchronously. On code 0, the response's data field is decrypted with the same secret and IV to
 * read coin_order_id. Normal, timeout and exception paths each cancel the loading dialog and call
 * onSuccess or onFail.
 */
package app.login;

import android.app.Activity;
import android.net.Uri;

import com.fenlevo.minisdk.base.NeoUrl;
import com.fenlevo.minisdk.base.NeoUtils;
import com.fenlevo.minisdk.base.baseutils.NeoLog;
import com.fenlevo.minisdk.config.NeoData;
import com.fenlevo.minisdk.module.login.LoginManager;
import com.fenlevo.minisdk.module.login.UserInfo;

import java.net.SocketTimeoutException;
import java.util.HashMap;

import org.json.JSONObject;

public final class IaaOrderIdTask implements Runnable
{
    public final Activity activity;
    public final String  customData;
    public final String  unitId;
    public final String  sourceChannel;
    public final SuccessCallback successCallback;
    /**
     * Passed in through the constructor parameter named failureCallback. Here it is only used to
     * cancel the loading UI.
     */
    public final LoadingDialog  loadingDialog;

    public IaaOrderIdTask(Activity activity, String customData,
                   String unitId, String sourceChannel,
                   SuccessCallback successCallback, LoadingDialog failureCallback)
    {
        this.activity = activity;
        this.customData = customData;
        this.unitId = unitId;
        this.sourceChannel = sourceChannel;
        this.successCallback = successCallback;
        this.loadingDialog = failureCallback;
    }

    @Override
    public final void run()
    {
        try
        {
            UserInfo userInfo = LoginManager.getInstance().getUserLoginInfo(activity);
            NeoUtils.getTimes(true);
            HashMap<String, Object> paramMap = RequestParamBuilder.buildRequestParams(activity);
            // customData is URI-encoded before it goes into the JSON, so "a b" is sent as "a%20b".
            paramMap.put("customData", Uri.encode(customData));
            paramMap.put("unitId", unitId);
            paramMap.put("sourceChannel", sourceChannel);
            String paramsJson = NeoUtils.getJson(paramMap);
            String secret = NeoData.getInstance().getSecret().replaceAll("\r\n|\r|\n", "");
            String iv = NeoData.getInstance().getIv().replaceAll("\r\n|\r|\n", "");
            String data = NeoUtils.getData(paramsJson, secret, iv).replaceAll("\r\n|\r|\n", "");
            String h = (iv + secret);
            String headKey = NeoUtils.getRSA(h, NeoData.getInstance().getPublicKey())
                                     .replaceAll("\r\n|\r|\n", "");
            // buildDataParams wraps the encrypted payload in the outer body, and the account is
            // added next to it.
            HashMap<String, Object> dataParams = RequestParamBuilder.buildDataParams(data);
            dataParams.put("account", userInfo.getAccount());
            // Blocking HTTP call, so this task has to run off the main thread.
            String returnResult = HttpClient.postSync(NeoUrl.videoIncentive(), dataParams, headKey);
            NeoLog.i("getIAAOrderId", "getIAAOrderId result:", returnResult);
            JSONObject jsonObject = new JSONObject(returnResult);
            int code = jsonObject.getInt("code");
            String msg = jsonObject.getString("msg");
            // Only code 0 can reach the success callback; any other code reports msg as a failure.
            if (code == 0)
            {
                try
                {
                    // The response payload is decrypted with the same secret and IV used for the
                    // request, and line breaks are stripped before parsing.
                    data = NeoUtils.decryptFromBase64(jsonObject.getString("data"), secret, iv).replaceAll("\r\n|\r|\n", "");
                    jsonObject = new JSONObject(data);
                    NeoLog.i("getIAAOrderId", "getIAAOrderId jsonObject:", jsonObject.toString());
                    // A missing coin_order_id or a failed decrypt is reported as a failure.
                    this.successCallback.onSuccess(jsonObject.getString("coin_order_id"));
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    // The message passed to onFail may be null if the exception carries none.
                    this.successCallback.onFail(e.getMessage());
                }
            }
            else
            {
                this.successCallback.onFail(msg);
            }
            // Cancelled only after the callback has been invoked, on both the code 0 path and the
            // other-code path.
            this.loadingDialog.cancelLoading();
        }
        catch (SocketTimeoutException e1)
        {
            // A timeout cancels loading and then reports its message, just like the generic
            // exception branch.
            this.loadingDialog.cancelLoading();
            NeoLog.e("getIAAOrderId", "getIAAOrderId SocketTimeoutException:", e1);
            this.successCallback.onFail(e1.getMessage());
        }
        catch (Exception e)
        {
            this.loadingDialog.cancelLoading();
            NeoLog.e("getIAAOrderId", "getIAAOrderId Exception:", e);
            this.successCallback.onFail(e.getMessage());
        }
    }
}
