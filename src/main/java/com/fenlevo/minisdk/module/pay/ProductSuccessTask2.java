/*
 * Passes the ProductDetailsListener's product list to the manager's callback, with no null check
 * on that callback.
 */
package com.fenlevo.minisdk.module.pay;

public final class ProductSuccessTask2 implements Runnable {
    public final ProductDetailsListener holder;

    public ProductSuccessTask2(ProductDetailsListener holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        holder.manager.payallBack.onProductSuccess(holder.productList);
    }
}
