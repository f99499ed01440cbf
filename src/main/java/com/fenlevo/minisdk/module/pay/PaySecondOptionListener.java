/*
 * Click handler for the second payment option: it sets pay type 2, refreshes the dialog's prices
 * and marks the Google Pay layout selected while resetting the other two.
 */
package com.fenlevo.minisdk.module.pay;

import android.view.View;

import com.fenlevo.minisdk.base.baseutils.ResUtil;

public final class PaySecondOptionListener implements View.OnClickListener {
    public final NeoPayView dialog;

    public PaySecondOptionListener(NeoPayView dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.payType = 2;
        dialog.refreshPrices();
        // The drawables are found by name through ResUtil on each click; the selected layout is
        // not null-checked, while the pix and Neo layouts are reset only when present.
        dialog.googlePayLayout.setBackgroundResource(ResUtil.getInstance(dialog.activity).getIdentifier("pay_layout_selected", "drawable"));
        if (dialog.pixPayLayout != null) {
            dialog.pixPayLayout.setBackgroundResource(ResUtil.getInstance(dialog.activity).getIdentifier("pay_layout_normal", "drawable"));
        }
        if (dialog.neoPayLayout != null) {
            dialog.neoPayLayout.setBackgroundResource(ResUtil.getInstance(dialog.activity).getIdentifier("pay_layout_normal", "drawable"));
        }
    }
}
