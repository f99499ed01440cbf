/*
 * Reports an unavailable payment environment through manager.createOrderFail, with code 1900005
 * and the throwable's localized message in the text.
 */
package com.fenlevo.minisdk.module.pay;

public final class ServiceExceptionRunnable implements Runnable {

    public final PayManager manager;
    public final Throwable error;

    public ServiceExceptionRunnable(PayManager manager, Throwable error) {
        this.manager = manager;
        this.error = error;
    }

    @Override
    public final void run() {
        manager.createOrderFail(1900005, "Google payment environment is not available! Exception:" + error.getLocalizedMessage(), "", "");
    }
}
