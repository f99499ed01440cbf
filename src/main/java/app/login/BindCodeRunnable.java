/*
 * Sends a verification code for a secure email address to the server on a background thread and
 * reports the outcome through the callback. run builds the request fields, encrypts the JSON body
 * with the stored secret and iv, wraps iv followed by secret with the public key, and posts
 * synchronously to the emailCode URL. The reply's code selects one of four reactions, and every
 * path, errors included, closes the progress dialog in finally. Error replies reach the callback
 * on the thread running run, while success is handed to ThreadUtil.runInUiThread through
 * BindCodeSuccessRunnable.
 */
package app.login;

import android.app.Activity;

import com.fenlevo.minisdk.base.NeoUrl;
import com.fenlevo.minisdk.base.NeoUtils;
import com.fenlevo.minisdk.base.ProgressUtil;
import com.fenlevo.minisdk.base.baseutils.NeoLog;
import com.fenlevo.minisdk.base.baseutils.ThreadUtil;
import com.fenlevo.minisdk.base.http.HttpResult;
import com.fenlevo.minisdk.config.NeoData;
import com.fenlevo.minisdk.module.login.LoginManager;
import com.fenlevo.minisdk.module.login.UserInfo;

import java.net.SocketTimeoutException;
import java.util.HashMap;

import org.json.JSONObject;

public final class BindCodeRunnable implements Runnable {
    public final Activity activity;
    public final ResultCallback2 callback;
    public final String secureEmail;
    public final String code;

    public BindCodeRunnable(Activity activity, VerifyResultCallback callback, String secureEmail, String code) {
        this.activity = activity;
        this.callback = callback;
        this.secureEmail = secureEmail;
        this.code = code;
    }

    @Override
    public final void run() {
        try {
            UserInfo userInfo = LoginManager.getInstance().getUserLoginInfo(activity);
            // A zero time stops the request before any network call.
            long onlineTime = NeoUtils.getTimes(false);
            if (onlineTime == 0L) {
                callback.onResult(1902006, "bindCodeHttp timeStamp error" + ":getTimestamp is null");
                return;
            }
            HashMap params = RequestParamBuilder.buildRequestParams(activity);
            params.put("secureEmail", secureEmail);
            // The code goes out as cfToken while the initializer's cloudflareCaptcha is set, and as imageCode
            // otherwise.
            if (SdkInitializer.getInstance().cloudflareCaptcha) {
                params.put("cfToken", code);
            }else{
                params.put("imageCode", code);
            }
            String body = NeoUtils.getJson(params);
            // Every derived string has each CR, LF and CRLF break removed, so the encrypted body
            // and key go out as single-line text.
            String secret = NeoData.getInstance().getSecret().replaceAll("\r\n|\r|\n", "");
            String iv = NeoData.getInstance().getIv().replaceAll("\r\n|\r|\n", "");
            String data = NeoUtils.getData(body, secret, iv).replaceAll("\r\n|\r|\n", "");
            String rsaKey = NeoUtils.getRSA(iv + secret, NeoData.getInstance().getPublicKey()).replaceAll("\r\n|\r|\n", "");
            HashMap dataParams = RequestParamBuilder.buildDataParams(data);
            // If getUserLoginInfo returned null, this dereference throws and the generic catch
            // reports 1902006.
            dataParams.put("account", userInfo.getAccount());
            dataParams.put("secureEmail", secureEmail);
            String result = new HttpResult().dataPost(NeoUrl.emailCode(), dataParams, data, rsaKey);
            NeoLog.i("bindCodeHttp", "bindCode result:", result);
            JSONObject responseJson = new JSONObject(result);
            // code, type and msg are all required. If one is missing, a JSONException is logged
            // and reported to callback as 1902006.
            int code = responseJson.getInt("code");
            int type = responseJson.getInt("type");
            String msg = responseJson.getString("msg");
            // The checks run in order: 0, then 118, then 127, then type. A reply that matches none
            // of them, for example code 5 with type 0, calls no callback, and only the progress
            // dialog is closed.
            if (code == 0) {
                ThreadUtil.runInUiThread(new BindCodeSuccessRunnable(this, msg, code));
            } else if (code == 118) {
                NeoUtils.showToast(activity, msg, code);
            } else if (code == 127) {
                // For 127 the reply must also carry data, and its string goes to the callback in
                // place of msg.
                String data_pas = responseJson.getString("data");
                callback.onResult(code, data_pas);
            } else if (type == 1) {
                NeoUtils.showToast(activity, msg, code);
            }
        } catch (SocketTimeoutException e) {
            NeoLog.e("bindCodeHttp", "bindCodeHttp SocketTimeoutException:", e);
            callback.onResult(1902006, "bindCodeHttp SocketTimeoutException:" + e.getMessage());
        } catch (Exception e) {
            NeoLog.e("bindCodeHttp", "bindCodeHttp Exception:", e);
            callback.onResult(1902006, "bindCodeHttp Exception:" + e.getMessage());
        } finally {
            ProgressUtil.getInstance().closeProgressDialog();
        }
    }
}
