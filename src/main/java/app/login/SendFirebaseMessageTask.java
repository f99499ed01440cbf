/*
 * Sends a preset message request to the server in encrypted form. run builds the common request
 * parameters, adds presetWordId and timeSeconds, encrypts the JSON with the SDK secret and iv,
 * encrypts iv plus secret with the public key, posts both, and reads code and type from the JSON
 * reply. Failures are logged only.
 */
package app.login;

import android.app.Activity;

import com.fenlevo.minisdk.base.NeoUrl;
import com.fenlevo.minisdk.base.NeoUtils;
import com.fenlevo.minisdk.base.baseutils.NeoLog;
import com.fenlevo.minisdk.base.baseutils.ToastHelper;
import com.fenlevo.minisdk.base.http.HttpResult;
import com.fenlevo.minisdk.config.NeoData;
import com.fenlevo.minisdk.module.NeoManager;

import java.net.SocketTimeoutException;
import java.util.HashMap;

import org.json.JSONObject;

public final class SendFirebaseMessageTask implements Runnable {
    public final Activity activity;
    public final int presetWordId;
    public final long timeSeconds;

    public SendFirebaseMessageTask(Activity activity, int presetWordId, long timeSeconds) {
        this.activity = activity;
        this.presetWordId = presetWordId;
        this.timeSeconds = timeSeconds;
    }

    @Override
    public final void run() {
        try {
            HashMap requestParams = RequestParamBuilder.buildRequestParams(this.activity);
            requestParams.put("presetWordId", Integer.valueOf(this.presetWordId));
            requestParams.put("timeSeconds", Long.valueOf(this.timeSeconds));
            String json = NeoUtils.getJson(requestParams);
            // Line breaks are stripped from the key material and from each encoded result, e.g.
            // "ab\r\ncd" becomes "abcd", so no CR or LF reaches the request.
            String secret = NeoData.getInstance().getSecret().replaceAll("\r\n|\r|\n", "");
            String iv = NeoData.getInstance().getIv().replaceAll("\r\n|\r|\n", "");
            String encryptedData = NeoUtils.getData(json, secret, iv).replaceAll("\r\n|\r|\n", "");
            // The key sent with the request is iv followed by secret, in that order, encrypted
            // with NeoData's public key.
            String encryptedKey = NeoUtils.getRSA(iv + secret, NeoData.getInstance().getPublicKey()).replaceAll("\r\n|\r|\n", "");
            HashMap dataParams = RequestParamBuilder.buildDataParams(encryptedData);
            JSONObject jsonObject = new JSONObject(new HttpResult().dataPost(NeoUrl.sendFireBaseMessage(), dataParams, encryptedData, encryptedKey));
            // code and type are checked independently: code 0 only logs success, and type 1 shows
            // msg as a toast whatever the code is. A reply without code or type throws
            // JSONException and skips both.
            int code = jsonObject.getInt("code");
            int type = jsonObject.getInt("type");
            if (code == 0) {
                NeoLog.i("senFireBaseMessage", "senFireBaseMessage result onSuccess!", "");
            }
            if (type == 1) {
                String message = jsonObject.getString("msg");
                ToastHelper.toast(NeoManager.getInstance().getContext(), message);
            }
        } catch (SocketTimeoutException e) {
            NeoLog.e("senFireBaseMessage", "SocketTimeoutException:", e);
        } catch (Exception e2) {
            NeoLog.e("senFireBaseMessage", "Exception:", e2);
        }
    }
}
