/*
 * Billing consume callback for one purchase. Once the store answers, it calls checkPreId with the
 * product id, removes the stored pay account, posts the success callback to the UI thread and
 * saves the order id with the value "1". The BillingResult is only logged, so these steps run
 * whatever the consume outcome was.
 */
package com.fenlevo.minisdk.module.pay;

import android.text.TextUtils;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.fenlevo.minisdk.base.baseutils.NeoLog;

import app.login.ClientPayOrderStore;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConsumeListener implements ConsumeResponseListener {
    public final PayManager manager;
    public final String productId;
    public final JSONObject orderObject;

    public ConsumeListener(PayManager manager, String productId, JSONObject orderObject) {
        this.manager = manager;
        this.productId = productId;
        this.orderObject = orderObject;
    }

    @Override
    public final void onConsumeResponse(BillingResult result, String pToken) {
        NeoLog.i("consumePurchase", "onConsumeResponse" + result.toString() + " , purchaseToken:" + pToken, "");
        manager.checkPreId(productId);

        try {
            manager.deletAccount(manager.act, orderObject.getString("obfuscatedAccountId"));
        } catch (JSONException e) {
            NeoLog.w("pay account deletAccount catch Exception:" + e.getLocalizedMessage());
        }
        String orderId = null;

        if (manager.payallBack != null) {
            manager.act.runOnUiThread(new ConsumePaySuccessTask(this));
        }

        try {
            orderId = orderObject.getString("obfuscatedProfileId");
        } catch (JSONException e) {
            NeoLog.i("google ipa consume:" + e.getMessage());
        }

        if (!TextUtils.isEmpty(orderId)) {
            ClientPayOrderStore.getInstance().saveOrder(manager.act, orderId, "1");
        } else {
            NeoLog.i("google ipa consume order id is null");
        }
    }
}
