/*
 * Click handler that finishes the given SupportActivity; SupportActivity attaches it to its X
 * close button.
 */
package com.fenlevo.minisdk.module.login;

import android.view.View;

public final class CloseActivityClickListener implements View.OnClickListener {
    public final SupportActivity activity;

    public CloseActivityClickListener(SupportActivity supportActivity) {
        this.activity = supportActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
