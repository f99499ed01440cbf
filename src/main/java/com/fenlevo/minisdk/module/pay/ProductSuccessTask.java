/*
 * Passes manager.skuList to callback.onProductSuccess when success is true and a callback is set;
 * otherwise it does nothing. The list is read when the task runs, not when it is created.
 */
package com.fenlevo.minisdk.module.pay;

import com.fenlevo.minisdk.callback.InitCallBack;

public final class ProductSuccessTask implements Runnable {
    public final PayManager manager;
    public final boolean success;
    public final InitCallBack callback;

    public ProductSuccessTask(PayManager manager, boolean success, InitCallBack callback) {
        this.manager = manager;
        this.success = success;
        this.callback = callback;
    }

    @Override
    public final void run() {
        if (success) {
            if (callback != null)
                callback.onProductSuccess(manager.skuList);
        }
    }
}
