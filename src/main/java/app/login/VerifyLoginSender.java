/*
 * Sends a verify-login request and routes the server's code to callbacks. sendVerifyLogin moves
 * postVerifyLogin to a worker thread. postVerifyLogin builds the request fields, encrypts them
 * with the configured secret and IV, signs the key material, posts through HttpResult.dataPost and
 * reads the integer code. Codes 0 and 127 return early through their own UI-thread tasks. Every
 * other code, including 118 after its redirect call, goes to tokenVerifyCallback through
 * CallbackRunnable3. Exceptions go to error tasks, and the progress dialog is closed on every
 * path.
 */
package app.login;

import android.content.Context;

import com.fenlevo.minisdk.base.NeoUrl;
import com.fenlevo.minisdk.base.NeoUtils;
import com.fenlevo.minisdk.base.ProgressUtil;
import com.fenlevo.minisdk.base.baseutils.NeoLog;
import com.fenlevo.minisdk.base.baseutils.ThreadUtil;
import com.fenlevo.minisdk.base.http.HttpResult;
import com.fenlevo.minisdk.config.NeoData;

import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * sendVerifyLogin 验证登录
 *
 */
final public class VerifyLoginSender {



    public static VerifyLoginSender instance;

    /**
     * The argument order differs between the two methods: username comes first here but after
     * verifyType in postVerifyLogin, and the lambda reorders them, so the two signatures must be
     * kept in step.
     */
    public final void sendVerifyLogin(Context context, final String username,final String googleToken, String verifyType,
                                 String code, final TokenVerifyCallback tokenVerifyCallback,
                                 final LoginRedirectCallback sdkRedirectToAuthenticatorApp) {
        ThreadUtil.runInSubThread(() -> postVerifyLogin(context, googleToken, verifyType, username,
                code, tokenVerifyCallback, sdkRedirectToAuthenticatorApp));
    }

    /**
     * The post runs on the calling thread and its reply is used directly. Callbacks are posted to
     * the UI thread with ThreadUtil.runInUiThread, except the 118 redirect call, which runs on
     * this thread.
     */
    public final void postVerifyLogin(Context context, String googleToken, String verifyType, String username,
                                 String code, final ResultCallback2 tokenVerifyCallback, final ResultCallback3 sdkRedirectToAuthenticatorApp) {
        String data, sign;
        String DataOut = "";
        try {
            Map<String, Object> requestMap = RequestParamBuilder.buildRequestParams(context);
            requestMap.put("googleToken", googleToken);
            requestMap.put("verifyType", verifyType);
            requestMap.put("username", username);
            // While cloudflareCaptcha is set, the code is sent as "cfToken"; otherwise it is sent as
            // "imageCode". A request never carries both keys.
            if(SdkInitializer.getInstance().cloudflareCaptcha){
                requestMap.put("cfToken", code);
            }else{
                requestMap.put("imageCode", code);
            }
            String json = NeoUtils.getJson(requestMap);
            String key = NeoData.getInstance().getSecret().replaceAll("\r\n|\r|\n", "");
            String iv = NeoData.getInstance().getIv().replaceAll("\r\n|\r|\n", "");
            data = NeoUtils.getData(json, key, iv).replaceAll("\r\n|\r|\n", "");
            sign = NeoUtils.getRSA(iv + key, NeoData.getInstance().getPublicKey()).replaceAll("\r\n|\r|\n", "");
            Map<String, Object> paramMap = new HashMap<>();
            paramMap.put("opId", Integer.valueOf(NeoData.getInstance().getOpId()));
            paramMap.put("gameId", Integer.valueOf(NeoData.getInstance().getGameId()));
            // data goes into the body map unencoded, unlike in OauthUrlLauncher, and sign is
            // passed to dataPost on its own rather than placed in the map.
            paramMap.put("data", data);
            paramMap.put("sdkVersion", NeoData.getInstance().getSdkVersion());
            paramMap.put("sdkResourceVersion", NeoData.getInstance().getSdkResourceVersion());
            HttpResult httpResult = new HttpResult();
            DataOut = httpResult.dataPost(NeoUrl.sendMessageByVerifyLogin(), paramMap, data, sign);
            // A reply that is not JSON, or that lacks code, throws JSONException and takes the
            // generic error path.
            JSONObject jWt = new JSONObject(DataOut);
            int code1 = jWt.getInt("code");

            switch (code1) {
                case 0:
                    NeoLog.i("sendMessageByVerifyLogin", "sendMessageByVerifyLogin result onSuccess!", "");
                    JSONObject jsonObject2 = new JSONObject(DataOut);
                    // The reply's data field is decrypted with the same key and IV that were used
                    // for the request; the result is only logged.
                    String dataString = NeoUtils.decryptFromBase64(jsonObject2.getString("data"), key, iv).replaceAll("\r\n|\r|\n", "");

                    if (null != tokenVerifyCallback) {
                        // On 0 the callback receives a SuccessCallbackTask that carries the code,
                        // rather than a CallbackRunnable3.
                        ThreadUtil.runInUiThread(new SuccessCallbackTask(tokenVerifyCallback, code1));
                    }
                    NeoLog.i("sendMessageByVerifyLogin", "sendMessageByVerifyLogin result onSuccess!", dataString);
                    return;
                case 127:
                    JSONObject jsonObject1 = new JSONObject(DataOut);


                    // For 127, the parsed reply, the callback and the code are handed to
                    // CodeUrlParser on the UI thread, and nothing else runs.
                    ThreadUtil.runInUiThread(new CodeUrlParser(jsonObject1, tokenVerifyCallback, code1));
                    return;
                case 118:
                    // For 118, the redirect callback is called at once on this worker thread with
                    // an empty string; the break then leads to the shared path below, so
                    // tokenVerifyCallback also receives 118.
                    sdkRedirectToAuthenticatorApp.onResult("");
                    break;
            }
            // The optional fields are read in a separate try, so a missing type or repeat is only
            // printed and the callback below still runs.
            try {
                JSONObject jsonObject1 = new JSONObject(DataOut);
                int type = jsonObject1.getInt("type");
                jsonObject1.getInt("repeat");

                if (type == 1) {
                    jsonObject1.getString("code");
                    jsonObject1.getString("msg");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Every code other than 0 and 127 ends here; for example, both 118 and an unlisted
            // code such as 5 reach CallbackRunnable3, which calls onResult(code, "").
            if (null != tokenVerifyCallback) {
                ThreadUtil.runInUiThread(new CallbackRunnable3(tokenVerifyCallback, code1));
            }
        } catch (SocketTimeoutException e) {
            NeoLog.e("sendMessageByVerifyLogin", "sendMessageByVerifyLogin SocketTimeoutException:", e);
            if (null != tokenVerifyCallback) {
                // A timeout uses ErrorCallTask, while other exceptions use ErrorNotifyTask.
                ThreadUtil.runInUiThread(new ErrorCallTask(tokenVerifyCallback));

            }
        } catch (Exception e) {
            NeoLog.e("sendMessageByVerifyLogin", "sendMessageByVerifyLogin Exception:", e);
            if (null != tokenVerifyCallback) {
                ThreadUtil.runInUiThread(new ErrorNotifyTask(tokenVerifyCallback));
            }
        } finally {
            // Because the close is in finally, it also runs after the early returns for 0 and 127
            // and after either catch.
            ProgressUtil.getInstance().closeProgressDialog();
        }
    }
}
