/*
 * Fetches the details of one order from the server and reports the outcome through PushCallback.
 * run gathers the common request params plus orderId and orderType and encrypts that JSON with the
 * stored secret and iv. It RSA-encrypts iv followed by secret with the public key, then posts both
 * along with account and orderId. Code 0 hands the decrypted data to onError, codes 802 and 141
 * call onCancel, and any other code or a caught exception calls onFinish.
 */
package app.login;

import android.app.Activity;

import com.fenlevo.minisdk.base.NeoUrl;
import com.fenlevo.minisdk.base.NeoUtils;
import com.fenlevo.minisdk.base.baseutils.NeoLog;
import com.fenlevo.minisdk.config.NeoData;
import com.fenlevo.minisdk.module.NeoManager;
import com.fenlevo.minisdk.module.login.LoginManager;
import com.fenlevo.minisdk.module.login.UserInfo;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 获取pay 订单信息任务。
 */
public final class OrderInfoTask implements Runnable {
    /** 订单ID字段 */
    public final String orderId;
    /** 订单类型字段 */
    public final String orderType;
    /** 回调 */
    public final PushCallback callback;

    /**
     * 构造器
     *
     * @param orderId 订单编号
     * @param orderType 订单类型
     * @param callback 回调
     */
    public OrderInfoTask(String orderId, String orderType, PushCallback callback) {
        this.orderId = orderId;
        this.orderType = orderType;
        this.callback = callback;
    }

    @Override
    public void run() {
        // run does not return until HttpClient.postSync does, so the whole round trip happens on
        // the calling thread.
        try {
            Activity mActivity = NeoManager.getInstance().getContext();
            // A null user info fails at getAccount below and ends in onFinish through the catch.
            UserInfo information = LoginManager.getInstance().getUserLoginInfo(mActivity);
            HashMap buildRequestParams = RequestParamBuilder.buildRequestParams(mActivity);
            buildRequestParams.put("orderId", orderId);
            buildRequestParams.put("orderType", orderType);
            String sendJson = NeoUtils.getJson(buildRequestParams);
            String publickey = NeoData.getInstance().getPublicKey();
            String secret = NeoData.getInstance().getSecret();
            // Every form of line break is stripped from secret, iv, the encrypted payload and the
            // RSA value, so none reaches the cipher input or the request.
            secret = secret.replaceAll("\r\n|\r|\n", "");
            String iv = NeoData.getInstance().getIv();
            iv = iv.replaceAll("\r\n|\r|\n", "");
            String data = NeoUtils.getData(sendJson, secret, iv);
            data = data.replaceAll("\r\n|\r|\n", "");
            // The RSA input is iv first, then secret, joined with no separator.
            String rsa = NeoUtils.getRSA(iv + secret, publickey);
            rsa = rsa.replaceAll("\r\n|\r|\n", "");
            String url = NeoUrl.getOrderInfo();
            HashMap buildRequestMap = RequestParamBuilder.buildDataParams(data);
            buildRequestMap.put("account", information.getAccount());
            buildRequestMap.put("orderId", orderId);
            String mslCode = HttpClient.postSync(url, buildRequestMap, rsa);
            // A non-JSON response or a missing code throws JSONException, which is handled like
            // any other failure.
            JSONObject jsonObject = new JSONObject(mslCode);
            int rscode = jsonObject.getInt("code");
            if (rscode == 0) {
                String mdata = jsonObject.getString("data");
                // Decrypted with the same secret and iv that encrypted the request.
                String orderData = NeoUtils.decryptFromBase64(mdata, secret, iv);
                orderData = orderData.replaceAll("\r\n|\r|\n", "");
                callback.onError(orderData);
            } else if (rscode == 802 || rscode == 141) {
                callback.onCancel();
            } else {
                callback.onFinish();
            }
        } catch (Exception e) {
            NeoLog.e("pay", "getOrderInfo pay Exception:", e);
            callback.onFinish();
        }
    }
}
