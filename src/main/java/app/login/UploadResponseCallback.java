/*
 * OkHttp callback for the saved-data upload that reports results to the uploader's callback, when
 * one is set, with an empty first argument. A transport failure reports a fixed message. A
 * response is parsed as JSON, and only code 0 deletes the uploader's file and reports success, so
 * the file stays in place after a failed upload.
 */
package app.login;

import com.fenlevo.minisdk.base.baseutils.NeoLog;
import com.fenlevo.minisdk.callback.UploadSavedDataCallBack;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

public final class UploadResponseCallback implements Callback {
    public final SavedDataUploader uploader;

    public UploadResponseCallback(SavedDataUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        NeoLog.d("upload s3 time failed");
        UploadSavedDataCallBack callback = this.uploader.callback;
        if (callback != null) {
            callback.onFailed("", "upload s3 time failed");
        }
        e.printStackTrace();
    }


    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        // string() reads and closes the body, so it can be read only once; an IOException here
        // goes to OkHttp rather than the catch below.
        String body = response.body().string();
        StringBuilder sb = new StringBuilder();
        sb.append("upload s3 time :");
        sb.append(body);
        NeoLog.d(sb.toString());
        try {
            JSONObject object = new JSONObject(body);
            int intValue = object.getInt("code");

            if (intValue == 0) {
                this.uploader.file.delete();
                UploadSavedDataCallBack callback = this.uploader.callback;
                if (callback != null) {
                    callback.onSuccess("");
                }
            } else {
                // For example, a body of {"code":3} is logged and reported as "postFileToS3 file
                // http error! code=3".
                StringBuilder sb2 = new StringBuilder();
                sb2.append("postFileToS3 file  http error! code=");
                sb2.append(intValue);
                NeoLog.i(sb2.toString());
                UploadSavedDataCallBack callback = this.uploader.callback;
                if (callback != null) {
                    StringBuilder sb3 = new StringBuilder();
                    sb3.append("postFileToS3 file  http error! code=");
                    sb3.append(intValue);
                    callback.onFailed("", sb3.toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            UploadSavedDataCallBack callback2 = this.uploader.callback;
            if (callback2 != null) {
                StringBuilder sb4 = new StringBuilder();
                sb4.append("postFileToS3 file  http error! exception:");
                sb4.append(e.getMessage());
                callback2.onFailed("", sb4.toString());
            }
            NeoLog.e("postFileToS3 file  http error! exception:", e);
        }
    }
}
