/*
 * Reports a store purchase (its JSON, signature and order id) to the pay-notify URL and routes the
 * result back to PayManager. When PayManager.reNotify is non-zero it first waits one second. The
 * account and token come from PayManager.saveToken when the purchase JSON names an account id
 * stored there, and from the logged-in user otherwise. The request is encrypted the same way as
 * the other pay requests. Code 0 resets reNotify and calls payNotfiySuccess, 118 stops, 101
 * retries through reNotifyHttp, 128 consumes the purchase and then reports failure, 715 only
 * consumes it, and any other code reports failure.
 */
package com.fenlevo.minisdk.module.pay;

import android.text.TextUtils;

import app.login.SignatureUtils;

import com.fenlevo.minisdk.base.NeoUrl;
import com.fenlevo.minisdk.base.NeoUtils;
import com.fenlevo.minisdk.base.baseutils.NeoLog;
import com.fenlevo.minisdk.base.http.HttpResult;
import com.fenlevo.minisdk.config.NeoData;
import com.fenlevo.minisdk.module.login.LoginManager;
import com.fenlevo.minisdk.module.login.UserInfo;

import java.net.SocketTimeoutException;
import java.util.HashMap;

import org.json.JSONObject;

public final class NotifyOrderTask implements Runnable {
    public final PayManager payManager;
    public final String purchaseData;
    public final String orderId;
    public final String signature;
    public final String purchaseProductId;

    public NotifyOrderTask(PayManager payManager, String purchaseData, String orderId, String signature, String purchaseProductId) {
        this.payManager = payManager;
        this.purchaseData = purchaseData;
        this.orderId = orderId;
        this.signature = signature;
        this.purchaseProductId = purchaseProductId;
    }

    @Override
    public final void run() {
        try {
            // Any non-zero reNotify makes this run pause one second before doing any work. A
            // success code resets reNotify to 0 below.
            if (payManager.reNotify != 0) {
                Thread.sleep(1000L);
            }
            UserInfo userLoginInfo = LoginManager.getInstance().getUserLoginInfo(payManager.act);
            String account = userLoginInfo.getAccount();
            String accessToken = userLoginInfo.getAccessToken();
            // purchaseData must parse as JSON with a productId. Otherwise the JSONException
            // reaches the generic catch and is retried with code 1903008.
            JSONObject jSONObject = new JSONObject(purchaseData);
            String productId = jSONObject.getString("productId");
            // This inner try keeps the account-id lookup from aborting the notify. If the field is
            // absent, getString throws and the error is only logged, so the logged-in account and
            // token stay. For example, an id "u1" that is present in saveToken switches to "u1"
            // and its saved token.
            try {
                if (!TextUtils.isEmpty(jSONObject.getString("obfuscatedAccountId")) && payManager.saveToken.containsKey(jSONObject.getString("obfuscatedAccountId"))) {
                    account = jSONObject.getString("obfuscatedAccountId");
                    accessToken = payManager.saveToken.get(account);
                    NeoLog.i("purchaseData obfuscatedAccountId account:" + account);
                }
            } catch (Exception e) {
                NeoLog.i("purchaseData obfuscatedAccountId notifyHttp Exception:" + e.getLocalizedMessage());
            }
            long times = NeoUtils.getTimes(false);
            String str = accessToken;
            HashMap hashMap = new HashMap();
            hashMap.put("opId", NeoData.getInstance().getOpId());
            hashMap.put("gameId", NeoData.getInstance().getGameId());
            hashMap.put("hashValue", SignatureUtils.getKeyHash(payManager.act));
            hashMap.put("md5Value", SignatureUtils.getSignMD5(payManager.act));
            hashMap.put("account", account);
            hashMap.put("token", str);
            // The request type is fixed at 1.
            hashMap.put("type", 1);
            hashMap.put("orderId", this.orderId);
            hashMap.put("purchaseData", this.purchaseData);
            hashMap.put("productId", productId);
            hashMap.put("dataSignnture", this.signature);
            hashMap.put("timestamp", times);
            String replaceAll = NeoData.getInstance().getSecret().replaceAll("\r\n|\r|\n", "");
            String replaceAll2 = NeoData.getInstance().getIv().replaceAll("\r\n|\r|\n", "");
            String replaceAll3 = NeoUtils.getData(NeoUtils.getJson(hashMap), replaceAll, replaceAll2).replaceAll("\r\n|\r|\n", "");
            String str2 = account;
            String replaceAll4 = NeoUtils.getRSA(replaceAll2 + replaceAll, NeoData.getInstance().getPublicKey()).replaceAll("\r\n|\r|\n", "");
            // Unlike the create request, the outer map carries orderId in clear beside the
            // ciphertext.
            HashMap hashMap2 = new HashMap();
            hashMap2.put("opId", NeoData.getInstance().getOpId());
            hashMap2.put("gameId", NeoData.getInstance().getGameId());
            hashMap2.put("account", str2);
            hashMap2.put("orderId", this.orderId);
            hashMap2.put("data", replaceAll3);
            String dataPost = new HttpResult().dataPost(NeoUrl.payNotifyUrl(), hashMap2, replaceAll3, replaceAll4);
            NeoLog.i("notifyHttp", "notifyHttp result:", dataPost);
            JSONObject jSONObject2 = new JSONObject(dataPost);
            int i = jSONObject2.getInt("code");
            String string = jSONObject2.getString("msg");
            // The response must hold an integer type even though its value is unused. If it is
            // missing, getInt throws, and the exception path is taken even for code 0.
            jSONObject2.getInt("type");
            if (i == 0) {
                // reNotify is reset before payNotfiySuccess, so a later notify starts without the
                // one-second pause.
                payManager.reNotify = 0;
                payManager.payNotfiySuccess(new JSONObject(purchaseData), productId);
            } else if (i == 118) {
                // code 118 needs no further handling
            } else {
                if (i == 101) {
                    // The retry passes the productId read from the purchase JSON, plus this
                    // request's ciphertext and RSA key.
                    payManager.reNotifyHttp(productId, this.orderId, this.purchaseData, this.signature, i, "notifyHttp error code:" + i + " , msg" + string, replaceAll3, replaceAll4);
                } else if (i == 128) {
                    // 128 consumes the purchase and still reports failure; 715 below consumes it
                    // without any failure report.
                    payManager.consumePurchase(new JSONObject(purchaseData), productId);
                    payManager.payNotfiyFail(i, string, replaceAll3, replaceAll4);
                } else if (i == 715) {
                    payManager.consumePurchase(new JSONObject(purchaseData), productId);
                } else {
                    // Any other code reports failure without consuming the purchase.
                    payManager.payNotfiyFail(i, string, replaceAll3, replaceAll4);
                }
            }
        } catch (SocketTimeoutException e2) {
            // A timeout retries with 1900001 and the generic catch with 1903008, both with an
            // empty ciphertext and key.
            NeoLog.e("notifyHttp", "notifyHttp SocketTimeoutException:", e2);
            // productId is out of scope in the catch blocks, so purchaseProductId fills that argument.
            payManager.reNotifyHttp(purchaseProductId, this.orderId, this.purchaseData, this.signature, 1900001, "notifyHttp SocketTimeoutException:" + e2.getMessage(), "", "");
        } catch (Exception e3) {
            NeoLog.e("notifyHttp", "notifyHttp Exception:", e3);
            payManager.reNotifyHttp(purchaseProductId, this.orderId, this.purchaseData, this.signature, 1903008, "notifyHttp Exception:" + e3.getMessage(), "", "");
        }
    }
}
