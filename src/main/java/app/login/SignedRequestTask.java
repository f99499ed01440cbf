/*
 * Builds and sends one encrypted, signed POST that asks the download endpoint for the record with
 * the given id. The common request params plus recordId are serialized to JSON and encrypted with
 * the NeoData secret and IV. getRSA applied to iv+secret with the public key gives the sign, which
 * goes into the form fields and the headers. DownloadHttpCallback receives the response, and any
 * exception is reported as -201 through ErrorDispatcher.
 */
package app.login;

import android.content.Context;
import android.webkit.WebSettings;

import com.fenlevo.minisdk.MiniSDK;
import com.fenlevo.minisdk.base.NeoUrl;
import com.fenlevo.minisdk.base.NeoUtils;
import com.fenlevo.minisdk.base.baseutils.NeoLog;
import com.fenlevo.minisdk.config.NeoData;

import java.util.HashMap;

import okhttp3.FormBody;
import okhttp3.Request;

public final class SignedRequestTask implements Runnable {
    public final FileDownloadCallback host;
    public final String recordId;

    public SignedRequestTask(FileDownloadCallback host, String recordId) {
        this.host = host;
        this.recordId = recordId;
    }

    @Override
    public final void run() {
        try {
            HashMap<String, Object> request = RequestParamBuilder.buildRequestParams(this.host.context);
            // recordId must parse as an int; a non-numeric id throws NumberFormatException and
            // ends in the -201 report.
            request.put("recordId", Integer.valueOf(Integer.parseInt(this.recordId)));
            String json = NeoUtils.getJson(request);
            // Line breaks of any style are stripped from each value so the form fields and the
            // sign header stay single-line.
            String secret = NeoData.getInstance().getSecret().replaceAll("\r\n|\r|\n", "");
            String iv = NeoData.getInstance().getIv().replaceAll("\r\n|\r|\n", "");
            String data = NeoUtils.getData(json, secret, iv).replaceAll("\r\n|\r|\n", "");
            String sign = NeoUtils.getRSA(iv + secret, NeoData.getInstance().getPublicKey()).replaceAll("\r\n|\r|\n", "");
            HashMap<String, Object> postParams = RequestParamBuilder.buildDataParams(data);
            postParams.put("sign", sign);
            NeoLog.d("data:" + data);
            NeoLog.d("sign:" + sign);
            FormBody.Builder formBody = new FormBody.Builder();
            for (String key : postParams.keySet()) {
                // Null values are sent as empty strings rather than the text "null".
                formBody.add(key, postParams.get(key) != null ? postParams.get(key) + "" : "");
            }
            // Replaces the default User-Agent header with the escaped WebView default user agent.
            Request downRequest = new Request.Builder().url(NeoUrl.downloadMiniS3()).headers(HttpClient.buildHeaders(sign)).removeHeader("User-Agent").addHeader("User-Agent", HttpClient.escapeAgent(WebSettings.getDefaultUserAgent(MiniSDK.mContext))).post(formBody.build()).build();
            ErrorDispatcher.httpClient.newCall(downRequest).enqueue(new DownloadHttpCallback(this));
        } catch (Exception e) {
            Context context = this.host.context;
            ErrorDispatcher.reportError(-201, e.getMessage());
        }
    }
}
