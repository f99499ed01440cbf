/*
 * Runnable that cancels the order id held by PayManager and logs any exception from the cancel
 * instead of letting it leave run.
 */
package com.fenlevo.minisdk.module.pay;

import android.text.TextUtils;

import com.fenlevo.minisdk.base.baseutils.NeoLog;

public final class CancelOrderTask2 implements Runnable {
    public final PayManager manager;

    public CancelOrderTask2(PayManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        try {
            // mOrderId is read when run executes, not when the task is built; a null or empty id
            // skips the cancel.
            if (!TextUtils.isEmpty(manager.mOrderId)) {
                NeoLog.i("cancleOrder", "Google Pay canceled：", manager.mOrderId);
                manager.cancelOrder(manager.mOrderId);
            }
        } catch (Exception e) {
            NeoLog.e("cancleOrder", "cancleOrder Exception:", e);
        }
    }
}
