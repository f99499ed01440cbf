/*
 * Sends an ad-view notification for an order to the server on the calling thread. It builds the
 * common request params plus order id, device id and timestamp, then serialises them to JSON. The
 * JSON is encrypted with the configured secret and IV, and the key material is wrapped with the
 * public key for a header. The response is only logged, and failures are caught and logged, so the
 * caller gets no result.
 */
package app.login;

import android.app.Activity;

import com.fenlevo.minisdk.base.NeoUrl;
import com.fenlevo.minisdk.base.NeoUtils;
import com.fenlevo.minisdk.base.baseutils.NeoLog;
import com.fenlevo.minisdk.config.NeoData;
import com.fenlevo.minisdk.module.login.LoginManager;
import com.fenlevo.minisdk.module.login.UserInfo;

import java.net.SocketTimeoutException;
import java.util.HashMap;

import org.json.JSONObject;

public final class IaaNotifyTask implements Runnable
{
    public final Activity activity;
    public final String orderId;

    public IaaNotifyTask(Activity activity, String orderId)
    {
        this.activity = activity;
        this.orderId = orderId;
    }

    @Override
    public final void run()
    {
        try
        {
            UserInfo userInfo = LoginManager.getInstance().getUserLoginInfo(activity);
            // The timestamp is taken from getTimes(true) and sent with the request.
            long t = NeoUtils.getTimes(true);
            HashMap<String, Object> paramMap = RequestParamBuilder.buildRequestParams(activity);
            paramMap.put("orderId", orderId);
            paramMap.put("deviceId", NeoUtils.getDEVICE_ID(activity));
            paramMap.put("timestamp", t);
            String paramsJson = NeoUtils.getJson(paramMap);
            // Line breaks are stripped from the secret, IV, ciphertext and header key, so
            // multi-line encoded values travel as single lines.
            String secret = NeoData.getInstance().getSecret().replaceAll("\r\n|\r|\n", "");
            String iv = NeoData.getInstance().getIv().replaceAll("\r\n|\r|\n", "");
            String data = NeoUtils.getData(paramsJson, secret, iv).replaceAll("\r\n|\r|\n", "");
            // IV followed by secret is encrypted with the public key to form the header key.
            String h = (iv + secret);
            String headKey = NeoUtils.getRSA(h, NeoData.getInstance().getPublicKey())
                                     .replaceAll("\r\n|\r|\n", "");
            // Outer body: opId and gameId are parsed to Integer, so a non-numeric config value
            // throws into the generic catch. The account and the encrypted data go alongside them.
            HashMap<String, Object> dataParams = new HashMap<>();
            dataParams.put("opId", Integer.valueOf(NeoData.getInstance().getOpId()));
            dataParams.put("gameId", Integer.valueOf(NeoData.getInstance().getGameId()));
            dataParams.put("account", userInfo.getAccount());
            dataParams.put("data", data);
            // Blocking call, so this task has to run off the main thread.
            String returnResult = HttpClient.postSync(NeoUrl.videoNotify(), dataParams,headKey);
            NeoLog.i("getIAANotify", "getIAANotify result:", returnResult);
            JSONObject jsonObject = new JSONObject(returnResult);
            // getInt and getString throw when a key is missing, so a response without code, type
            // or msg ends in the generic catch.
            int code = jsonObject.getInt("code");
            jsonObject.getInt("type");
            String msg = jsonObject.getString("msg");
            if (code == 0) NeoLog.i("getIAANotify", "getIAANotify", msg);
        }
        catch (SocketTimeoutException e1)
        {
            NeoLog.e("getIAANotify", "getIAANotify SocketTimeoutException:", e1);
        }
        catch (Exception e)
        {
            NeoLog.e("getIAANotify", "getIAANotify Exception:", e);
        }
    }
}
