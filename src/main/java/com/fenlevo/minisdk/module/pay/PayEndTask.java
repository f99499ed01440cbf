/*
 * Ends a payment on the UI side by closing the progress dialog and clearing PayManager's isInpay
 * flag.
 */
package com.fenlevo.minisdk.module.pay;

import com.fenlevo.minisdk.base.ProgressUtil;

public final class PayEndTask implements Runnable {
    public final PayManager manager;

    public PayEndTask(PayManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        ProgressUtil.getInstance().closeProgressDialog();
        manager.isInpay = false;
    }
}
