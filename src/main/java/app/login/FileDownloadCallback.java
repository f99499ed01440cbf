/*
 * Reacts to a result code and string. A non-zero code is reported through ErrorDispatcher and
 * logged. Code 0 makes sure ErrorDispatcher's shared OkHttpClient exists, then hands this callback
 * and the string to a SignedRequestTask on a worker thread.
 */
package app.login;

import android.app.Activity;
import android.content.Context;

import com.fenlevo.minisdk.base.baseutils.NeoLog;
import com.fenlevo.minisdk.base.baseutils.ThreadUtil;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public final class FileDownloadCallback implements ResultCallback2 {

    public final Context context;
    public final String url;

    public FileDownloadCallback(Activity activity, String url){
        this.context = activity;
        this.url = url;
    }

    @Override
    public void onResult(int code, Object result) {
        // The result must be a String; any other type throws ClassCastException before the code is
        // checked.
        String returnMsg = (String) result;
        if(code!=0){
            ErrorDispatcher.reportError(code,returnMsg);
            NeoLog.log("download","RecordList is null");
        }
        else {
            // The client is built once with NeoDns and timeouts of 5 s connect, 5 s write and 8 s
            // read, then kept on ErrorDispatcher for later calls.
            if (ErrorDispatcher.httpClient == null) {
                OkHttpClient.Builder builder = new OkHttpClient.Builder()
                        .dns(new NeoDns())
                        .connectTimeout(5, TimeUnit.SECONDS)
                        .writeTimeout(5, TimeUnit.SECONDS)
                        .readTimeout(8, TimeUnit.SECONDS);
                ErrorDispatcher.httpClient = builder.build();
            }
            NeoLog.log("download","download file");
            try {
                ThreadUtil.runInSubThread(new SignedRequestTask(this, returnMsg));
            } catch (Exception e) {
                e.printStackTrace();
                // A failure to start the task is reported with code -301 and the exception
                // message.
                ErrorDispatcher.reportError(-301, e.getMessage());
            }
        }
    }
}
