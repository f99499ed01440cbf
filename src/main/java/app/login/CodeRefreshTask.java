/*
 * Requests a fresh captcha image from the server on a worker thread and hands it to
 * CaptchaImageUpdater on the UI thread. The request is built from the common params, encrypted
 * with the shared secret and iv, and signed by RSA-encrypting iv+secret. The reply's data.codeUrl
 * is decoded as a Base64 image. The flag is only carried through to CaptchaImageUpdater, which
 * uses it to choose the target dialog.
 */
package app.login;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.fenlevo.minisdk.base.NeoUrl;
import com.fenlevo.minisdk.base.NeoUtils;
import com.fenlevo.minisdk.base.baseutils.NeoLog;
import com.fenlevo.minisdk.base.baseutils.ThreadUtil;
import com.fenlevo.minisdk.base.http.HttpResult;
import com.fenlevo.minisdk.config.NeoData;

import java.util.HashMap;

import org.json.JSONObject;

public final class CodeRefreshTask implements Runnable {
    public final Context context;

    public final boolean flag;

    public CodeRefreshTask(Activity activity, boolean flag) {
        this.context = activity;
        this.flag = flag;
    }

    public final void run() {
        try {
            String json = NeoUtils.getJson(RequestParamBuilder.buildRequestParams(this.context));
            String secret = NeoData.getInstance().getSecret().replaceAll("\r\n|\r|\n", "");
            String iv = NeoData.getInstance().getIv().replaceAll("\r\n|\r|\n", "");
            String data = NeoUtils.getData(json, secret, iv).replaceAll("\r\n|\r|\n", "");
            String rsa = NeoUtils.getRSA(iv + secret, NeoData.getInstance().getPublicKey()).replaceAll("\r\n|\r|\n", "");
            HashMap params = RequestParamBuilder.buildDataParams(data);
            String post = new HttpResult().dataPost(NeoUrl.refreshCodeEncrypt(), params, data, rsa);
            JSONObject jsonObject = new JSONObject(post);
            int jsonCode = jsonObject.getInt("code");
            // Reading msg throws when the key is absent, which ends the run in the catch below.
            jsonObject.getString("msg");
            // A non-zero code, an empty codeUrl or a bitmap that fails to decode all end quietly,
            // with no UI update.
            if (jsonCode == 0) {
                String codeUrl = jsonObject.getJSONObject("data").getString("codeUrl");
                NeoLog.i("refreshCode", "codeUrl:", codeUrl);
                if (!TextUtils.isEmpty(codeUrl)) {
                    Bitmap base64sToBitmap = CaptchaRefresher.decodeBase64Bitmap(codeUrl);
                    if (base64sToBitmap != null) {
                        ThreadUtil.runInUiThread(new CaptchaImageUpdater(this, base64sToBitmap));
                    }
                }
            }
        } catch (Exception e) {
            NeoLog.e(e.getLocalizedMessage());
        }
    }
}
