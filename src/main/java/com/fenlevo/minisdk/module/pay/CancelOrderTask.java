/*
 * Cancels a server-side order off the main thread. It builds a request map with game, signing-key,
 * user and order fields, encrypts its JSON with the configured secret and iv, RSA-encrypts iv plus
 * secret with the public key, and posts both to the cancel-order URL. A code of 0 is only logged,
 * 118 shows the server message as a toast, 101 and 104 go back to PayManager.reCancelOrderHttp,
 * and any other code is logged. Timeouts and other exceptions also go to reCancelOrderHttp, so
 * PayManager decides what follows any failure.
 */
package com.fenlevo.minisdk.module.pay;

import com.fenlevo.minisdk.base.NeoUrl;
import com.fenlevo.minisdk.base.NeoUtils;
import com.fenlevo.minisdk.base.baseutils.NeoLog;
import com.fenlevo.minisdk.base.http.HttpResult;
import com.fenlevo.minisdk.config.NeoData;
import com.fenlevo.minisdk.module.login.LoginManager;
import com.fenlevo.minisdk.module.login.UserInfo;

import java.net.SocketTimeoutException;
import java.util.HashMap;

import app.login.SignatureUtils;

import org.json.JSONObject;

public final class CancelOrderTask implements Runnable {
    public final PayManager payManager;
    public final String orderId;

    public CancelOrderTask(PayManager payManager, String orderId) {
        this.payManager = payManager;
        this.orderId = orderId;
    }

    @Override
    public final void run() {
        try {
            UserInfo userLoginInfo = LoginManager.getInstance().getUserLoginInfo(payManager.act);
            // A zero timestamp stops the task before any request is built, and the order id goes
            // back to reCancelOrderHttp with an explanatory message.
            long timestamp = NeoUtils.getTimes(true);
            if (timestamp == 0) {
                payManager.reCancelOrderHttp(orderId, "cancelOrder timeStamp error:getTimestamp is null");
                return;
            }
            HashMap hashMap = new HashMap();
            hashMap.put("opId", NeoData.getInstance().getOpId());
            hashMap.put("gameId", NeoData.getInstance().getGameId());
            hashMap.put("hashValue", SignatureUtils.getKeyHash(payManager.act));
            hashMap.put("md5Value", SignatureUtils.getSignMD5(payManager.act));
            hashMap.put("account", userLoginInfo.getAccount());
            hashMap.put("token", userLoginInfo.getAccessToken());
            hashMap.put("orderId", orderId);
            hashMap.put("timestamp", timestamp);
            // CR and LF are stripped from the secret, the iv and both encrypted outputs, so each
            // value is sent as a single line.
            String replaceAll = NeoData.getInstance().getSecret().replaceAll("\r\n|\r|\n", "");
            String replaceAll2 = NeoData.getInstance().getIv().replaceAll("\r\n|\r|\n", "");
            String replaceAll3 = NeoUtils.getData(NeoUtils.getJson(hashMap), replaceAll, replaceAll2).replaceAll("\r\n|\r|\n", "");
            // The RSA input is the iv followed by the secret: an iv "ab" and a secret "cd" give
            // "abcd".
            String replaceAll4 = NeoUtils.getRSA(replaceAll2 + replaceAll, NeoData.getInstance().getPublicKey()).replaceAll("\r\n|\r|\n", "");
            // The outer map carries only identifiers and the ciphertext. The token, the signing
            // hashes and the order id travel only inside the encrypted data.
            HashMap hashMap2 = new HashMap();
            hashMap2.put("opId", NeoData.getInstance().getOpId());
            hashMap2.put("gameId", NeoData.getInstance().getGameId());
            hashMap2.put("account", userLoginInfo.getAccount());
            hashMap2.put("data", replaceAll3);
            String dataPost = new HttpResult().dataPost(NeoUrl.cancelOrder(), hashMap2, replaceAll3, replaceAll4);
            NeoLog.i("cancelOrder", "cancelOrder result:", dataPost);
            JSONObject jSONObject = new JSONObject(dataPost);
            int i = jSONObject.getInt("code");
            String string = jSONObject.getString("msg");
            if (i == 0) {
                NeoLog.i("cancelOrder", "cancel order ok !", "");
            } else if (i == 118) {
                NeoUtils.showToast(payManager.act, string, i);
            } else if (i == 101) {
                payManager.reCancelOrderHttp(orderId, "cancelOrder error code:" + i + " , msg" + string);
            } else if (i == 104) {
                // Code 104 calls getTimes(true) once more and ignores its return before handing
                // the order to reCancelOrderHttp.
                NeoUtils.getTimes(true);
                payManager.reCancelOrderHttp(orderId, "cancelOrder error code:" + i + " , msg" + string);
            } else {
                NeoLog.i("cancelOrder", "cancelOrder error msg:", string);
            }
        } catch (SocketTimeoutException e) {
            NeoLog.e("cancelOrder", "cancelOrder SocketTimeoutException:", e);
            payManager.reCancelOrderHttp(orderId, "cancelOrder SocketTimeoutException:" + e.getMessage());
        } catch (Exception e2) {
            NeoLog.e("cancelOrder", "cancelOrder Exception:", e2);
            payManager.reCancelOrderHttp(orderId, "cancelOrder Exception:" + e2.getMessage());
        }
    }
}
