/*
 * Asks PayMPay to reload products for the manager's activity and callback, with a refresh flag
 * fixed when the task is built.
 */
package com.fenlevo.minisdk.module.pay;

public final class ProductRefreshTask implements Runnable {
    public final PayManager manager;
    public final boolean refresh;

    public ProductRefreshTask(PayManager manager, boolean refresh) {
        this.manager = manager;
        this.refresh = refresh;
    }

    @Override
    public final void run() {
        PayMPay.getInstance().getProductList(manager.act, manager.payallBack, refresh);
    }
}
