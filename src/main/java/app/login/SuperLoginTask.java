/*
 * Runs the blocking super-login request and hands its UI work back through runOnUiThread. It
 * builds a map of ids, signing hashes, device id, timestamp and credentials, turns the map into
 * JSON and encrypts it with the configured secret and iv. It also encrypts iv plus secret with the
 * public key and sends that alongside the request. If the reply's code is 0, the task decrypts the
 * reply data, finishes init through IaaHelper and dismisses both dialogs. Otherwise, a type of 1
 * shows the message as a toast. Any exception is caught and only logged, leaving the dialogs open.
 */
package app.login;

import android.app.Activity;
import android.app.AlertDialog;

import com.fenlevo.minisdk.base.NeoUrl;
import com.fenlevo.minisdk.base.NeoUtils;
import com.fenlevo.minisdk.base.baseutils.NeoLog;
import com.fenlevo.minisdk.config.NeoData;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Sends the encrypted super login request and handles its result.
 */
public final class SuperLoginTask implements Runnable {
    public final Activity activity;
    public final String username;
    public final String password;
    public final String extra;
    public final AlertDialog loadingDialog;
    public final ConfirmDialog callback;

    public SuperLoginTask(Activity activity, String username, String password, String extra, AlertDialog loadingDialog, ConfirmDialog callback) {
        this.activity = activity;
        this.username = username;
        this.password = password;
        this.extra = extra;
        this.loadingDialog = loadingDialog;
        this.callback = callback;
    }

    public final void run() {
        try {
            // NeoUtils.getTimes(false) supplies the timestamp that travels inside the encrypted
            // payload.
            long time = NeoUtils.getTimes(false);
            HashMap params = new HashMap();
            params.put("opId", NeoData.getInstance().getOpId());
            params.put("gameId", NeoData.getInstance().getGameId());
            params.put("hashValue", SignatureUtils.getKeyHash(this.activity));
            params.put("md5Value", SignatureUtils.getSignMD5(this.activity));
            params.put("sdkVersion", NeoData.getInstance().getSdkVersion());
            params.put("sdkResourceVersion", NeoData.getInstance().getSdkResourceVersion());
            params.put("deviceId", NeoUtils.getDEVICE_ID(this.activity));
            params.put("timestamp", Long.valueOf(time));
            params.put("username", this.username);
            params.put("password", this.password);
            String json = NeoUtils.getJson(params);
            // Line breaks are stripped from the secret, the iv and both encrypted strings, so each
            // is sent as a single-line value.
            String secret = NeoData.getInstance().getSecret().replaceAll("\r\n|\r|\n", "");
            String iv = NeoData.getInstance().getIv().replaceAll("\r\n|\r|\n", "");
            String encryptedData = NeoUtils.getData(json, secret, iv).replaceAll("\r\n|\r|\n", "");
            // The key sent with the request is the iv followed by the secret, encrypted with the
            // configured public key; the same secret and iv later decrypt the reply data.
            String encryptedKey = NeoUtils.getRSA(iv + secret, NeoData.getInstance().getPublicKey()).replaceAll("\r\n|\r|\n", "");
            // The outer map repeats only the plain ids and versions; username and password travel
            // only inside the encrypted data.
            HashMap requestParams = new HashMap();
            requestParams.put("opId", NeoData.getInstance().getOpId());
            requestParams.put("gameId", NeoData.getInstance().getGameId());
            requestParams.put("data", encryptedData);
            requestParams.put("sdkVersion", NeoData.getInstance().getSdkVersion());
            requestParams.put("sdkResourceVersion", NeoData.getInstance().getSdkResourceVersion());
            String response = HttpClient.postSync(NeoUrl.superLoginUrl(), requestParams, encryptedKey);
            NeoLog.i("superLogin", "superLogin result:", response);
            JSONObject result = new JSONObject(response);
            // getInt and getString throw if code, type or msg is missing, which ends in the catch
            // below with nothing shown to the user.
            int code = result.getInt("code");
            int type = result.getInt("type");
            String msg = result.getString("msg");
            // A failed code with any type other than 1 shows nothing; on success, the dialogs
            // close only after finishInit returns.
            if (code == 0) {
                String resultInfo = NeoUtils.decryptFromBase64(result.getString("data"), secret, iv).replaceAll("\r\n|\r|\n", "");
                NeoLog.i("superLogin", "superLogin result info:", resultInfo);
                IaaHelper.finishInit(this.activity, resultInfo, this.extra);
                // Dismissing dialogs has to happen on the UI thread, so DismissDialogsTask is
                // posted there rather than run on this thread.
                this.activity.runOnUiThread(new DismissDialogsTask(this));
            } else if (type == 1) {
                NeoUtils.showToast(this.activity, msg, code);
            }
        } catch (Exception e) {
            NeoLog.e("superLogin", "superLogin Exception:", e);
        }
    }
}
