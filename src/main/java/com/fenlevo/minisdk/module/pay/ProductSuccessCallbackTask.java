/*
 * Delivers a loaded SKU list to the static PayMPay callback; if that callback throws, the error
 * becomes an onProductFail with code 1903005 and is logged.
 */
package com.fenlevo.minisdk.module.pay;

import com.fenlevo.minisdk.base.baseutils.NeoLog;

import java.util.List;

public final class ProductSuccessCallbackTask implements Runnable {
    public final PayMPay pay;
    public final List skus;

    public ProductSuccessCallbackTask(PayMPay pay, List skus) {
        this.pay = pay;
        this.skus = skus;
    }

    @Override
    public final void run() {
        try {
            PayMPay.initCallBack.onProductSuccess(skus);
        } catch (Exception e) {
            pay.onProductFail(1903005, ("Exception:" + e));
            NeoLog.e("onProductSuccess", "payment to onProductSuccess Exception:", e);
        }
    }
}
