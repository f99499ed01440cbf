/*
 * Reports an order id to the IAA log endpoint. run gathers the op and game ids, signature hashes,
 * SDK versions, device id, a timestamp and the logged-in account. It encrypts that JSON with the
 * configured secret and IV, builds a sign from the IV and key with the public key, and posts the
 * request synchronously on the running thread. The reply's code is only logged, and every
 * Exception, including one from a null user info, is caught and logged.
 */
package app.login;

import android.app.Activity;

import com.fenlevo.minisdk.base.NeoUrl;
import com.fenlevo.minisdk.base.NeoUtils;
import com.fenlevo.minisdk.base.baseutils.NeoLog;
import com.fenlevo.minisdk.config.NeoData;
import com.fenlevo.minisdk.module.login.LoginManager;
import com.fenlevo.minisdk.module.login.UserInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * IaaLogTask 上报IAA日志
 *
 */
final public class IaaLogTask implements Runnable {
    public final Activity activity;
    public final String orderId;

    public IaaLogTask(Activity activity, final String orderId){
        this.activity = activity;
        this.orderId = orderId;
    }

    @Override
    public void run() {
        try {
            final long time = NeoUtils.getTimes(false);
            UserInfo userInfo = LoginManager.getInstance().getUserLoginInfo(activity);
            Map<String, Object> paramMap = new HashMap<>();
            // Integer.valueOf throws NumberFormatException when the op id or game id is not
            // numeric text, which ends the run in the catch before anything is sent.
            paramMap.put("opId", Integer.valueOf(NeoData.getInstance().getOpId()));
            paramMap.put("gameId", Integer.valueOf(NeoData.getInstance().getGameId()));
            paramMap.put("hashValue", SignatureUtils.getKeyHash(activity));
            paramMap.put("md5Value", SignatureUtils.getSignMD5(activity));
            paramMap.put("sdkVersion", NeoData.getInstance().getSdkVersion());
            paramMap.put("sdkResourceVersion", NeoData.getInstance().getSdkResourceVersion());
            paramMap.put("deviceId", NeoUtils.getDEVICE_ID(activity));
            paramMap.put("timestamp", Long.valueOf(time));
            paramMap.put("orderId", orderId);
            paramMap.put("account", userInfo.getAccount());
            String json = NeoUtils.getJson(paramMap);
            // Line breaks (CRLF, CR or LF) are stripped from the key, IV, encrypted payload and
            // sign, so none of these values carries a line break into the request.
            String key = NeoData.getInstance().getSecret().replaceAll("\r\n|\r|\n", "");
            String iv = NeoData.getInstance().getIv().replaceAll("\r\n|\r|\n", "");
            String data = NeoUtils.getData(json, key, iv).replaceAll("\r\n|\r|\n", "");
            // getRSA is applied to the IV followed by the key, using the configured public key,
            // rather than to the payload.
            String sign = NeoUtils.getRSA(iv + key, NeoData.getInstance().getPublicKey()).replaceAll("\r\n|\r|\n", "");
            Map<String, Object> paramMap2 = RequestParamBuilder.buildDataParams(data);
            // orderId and account are also sent in plain form next to the encrypted data, which
            // already holds them.
            paramMap2.put("orderId", orderId);
            paramMap2.put("account", userInfo.getAccount());
            String result = HttpClient.postSync(NeoUrl.logIaaUrl(), paramMap2, sign);
            NeoLog.i("logIaa", "logIaa result:", result);

            final JSONObject jsonObject = new JSONObject(result);
            int code = jsonObject.getInt("code");
            // type and msg are read only to make the parse throw if they are missing; a reply
            // without them ends in the catch, even when its code is 0.
            jsonObject.getInt("type");
            jsonObject.getString("msg");
            // Only code 0 is logged as ok; any other code ends the run without further logging.
            if(code == 0){
                NeoLog.i("logIaa result ok:");

            }

        }catch (Exception e){
            NeoLog.e("superLogin", "superLogin Exception:", e);
        }
    }
}
