/*
 * Receives the Play Billing acknowledgement result for a purchase and logs its response code and
 * debug message. When the PayManager holds a pay callback, it posts a PaySuccessCallback to the
 * activity's UI thread, so the game's success notice runs on the main thread.
 */
package com.fenlevo.minisdk.module.pay;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;
import com.fenlevo.minisdk.base.baseutils.NeoLog;

public final class AcknowledgeResponseListener implements AcknowledgePurchaseResponseListener {
    public final PayManager payManager;

    public AcknowledgeResponseListener(PayManager payManager) {
        this.payManager = payManager;
    }

    @Override
    public final void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        NeoLog.i("acknowledgePurchase", "Subscription confirm acknowledgePurchase onConsumeResponse", billingResult.toString());
        NeoLog.i("acknowledgePurchase", "acknowledgePurchase onConsumeResponse code :", String.valueOf(billingResult.getResponseCode()));
        NeoLog.i("acknowledgePurchase", "acknowledgePurchase onConsumeResponse msg:", billingResult.getDebugMessage());
        // The response code is only logged here, never tested. With payallBack null, nothing is
        // posted.
        if (payManager.payallBack != null) {
            payManager.act.runOnUiThread(new PaySuccessCallback(this));
        }
    }
}
