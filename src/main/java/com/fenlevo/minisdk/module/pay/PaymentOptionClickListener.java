/*
 * Selects payment type 1 in the NeoPayView and refreshes its prices. It gives pixPayLayout the
 * selected background and resets googlePayLayout and neoPayLayout to the normal background.
 */
package com.fenlevo.minisdk.module.pay;

import android.view.View;

import com.fenlevo.minisdk.base.baseutils.ResUtil;

public final class PaymentOptionClickListener implements View.OnClickListener {
    public final NeoPayView owner;

    public PaymentOptionClickListener(NeoPayView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        // payType is assigned before refreshPrices runs.
        owner.payType = 1;
        owner.refreshPrices();
        owner.pixPayLayout.setBackgroundResource(ResUtil.getInstance(owner.activity).getIdentifier("pay_layout_selected", "drawable"));
        // The other two layouts may be null, so each one is reset only if present. pixPayLayout is
        // used without a check.
        if (owner.googlePayLayout != null) {
            owner.googlePayLayout.setBackgroundResource(ResUtil.getInstance(owner.activity).getIdentifier("pay_layout_normal", "drawable"));
        }
        if (owner.neoPayLayout != null) {
            owner.neoPayLayout.setBackgroundResource(ResUtil.getInstance(owner.activity).getIdentifier("pay_layout_normal", "drawable"));
        }
    }
}
