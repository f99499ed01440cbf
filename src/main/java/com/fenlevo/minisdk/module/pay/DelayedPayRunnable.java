package com.fenlevo.minisdk.module.pay;

import com.fenlevo.minisdk.base.baseutils.NeoLog;

import app.login.SdkInitializer;

/**
 * Picks the payment path for orderId once the delay ends.
 */
public final class DelayedPayRunnable implements Runnable {

    public final PayManager manager;
    public final String orderId;

    public DelayedPayRunnable(PayManager manager, String orderId) {
        this.manager = manager;
        this.orderId = orderId;
    }

    @Override
    public final void run() {
        // Delayed execution
        NeoLog.i("onPay", " onCheck: Delayed execution Google Pay", "");
        if (manager.isGoodsNotify) {
            // Multiple paid displays
            manager.toGoodsNotify(orderId);
        } else {
            SdkInitializer sdkInfo = SdkInitializer.getInstance();
            NeoLog.i("isReview" + sdkInfo.reviewMode);
            // With the fallback flag set, Google Pay is always used.
            if (sdkInfo.reviewMode) { // is Review
                manager.googlePay(orderId);
            } else { // Not Review
                // This branch is taken unless both defaultPay and paymentWall are true.
                // Inside it, PayMPay is chosen only when defaultPay is false and paymentWall
                // is true; every other case uses Google Pay.
                if (!SdkInitializer.getInstance().defaultPay || !SdkInitializer.getInstance().paymentWall) {
                    // Not Google
                    if (SdkInitializer.getInstance().defaultPay || !SdkInitializer.getInstance().paymentWall) {
                        manager.googlePay(orderId);
                    } else {
                        PayMPay.getInstance().pay(manager.act, orderId, manager.payallBack);
                    }
                } else {
                    // Is Google

                    // curPayment
                    if (NeoPayView.getInstance().payType == 1) {
                        // When both flags are true, the user's selection decides: 1 is PayMPay,
                        // and anything else uses Google Pay.
                        PayMPay.getInstance().pay(manager.act, orderId, manager.payallBack);
                    } else if (NeoPayView.getInstance().payType == 2) {
                        manager.googlePay(orderId);
                    } else {
                        // No payment method selected; defaulting to Google Pay
                        manager.googlePay(orderId);
                    }
                }
            }
        }
    }

}
