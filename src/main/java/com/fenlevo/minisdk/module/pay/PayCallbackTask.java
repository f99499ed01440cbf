package com.fenlevo.minisdk.module.pay;

/**
 * Passes the pay data and the owning CreateOrderTask's retry flag to PayManager.onPay.
 */
public final class PayCallbackTask implements Runnable {
    public final CreateOrderTask owner;
    public final String payData;

    public PayCallbackTask(CreateOrderTask owner, String payData) {
        this.owner = owner;
        this.payData = payData;
    }

    @Override
    public final void run() {
        owner.payManager.onPay(payData, owner.retry);
    }
}
