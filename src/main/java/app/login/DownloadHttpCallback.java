/*
 * OkHttp callback for a download started by SignedRequestTask. Transport failures go straight to
 * ErrorDispatcher with code -202, while a received response is checked for HTTP success and a
 * binary content type before its body is copied to disk. Each path through onResponse ends in a
 * DownloadCallback call, and the response is closed afterwards.
 */
package app.login;

import android.content.Context;

import com.fenlevo.minisdk.base.baseutils.NeoLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Saves a successful response body to host.url (the zip path) and reports through DownloadCallback.
 */
public final class DownloadHttpCallback implements Callback {
    public final SignedRequestTask task;

    public DownloadHttpCallback(SignedRequestTask signedRequestTask) {
        this.task = signedRequestTask;
    }

    @Override // okhttp3.Callback
    public final void onFailure(Call call, IOException iOException) {
        NeoLog.e("down failed:" + iOException.getMessage());
        Context context = this.task.host.context;
        ErrorDispatcher.reportError(-202, iOException.getMessage());
    }

    @Override // okhttp3.Callback
    public final void onResponse(Call call, Response response) {
        File file = new File(this.task.host.url);
        DownloadCallback downloadCallback = new DownloadCallback(this);
        try {
            // A non-2xx status is reported with the HTTP code itself, e.g. 404, rather than an
            // internal code.
            if (!response.isSuccessful()) {
                downloadCallback.onError(response.code(), "http error mini type: -204");
            } else {
                // The header defaults to "" so a missing Content-Type falls through to the -202
                // branch instead of throwing.
                if (response.header("Content-Type", "").contains("application/octet-stream")) {
                    InputStream inputStream = response.body().byteStream();
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    // The body is copied in 8192-byte chunks until read returns -1, so the whole
                    // file is never held in memory; an existing file at that path is overwritten.
                    byte[] buffer = new byte[8192];
                    while (true) {
                        int read = inputStream.read(buffer);
                        if (read == -1) {
                            break;
                        }
                        fileOutputStream.write(buffer, 0, read);
                    }
                    fileOutputStream.flush();
                    fileOutputStream.close();
                    inputStream.close();
                    downloadCallback.onSuccess(file.getAbsolutePath());
                    // Returning here still runs the finally block, so the response is closed after
                    // a success too.
                    return;
                }
                // Any other content type counts as an error, and the body text is passed on as the
                // error string.
                downloadCallback.onError(-202, response.body().string());
            }
        } catch (Exception e) {
            // I/O and body errors become code -203 with the exception message.
            downloadCallback.onError(-203, e.getMessage());
        } finally {
            response.close();
        }
    }
}
