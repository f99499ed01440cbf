/*
 * Creates a server order for the product held in PayManager.mParams. It sends nothing unless the
 * server id, role id and account are all non-empty, and otherwise reports code 1900001 through
 * productListFail. The request combines game, signing-key, user, role, device and product fields
 * with an integrity token. It is encrypted with the secret and iv and posted with the
 * RSA-encrypted key. On code 0 the encrypted data field is decrypted, its orderId is extracted and
 * a PayCallbackTask runs on the UI thread. Other codes and exceptions go to PayManager's retry or
 * failure methods.
 */
package com.fenlevo.minisdk.module.pay;

import android.app.Activity;
import android.text.TextUtils;

import app.login.SdkInitializer;
import app.login.SignatureUtils;

import com.fenlevo.minisdk.base.NeoUrl;
import com.fenlevo.minisdk.base.NeoUtils;
import com.fenlevo.minisdk.base.baseutils.NeoLog;
import com.fenlevo.minisdk.base.http.HttpResult;
import com.fenlevo.minisdk.config.NeoData;
import com.fenlevo.minisdk.module.NeoManager;
import com.fenlevo.minisdk.module.login.LoginManager;
import com.fenlevo.minisdk.module.login.UserInfo;

import java.net.SocketTimeoutException;
import java.util.HashMap;

import org.json.JSONObject;

public final class CreateOrderTask implements Runnable {
    public final PayManager payManager;
    public final boolean payWithNeoCoin;

    public CreateOrderTask(PayManager payManager, boolean payWithNeoCoin) {
        this.payManager = payManager;
        this.payWithNeoCoin = payWithNeoCoin;
    }

