/*
 * Handles the subscription purchases query from PurchaseQueryTask: it logs the response code and
 * forwards a non-empty list to PayManager.processPurchases.
 */
package com.fenlevo.minisdk.module.pay;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.fenlevo.minisdk.base.NeoUtils;
import com.fenlevo.minisdk.base.baseutils.NeoLog;

import java.util.List;

public final class SubsPurchasesListener implements PurchasesResponseListener {
    public final PurchaseQueryTask holder;

    public SubsPurchasesListener(PurchaseQueryTask holder) {
        this.holder = holder;
    }

    @Override
    public final void onQueryPurchasesResponse(BillingResult result, List<Purchase> purchase) {
        NeoLog.i("onResume", "queryPurchases Purchase.PurchasesResult result:" + result.getResponseCode(), "");

        // The response code is never checked, so only whether the list is null or empty decides if
        // processing happens.
        if (purchase == null) {
            NeoLog.i("onResume", "queryPurchases: null purchase result", "");
        } else if (purchase.size() == 0) {
            NeoLog.i("onResume", "queryPurchases:  purchase list is zreo", "");

        } else {
            // This logs the same event name as the in-app listener, so that event does not tell
            // the two purchase types apart.
            NeoUtils.logOnClick("neosdk_pay_done", 1);
            holder.manager.processPurchases(purchase);
        }
    }
}
