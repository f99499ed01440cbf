/*
 * Passes the task's stored message to the uploader's uploadCallback onSuccess, and does nothing
 * when no callback is set.
 */
package app.login;

import com.fenlevo.minisdk.callback.UploadSavedDataCallBack;

public final class UploadCallbackRunner implements Runnable {
    public final UploadCallbackAdapter task;

    public UploadCallbackRunner(UploadCallbackAdapter paramUpLoadDataAdapter) {
        this.task = paramUpLoadDataAdapter;
    }

    public final void run() {
        UploadSavedDataCallBack localUploadSavedDataCallBack = this.task.uploader.uploadCallback;
        if (localUploadSavedDataCallBack != null)
            localUploadSavedDataCallBack.onSuccess(this.task.message);
    }
}
