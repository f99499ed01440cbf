/*
 * Checks a login verification step with the server, sending the auth code, Google token, username,
 * device id and verify fields. run first loads the user login info, encrypts the JSON fields with
 * the configured key and iv, wraps iv plus key with the public key, and posts them with the op and
 * game ids. Code 0 decrypts the reply data and passes it to a LoginSubmitRunnable on the UI
 * thread. Code 118 calls the error callback with an empty message. Other codes fall through to
 * reading the reply's remaining fields, and exceptions are only logged.
 */
package app.login;

import android.app.Activity;
import android.content.Context;

import com.fenlevo.minisdk.base.NeoUrl;
import com.fenlevo.minisdk.base.NeoUtils;
import com.fenlevo.minisdk.base.baseutils.NeoLog;
import com.fenlevo.minisdk.base.baseutils.ThreadUtil;
import com.fenlevo.minisdk.base.http.HttpResult;
import com.fenlevo.minisdk.config.NeoData;
import com.fenlevo.minisdk.module.login.LoginManager;
import com.fenlevo.minisdk.module.login.LoginInitCallback;
import com.fenlevo.minisdk.module.login.RetryLoginCallback;

import java.net.SocketTimeoutException;

import org.json.JSONObject;

public final class OtpVerifyRequest implements Runnable {

    public final String authCode;
    public final String googleToken;
    public final String username;
    public final String verifyType;
    public final String verifyCheck;
    public final ResultCallback3 successCallback;
    public final ResultCallback3 errorCallback;

    public final Context context;

    public OtpVerifyRequest(Activity context, String authCode, String googleToken, String username,
                            String verifyType, String verifyCheck, LoginInitCallback successCallback,
                            RetryLoginCallback errorCallback) {
        this.context = context;
        this.authCode = authCode;
        this.googleToken = googleToken;
        this.username = username;
        this.verifyType = verifyType;
        this.verifyCheck = verifyCheck;
        this.successCallback = successCallback;
        this.errorCallback = errorCallback;
    }

    @Override
    public void run() {
        JSONObject jsonData2;
        try {
            LoginManager.getInstance().getUserLoginInfo(context);
            long timestamp = NeoUtils.getTimes(false);

            // 构建基础参数
            java.util.HashMap<String, Object> map = RequestParamBuilder.buildBaseParams(context);
            map.put("timestamp", timestamp);
            map.put("authCode", authCode);
            map.put("googleToken", googleToken);
            map.put("username", username);
            map.put("deviceId", NeoUtils.getDEVICE_ID(context));
            map.put("verifyType", verifyType);
            map.put("verifyCheck", verifyCheck);

            String jsonData = NeoUtils.getJson(map);

            String key = NeoData.getInstance().getSecret().replaceAll("\r\n|\r|\n", "");
            String iv = NeoData.getInstance().getIv().replaceAll("\r\n|\r|\n", "");
            // Line breaks are stripped so the encrypted payload and the wrapped key each go into
            // the request as a single line.
            String data = NeoUtils.getData(jsonData, key, iv).replaceAll("\r\n|\r|\n", "");
            String strRSA = NeoUtils.getRSA(iv + key, NeoData.getInstance().getPublicKey()).replaceAll("\r\n|\r|\n", "");

            // 请求参数
            java.util.HashMap<String, Object> map2 = new java.util.HashMap<>();
            map2.put("opId", NeoData.getInstance().getOpId());
            map2.put("gameId", NeoData.getInstance().getGameId());
            map2.put("data", data);

            // 发送请求
            String json2 = new HttpResult().dataPost(NeoUrl.loginVerifyGoogleAuthorize(), map2, data, strRSA);

            jsonData2 = new JSONObject(json2);
            int code = jsonData2.getInt("code");

            if (code == 0) {
                NeoLog.i("loginCheckOtp", "loginCheckOtp result onSuccess!", "");
                // 解密 data 并处理成功回调
                String data3 = jsonData2.getString("data");
                String date4 = NeoUtils.decryptFromBase64(data3, key, iv).replaceAll("\r\n|\r|\n", "");
                if (successCallback != null) {
                    // The runnable gets this request and the decrypted reply; when successCallback
                    // is null nothing is dispatched, though the result is still logged.
                    ThreadUtil.runInUiThread(new LoginSubmitRunnable(this, date4));
                }
                NeoLog.i("loginCheckOtp", "loginCheckOtp result onSuccess!", date4);
                return;
            }

            // Codes other than 0 and 118 trigger no callback at all.
            if (code == 118) {
                String errorMsg = "";
                errorCallback.onResult(errorMsg);
            }
        } catch (SocketTimeoutException e) {
            NeoLog.e("loginCheckOtp", "loginCheckOtp SocketTimeoutException:", e);
            return;
        } catch (Exception e) {
            NeoLog.e("loginCheckOtp", "loginCheckOtp Exception:", e);
            return;
        }

        // 读取 type / repeat / msg 字段，结果未使用
        try {
            // getInt throws when type or repeat is absent; that is caught below and printed.
            int type = jsonData2.getInt("type");
            int repeat = jsonData2.getInt("repeat");

            if (type == 1) {
                String code2 = jsonData2.getString("code");
                String msg = jsonData2.getString("msg");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
