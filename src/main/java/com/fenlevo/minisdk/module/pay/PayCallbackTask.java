/*
 * Runnable that passes orderId and the owning CreateOrderTask's payWithNeoCoin flag to
 * PayManager.onPay.
 */
package com.fenlevo.minisdk.module.pay;

public final class PayCallbackTask implements Runnable {
    public final CreateOrderTask owner;
    public final String orderId;

    public PayCallbackTask(CreateOrderTask owner, String orderId) {
        this.owner = owner;
        this.orderId = orderId;
    }

    @Override
    public final void run() {
        owner.payManager.onPay(orderId, owner.payWithNeoCoin);
    }
}
