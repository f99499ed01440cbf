/*
 * Builds a signed OAuth URL request and opens it in an external viewer. launchOauth runs
 * requestOauthUrl off the UI thread with urlInt 1, isGame "1" and no callback. requestOauthUrl
 * encrypts the request fields with the configured secret and IV, adds the URL-encoded data and
 * sign to the query of the sdk-oauth-url endpoint, and fires an ACTION_VIEW intent. Each failure
 * path is logged and, only when a callback is given, reported on the UI thread through
 * CallbackRunnable.
 */
package app.login;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.fenlevo.minisdk.base.NeoUrl;
import com.fenlevo.minisdk.base.NeoUtils;
import com.fenlevo.minisdk.base.baseutils.NeoLog;
import com.fenlevo.minisdk.base.baseutils.ThreadUtil;
import com.fenlevo.minisdk.config.NeoData;
import com.fenlevo.minisdk.module.NeoManager;
import com.fenlevo.minisdk.module.login.LoginManager;
import com.fenlevo.minisdk.module.login.UserInfo;

import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * sdkOauthUrl 获取第三方授权url
 *
 */
final public class OauthUrlLauncher {



    /**
     * Nothing in this class assigns this field; both methods are instance methods, so callers need
     * an instance from elsewhere.
     */
    public static OauthUrlLauncher instance;

    public final void launchOauth(final Context context, final boolean ignoreSwitch) {
        ThreadUtil.runInSubThread(() -> requestOauthUrl(context, 1, "1", ignoreSwitch, null));
    }

    public final void requestOauthUrl(Context context, final int urlInt, final String isGame,
                                     final boolean ignoreSwitch, final ResultCallback3 callback) {
        Map<String, Object> paramMap;
        try {
            paramMap = RequestParamBuilder.buildRequestParams(context);
            paramMap.put("urlInt", urlInt);
            paramMap.put("isGame", isGame);
            // The flag is inverted for the request: ignoreSwitch true sends "0" and false sends
            // "1".
            paramMap.put("ignoreSwitch", ignoreSwitch ? "0" : "1");
            UserInfo userInfo = LoginManager.getInstance().getUserLoginInfo(context);
            // username is sent only when there is a logged-in user; a null UserInfo simply leaves
            // the key out.
            if (null != userInfo) paramMap.put("username", userInfo.getUserName());
            String json = NeoUtils.getJson(paramMap);
            String key = NeoData.getInstance().getSecret().replaceAll("\r\n|\r|\n", "");
            String iv = NeoData.getInstance().getIv().replaceAll("\r\n|\r|\n", "");
            String data = NeoUtils.getData(json, key, iv).replaceAll("\r\n|\r|\n", "");
            String sign = NeoUtils.getRSA(iv + key, NeoData.getInstance().getPublicKey()).replaceAll("\r\n|\r|\n", "");
            Map<String, Object> paramMap2 = new HashMap<>();
            paramMap2.put("opId", Integer.valueOf(NeoData.getInstance().getOpId()));
            paramMap2.put("gameId", Integer.valueOf(NeoData.getInstance().getGameId()));
            // data and sign travel in the query string, so they are URL-encoded here; the
            // one-argument URLEncoder.encode uses the platform default charset.
            paramMap2.put("data", URLEncoder.encode(data));
            paramMap2.put("sdkVersion", NeoData.getInstance().getSdkVersion());
            paramMap2.put("sdkResourceVersion", NeoData.getInstance().getSdkResourceVersion());
            paramMap2.put("sign", URLEncoder.encode(sign));
            paramMap2.put("lang", NeoManager.getInstance().getLanguage());
            // Both hosts share the same path, and NeoUrl.getIsTest() picks between the test and
            // production accounts host.
            String url = HttpClient.appendQuery(NeoUrl.getIsTest() ? "https://accounts-test.sdk.example/client/sdk-oauth-url"
                    : "https://accounts.sdk.example/client/sdk-oauth-url", paramMap2);

            NeoLog.i("sdkOauthUrl", "sdkOauthUrl url", url);

            // An empty URL ends the call quietly, and no callback is made.
            if (TextUtils.isEmpty(url)) {
                return;
            }
            try {
                Intent intent = new Intent("android.intent.action.VIEW");
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the context is not an
                // Activity, for example an application context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse(url));
                context.startActivity(intent);

            } catch (Exception e) {
                NeoLog.e("sdkOauthUrl", "sdkOauthUrl startActivity Exception:", e);
                // A failed launch, such as no app able to view the URL, is reported the same way
                // as a failed request.
                if (null != callback) {
                    ThreadUtil.runInUiThread(new CallbackRunnable(callback));
                }
            }

        } catch (SocketTimeoutException e) {
            // Timeouts and other exceptions take the same callback path; only the log message
            // differs.
            NeoLog.e("sdkOauthUrl", "sdkOauthUrl SocketTimeoutException:", e);
            if (null != callback) {
                ThreadUtil.runInUiThread(new CallbackRunnable(callback));
            }
        } catch (Exception e) {
            NeoLog.e("sdkOauthUrl", "sdkOauthUrl Exception:", e);
            if (null != callback) {
                ThreadUtil.runInUiThread(new CallbackRunnable(callback));
            }
        }
    }
}
