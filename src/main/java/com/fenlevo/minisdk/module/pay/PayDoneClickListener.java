/*
 * Handles the pay-done button. It reports completion to the static PayMPay callback, clears
 * PayManager's in-pay flag, then dismisses the dialog and drops the reference to it.
 */
package com.fenlevo.minisdk.module.pay;

import android.view.View;

import com.fenlevo.minisdk.base.NeoUtils;
import com.fenlevo.minisdk.config.NeoData;

public final class PayDoneClickListener implements View.OnClickListener {
    public final PayWallDialogTask owner;

    public PayDoneClickListener(PayWallDialogTask owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        NeoUtils.logOnClick("neosdk_pay_done", 4);
        String gameId = NeoData.getInstance().getGameId();

        // A gameId that is not numeric throws NumberFormatException. For example, "200" calls
        // onPayDone("") and "150" calls onPaySuccess().
        if (Integer.valueOf(gameId).intValue() >= 188) {
            PayMPay.initCallBack.onPayDone("");
        } else {
            PayMPay.initCallBack.onPaySuccess();
        }
        PayManager.getInstance().isInpay = false;
        owner.pay.neoPayCall.dismiss();
        owner.pay.neoPayCall = null;
    }
}
