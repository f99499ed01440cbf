/*
 * Reports a GoodsNotifyTask exception to payallBack with code "1903010" and the exception's
 * message. It does nothing when no callback is set.
 */
package com.fenlevo.minisdk.module.pay;

import com.fenlevo.minisdk.callback.InitCallBack;

public final class PayFailRunnable implements Runnable {
    public final GoodsNotifyTask task;
    public final Exception exception;

    public PayFailRunnable(GoodsNotifyTask task, Exception exception) {
        this.task = task;
        this.exception = exception;
    }

    @Override
    public final void run() {
        InitCallBack initCallBack = task.manager.payallBack;
        if (initCallBack != null) {
            initCallBack.onPayFail("1903010", exception.getLocalizedMessage());
        }
    }
}
