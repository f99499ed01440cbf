/*
 * Passes upload results on to the uploader. Both outcomes call flushPending on the calling thread,
 * then post the callback work to the UI thread.
 */
package app.login;

import com.fenlevo.minisdk.base.baseutils.ThreadUtil;
import com.fenlevo.minisdk.callback.UploadSavedDataCallBack;

public final class UploadCallbackAdapter implements UploadSavedDataCallBack {
    public final LogUploader uploader;
    public final String message;

    public UploadCallbackAdapter(LogUploader uploader, String message) {
        this.uploader = uploader;
        this.message = message;
    }


    @Override
    public final void onSuccess(String message) {
        uploader.flushPending();

        ThreadUtil.runInUiThread(new UploadCallbackRunner(this));
    }


    @Override
    public final void onFailed(String message, String error) {
        uploader.flushPending();

        // The task reports this adapter's constructor message together with the error; the message
        // passed to onFailed is not forwarded.
        Runnable task = new UploadFailedTask(this, error);

        ThreadUtil.runInUiThread(task);
    }
}
