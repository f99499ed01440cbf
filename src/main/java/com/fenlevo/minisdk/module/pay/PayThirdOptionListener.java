/*
 * Click handler for the third payment option: it sets pay type 3, refreshes prices and marks the
 * Neo layout selected while resetting the pix and Google Pay layouts.
 */
package com.fenlevo.minisdk.module.pay;

import android.view.View;

import com.fenlevo.minisdk.base.baseutils.ResUtil;

public final class PayThirdOptionListener implements View.OnClickListener {
    public final NeoPayView dialog;

    public PayThirdOptionListener(NeoPayView dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.payType = 3;
        dialog.refreshPrices();
        // The drawables are found by name through ResUtil on each click; only the two layouts
        // being reset are null-checked.
        dialog.neoPayLayout.setBackgroundResource(ResUtil.getInstance(dialog.activity).getIdentifier("pay_layout_selected", "drawable"));
        if (dialog.pixPayLayout != null) {
            dialog.pixPayLayout.setBackgroundResource(ResUtil.getInstance(dialog.activity).getIdentifier("pay_layout_normal", "drawable"));
        }
        if (dialog.googlePayLayout != null) {
            dialog.googlePayLayout.setBackgroundResource(ResUtil.getInstance(dialog.activity).getIdentifier("pay_layout_normal", "drawable"));
        }
    }
}
