/*
 * Reports a product-list failure. It notifies the static PayMPay.initCallBack, if one is set, with
 * the code as a decimal string and the message. It then saves a user log entry through Collections
 * with the same code and message, whether or not a callback exists.
 */
package com.fenlevo.minisdk.module.pay;

import com.fenlevo.minisdk.base.NeoUtils;
import com.fenlevo.minisdk.callback.InitCallBack;
import com.fenlevo.minisdk.log.Collections;

public final class ProductFailRunnable implements Runnable {

    public final PayMPay pay;
    public final int code;
    public final String message;

    public ProductFailRunnable(PayMPay pay, int code, String message) {
        this.pay = pay;
        this.code = code;
        this.message = message;
    }

    @Override
    public final void run() {
        InitCallBack initCallBack = PayMPay.initCallBack;
        if (initCallBack != null) {
            initCallBack.onProductFail(code + "", message);
        }

        // Product acquisition failure, saving user log
        Collections.getInstance().saveLog(pay.activity, 15, "2", NeoUtils.getPostData("", ""), NeoUtils.getErrorMsg(code, message), "");
    }
}
