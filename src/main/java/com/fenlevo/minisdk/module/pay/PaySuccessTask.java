/*
 * Reports a successful payment for one SKU: it calls the manager's success callback and then logs
 * a success event.
 */
package com.fenlevo.minisdk.module.pay;

import com.fenlevo.minisdk.base.NeoUtils;
import com.fenlevo.minisdk.base.baseutils.NeoLog;

import java.util.HashMap;

import app.login.RequestParamBuilder;

public final class PaySuccessTask implements Runnable {
    public final PayManager manager;
    public final String skuId;

    public PaySuccessTask(PayManager manager, String skuId) {
        this.manager = manager;
        this.skuId = skuId;
    }

    @Override
    public final void run() {
        // payallBack is used without a check, so this task should be posted only when a callback
        // is set.
        manager.payallBack.onPaySuccess();
        NeoUtils.logOnClick("dc_neo_sdk_pay_success", 0);
        try {
            // The price lookup has its own try, so an unknown SKU or a formatting failure is only
            // logged after success has already been reported.
            HashMap head = new HashMap<>();
            head.put("price", RequestParamBuilder.formatNumber(PayMPay.getInstance().getSkuPrice(skuId)));
            head.put("price_currency_code", "USD");
        } catch (Exception e2) {
            NeoLog.i("payNotfiySuccess", "### payNotfiySuccess baLogEvent  Exception：", e2.getMessage());
        }
    }
}
