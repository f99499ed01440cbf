/*
 * Receives the outcome of DownloadHttpCallback's save step: failures are logged and passed to
 * ErrorDispatcher.reportError with their code, and a success carrying the saved file's absolute
 * path is handed to SuccessRunnable on the UI thread.
 */
package app.login;

import android.content.Context;

import com.fenlevo.minisdk.base.baseutils.NeoLog;
import com.fenlevo.minisdk.base.baseutils.ThreadUtil;
import com.fenlevo.minisdk.callback.StringJsonCallBack;

public final class DownloadCallback implements StringJsonCallBack {
    public final DownloadHttpCallback owner;

    public DownloadCallback(DownloadHttpCallback downloadHttpCallback) {
        this.owner = downloadHttpCallback;
    }

    @Override // com.fenlevo.minisdk.callback.StringJsonCallBack
    public final void onError(int code, String error) {
        NeoLog.d("download failed resultCode:" + code + ", error" + error);
        Context context = this.owner.task.host.context;
        ErrorDispatcher.reportError(code, error);
    }

    @Override // com.fenlevo.minisdk.callback.StringJsonCallBack
    public final void onSuccess(String path) {
        // Posted rather than run inline because OkHttp calls onResponse on a worker thread; the
        // log line below may print before the task runs.
        ThreadUtil.runInUiThread(new SuccessRunnable(this, path));
        NeoLog.d("download success ：" + path);
    }
}
