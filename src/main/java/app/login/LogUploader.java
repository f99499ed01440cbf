/*
 * Uploads a saved log file by zipping it on a background thread, with one upload at a time across
 * all instances. The static uploading flag, guarded by the class lock, marks a running upload. A
 * call made during that time is kept as pendingTask, and flushPending clears the flag and starts
 * that task. fileSize reports a file's length.
 */
package app.login;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.fenlevo.minisdk.base.baseutils.NeoLog;
import com.fenlevo.minisdk.base.baseutils.ThreadUtil;
import com.fenlevo.minisdk.callback.UploadSavedDataCallBack;

import java.io.File;
import java.io.IOException;
import java.nio.channels.FileChannel;

public final class LogUploader {
    public final Context context;
    public static LogUploader instance;
    public static volatile boolean uploading = false;
    /**
     * Only one waiting task is kept. A later call during an upload overwrites an earlier one, so
     * only the latest request runs next.
     */
    public static UploadTask pendingTask = null;
    public UploadSavedDataCallBack uploadCallback;

    public LogUploader(Activity activity) {
        this.context = activity;
    }

    public void setUploadSavedDataCallBack(UploadSavedDataCallBack callback) {
        this.uploadCallback = callback;
    }

    public final void upload(String savePath, boolean deleteAfterUploaded, String queue, final String requestId) {
        synchronized (LogUploader.class) {
            if (uploading) {
                pendingTask = new UploadTask(savePath, deleteAfterUploaded, queue, requestId);
                NeoLog.d("uploadLog: already uploading, pending task saved, requestId=" + requestId);
                return;
            }
            // The flag is set inside the lock before the work starts, so a concurrent call sees it
            // and queues instead of starting a second upload.
            uploading = true;
            pendingTask = null;
        }
        UploadCallbackAdapter callback = new UploadCallbackAdapter(this, requestId);
        try {
            ThreadUtil.runInSubThread(new SaveDataZipTask(this, savePath, callback, deleteAfterUploaded, queue));
        } catch (Exception ex) {
            ex.printStackTrace();
            NeoLog.e("upload file error! plz check");
            // If scheduling the zip task throws, the failure is reported through the same
            // callback, with an empty first argument.
            callback.onFailed("", "upload file error! plz check");
        }
    }

    /**
     * Clears the flag under the lock and then, outside it, restarts the saved task with its four
     * fields passed back in constructor order.
     */
    public final void flushPending() {
        UploadTask next = null;
        synchronized (LogUploader.class) {
            uploading = false;
            if (pendingTask != null) {
                next = pendingTask;
                pendingTask = null;
            }
        }
        if (next != null) {
            upload(next.filePath, next.compress, next.fileName, next.requestId);
        }
    }

    public static long fileSize(File file) {
        // On API 26 and above the size comes from a FileChannel, and an IOException gives 0. Below
        // that File.length is used, which also gives 0 for a missing file.
        if (Build.VERSION.SDK_INT >= 26) {
            try (FileChannel ch = FileChannel.open(file.toPath())) {
                return ch.size();
            } catch (IOException ignore) {
                return 0L;
            }
        } else {
            return file.length();
        }
    }
}
