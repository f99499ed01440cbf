/*
 * Forwards a payment failure to the static PayMPay callback, turning the numeric code into a
 * string, so 1900001 becomes "1900001".
 */
package com.fenlevo.minisdk.module.pay;

public final class PayFailTask implements Runnable {
    public final int code;
    public final String message;

    public PayFailTask(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public final void run() {
        PayMPay.initCallBack.onPayFail(("" + code), message);
    }
}
