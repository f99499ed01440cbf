/*
 * Fetches the game's product catalogue from the SDK server and converts each product into
 * store-style SKU JSON. The request data is encrypted with the configured secret and iv. The iv
 * and secret are RSA-encrypted with the public key and sent with the request, and the reply is
 * decrypted with the same pair. Results fill pay.skuMap, pay.discountMap and pay.skuList; with
 * refresh and a callback they are cached in PayManager and reported through onProductSuccess.
 */
package com.fenlevo.minisdk.module.pay;

import android.app.Activity;
import android.os.SystemClock;

import com.fenlevo.minisdk.base.NeoUrl;
import com.fenlevo.minisdk.base.NeoUtils;
import com.fenlevo.minisdk.base.baseutils.NeoLog;
import com.fenlevo.minisdk.callback.InitCallBack;
import com.fenlevo.minisdk.config.NeoData;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;

import app.login.HttpClient;
import app.login.RequestParamBuilder;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ProductListTask2 implements Runnable {
    public final PayMPay pay;
    public final Activity activity;
    public final boolean refresh;
    public final InitCallBack callBack;

    public ProductListTask2(PayMPay pay, Activity activity, boolean refresh, InitCallBack callBack) {
        this.pay = pay;
        this.activity = activity;
        this.refresh = refresh;
        this.callBack = callBack;
    }

    @Override
    public final void run() {
        try {
            // skuList is replaced first, so a failed request leaves it empty; skuMap and
            // discountMap are only added to.
            pay.skuList = new ArrayList<>();
            HashMap params = RequestParamBuilder.buildRequestParams(activity);
            String json = NeoUtils.getJson(params);
            // Line breaks are stripped from each encoded value so every one is a single-line
            // string.
            String secret = NeoData.getInstance().getSecret().replaceAll("\r\n|\r|\n", "");
            String iv = NeoData.getInstance().getIv().replaceAll("\r\n|\r|\n", "");
            String data = NeoUtils.getData(json, secret, iv).replaceAll("\r\n|\r|\n", "");
            String rsa = NeoUtils.getRSA(iv + secret, NeoData.getInstance().getPublicKey()).replaceAll("\r\n|\r|\n", "");
            HashMap paramMap = new HashMap<>();
            paramMap.put("opId", NeoData.getInstance().getOpId());
            paramMap.put("gameId", NeoData.getInstance().getGameId());
            paramMap.put("data", data);

            String result = HttpClient.postSync(NeoUrl.getProducts(), paramMap, rsa);
            NeoLog.i("getProductList", "result:", result);
            JSONObject jsonData = new JSONObject(result);
            int code = jsonData.getInt("code");
            if (code != 0) {
                // Code 147 reports the server message as a failure, and code 104 calls
                // getTimes(true) and then reGetProduct. Any other non-zero code returns with no
                // callback at all.
                if (code == 147) {
                    String msg = jsonData.getString("msg");
                    pay.onProductFail(code, msg);

                    return;
                }

                if (code == 104) {
                    NeoUtils.getTimes(true);

                    pay.reGetProduct(refresh);
                }

                return;
            }
            data = jsonData.getString("data");
            String decryptFromBase64 = NeoUtils.decryptFromBase64(data, secret, iv);
            decryptFromBase64 = decryptFromBase64.replaceAll("\r\n|\r|\n", "");

            JSONArray priceResult = new JSONArray(decryptFromBase64);
            for (int i = 0; i < priceResult.length(); i++) {
                JSONObject info = new JSONObject(priceResult.getString(i));
                NeoLog.i("getProductList：" + info.toString());
                // An entry missing a field is stored only partly and silently; for example, with
                // no discountPrice its price still goes into skuMap.
                try {
                    pay.skuMap.put(info.getString("product_id"), info.getDouble("price"));
                    pay.discountMap.put(info.getString("product_id"), info.getString("discountPrice"));
                } catch (Exception e) {
                }

                try {
                    info.put("productId", info.getString("product_id"));
                    info.put("type", "inapp");
                    // Micros are computed before price is overwritten: 0.99 gives about 990000.0,
                    // then price becomes the string "USD0.99".
                    double microValue = info.getDouble("price") * 1000000;
                    info.put("price_amount_micros", microValue);
                    info.put("price", "USD" + info.getDouble("price"));
                    info.put("price_currency_code", "USD");
                    info.put("title", "");
                    info.put("description", "");
                } catch (Exception e) {
                    NeoLog.e("getProductList", "JSONObject Exception:", e);
                }

                // Every entry is added to skuList, including one whose conversion failed part way.
                pay.skuList.add(info.toString());
            }

            // Without refresh or a callback, the list is built but not cached or reported.
            if (refresh && callBack != null) {
                // The cache time is in whole seconds since boot; for example, 125400 ms gives 125.
                PayManager.getInstance().setmListTime(SystemClock.elapsedRealtime() / 1000);
                PayManager.getInstance().setSkuList(pay.skuList);
                pay.onProductSuccess(pay.skuList, refresh);
            }
        } catch (SocketTimeoutException e) {
            NeoLog.e("getProductList", "SocketTimeoutException:", e);
            pay.onProductFail(1900001, e.getMessage());
        } catch (Exception e) {
            NeoLog.e("getProductList", "Exception:", e);

            // Other errors, including JSON parse failures, call reGetProduct unless pay.re equals
            // 2, in which case 1903005 is reported.
            if (pay.re == 2) {
                pay.onProductFail(1903005, ("Exception:" + e.getLocalizedMessage()));
            } else {
                pay.reGetProduct(refresh);
            }

            e.printStackTrace();
        }
    }
}
