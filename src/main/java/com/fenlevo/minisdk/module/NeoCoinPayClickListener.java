/*
 * Second button handler on the discount pay dialog: it dismisses the dialog, then picks a payment
 * path from the enabled channels, using the coin balance captured when the dialog was built.
 */
package com.fenlevo.minisdk.module;

import android.view.View;

import com.fenlevo.minisdk.module.pay.NeoPayView;
import com.fenlevo.minisdk.module.pay.PayManager;

import app.login.RequestParamBuilder;
import app.login.SdkInitializer;

public final class NeoCoinPayClickListener implements View.OnClickListener {

    public final NeoCoinQueryCallBack owner;
    public final double neoCoinBalance;

    public NeoCoinPayClickListener(NeoCoinQueryCallBack owner, double neoCoinBalance, long pointBalance) {
        this.owner = owner;
        this.neoCoinBalance = neoCoinBalance;
    }

    @Override
    public final void onClick(View view) {
        this.owner.manager.neoDiscountPayView.dismiss();
        // Counts the enabled channels among paymentWall, defaultPay and isAvailable. With two or
        // more a chooser view is shown; otherwise the order is created directly. For example,
        // paymentWall and defaultPay on with isAvailable false gives 2 and leads to showPayDialog.
        int cnt = 0;
        if (SdkInitializer.getInstance().paymentWall) {
            ++cnt;
        }

        if (SdkInitializer.getInstance().defaultPay) {
            ++cnt;
        }

        if (SdkInitializer.getInstance().isAvailable()) {
            ++cnt;
        }

        if (cnt > 1) {
            if (SdkInitializer.getInstance().isAvailable()) {
                NeoPayView.getInstance().show(this.owner.manager.act, this.owner.params, RequestParamBuilder.formatCurrency(this.neoCoinBalance), true, this.owner.manager.callBack);
            } else {
                NeoPayView.getInstance().showPayDialog(this.owner.manager.act, this.owner.params, this.owner.manager.callBack);
            }
        } else {
            PayManager.getInstance().getOrderId(this.owner.manager.act, this.owner.params, false, this.owner.manager.callBack);
        }

    }
}
