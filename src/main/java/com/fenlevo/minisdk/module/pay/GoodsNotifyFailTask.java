/*
 * Runnable that reports a payment failure with code 1903010, reaching the manager through a
 * GoodsNotifyTask.
 */
package com.fenlevo.minisdk.module.pay;

import com.fenlevo.minisdk.callback.InitCallBack;

public final class GoodsNotifyFailTask implements Runnable {
    public final GoodsNotifyTask holder;

    public GoodsNotifyFailTask(GoodsNotifyTask holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        InitCallBack payallBack = holder.manager.payallBack;
        // When no callback is registered, the failure is dropped.
        if (payallBack != null) {
            payallBack.onPayFail("1903010", "GoodsNotify productId or orderId error");
        }
    }
}
