/*
 * Asks the billing client for owned one-time and subscription purchases. Each result goes to its
 * own listener, which passes non-empty lists to PayManager.processPurchases.
 */
package com.fenlevo.minisdk.module.pay;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.QueryPurchasesParams;
import com.fenlevo.minisdk.base.baseutils.NeoLog;

public final class PurchaseQueryTask implements Runnable {
    public final PayManager manager;

    public PurchaseQueryTask(PayManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        // Without a billing client, nothing is queried and neither listener is ever called.
        if (manager.billingClient != null) {
            NeoLog.i("onResume", "queryPurchases onResume billingClient != null!", "");
            manager.billingClient.queryPurchasesAsync(
                    QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
                    new InappPurchasesListener(this)
            );

            // Both queries are asynchronous and issued back to back, so the two listeners may fire
            // in either order and processPurchases can run twice.
            manager.billingClient.queryPurchasesAsync(
                    QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(),
                    new SubsPurchasesListener(this)
            );
        }
    }
}
