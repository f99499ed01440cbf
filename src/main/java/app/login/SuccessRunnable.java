/*
 * Delivers a download success message to the shared CallbackHolder's downCallback, creating the
 * holder if there is none. When no downCallback is set, the message is dropped.
 */
package app.login;

import android.content.Context;

public final class SuccessRunnable implements Runnable {

    public final String message;
    public final DownloadCallback downloadCallback;

    public SuccessRunnable(DownloadCallback downloadCallback, String message) {
        this.downloadCallback = downloadCallback;
        this.message = message;
    }

    @Override
    public final void run() {
        // Each link in downloadCallback.owner.task.host must be non-null, or run throws before any
        // callback.
        Context context = this.downloadCallback.owner.task.host.context;
        if (CallbackHolder.instance == null) {
            CallbackHolder.instance = new CallbackHolder();
        }
        CallbackHolder callbackHolder = CallbackHolder.instance;
        if (callbackHolder.downCallback != null) {
            if (callbackHolder == null) {
                CallbackHolder.instance = new CallbackHolder();
            }
            CallbackHolder.instance.downCallback.onSuccess(this.message);
        }
    }
}
