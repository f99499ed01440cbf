/*
 * Runnable that WebPageClient posts a few seconds after the pay-success page loads. It finishes
 * the hosting web activity, dismisses the shared NeoPayView and logs a pay-success click event.
 */
package com.ixsazo.neo_ui;

import com.fenlevo.minisdk.base.NeoUtils;
import com.fenlevo.minisdk.base.baseutils.NeoLog;
import com.fenlevo.minisdk.module.pay.NeoPayView;

public final class PayCloseTask implements Runnable {

    public final WebPageClient pageClient;

    public PayCloseTask(WebPageClient webPageClient) {
        this.pageClient = webPageClient;
    }

    @Override
    public final void run() {
        NeoLog.i("webview", "close pay view", "");
        pageClient.activity.finish();
        NeoPayView.getInstance().dismiss();

        NeoUtils.logOnClick("dc_neo_sdk_pay_success", 0);
    }
}