    @Override
    public final void run() {
        try {
            UserInfo userLoginInfo = LoginManager.getInstance().getUserLoginInfo(payManager.act);
            long times = NeoUtils.getTimes(false);
            // If any of the three ids is empty, no network call is made, and productListFail
            // receives 1900001 "check data error" with an empty ciphertext and key.
            if (!TextUtils.isEmpty(NeoManager.getInstance().getServerId())
                    && !TextUtils.isEmpty(NeoManager.getInstance().getRoleId())
                    && !TextUtils.isEmpty(userLoginInfo.getAccount())) {
                HashMap hashMap = new HashMap();
                hashMap.put("opId", NeoData.getInstance().getOpId());
                hashMap.put("gameId", NeoData.getInstance().getGameId());
                hashMap.put("hashValue", SignatureUtils.getKeyHash(payManager.act));
                hashMap.put("md5Value", SignatureUtils.getSignMD5(payManager.act));
                hashMap.put("account", userLoginInfo.getAccount());
                hashMap.put("token", userLoginInfo.getAccessToken());
                hashMap.put("serverId", NeoManager.getInstance().getServerId());
                hashMap.put("customData", payManager.mParams.get("customData"));
                hashMap.put("quantity", payManager.mParams.get("quantity"));
                hashMap.put("productId", payManager.mParams.get("productId"));
                hashMap.put("roleId", NeoManager.getInstance().getRoleId());
                hashMap.put("deviceId", NeoUtils.getDEVICE_ID(payManager.act));
                hashMap.put("timestamp", times);
                // gameItemId is optional. The key is added only when mParams holds a non-empty
                // value, so otherwise it is absent rather than blank.
                if (payManager.mParams.containsKey("gameItemId") && !TextUtils.isEmpty(payManager.mParams.get("gameItemId"))) {
                    hashMap.put("gameItemId", payManager.mParams.get("gameItemId"));
                }
                // purchaseOptionId is always present. It holds the product's non-empty entry in
                // productOptionMap, else "": productId "p1" mapped to "opt" sends "opt", and an
                // unmapped "p1" sends "".
                if (!payManager.productOptionMap.containsKey(payManager.mParams.get("productId")) || TextUtils.isEmpty(payManager.productOptionMap.get(payManager.mParams.get("productId")))) {
                    hashMap.put("purchaseOptionId", "");
                } else {
                    hashMap.put("purchaseOptionId", payManager.productOptionMap.get(payManager.mParams.get("productId")));
                }
                // initGoogleSign gets the SdkInitializer's own activity and a hex digest of that
                // activity's device id bytes. integtiryToken is read from the same instance right
                // after the call returns, and whatever it holds then is what gets sent.
                SdkInitializer instance = SdkInitializer.getInstance();
                Activity activity = instance.activity;
                instance.initGoogleSign(activity, SignatureUtils.digestToHexBytes(NeoUtils.getDEVICE_ID(activity).getBytes()));
                hashMap.put("integtiryToken", instance.integtiryToken);
                String replaceAll = NeoData.getInstance().getSecret().replaceAll("\r\n|\r|\n", "");
                String replaceAll2 = NeoData.getInstance().getIv().replaceAll("\r\n|\r|\n", "");
                String replaceAll3 = NeoUtils.getData(NeoUtils.getJson(hashMap), replaceAll, replaceAll2).replaceAll("\r\n|\r|\n", "");
                String replaceAll4 = NeoUtils.getRSA(replaceAll2 + replaceAll, NeoData.getInstance().getPublicKey()).replaceAll("\r\n|\r|\n", "");
                // Unlike the cancel request, the outer map also carries serverId in clear beside
                // the ciphertext.
                HashMap hashMap2 = new HashMap();
                hashMap2.put("opId", NeoData.getInstance().getOpId());
                hashMap2.put("gameId", NeoData.getInstance().getGameId());
                hashMap2.put("account", userLoginInfo.getAccount());
                hashMap2.put("serverId", NeoManager.getInstance().getServerId());
                hashMap2.put("data", replaceAll3);
                String dataPost = new HttpResult().dataPost(NeoUrl.createOrder(), hashMap2, replaceAll3, replaceAll4);
                NeoLog.i("createHttp", "createHttp result:", dataPost);
                JSONObject jSONObject = new JSONObject(dataPost);
                int i = jSONObject.getInt("code");
                String string = jSONObject.getString("msg");
                if (i == 0) {
                    // The response's data field is decrypted with the same secret and iv used for
                    // the request. If the decrypted JSON lacks orderId, the JSONException reaches
                    // the generic catch and is reported as 1903004.
                    String info = NeoUtils.decryptFromBase64(jSONObject.getString("data"), replaceAll, replaceAll2).replaceAll("\r\n|\r|\n", "");
                    NeoLog.i("createHttp", "createHttp info:", info);
                    String string2 = new JSONObject(info).getString("orderId");
                    // The same event name is logged with 0 here and with 1 for code 118.
                    NeoUtils.logOnClick("neosdk_pay_orderID", 0);
                    payManager.act.runOnUiThread(new PayCallbackTask(this, string2));
                } else if (i == 118) {
                    NeoUtils.showToast(payManager.act, string, i);
                    NeoUtils.logOnClick("neosdk_pay_orderID", 1);
                } else if (i == 104) {
                    NeoUtils.getTimes(true);
                    payManager.reCreateOrderHttp(i, "createHttp error code:" + i + " , msg" + string, replaceAll3, replaceAll4);
                } else if (i == 101) {
                    payManager.reCreateOrderHttp(i, "createHttp error code:" + i + " , msg" + string, replaceAll3, replaceAll4);
                } else {
                    // Any other non-zero code ends in productListFail rather than a retry.
                    payManager.productListFail(i, string, replaceAll3, replaceAll4);
                }
            } else {
                payManager.productListFail(1900001, "check data error", "", "");
            }
        } catch (SocketTimeoutException e) {
            NeoLog.e("createHttp", "createHttp SocketTimeoutException:", e);
            payManager.reCreateOrderHttp(1900001, "createHttp SocketTimeoutException:" + e.getMessage(), "", "");
        } catch (Exception e) {
            NeoLog.e("createHttp", "createHttp Exception:", e);
            payManager.reCreateOrderHttp(1903004, "createHttp Exception:" + e.getMessage(), "", "");
        }
    }
}
