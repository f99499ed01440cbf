package com.fenlevo.minisdk.module.login;

import android.content.Context;

import com.fenlevo.minisdk.base.NeoUrl;
import com.fenlevo.minisdk.base.NeoUtils;
import com.fenlevo.minisdk.base.baseutils.NeoLog;
import com.fenlevo.minisdk.base.baseutils.ToastHelper;
import com.fenlevo.minisdk.base.baseutils.ThreadUtil;
import com.fenlevo.minisdk.config.NeoData;

import java.net.SocketTimeoutException;
import java.util.HashMap;

import app.login.HttpClient;
import app.login.RequestParamBuilder;
import app.login.ResultCallback;

import org.json.JSONObject;

/**
 * Third-party account binding through changeBindThird:
 * 1. Build request parameters -> JSON -> AES -> RSA -> Package the body
 * 2. Parse the server bind response
 */
public final class BindThirdTask implements Runnable {

    public final Context context;
    public final int userType;
    public final String thirdOpenId;
    public final ResultCallback callback;

    public BindThirdTask(Context context2, int userType2, String thirdOpenId2, ResultCallback callback2) {
        this.context = context2;
        this.userType = userType2;
        this.thirdOpenId = thirdOpenId2;
        this.callback = callback2;
    }

    /**
     * Blocking call through postSync, so the result is posted to the UI thread.
     */
    @Override
    public void run() {
        try {
            // 1. Build common request params
            HashMap<String, Object> commonParams =
                    RequestParamBuilder.buildRequestParams(this.context);

            // 2. Add bind-specific fields
            commonParams.put("userType", this.userType);
            commonParams.put("thirdOpenId", this.thirdOpenId);

            // 3. JSON -> AES -> RSA
            String jsonText = NeoUtils.getJson(commonParams);

            String lastSecret = NeoData.getInstance()
                    .getSecret()
                    .replaceAll("\r\n|\r|\n", "");
            String lastIv = NeoData.getInstance()
                    .getIv()
                    .replaceAll("\r\n|\r|\n", "");

            String body = NeoUtils.getData(jsonText, lastSecret, lastIv);
            body = body.replaceAll("\r\n|\r|\n", "");
            // The iv followed by the secret is RSA-encrypted with the server's public key and sent
            // alongside the AES body.
            String ActionKey = lastIv + lastSecret;
            String RSADate = NeoUtils.getRSA(
                    ActionKey,
                    NeoData.getInstance().getPublicKey()
            );
            RSADate = RSADate.replaceAll("\r\n|\r|\n", "");

            // 4. Build final request params from the encrypted body
            HashMap<String, Object> dataRequestParams = RequestParamBuilder.buildDataParams(body);

            // 5. Call change-bind API (sync)
            String responseStr =
                    HttpClient.postSync(NeoUrl.changeBindThird(), dataRequestParams, RSADate);

            JSONObject jsonObject = new JSONObject(responseStr);
            int code = jsonObject.getInt("code");

            // 6. Handle result
            if (code == 0) {
                // Bind success; decrypt data with AES
                NeoLog.i("bindThird", "bindThird result onSuccess!", "");
                // The response data is decrypted with the same secret and iv used for the request.
                String json = NeoUtils.decryptFromBase64(jsonObject.getString("data"), lastSecret, lastIv);
                json = json.replaceAll("\r\n|\r|\n", "");

                String finalJson = json;
                // Posted because BindSuccessTask shows a toast; it also null-checks the callback.
                ThreadUtil.runInUiThread(new BindSuccessTask(this, finalJson));
                NeoLog.i("bindThird", "bindThird result onSuccess!", "");
            } else {
                // Any other code, such as an account already bound, shows the server's message and
                // reports -1 to the callback.
                String msg = jsonObject.optString("msg");
                ThreadUtil.runInUiThread(() -> {
                    ToastHelper.toast(context, msg);
                    callback.onResult(-1, "", msg);
                });
            }
        } catch (SocketTimeoutException e) {
            // Timeouts and other errors are logged and reported to the callback as -1.
            NeoLog.e("getBindInfo", "getBindInfo SocketTimeoutException:", e);
            ThreadUtil.runInUiThread(() -> callback.onResult(-1, "", e.getMessage()));
        } catch (Exception e2) {
            NeoLog.e("getBindInfo", "getBindInfo Exception:", e2);
            ThreadUtil.runInUiThread(() -> callback.onResult(-1, "", e2.getMessage()));
        }
    }
}
