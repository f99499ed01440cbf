/*
 * Logs a message when the manager has a billingClient; it does no other work.
 */
package com.fenlevo.minisdk.module.pay;

import com.fenlevo.minisdk.base.baseutils.NeoLog;

public final class PurchasesResumeTask implements Runnable {
    public final PayManager manager;

    public PurchasesResumeTask(PayManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        if (manager.billingClient != null) {
            NeoLog.i("getPurchasesSubs", "queryPurchases onResume billingClient != null!", "");
        }
    }
}
