/*
 * Timer job that reloads the product list using PayMPay's own activity and static callback, so
 * scheduling it needs only a PayMPay instance.
 */
package com.fenlevo.minisdk.module.pay;

import java.util.TimerTask;

public final class ProductRefreshTimerTask extends TimerTask {
    public final PayMPay pay;
    public final boolean refresh;

    public ProductRefreshTimerTask(PayMPay pay, boolean refresh) {
        this.pay = pay;
        this.refresh = refresh;
    }

    @Override
    public final void run() {
        pay.getProductList(pay.activity, PayMPay.initCallBack, refresh);
    }
}
