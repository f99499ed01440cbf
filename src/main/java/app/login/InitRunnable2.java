/*
 * Prepares and sends the SDK init request. User parameters plus the initializer's initHash, under
 * the key isTest, are serialized and encrypted with the stored secret and iv. They are then posted
 * asynchronously to the init URL with an RSA-wrapped key, and the reply goes to
 * InitResponseCallback2.
 */
package app.login;

import com.fenlevo.minisdk.base.NeoUrl;
import com.fenlevo.minisdk.base.NeoUtils;
import com.fenlevo.minisdk.base.baseutils.NeoLog;
import com.fenlevo.minisdk.config.NeoData;

import java.util.HashMap;

public final class InitRunnable2 implements Runnable {
    public final SdkInitializer callback;

    public InitRunnable2(SdkInitializer callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            HashMap params = RequestParamBuilder.buildUserParams(callback.activity);
            params.put("isTest", callback.initHash);
            String body = NeoUtils.getJson(params);
            String secret = NeoData.getInstance().getSecret().replaceAll("\r\n|\r|\n", "");
            String iv = NeoData.getInstance().getIv().replaceAll("\r\n|\r|\n", "");
            String data = NeoUtils.getData(body, secret, iv).replaceAll("\r\n|\r|\n", "");
            String rsaKey = NeoUtils.getRSA(iv + secret, NeoData.getInstance().getPublicKey()).replaceAll("\r\n|\r|\n", "");
            HashMap dataParams = RequestParamBuilder.buildDataParams(data);
            HttpClient.postAsync(NeoUrl.initUrl(),
                    dataParams, rsaKey,
                    new InitResponseCallback2(this, secret, iv, data, rsaKey));
        } catch (Exception e) {
            // Only failures while building and sending are caught here. They are reported as
            // 1901002 with the localized message, while reply handling happens later in the
            // callback.
            NeoLog.e("init", "init Exception:", e);
            callback.logInitError(1901002, e.getLocalizedMessage());
        }
    }
}
