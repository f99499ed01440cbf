/*
 * Records the Play Billing connection state on manager.isConnection. A finished setup sets it to
 * true, a service disconnect sets it to false, and each change is logged.
 */
package com.fenlevo.minisdk.module.pay;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.fenlevo.minisdk.base.baseutils.NeoLog;

public final class BillingConnectionListener implements BillingClientStateListener {

    public final PayManager manager;

    public BillingConnectionListener(PayManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onBillingServiceDisconnected() {
        NeoLog.e("delayConnection", "Google service disconnected！onBillingServiceDisconnected", "");
        // Only the flag changes; nothing here starts a reconnect.
        manager.isConnection = false;
    }

    @Override
    public final void onBillingSetupFinished(BillingResult billingResult) {
        NeoLog.i("delayConnection", "Google service connected successfully！onBillingSetupFinished", "");
        manager.isConnection = true;
    }

}
