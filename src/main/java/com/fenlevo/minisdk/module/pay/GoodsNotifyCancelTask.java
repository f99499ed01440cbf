/*
 * Runnable that reports a failed payment with code 1903001, reaching the manager through the
 * purchases update listener.
 */
package com.fenlevo.minisdk.module.pay;

import com.fenlevo.minisdk.callback.InitCallBack;

public final class GoodsNotifyCancelTask implements Runnable {
    public final PurchasesUpdateListener holder;

    public GoodsNotifyCancelTask(PurchasesUpdateListener holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        InitCallBack payallBack = holder.manager.payallBack;
        // When no callback is registered, the failure is dropped without notice.
        if (payallBack != null) {
            payallBack.onPayFail("1903001", "cancel GoodsNotify productId or orderId error");
        }
    }
}
