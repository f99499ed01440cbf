/*
 * Runnable that calls onPaySuccess on the payallBack held by its AcknowledgeResponseListener's
 * PayManager.
 */
package com.fenlevo.minisdk.module.pay;

public final class PaySuccessCallback implements Runnable {
    public final AcknowledgeResponseListener owner;

    public PaySuccessCallback(AcknowledgeResponseListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.payManager.payallBack.onPaySuccess();
    }
}
