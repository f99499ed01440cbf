/*
 * Runs the success step of BindCodeRunnable. It shows the reply message as a toast on the owner's
 * activity, then reports the code to the owner's callback with empty text.
 */
package app.login;

import com.fenlevo.minisdk.base.baseutils.ToastHelper;

public final class BindCodeSuccessRunnable implements Runnable {
    public final BindCodeRunnable owner;
    public final String message;
    public final int code;

    public BindCodeSuccessRunnable(BindCodeRunnable owner, String message, int code) {
        this.owner = owner;
        this.message = message;
        this.code = code;
    }

    @Override
    public final void run() {
             ToastHelper.toast(owner.activity, message);
             owner.callback.onResult(code, "");
    }
}
