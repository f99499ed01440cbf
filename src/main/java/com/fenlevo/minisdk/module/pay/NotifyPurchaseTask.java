/*
 * Runnable that reports one store purchase to the server. It parses the purchase's original JSON
 * for product, order and account ids, and stores an access token when the account id has no saved
 * entry. It then sends the raw JSON and a Base64 copy of the signature through notifyHttp. An
 * exception before that call means nothing is sent, and the exception is only logged.
 */
package com.fenlevo.minisdk.module.pay;

import android.text.TextUtils;
import android.util.Base64;

import com.android.billingclient.api.Purchase;
import com.fenlevo.minisdk.base.baseutils.NeoLog;
import com.fenlevo.minisdk.module.login.LoginManager;
import com.fenlevo.minisdk.module.login.UserInfo;

import app.login.PrefsUtil;

import org.json.JSONObject;

public final class NotifyPurchaseTask implements Runnable {
    public final PayManager manager;
    public final Purchase purchase;

    public NotifyPurchaseTask(PayManager manager, Purchase purchase) {
        this.manager = manager;
        this.purchase = purchase;
    }

    @Override
    public final void run() {
        try {
            JSONObject object = new JSONObject(purchase.getOriginalJson());
            String productId = "";
            String orderId;
            String accountId = "";
            try {
                productId = object.getString("productId");
                orderId = object.getString("obfuscatedProfileId");
                accountId = object.getString("obfuscatedAccountId");

            } catch (Exception e) {
                orderId = manager.mOrderId;
                NeoLog.e("toNotify", "orderId is Exception:", e);
            }

            if (!TextUtils.isEmpty(accountId)) {
                // This looks up the account id under pay_account; an empty result leads to saving
                // the logged-in user's access token for it, and a non-empty one skips the write.
                String prefAccountId = PrefsUtil.readPreference(manager.act, "pay_account", accountId);
                if (TextUtils.isEmpty(prefAccountId)) {
                    UserInfo userInfo = LoginManager.getInstance().getUserLoginInfo(manager.act);
                    manager.save(manager.act, accountId, userInfo.getAccessToken());
                } else {
                    NeoLog.i("PreferencesUtils is has accountID" + accountId);
                }
            }

            NeoLog.i("toNotify", "purchase is getSignature:", purchase.getSignature());
            NeoLog.i("toNotify", ("purchase is getSignature Base64:" + Base64.encodeToString(purchase.getSignature().getBytes(), Base64.DEFAULT)), "");
            // The signature is Base64-encoded from its default-charset bytes; the purchase JSON is
            // sent as the store returned it.
            manager.notifyHttp(orderId, purchase.getOriginalJson(), Base64.encodeToString(purchase.getSignature().getBytes(), Base64.DEFAULT), productId);
        } catch (Exception e) {
            NeoLog.e("toNotify", "toNotify Exception:", e);
        }
    }
}
