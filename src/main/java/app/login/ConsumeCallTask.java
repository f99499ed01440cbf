/*
 * Acts on a TaskResult according to its code. Code 0 reports a client consume call to NeoManager
 * with the result's account and token, and code 2 removes the stored order for that account
 * through ClientPayOrderStore. Any other code does nothing.
 */
package app.login;

import android.app.Activity;

import com.fenlevo.minisdk.module.NeoManager;

public final class ConsumeCallTask implements Runnable {
    public final ClientPayOrderStore handler;
    public final TaskResult event;

    public ConsumeCallTask(ClientPayOrderStore handler, TaskResult event) {
        this.handler = handler;
        this.event = event;
    }

    @Override
    public final void run() {
        TaskResult taskResult = this.event;
        int i = taskResult.code;
        if (i == 0) {
            LoginCredentials data = taskResult.data;
            // The credentials' token field is passed as the product ID argument.
            String productID = data.token;
            NeoManager.getInstance().onClientConsumeCall(data.account, productID);
        } else if (i == 2) {
            Activity context = NeoManager.getInstance().getContext();
            String str = this.event.data.account;
            this.handler.removeOrder(context, str);
        }
    }
}
