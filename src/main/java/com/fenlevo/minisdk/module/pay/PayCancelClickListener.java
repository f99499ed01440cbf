/*
 * Handles a click on the pay-wall dialog's cancel control. It logs event 4, reports failure
 * "1903001" with the dialog's message through PayMPay.initCallBack, and dismisses and clears the
 * dialog. It then clears PayManager's isInpay flag and opens support when NeoManager reports it is
 * available.
 */
package com.fenlevo.minisdk.module.pay;

import android.view.View;

import com.fenlevo.minisdk.base.NeoUtils;
import com.fenlevo.minisdk.module.NeoManager;

public final class PayCancelClickListener implements View.OnClickListener {
    public final PayWallDialogTask owner;
    public final String message;

    public PayCancelClickListener(PayWallDialogTask owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public final void onClick(View view) {
        NeoUtils.logOnClick("neosdk_pay_fail", 4);
        PayMPay.initCallBack.onPayFail("1903001", message);
        owner.pay.neoPayCall.dismiss();
        owner.pay.neoPayCall = null;
        PayManager.getInstance().isInpay = false;
        if (NeoManager.getInstance().hasSupport()) {
            NeoManager.getInstance().openSupport();
        }
    }
}
