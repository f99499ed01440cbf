/*
 * Receives Play Billing purchase results for manager, and every call first clears manager.isInpay.
 * OK with a purchase list and ITEM_ALREADY_OWNED are treated alike: retryTime is reset to 1,
 * NeoPayView is dismissed and manager.onResume() is called. USER_CANCELED closes the progress
 * dialog, posts GoodsNotifyCancelTask on the UI thread and cancels the pending order.
 */
package com.fenlevo.minisdk.module.pay;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.fenlevo.minisdk.base.ProgressUtil;
import com.fenlevo.minisdk.base.baseutils.NeoLog;

import java.util.List;

public final class PurchasesUpdateListener implements PurchasesUpdatedListener {

    public final PayManager manager;

    public PurchasesUpdateListener(PayManager manager) {
        this.manager = manager;
    }
	
	@Override
	public final void onPurchasesUpdated(BillingResult billingResult, List list) {
		NeoLog.i("payInit", "onPurchasesUpdated code:" + billingResult.getResponseCode(), "");
		manager.isInpay = false;
		try {
			NeoLog.i("payInit", "list :" + list, "");
		} catch (Exception e) {
			NeoLog.e("payInit", "list Parse failed, unable to parse", e);
		}

		// Code 0 with a null list does not count as success and falls through to the final
		// log-only branch.
		if (billingResult.getResponseCode() == 0 && list != null) {
			manager.retryTime = 1;
			NeoPayView.getInstance().dismiss();
			manager.onResume();
		} else if (billingResult.getResponseCode() == 1) {// User canceled
			ProgressUtil.getInstance().closeProgressDialog();
			manager.act.runOnUiThread(new GoodsNotifyCancelTask(this));
			//  Close waiting order
			manager.cancleOrder();
		} else if (billingResult.getResponseCode() == 7) {
			// Already owned
			manager.retryTime = 1;
			NeoPayView.getInstance().dismiss();
			manager.onResume();
		} else {
			// Other codes are only logged; no failure is reported to the order flow here.
			NeoLog.e("payInit", "Handle any other error codes.  code:" + billingResult.getResponseCode(), "");
		}
	}

}
