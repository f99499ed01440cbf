/*
 * Uploads a zipped save-data file as a multipart form, together with an encrypted JSON payload and
 * an RSA signature. run builds a params map, encrypts it with the shared secret and iv, signs
 * iv+key, and enqueues the request on ErrorDispatcher.httpClient with UploadResponseCallback
 * handling the reply. The shared client is read here without being created, so it must already be
 * set, which SaveDataZipTask does before scheduling this task.
 */
package app.login;

import android.content.Context;

import com.fenlevo.minisdk.base.NeoUrl;
import com.fenlevo.minisdk.base.NeoUtils;
import com.fenlevo.minisdk.callback.UploadSavedDataCallBack;
import com.fenlevo.minisdk.config.NeoData;
import com.fenlevo.minisdk.module.NeoManager;
import com.fenlevo.minisdk.module.login.LoginManager;
import com.fenlevo.minisdk.module.login.UserInfo;

import java.io.File;
import java.net.URLEncoder;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public final class SavedDataUploader implements Runnable {
    public final Context context;
    public final File file;
    public final UploadSavedDataCallBack callback;

    public SavedDataUploader(Context context, File file, UploadSavedDataCallBack callback) {
        this.context = context;
        this.file = file;
        this.callback = callback;
    }

    @Override
    public void run() {
        HashMap<String, Object> params = new HashMap<>();
        // timestamp and deviceId are always sent. account and serverId are added only when a user
        // login record exists.
        params.put("timestamp", NeoUtils.getTimes(false));
        UserInfo userInfo = LoginManager.getInstance().getUserLoginInfo(context);
        if (userInfo != null) {
            params.put("account", userInfo.getAccount());
            params.put("serverId", NeoManager.getInstance().getServerId());
        }
        params.put("deviceId", NeoUtils.getDEVICE_ID(context));
        String requestBody = NeoUtils.getJson(params);
        // Line breaks are removed from the key, the iv and the encoded output, so each form value
        // stays on one line.
        String key = NeoData.getInstance().getSecret().replaceAll("\r\n|\r|\n", "");
        String iv = NeoData.getInstance().getIv().replaceAll("\r\n|\r|\n", "");
        String encrypted = NeoUtils.getData(requestBody, key, iv).replaceAll("\r\n|\r|\n", "");
        String signature = null;
        try {
            // The sign is an RSA encryption of iv followed by key with the public key. If it
            // throws, the upload is not sent and the callback gets onFailed.
            signature = NeoUtils.getRSA(iv + key, NeoData.getInstance().getPublicKey()).replaceAll("\r\n|\r|\n", "");
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onFailed("", "postFileToS3 sign error! exception:" + e.getMessage());
            }
            return;
        }
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        String fileName = file.getName();
        // The part's file name defaults to "" when the name is empty or encoding fails. URLEncoder
        // turns spaces into + and percent-escapes other unsafe bytes, so "save 1.zip" becomes
        // "save+1.zip".
        String encodedName = "";
        if (!(fileName == null || fileName.equals(""))) {
            try {
                encodedName = URLEncoder.encode(new String(fileName.getBytes(), "UTF-8"), "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The file is sent as the files[] part. The other parts carry game and SDK identifiers
        // from NeoData, plus sign and data.
        builder.addFormDataPart("files[]", encodedName, RequestBody.create(MediaType.parse("multipart/form-data"), file.getAbsoluteFile()));
        builder.addFormDataPart("gameId", NeoData.getInstance().getGameId());
        builder.addFormDataPart("opId", NeoData.getInstance().getOpId());
        builder.addFormDataPart("sdkVersion", NeoData.getInstance().getSdkVersion());
        builder.addFormDataPart("sdkResourceVersion", NeoData.getInstance().getSdkResourceVersion());
        builder.addFormDataPart("sign", signature);
        builder.addFormDataPart("data", encrypted);
        Request request = new Request.Builder().url(NeoUrl.uploadMiniS3()).post(builder.build()).build();
        // enqueue returns at once, and the response is handled asynchronously by
        // UploadResponseCallback, which is given this task and through it the callback.
        ErrorDispatcher.httpClient.newCall(request).enqueue(new UploadResponseCallback(this));
    }
}
