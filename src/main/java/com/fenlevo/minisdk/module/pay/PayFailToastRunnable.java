/*
 * Sends a failure to payallBack when one is set, then always shows a toast with the message and
 * code.
 */
package com.fenlevo.minisdk.module.pay;

import com.fenlevo.minisdk.base.NeoUtils;
import com.fenlevo.minisdk.callback.InitCallBack;

public final class PayFailToastRunnable implements Runnable {
    public final PayManager manager;
    public final int code;
    public final String errorResult;

    public PayFailToastRunnable(PayManager manager, int code, String errorResult) {
        this.manager = manager;
        this.code = code;
        this.errorResult = errorResult;
    }

    @Override
    public final void run() {
        InitCallBack initCallBack = manager.payallBack;
        if (initCallBack != null) {
            // Concatenating with an empty string turns the int into text, so 1903011 becomes
            // "1903011".
            initCallBack.onPayFail("" + code, errorResult);
        }
        NeoUtils.showToast(manager.act, errorResult, code);
    }
}
