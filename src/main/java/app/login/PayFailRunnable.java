/*
 * Reports a failed payment step to the InitCallBack held by the owning PayDeductionTask, passing
 * the code as a decimal string, so 500 becomes "500". Nothing happens when that callback is null.
 */
package app.login;

import com.fenlevo.minisdk.callback.InitCallBack;

public final class PayFailRunnable implements Runnable {
    public final CommonCallbackAdapter owner;
    public final int code;
    public final String message;

    public PayFailRunnable(CommonCallbackAdapter owner,int code, String message) {
        this.owner = owner;
        this.code = code;
        this.message = message;
    }

    @Override
    public final void run() {
        InitCallBack callback = owner.owner.callback;
        if (callback != null) {
            callback.onPayFail("" + code, message);
        }

    }
}
