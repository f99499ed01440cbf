/*
 * Background step of the web payment flow. It posts the order, server and role ids with fixed
 * channel values to the payment-wall URL. It then opens the response body as a URL with
 * ACTION_VIEW, dismisses NeoPayView and shows the paywall dialog. Any exception closes the
 * progress dialog and reports code 1903012 through PayMPay.onPayFail.
 */
package com.fenlevo.minisdk.module.pay;

import android.content.Intent;
import android.net.Uri;

import com.fenlevo.minisdk.base.NeoUrl;
import com.fenlevo.minisdk.base.ProgressUtil;
import com.fenlevo.minisdk.base.baseutils.NeoLog;
import com.fenlevo.minisdk.base.http.HttpResult;
import com.fenlevo.minisdk.config.NeoData;
import com.fenlevo.minisdk.module.NeoManager;

import java.util.HashMap;

public final class PayToPayTask implements Runnable {
    public final PayMPay payMPay;
    public final String orderId;

    public PayToPayTask(PayMPay payMPay, String orderId) {
        this.payMPay = payMPay;
        this.orderId = orderId;
    }

    @Override
    public final void run() {
        try {
            HashMap params = new HashMap<>();
            params.put("op_id", NeoData.getInstance().getOpId());
            params.put("game_id", NeoData.getInstance().getGameId());
            params.put("server_id", NeoManager.getInstance().getServerId());
            String str = orderId;
            params.put("order_id", str);
            String rid = NeoManager.getInstance().getRoleId();
            params.put("role_id", rid);

            // Fixed channel values are sent with every payment request.
            params.put("set_channel", "1");
            params.put("choose_channel", "0");
            NeoLog.i("pay", "params:" + params, "");
            String result = new HttpResult().doPost(NeoUrl.payMentWallUrl(), params);
            NeoLog.i("pay", "payment to pay:", result);
            // The progress dialog is closed on both the success path and the failure path.
            ProgressUtil.getInstance().closeProgressDialog();
            Intent pay = new Intent(Intent.ACTION_VIEW);
            pay.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The whole response body is used as the URI. If no app can open it, startActivity
            // throws, and the catch below reports the failure.
            pay.setData(Uri.parse(result));
            payMPay.activity.startActivity(pay);
            NeoPayView.getInstance().dismiss();
            // Called from this background thread; showPayCallDialog moves the dialog work to the
            // UI thread itself.
            payMPay.showPayCallDialog(payMPay.activity, orderId);
        } catch (Exception e1) {
            ProgressUtil.getInstance().closeProgressDialog();
            NeoLog.e("pay", "payment to pay Exception:", e1);
            payMPay.onPayFail(1903012, "payment to pay Exception:" + e1.getLocalizedMessage());
        }
    }
}
