/*
 * Launches SupportActivity from the given activity. The page URL goes in the "webUrl" extra and
 * the close-button choice in "showCloseView"; SupportActivity reads both keys in onCreate, so
 * renaming one means changing both sides.
 */
package com.fenlevo.minisdk.module.login;

import android.app.Activity;
import android.content.Intent;

public final class StartSupportActivityTask implements Runnable {
    public final Activity activity;
    public final String url;
    public final boolean showCloseView;

    public StartSupportActivityTask(Activity activity, String url, boolean showCloseView) {
        this.activity = activity;
        this.url = url;
        this.showCloseView = showCloseView;
    }

    @Override
    public final void run() {
        Intent intent = new Intent(this.activity, SupportActivity.class);
        intent.putExtra("webUrl", this.url);
        intent.putExtra("showCloseView", this.showCloseView);
        this.activity.startActivity(intent);
    }
}
