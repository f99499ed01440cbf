/*
 * Close handler for the discount pay dialog: it reports the order as failed to PayManager with
 * code 1903001 and reason "user close", then dismisses the dialog held by the owner's manager.
 */
package com.fenlevo.minisdk.module;

import android.view.View;

import com.fenlevo.minisdk.module.pay.PayManager;

public final class CloseClickListener implements View.OnClickListener {

    public final NeoCoinQueryCallBack owner;

    public CloseClickListener(NeoCoinQueryCallBack owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        PayManager.getInstance().createOrderFail(1903001, "user close", "", "");
        this.owner.manager.neoDiscountPayView.dismiss();
    }
}
