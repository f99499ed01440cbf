/*
 * Handles a tap on NeoPayView's pay button by requesting an order id from PayManager for the
 * payment type selected in that view.
 */
package com.fenlevo.minisdk.module.pay;

import android.view.View;

import com.fenlevo.minisdk.base.NeoUtils;
import com.fenlevo.minisdk.base.baseutils.NeoLog;
import com.fenlevo.minisdk.callback.InitCallBack;

import java.util.Map;

public final class PayButtonClickListener implements View.OnClickListener {

    public final NeoPayView payMethod;
    public final Map params;
    public final InitCallBack callback;

    public PayButtonClickListener(NeoPayView payMethod, Map params, InitCallBack callback) {
        this.payMethod = payMethod;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        // When NeoUtils.onCheck returns true, the click is dropped without requesting an order.
        if (NeoUtils.onCheck("pay", payMethod.activity, true)) return;
        switch (payMethod.payType) {
            case 1: // official payment
                PayManager.getInstance().getOrderId(payMethod.activity, params, false, callback);
                break;
            case 2: // Google Pay
                PayManager.getInstance().getOrderId(payMethod.activity, params, false, callback);
                break;
            // Type 3 is the only choice that passes true as getOrderId's third argument.
            case 3:
                PayManager.getInstance().getOrderId(payMethod.activity, params, true, callback);
                break;
            default: // nothing selected, fall back to official payment
                // An unset or unknown type is stored as 1, and the prices are redrawn so the view
                // matches the official payment used for this order.
                payMethod.payType = 1;
                payMethod.refreshPrices();
                NeoLog.i("setPayBtn", "No payment method selected; defaulting to official payment：", "");
                PayManager.getInstance().getOrderId(payMethod.activity, params, false, callback);
                break;
        }
    }

}
