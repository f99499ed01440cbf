/*
 * Fetches an order list from NeoUrl.makeupOrderList() and hands each entry to
 * NeoManager.onClientConsumeCall. run() encrypts the device request parameters with the stored
 * secret and iv, and signs iv + secret with the stored public key. On response code 0, the
 * returned data is decrypted with the same secret and iv into a JSON array of orders.
 */
package com.fenlevo.minisdk.module.pay;

import android.app.Activity;

import com.fenlevo.minisdk.base.NeoUrl;
import com.fenlevo.minisdk.base.NeoUtils;
import com.fenlevo.minisdk.base.baseutils.NeoLog;
import com.fenlevo.minisdk.base.baseutils.ToastHelper;
import com.fenlevo.minisdk.config.NeoData;
import com.fenlevo.minisdk.module.NeoManager;

import java.util.HashMap;

import app.login.HttpClient;
import app.login.RequestParamBuilder;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MakeupOrderListTask implements Runnable {

    public final Activity activity;

    public MakeupOrderListTask(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            String buildRequestParams = NeoUtils.getJson(RequestParamBuilder.buildRequestParams(NeoManager.getInstance().getContext()));
            // Line breaks are stripped from every value so that the encryption, signature and post
            // body use single-line strings. The same cleaned secret and iv are reused later to
            // decrypt the reply.
            String secret = NeoData.getInstance().getSecret().replaceAll("\r\n|\r|\n", "");
            String iv = NeoData.getInstance().getIv().replaceAll("\r\n|\r|\n", "");
            String data = NeoUtils.getData(buildRequestParams, secret, iv).replaceAll("\r\n|\r|\n", "");
            String sign = NeoUtils.getRSA(iv + secret, NeoData.getInstance().getPublicKey()).replaceAll("\r\n|\r|\n", "");

            // 构建请求参数
            HashMap postData = RequestParamBuilder.buildDataParams(data);
            String http_res = HttpClient.postSync(NeoUrl.makeupOrderList(), postData, sign);
            JSONObject obj = new JSONObject(http_res);
            int code = obj.getInt("code");
            String msg = obj.getString("msg");
            // Only code 0 is processed; any other code is just logged with its msg.
            if (code == 0) {
                String responseData = NeoUtils.decryptFromBase64(obj.getString("data"), secret, iv).replaceAll("\r\n|\r|\n", "");
                // The server msg is shown to the user before the orders are dispatched.
                ToastHelper.toast(activity, msg);
                JSONArray array = new JSONArray(responseData);
                if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj_sdk = new JSONObject(array.getString(i));
                        // Each entry must carry orderId, and the whole entry JSON is passed along
                        // with it.
                        String orderId = obj_sdk.getString("orderId");
                        NeoManager.getInstance().onClientConsumeCall(orderId, obj_sdk.toString());
                    }
                }
            } else {
                NeoLog.d("pay makeupOrderList code:" + code + ", msg：" + msg);
            }
        } catch (Exception e) {
            // Network, JSON and decryption errors all end here and are only logged. An exception
            // partway through the loop leaves the earlier orders already dispatched.
            NeoLog.e("pay", "makeupOrderList:", e);
        }
    }
}
