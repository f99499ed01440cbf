/*
 * Receives the result of the one-time product purchases query started by PurchaseQueryTask and
 * hands owned purchases to PayManager.processPurchases.
 */
package com.fenlevo.minisdk.module.pay;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.fenlevo.minisdk.base.NeoUtils;
import com.fenlevo.minisdk.base.baseutils.NeoLog;

import java.util.List;

public final class InappPurchasesListener implements PurchasesResponseListener {
    public final PurchaseQueryTask holder;

    public InappPurchasesListener(PurchaseQueryTask holder) {
        this.holder = holder;
    }

    @Override
    public final void onQueryPurchasesResponse(BillingResult result, List<Purchase> purchase) {
        // The response code is only logged and never checked; only the list decides what happens
        // next.
        NeoLog.d("onResume", "queryPurchases Purchase.PurchasesResult result:" + result.getResponseCode(), "");

        // Null and empty lists both stop here; only a non-empty list logs the event and is
        // processed.
        if (purchase == null) {
            NeoLog.d("onResume", "queryPurchases: null purchase result", "");
        } else if (purchase.size() == 0) {
            NeoLog.d("onResume", "queryPurchases:  purchase list is zero", "");
        } else {
            NeoLog.d("onResume queryPurchases:  purchase need to purchases");
            NeoUtils.logOnClick("neosdk_pay_done", 1);
            holder.manager.processPurchases(purchase);
        }
    }
}
