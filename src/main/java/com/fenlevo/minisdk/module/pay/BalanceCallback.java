/*
 * Parses the balance response as JSON and passes its NeoCoinBalance value to a BalanceTextUpdater
 * on the UI thread.
 */
package com.fenlevo.minisdk.module.pay;

import com.fenlevo.minisdk.base.baseutils.ThreadUtil;

import app.login.ResultCallback3;

import org.json.JSONObject;

public final class BalanceCallback implements ResultCallback3 {
    public final NeoPayView owner;

    public BalanceCallback(NeoPayView owner) {
        this.owner = owner;
    }

    @Override
    public final void onResult(Object obj) {
        String rsp = (String) obj;
        try {
            // getLong reads the field as a long before it widens to double, so 12.7 arrives as
            // 12.0.
            double balance = new JSONObject(rsp).getLong("NeoCoinBalance");
            ThreadUtil.runInUiThread(new BalanceTextUpdater(this, balance));
        } catch (Exception ex) {
            // a malformed balance response leaves the text unchanged
        }
    }
}
