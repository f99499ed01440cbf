/*
 * Fetches a fresh captcha image on a background thread. refreshCode builds and encrypts the
 * request, posts it, and decodes the base64 image from the response with decodeBase64Bitmap. It
 * then hands the bitmap to the callback on the UI thread.
 */
package app.login;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import com.fenlevo.minisdk.base.NeoUrl;
import com.fenlevo.minisdk.base.NeoUtils;
import com.fenlevo.minisdk.base.baseutils.NeoLog;
import com.fenlevo.minisdk.base.baseutils.ThreadUtil;
import com.fenlevo.minisdk.base.http.HttpResult;
import com.fenlevo.minisdk.config.NeoData;

import java.util.HashMap;

import org.json.JSONObject;

public abstract class CaptchaRefresher {

    public static void refreshCode(final Context context, BitmapImageCallback callback) {
        final ResultCallback3 resultCallback = callback;
        ThreadUtil.runInSubThread(() -> {
            try {
                String json = NeoUtils.getJson(RequestParamBuilder.buildRequestParams(context));
                String secret = NeoData.getInstance().getSecret().replaceAll("\r\n|\r|\n", "");
                String iv = NeoData.getInstance().getIv().replaceAll("\r\n|\r|\n", "");
                String data = NeoUtils.getData(json, secret, iv).replaceAll("\r\n|\r|\n", "");
                // The RSA input is the IV followed by the secret, in that order, each with CR and
                // LF already removed.
                String rsa = NeoUtils.getRSA(iv + secret, NeoData.getInstance().getPublicKey()).replaceAll("\r\n|\r|\n", "");
                HashMap params = RequestParamBuilder.buildDataParams(data);
                String response = new HttpResult().dataPost(NeoUrl.refreshCodeEncrypt(), params, data, rsa);
                JSONObject result = new JSONObject(response);
                int code = result.getInt("code");
                result.getString("msg");
                // Only code 0 goes on. A non-zero code, an empty codeUrl or a bitmap that fails to
                // decode ends silently, and the callback is never called. Any exception, from the
                // network or JSON, is printed and also skips the callback.
                if (code == 0) {
                    String codeUrl = result.getJSONObject("data").getString("codeUrl");
                    NeoLog.i("refreshCode", "codeUrl:", codeUrl);
                    if (TextUtils.isEmpty(codeUrl)) return;
                    Bitmap bitmap = decodeBase64Bitmap(codeUrl);
                    if (bitmap == null) return;
                    ThreadUtil.runInUiThread(() -> resultCallback.onResult(bitmap));
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    public static Bitmap decodeBase64Bitmap(String encoded) {
        // Flag 0 is Base64.DEFAULT. decodeByteArray returns null when the bytes are not an image,
        // and refreshCode checks for that. A malformed base64 string throws
        // IllegalArgumentException.
        byte[] bytes = Base64.decode(encoded, 0);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

}
