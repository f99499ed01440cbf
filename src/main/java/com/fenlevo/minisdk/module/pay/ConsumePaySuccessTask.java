/*
 * UI-thread task posted by ConsumeListener after a consume: it tells the game callback the payment
 * succeeded and logs a success event.
 */
package com.fenlevo.minisdk.module.pay;

import com.fenlevo.minisdk.base.NeoUtils;
import com.fenlevo.minisdk.base.baseutils.NeoLog;

import java.util.HashMap;

import app.login.RequestParamBuilder;

public final class ConsumePaySuccessTask implements Runnable {
    public final ConsumeListener task;

    public ConsumePaySuccessTask(ConsumeListener task) {
        this.task = task;
    }

    @Override
    public final void run() {
        // No null check here; ConsumeListener posts this task only after seeing a non-null
        // payallBack.
        task.manager.payallBack.onPaySuccess();

        NeoUtils.logOnClick("dc_neo_sdk_pay_success", 0);
        try {
            // The price lookup has its own try, so a failing getSkuPrice or formatNumber is only
            // logged after success was already reported.
            HashMap head = new HashMap<>();
            head.put("price", RequestParamBuilder.formatNumber(PayMPay.getInstance().getSkuPrice(task.productId)));
            head.put("price_currency_code", "USD");
        } catch (Exception e2) {
            NeoLog.i("payNotfiySuccess", "### payNotfiySuccess baLogEvent  Exception：", e2.getMessage());
        }
    }
}
