/*
 * Fetches the first entry of the account record list from the server and reports it through a
 * result callback. run builds the common request params, adds paging for a single item, encrypts
 * the JSON with the shared secret and iv, signs iv+secret with the public key, and posts it with
 * HttpClient.postSync. The reply's data field is decrypted with the same secret and iv before it
 * is read. Each path through run calls the callback at most once, and only when the callback is
 * non-null.
 */
package app.login;

import android.app.Activity;
import android.content.Context;

import com.fenlevo.minisdk.base.NeoUrl;
import com.fenlevo.minisdk.base.NeoUtils;
import com.fenlevo.minisdk.base.baseutils.NeoLog;
import com.fenlevo.minisdk.config.NeoData;

import java.net.SocketTimeoutException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AccountRecordTask implements Runnable {
    public final Context context;

    public final ResultCallback2 callback;

    public AccountRecordTask(Activity activity, FileDownloadCallback callback) {
        this.context = activity;
        this.callback = callback;
    }

    public final void run() {
        JSONArray jsonArray;
        try {
            // Page 1 with pageSize 1 asks for a single record, and only that first record is read
            // below.
            HashMap params = RequestParamBuilder.buildRequestParams(this.context);
            params.put("page", 1);
            params.put("pageSize", Integer.valueOf(1));
            String json = NeoUtils.getJson(params);
            // Line breaks are stripped from the key material and from every encoded value, so each
            // one stays a single-line string in the request.
            String secret = NeoData.getInstance().getSecret().replaceAll("\r\n|\r|\n", "");
            String iv = NeoData.getInstance().getIv().replaceAll("\r\n|\r|\n", "");
            String data = NeoUtils.getData(json, secret, iv).replaceAll("\r\n|\r|\n", "");
            String sign = NeoUtils.getRSA(iv + secret, NeoData.getInstance().getPublicKey()).replaceAll("\r\n|\r|\n", "");
            String response = HttpClient.postSync(NeoUrl.getAccountRecordList(), RequestParamBuilder.buildDataParams(data), sign);
            JSONObject jsonObject = new JSONObject(response);
            int jsonCode = jsonObject.getInt("code");
            String jsonMsg = jsonObject.getString("msg");
            // A non-zero code skips decryption and passes the server's code and msg to the
            // callback unchanged.
            if (jsonCode == 0) {
                String decrypted = NeoUtils.decryptFromBase64(jsonObject.getString("data"), secret, iv).replaceAll("\r\n|\r|\n", "");
                JSONObject dataObject = new JSONObject(decrypted);
                jsonArray = dataObject.getJSONArray("data");
                if (jsonArray.length() >= 1) {
                    // Only the first record is used, and its recordId goes out as a string with
                    // code 0; for example, recordId 57 gives onResult(0, "57").
                    int accId = jsonArray.getJSONObject(0).getInt("recordId");
                    if (this.callback != null) {
                        this.callback.onResult(jsonCode, "" + accId);
                    }
                } else if (this.callback != null) {
                    // -101 marks a successful reply whose list is empty.
                    this.callback.onResult(-101, "RecordList is null");
                }
                NeoLog.i("record", "record result onSuccess!", "");
            } else if (this.callback != null) {
                this.callback.onResult(jsonCode, jsonMsg);
            }
        } catch (SocketTimeoutException e) {
            NeoLog.e("getRecord", "get account record list SocketTimeoutException:", e);
            if (this.callback != null) {
                this.callback.onResult(-102, e.getMessage());
            }
        } catch (Exception e) {
            NeoLog.e("getRecord", "get account record list Exception:", e);
            if (this.callback != null) {
                this.callback.onResult(-103, e.getMessage());
            }
        }
    }
}
