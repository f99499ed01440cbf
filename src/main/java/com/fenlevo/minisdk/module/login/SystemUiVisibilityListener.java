/*
 * Reapplies SupportActivity's immersive flags to the saved window on every system UI visibility
 * change, so bars that reappear are hidden again; the new visibility value is ignored.
 */
package com.fenlevo.minisdk.module.login;

import android.view.View;
import android.view.Window;

public final class SystemUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
    public final SupportActivity activity;
    public final Window window;

    public SystemUiVisibilityListener(SupportActivity supportActivity,
                               Window window
                               ) {
        this.activity=supportActivity;
        this.window=window;
    }

    @Override
    public final void onSystemUiVisibilityChange(int visibility) {
        SupportActivity.hideSystemUi(window);
    }
}
