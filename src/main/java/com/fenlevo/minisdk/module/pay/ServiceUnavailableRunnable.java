/*
 * Reports an unusable payment environment through manager.createOrderFail with code 1900005. The
 * message carries the status code and GoogleApiAvailability's error string for it.
 */
package com.fenlevo.minisdk.module.pay;

import com.google.android.gms.common.GoogleApiAvailability;

public final class ServiceUnavailableRunnable implements Runnable {

    public final PayManager manager;
    public final int code;

    public ServiceUnavailableRunnable(PayManager manager, int code) {
        this.manager = manager;
        this.code = code;
    }

    @Override
    public final void run() {
        manager.createOrderFail(1900005, "Google payment environment is not available! code:" + code + " ,msg: " + GoogleApiAvailability.getInstance().getErrorString(code), "", "");
    }
}
