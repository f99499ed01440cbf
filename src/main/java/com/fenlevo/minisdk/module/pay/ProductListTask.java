/*
 * Fetches the product list from the server. It builds a JSON body with the op and game ids, the
 * app's key hash, signature MD5 and a timestamp. The body is encrypted with the NeoData secret and
 * iv, the iv-plus-secret key is encrypted with the public key, and both are posted. On code 0 the
 * data field is decrypted and passed to manager.productList. Codes 101 and 104, timeouts and other
 * exceptions go to reproductHttp, and any other code goes to productListFail.
 */
package com.fenlevo.minisdk.module.pay;

import com.fenlevo.minisdk.base.NeoUrl;
import com.fenlevo.minisdk.base.NeoUtils;
import com.fenlevo.minisdk.base.baseutils.NeoLog;
import com.fenlevo.minisdk.base.baseutils.ToastHelper;
import com.fenlevo.minisdk.base.http.HttpResult;
import com.fenlevo.minisdk.config.NeoData;

import java.net.SocketTimeoutException;
import java.util.HashMap;

import app.login.SignatureUtils;

import org.json.JSONObject;

public final class ProductListTask implements Runnable {
    public final PayManager manager;
    public final boolean payWithNeoCoin;
    public final boolean retryOnFail;

    public ProductListTask(PayManager manager, boolean payWithNeoCoin, boolean retryOnFail) {
        this.manager = manager;
        this.payWithNeoCoin = payWithNeoCoin;
        this.retryOnFail = retryOnFail;
    }

    @Override
    public final void run() {
        try {
            long time = NeoUtils.getTimes(true);
            HashMap<String, Object> map = new HashMap<>();
            map.put("opId", Integer.valueOf(NeoData.getInstance().getOpId()));
            map.put("gameId", Integer.valueOf(NeoData.getInstance().getGameId()));
            map.put("hashValue", SignatureUtils.getKeyHash(manager.act));
            map.put("md5Value", SignatureUtils.getSignMD5(manager.act));
            map.put("timestamp", time);
            String json = NeoUtils.getJson(map);
            // The regex removes every CR, LF and CRLF, so values are joined without line breaks;
            // for example "ab\ncd" becomes "abcd".
            String secret = NeoData.getInstance().getSecret().replaceAll("\r\n|\r|\n", "");
            String iv = NeoData.getInstance().getIv().replaceAll("\r\n|\r|\n", "");
            String data = NeoUtils.getData(json, secret, iv).replaceAll("\r\n|\r|\n", "");
            // The key is iv followed by secret, and it is encrypted as a single string.
            String key = iv + secret;
            String rsa = NeoUtils.getRSA(key, NeoData.getInstance().getPublicKey()).replaceAll("\r\n|\r|\n", "");
            // The outer parameters repeat the ids unencrypted next to the encrypted data. The
            // encrypted key goes to dataPost separately.
            HashMap params1 = new HashMap<>();
            params1.put("opId", Integer.valueOf(NeoData.getInstance().getOpId()));
            params1.put("gameId", Integer.valueOf(NeoData.getInstance().getGameId()));
            params1.put("data", data);
            String httpResult = new HttpResult().dataPost(NeoUrl.getProduct(), params1, data, rsa);
            NeoLog.i("productHttp", "productHttp result:", httpResult);
            // A body that is not JSON, or lacks code or msg, throws here and ends up in the
            // generic catch with code 1903011.
            JSONObject resultJson = new JSONObject(httpResult);
            int code = resultJson.getInt("code");
            String msg = resultJson.getString("msg");

            if (code == 0) {
                String d = resultJson.getString("data");
                // The response is decrypted with the same secret and iv that encrypted the
                // request.
                String result = NeoUtils.decryptFromBase64(d, secret, iv).replaceAll("\r\n|\r|\n", "");
                NeoLog.i("productHttp", "productHttp result info:", result);
                // The analytics event is logged only when the manager is in a pay flow.
                if (manager.isPay)
                    NeoUtils.logOnClick("neosdk_pay_product_list", 0);
                manager.productList(result, payWithNeoCoin, retryOnFail);
            } else if (code == 101) {
                manager.reproductHttp(code, "productHttp error code:" + code + " , msg" + msg, data, rsa);
            } else if (code == 104) {
                // Unlike 101, code 104 calls getTimes(true) again before the retry; the returned
                // value is discarded.
                NeoUtils.getTimes(true);
                manager.reproductHttp(code, "productHttp error code:" + code + " , msg" + msg, data, rsa);
            } else {
                manager.productListFail(code, msg, data, rsa);
                // The server message is shown as a toast only during a pay flow.
                if (manager.isPay) {
                    ToastHelper.toast(manager.act, msg);
                }
            }
        } catch (SocketTimeoutException e) {
            NeoLog.e("productHttp", "productHttp SocketTimeoutException:", e);
            manager.reproductHttp(1900001, "productHttp SocketTimeoutException:" + e.getMessage(), "", "");
        } catch (Exception e) {
            NeoLog.e("productHttp", "productHttp Exception:", e);
            manager.reproductHttp(1903011, "productHttp Exception:" + e.getMessage(), "", "");
        }
    }
}
