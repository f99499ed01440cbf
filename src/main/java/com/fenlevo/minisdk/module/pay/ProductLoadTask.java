/*
 * Reloads the product list through PayMPay with the manager's activity and callback, passing the
 * listener's isRetry flag as the refresh argument.
 */
package com.fenlevo.minisdk.module.pay;

public final class ProductLoadTask implements Runnable {
    public final ProductDetailsListener holder;

    public ProductLoadTask(ProductDetailsListener holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        PayMPay.getInstance().getProductList(holder.manager.act, holder.manager.payallBack, holder.isRetry);
    }
}
