/*
 * Runnable run on the UI thread that sets the owning NeoPayView's balance text to the localized
 * "Neo_Pay_Account_Remain" label, a colon and the balance formatted by
 * RequestParamBuilder.formatCurrency.
 */
package com.fenlevo.minisdk.module.pay;

import app.login.RequestParamBuilder;

import com.fenlevo.minisdk.base.NeoLanguageData;

public final class BalanceTextUpdater implements Runnable {
    public final BalanceCallback callback;
    public final double balance;

    public BalanceTextUpdater(BalanceCallback callback, double balance) {
        this.callback = callback;
        this.balance = balance;
    }

    @Override
    public final void run() {
        callback.owner.accountRemainText.setText(NeoLanguageData.getInstance().getString("Neo_Pay_Account_Remain") + ":"
                + RequestParamBuilder.formatCurrency(balance));
    }
}
