/*
 * Sends a request to bind a secure email to the account and reports the outcome. run puts the
 * request fields into a map, serializes them to JSON, encrypts that with the configured secret and
 * iv, wraps iv plus secret with the public key, and posts both. A nonzero reply code goes to
 * BindEmailHelper.bindFailed, with a toast only when type is 1. Code 0 resets bind values, shows
 * the message, decrypts the reply data with the same key and iv, and hands it to the callback.
 * Timeouts and other exceptions also end in bindFailed, each with its own fixed code.
 */
package app.login;

import android.app.Activity;

import com.fenlevo.minisdk.base.NeoLanguageData;
import com.fenlevo.minisdk.base.NeoUrl;
import com.fenlevo.minisdk.base.NeoUtils;
import com.fenlevo.minisdk.base.ProgressUtil;
import com.fenlevo.minisdk.base.baseutils.NeoLog;
import com.fenlevo.minisdk.base.baseutils.ThreadUtil;
import com.fenlevo.minisdk.base.baseutils.ToastHelper;
import com.fenlevo.minisdk.base.http.HttpResult;
import com.fenlevo.minisdk.config.NeoData;
import com.fenlevo.minisdk.module.NeoManager;

import java.net.SocketTimeoutException;

import org.json.JSONObject;

public final class BindEmailRequest implements Runnable {

    public final Activity activity;
    public final String password;
    public final String code;
    public final BindResultCallback callback;
    public final String email;

    public BindEmailRequest(Activity activity, String email, String password, String code, BindResultCallback callback) {
        this.activity = activity;
        this.email = email;
        this.password = password;
        this.code = code;
        this.callback = callback;
    }

    @Override
    public void run() {
        // The local code shadows the field of the same name, so the verification code put into the
        // request is read through this.code.
        int code;
        String message;
        String data2 = "";
        try {
            long timestamp = NeoUtils.getTimes(false);

            java.util.HashMap<String, Object> map = RequestParamBuilder.buildRequestParams(this.activity);
            map.put("timestamp", timestamp);
            map.put("secureEmail", this.email);
            map.put("password", this.password);
            map.put("code", this.code);

            String data = NeoUtils.getJson(map);
            // Line breaks are stripped from the key, the iv and every encoded value so that each
            // one goes into the request as a single line.
            String key = NeoData.getInstance().getSecret().replaceAll("\r\n|\r|\n", "");
            String iv = NeoData.getInstance().getIv().replaceAll("\r\n|\r|\n", "");
            data2 = NeoUtils.getData(data, key, iv).replaceAll("\r\n|\r|\n", "");
            String strRSA = NeoUtils.getRSA(iv + key, NeoData.getInstance().getPublicKey()).replaceAll("\r\n|\r|\n", "");
            String url = NeoUrl.bindEmail();
            java.util.HashMap<String, Object> map2 = RequestParamBuilder.buildDataParams(data2);
            map2.put("data", data2);

            // The encrypted payload travels both inside map2 and as its own argument, next to the
            // wrapped key.
            String json = new HttpResult().dataPost(url, map2, data2, strRSA);
            NeoLog.i("bindEmail", "bindEmail result:", json);
            JSONObject jsonData = new JSONObject(json);
            int code2 = jsonData.getInt("code");
            int type = jsonData.getInt("type");
            String str = jsonData.getString("msg");

            code = code2;

            // Any nonzero code is a failure; type 1 only decides whether the server message is
            // also shown as a toast.
            if (code != 0) {
                if (type == 1) {
                    NeoUtils.showToast(this.activity, str, code);
                }
                BindEmailHelper.bindFailed(code, str);
            } else {
                ThreadUtil.checkThread(new BindValueResetTask());
                ToastHelper.toast(this.activity, str);
                // The reply data is decrypted with the same key and iv used for the request, which
                // is why they are kept in locals.
                String data3 = jsonData.getString("data");

                message = NeoUtils.decryptFromBase64(data3, key, iv).replaceAll("\r\n|\r|\n", "");
                NeoLog.i("bindEmailHttp", "BindEmailView result info:", message);
                // A decrypted reply that is not valid JSON is only logged here, so neither the
                // callback nor bindFailed is called.
                try {
                    JSONObject jsonData2 = new JSONObject(message);
                    // Without a bindEmail field the stored bind email stays as it was, but the
                    // callback still runs.
                    if (jsonData2.has("bindEmail")) {
                        String bindAccount = jsonData2.getString("bindEmail");
                        NeoManager.getInstance().setBindEmail(bindAccount);
                    }
                    if (this.callback != null) {
                        // The callback receives the code and the decrypted reply.
                        // The decrypted reply is also logged and read for bindEmail.
                        this.callback.onResult(code, message, "");
                    }
                } catch (Exception e) {
                    NeoLog.e("bindEmailHttp", "getString bindEmail", e);
                }
            }
        } catch (SocketTimeoutException e2) {
            NeoLog.e("bindEmail", "bindEmail SocketTimeoutException:", e2);
            // Only the timeout path closes the progress dialog here, then reports 1900001 with the
            // localized poor-network text.
            ProgressUtil.getInstance().closeProgressDialog();
            BindEmailHelper.bindFailed(1900001, NeoLanguageData.getInstance().getString("Neo_poor_network"));
        } catch (Exception e3) {
            NeoLog.e("bindEmail", "bindEmail Exception:", e3);
            BindEmailHelper.bindFailed(1902001, "bindEmail Exception:" + e3.getMessage());
        }
    }
}
