package com.fenlevo.minisdk.module.pay;

import android.view.View;

/**
 * Click handler that only dismisses the given NeoPayView.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final NeoPayView action;

    public ActionClickListener(NeoPayView action) {
        this.action = action;
    }

    @Override
    public final void onClick(View v) {
        action.dismiss();
    }
}
