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
 * Binds a third-party account through newBindThird:
 * Build parameters -> JSON -> AES -> RSA -> Package body -> Request ->
 * Parse response: callback + success message, or fall back to changeBindThird.
 */
public final class NewBindThirdTask implements Runnable {

    /**
     * Tried before changeBindThird, which is used only when the server answers 115.
     */
    public final LoginManager loginManager;
    public final Context context;
    public final int userType;
    public final String thirdOpenId;
    public final ResultCallback callback;

    public NewBindThirdTask(LoginManager loginManager1, Context context1, int userType1, String thirdOpenId1, ResultCallback callback1) {
        this.loginManager = loginManager1;
        this.context = context1;
        this.userType = userType1;
        this.thirdOpenId = thirdOpenId1;
        this.callback = callback1;
    }

    @Override
    public void run() {
        try {
            // 1. Build common request parameters
            HashMap<String, Object> params = RequestParamBuilder.buildRequestParams(this.context);

            // 2. Add binding required parameters
            params.put("userType", this.userType);
            params.put("thirdOpenId", this.thirdOpenId);

            // 3. JSON -> AES -> RSA
            String jsonText = NeoUtils.getJson(params);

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

            // 4. Package the encrypted body, plus the current account if logged in
            HashMap<String, Object> dataRequestParams = RequestParamBuilder.buildDataParams(body);
            // Same map as dataRequestParams, so the account goes into the posted request.
            HashMap<String, Object> hashMap = dataRequestParams;
            // The account is added only for a logged-in user; otherwise the request goes without
            // it.
            UserInfo userInfo = LoginManager.getInstance().getUserLoginInfo(context);
            if (userInfo != null) {
                hashMap.put("account", userInfo.getAccount());

            }
            // 5. Request new bind third interface (synchronous version)
            String responseStr = HttpClient.postSync(NeoUrl.newBindThird(), dataRequestParams,RSADate);
            JSONObject jsonObject = new JSONObject(responseStr);
            int code = jsonObject.getInt("code");
            // msg is read for every response and throws if missing. For 115 it is handed to
            // changeBindThird with the same arguments, and other codes show it.
            String msg = jsonObject.getString("msg");

            // 6. Handle response
            if (code == 0) {
                // Bind successfully -> Decrypt data with AES
                NeoLog.i("bindThird", "bindThird result onSuccess!", "");
                String json = NeoUtils.decryptFromBase64(jsonObject.getString("data"), lastSecret, lastIv);
                json = json.replaceAll("\r\n|\r|\n", "");

                // Notify the callback
                if (callback != null) {
                    // The callback is notified only when non-null, while the success toast is
                    // always shown.
                    String finalJson = json;
                    ThreadUtil.runInUiThread(new NotifyLoginFlowTask(this, finalJson));
                }

                ThreadUtil.runInUiThread(new BindSuccessToastTask(this));
                NeoLog.i("bindThird", "bindThird result onSuccess!", "");
            } else if (code == 115) {
                // 115: hand over to changeBindThird with the server message
                loginManager.changeBindThird(context, msg, userType, thirdOpenId, callback);
            } else {
                // Any other code shows the server's message and reports -1 to the callback.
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
