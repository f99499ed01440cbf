/*
 * Fetches the IAA product list. It builds the request parameters, turns them into JSON, and passes
 * that JSON to NeoUtils.getData with the stored secret and IV. It also passes the IV followed by
 * the secret to NeoUtils.getRSA with the public key, and posts both with HttpClient.postSync. On
 * code 0 the "data" field goes through decryptFromBase64 with the same secret and IV. The result
 * is then handed to IaaProductUiTask on the UI thread. Any non-zero code, timeout or other
 * exception is only logged, and the callback is never invoked.
 */
package app.login;

import android.app.Activity;

import com.fenlevo.minisdk.base.NeoUrl;
import com.fenlevo.minisdk.base.NeoUtils;
import com.fenlevo.minisdk.base.baseutils.NeoLog;
import com.fenlevo.minisdk.base.baseutils.ThreadUtil;
import com.fenlevo.minisdk.callback.AdProductLCallBack;
import com.fenlevo.minisdk.config.NeoData;
import com.fenlevo.minisdk.module.NeoManager;
import com.fenlevo.minisdk.module.login.LoginManager;
import com.fenlevo.minisdk.module.login.UserInfo;

import java.net.SocketTimeoutException;
import java.util.HashMap;

import org.json.JSONObject;

public final class IaaProductFetchTask implements Runnable {
    public final AdProductLCallBack callback;

    public IaaProductFetchTask(AdProductLCallBack adProductLCallBack) {
        this.callback = adProductLCallBack;
    }

    @Override
    public final void run() {
        try {
            Activity context = NeoManager.getInstance().getContext();
            UserInfo userLoginInfo = LoginManager.getInstance().getUserLoginInfo(context);
            HashMap<String, String> buildRequestParams = RequestParamBuilder.buildRequestParams(context);
            String json = NeoUtils.getJson(buildRequestParams);
            String secret = NeoData.getInstance().getSecret();
            // Line breaks are stripped from each value, because a stray newline would change the
            // strings passed to getData, getRSA and the request.
            String replaceAll = secret.replaceAll("\r\n|\r|\n", "");
            String replaceAll2 = NeoData.getInstance().getIv().replaceAll("\r\n|\r|\n", "");
            String replaceAll3 = NeoUtils.getData(json, replaceAll, replaceAll2).replaceAll("\r\n|\r|\n", "");
            // The order matters: the IV comes first, then the secret.
            String replaceAll4 = NeoUtils.getRSA(replaceAll2 + replaceAll, NeoData.getInstance().getPublicKey()).replaceAll("\r\n|\r|\n", "");
            HashMap<String, String> buildDataParams = RequestParamBuilder.buildDataParams(replaceAll3);
            // Without a logged-in user the request is sent without an "account" field.
            if (userLoginInfo != null) {
                buildDataParams.put("account", userLoginInfo.getAccount());
            }
            String postSync = HttpClient.postSync(NeoUrl.iaaProductList(), buildDataParams, replaceAll4);
            NeoLog.i("getIAAProductList", "getIAAProductList result:", postSync);
            JSONObject jSONObject = new JSONObject(postSync);
            int i = jSONObject.getInt("code");
            // The message is not used, but a response with no "msg" field throws JSONException
            // here and ends in the generic catch.
            jSONObject.getString("msg");
            if (i == 0) {
                try {
                    String replaceAll5 = NeoUtils.decryptFromBase64(jSONObject.getString("data"), replaceAll, replaceAll2).replaceAll("\r\n|\r|\n", "");
                    StringBuilder append = new StringBuilder().append("getIAAProductList");
                    append.append(replaceAll5);
                    NeoLog.i(append.toString());
                    ThreadUtil.runInUiThread(new IaaProductUiTask(this, replaceAll5));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (SocketTimeoutException e2) {
            NeoLog.e("getIAAProductList", "getIAAProductList SocketTimeoutException:", e2);
        } catch (Exception e3) {
            NeoLog.e("getIAAProductList", "getIAAProductList Exception:", e3);
        }
    }
}
