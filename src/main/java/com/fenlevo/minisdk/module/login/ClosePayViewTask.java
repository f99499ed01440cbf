/*
 * Ends the payment flow when run: logs it, finishes the WebView client's activity, dismisses the
 * NeoPayView singleton and records a "dc_neo_sdk_pay_success" click event with value 0.
 */
package com.fenlevo.minisdk.module.login;

import com.fenlevo.minisdk.base.NeoUtils;
import com.fenlevo.minisdk.base.baseutils.NeoLog;
import com.fenlevo.minisdk.module.pay.NeoPayView;

public final class ClosePayViewTask implements Runnable {
    public final LoginWebViewClient owner;

    public ClosePayViewTask(LoginWebViewClient loginWebViewClient) {
        this.owner=loginWebViewClient;
    }

    @Override
    public final void run() {
        NeoLog.i("webview", "close pay view", "");
        this.owner.activity.finish();
        NeoPayView.getInstance().dismiss();
        NeoUtils.logOnClick("dc_neo_sdk_pay_success", 0);
    }
}
