/*
 * Button handler on the discount pay dialog: it starts neoBpay on the owner's manager with the
 * owner's order params, then dismisses that dialog.
 */
package com.fenlevo.minisdk.module;

import android.view.View;

public final class NeoBpayClickListener implements View.OnClickListener {

    public final NeoCoinQueryCallBack owner;

    public NeoBpayClickListener(NeoCoinQueryCallBack owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        this.owner.manager.neoBpay(this.owner.params);
        this.owner.manager.neoDiscountPayView.dismiss();
    }
}
