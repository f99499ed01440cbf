package com.fenlevo.minisdk.module.pay;

import android.view.View;

/**
 * Click handler that only dismisses the given PayWindow.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final PayWindow action;

    public ActionClickListener(PayWindow action) {
        this.action = action;
    }

    @Override
    public final void onClick(View v) {
        action.dismiss();
    }
}
