/*
 * Posted to the UI thread to report a failed upload to the uploader's uploadCallback.
 */
package app.login;

import com.fenlevo.minisdk.callback.UploadSavedDataCallBack;

public final class UploadFailedTask implements Runnable {
    public final UploadCallbackAdapter adapter;
    public final String message;

    public UploadFailedTask(UploadCallbackAdapter adapter, String message) {
        this.adapter = adapter;
        this.message = message;
    }

    @Override
    public final void run() {
        // The callback is read when the task runs, not when it was posted; if it is null by then,
        // the failure is dropped.
        UploadSavedDataCallBack callback = this.adapter.uploader.uploadCallback;
        if (callback != null) {
            String message = this.adapter.message;
            String item = this.message;
            callback.onFailed(message, item);
        }
    }
}
