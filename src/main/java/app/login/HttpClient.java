/*
 * Sends form-encoded POST requests through one shared OkHttp client that resolves hosts with
 * NeoDns, logs headers and uses short timeouts. postAsync enqueues the call and hands the reply to
 * InitResponseCallback. postSync and postWithToast block the calling thread and return the body
 * text, or an empty string on most failures. Each request carries game, device and SDK headers and
 * a User-Agent taken from the WebView default, escaped to printable ASCII. Socket timeouts leave
 * the blocking methods unchecked through sneakyThrow, and postSync passes successful replies to
 * handleResponse, which may toast a server message.
 */
package app.login;

import android.text.TextUtils;
import android.webkit.WebSettings;

import com.fenlevo.minisdk.MiniSDK;
import com.fenlevo.minisdk.base.NeoLanguageData;
import com.fenlevo.minisdk.base.NeoUrl;
import com.fenlevo.minisdk.base.NeoUtils;
import com.fenlevo.minisdk.base.baseutils.NeoLog;
import com.fenlevo.minisdk.base.baseutils.ToastHelper;
import com.fenlevo.minisdk.config.NeoData;
import com.fenlevo.minisdk.module.NeoManager;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

public final class HttpClient {
    /**
     * Cached escaped User-Agent, filled by the first postAsync call; empty means not yet computed.
     * Volatile so other threads see the stored value, though two concurrent first calls may both
     * compute it.
     */
    public static volatile String userAgent = "";

    /**
     * One client shared by every request method here, so all calls share its connection pool,
     * interceptors and timeouts.
     */
    public static volatile OkHttpClient client;

    /**
     * Sent as the Accept-Charset header by buildHeaders.
     */
    public static final String charset = "utf-8";
    static {
        // HEADERS level logs request and response headers but not bodies. Interceptors run in the
        // order added: logging, then timeout (AppInterceptor), then retry (SignInterceptor).
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLogRouter());
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);
        // Connects and writes time out after 5 seconds and reads after 8; a timeout surfaces as
        // SocketTimeoutException in the blocking methods.
        client = new OkHttpClient.Builder().dns(new NeoDns())
                .addInterceptor(httpLoggingInterceptor)
                .addInterceptor(new AppInterceptor())
                .addInterceptor(new SignInterceptor())
                .connectTimeout(5, TimeUnit.SECONDS)
                .writeTimeout(5, TimeUnit.SECONDS)
                .readTimeout(8, TimeUnit.SECONDS).build();
    }

    /**
     * Logs and adds one header. If add throws, for instance on a null value or one with characters
     * OkHttp rejects, the header is still sent with an empty value, so one bad value never aborts
     * building the headers.
     */
    public static void addHeader2(Headers.Builder builder, String key, String value) {
        try {
            NeoLog.log(key,value);
            builder.add(key, value);

        } catch (Exception e) {
            builder.add(key, "");
            NeoLog.i("initHeader", "setRequestProperty " + key + " Exception", "");

        }
    }

    /**
     * Headers used by postAsync and postSync. The fixed values and pendingSign are added directly,
     * and values read from SDK state go through addHeader2 so a bad one becomes empty. sign2 is
     * always sent empty.
     */
    public static Headers buildHeaders(String pendingSign) {
        Headers.Builder builder = new Headers.Builder();
        builder.add("Accept-Charset", charset);
        builder.add("Content-Type", "application/x-www-form-urlencoded");
        builder.add("SIGN", pendingSign);
        addHeader2(builder, "gameId", NeoData.getInstance().getGameId());
        addHeader2(builder, "opId", NeoData.getInstance().getOpId());
        addHeader2(builder, "deviceId", NeoUtils.getDEVICE_ID(NeoManager.getInstance().getContext()));
        addHeader2(builder, "LANG",  LanguageUtil.getLanguage(NeoManager.getInstance().getContext()));
        addHeader2(builder, "sdkVersion", NeoData.getInstance().getSdkVersion());
        // GAMEVERSION carries SdkInitializer's versionCode field, not the pendingSign argument.
        addHeader2(builder, "GAMEVERSION", SdkInitializer.getInstance().versionCode);
        addHeader2(builder, "machinleModel", NeoUtils.getDeviceName());
        addHeader2(builder, "sdkResourceVersion", NeoData.getInstance().getSdkResourceVersion());
        addHeader2(builder, "common", NeoUtils.getCommon());
        addHeader2(builder, "sdkVersionTime", NeoData.getInstance().getSdkVersionTime());
        addHeader2(builder, "newSDKResourceVersion", NeoData.getInstance().getNewSDKResourceVersion());
        addHeader2(builder, "requestId", NeoUtils.getRequestId());
        builder.add("sign2", "");
        return builder.build();

    }

    /**
     * Returns at once, and the outcome reaches callback2 through InitResponseCallback on an OkHttp
     * thread. Null map values are sent as empty fields and others as their string form, so 3
     * becomes "3".
     */
    public static void postAsync(String url, HashMap postData, String pendingSign, InitResponseCallback2 callback2) {
        FormBody.Builder formBody = new FormBody.Builder();
        for (String s : (Set<String>) postData.keySet()) {
            Object value = postData.get(s);
            String val = "";
            if (value != null) {
                val = "" + postData.get(s);
            }
            formBody.add(s, val);
        }

        Request.Builder requestBuilder = new Request.Builder()
                .url(url)
                .headers(buildHeaders(pendingSign))
                .removeHeader("User-Agent");

        String agent;
        // The agent is computed once and then reused from the static field; if WebSettings throws,
        // the JVM's http.agent property is used instead.
        if (!TextUtils.isEmpty(userAgent)) {
            agent = userAgent;
        } else {
            String raw;
            try {
                raw = WebSettings.getDefaultUserAgent(MiniSDK.mContext);
            } catch (Exception e) {
                raw = System.getProperty("http.agent");
            }
            agent = escapeAgent(raw);
            userAgent = agent;
        }

        // Removing and then adding leaves exactly one User-Agent header on the request.
        Request request = requestBuilder.addHeader("User-Agent", agent).post(formBody.build()).build();
        client.newCall(request).enqueue(new InitResponseCallback(callback2));
    }

    /**
     * Blocks the caller, so on Android it must run off the main thread. Returns "" when offline or
     * on any failure except a socket timeout, which is rethrown.
     */
    public static String postSync(String url, Map postData, String pendingSign) {

        // When offline it returns at once with no toast, unlike postWithToast.
        if (!NeoUtils.isNetworkConnected(NeoManager.getInstance().getContext())) return "";

        FormBody.Builder formBody = new FormBody.Builder();
        if (postData != null) {
            for (Object s : postData.keySet()) {
                Object val = "";
                if (postData.get(s) != null) {
                    val = "" + postData.get(s);
                }
                formBody.add((String) s, (String) val);
            }
        }

        Request request = new Request.Builder()
                .url(url)
                .headers(buildHeaders(pendingSign))
                .removeHeader("User-Agent")
                .addHeader("User-Agent", escapeAgent(WebSettings.getDefaultUserAgent(MiniSDK.mContext)))
                .post(formBody.build()).build();

        try {
            Response response = client.newCall(request).execute();
            // string() reads the whole body into memory and closes it.
            String res = response.body().string();

            // Successful replies are handed to handleResponse only here; postWithToast skips that
            // step.
            handleResponse(url, res);
            return res;

        } catch (SocketTimeoutException e) {
            // sneakyThrow throws by itself, so the outer throw only satisfies the compiler;
            // callers receive the original SocketTimeoutException although no throws clause names
            // it.
            throw sneakyThrow(e);

        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }


    }

    /**
     * Adds params as a query string, "?" before the first key and "&" before the rest, in the
     * map's iteration order: {a=1, b=2} turns "u" into "u?a=1&b=2". Keys and values are appended
     * as they are, with no encoding, and an empty map returns the URL unchanged.
     */
    public static String appendQuery(String originUrl, Map params) {

        if (params.size() == 0) {
            return originUrl;
        }

        StringBuffer sb = new StringBuffer();
        sb.append(originUrl);
        int i = 0;
        for (Object keyObj : (Set<String>) params.keySet()) {
            if (i == 0) {
                sb.append("?");
            } else {
                sb.append("&");
            }
            String key = (String) keyObj;
            sb.append(key).append("=").append(params.get(key));
            i++;
        }
        String url = sb.toString();
        return url;
    }

    /**
     * Like postSync, but it toasts a poor-network message when offline and sends its own header
     * set, which has no SIGN, Accept-Charset, Content-Type or sign2 entries.
     */
    public static String postWithToast(String url, Map postData) {

        if (!NeoUtils.isNetworkConnected(NeoManager.getInstance().getContext())) {
            ToastHelper.toast(NeoManager.getInstance().getContext(), NeoLanguageData.getInstance().getString("Neo_poor_network"));
            return "";
        }

        FormBody.Builder formBody = new FormBody.Builder();
        if (postData != null) {
            for (Object s : postData.keySet()) {
                Object val = "";
                if (postData.get(s) != null) {
                    val = "" + postData.get(s);
                }
                formBody.add((String) s, (String) val);
            }
        }

        Request.Builder requestBuilder = new Request.Builder()
                .url(url);

        Headers.Builder builder = new Headers.Builder();
        addHeader2(builder, "gameId", NeoData.getInstance().getGameId());
        addHeader2(builder, "opId", NeoData.getInstance().getOpId());
        addHeader2(builder, "deviceId", NeoUtils.getDEVICE_ID(NeoManager.getInstance().getContext()));
        addHeader2(builder, "LANG",  LanguageUtil.getLanguage(NeoManager.getInstance().getContext()));
        addHeader2(builder, "sdkVersion", NeoData.getInstance().getSdkVersion());
        addHeader2(builder, "GAMEVERSION", SdkInitializer.getInstance().versionCode);
        addHeader2(builder, "machineModel", NeoUtils.getDeviceName());
        addHeader2(builder, "sdkResourceVersion", NeoData.getInstance().getSdkResourceVersion());
        addHeader2(builder, "common", NeoUtils.getCommon());
        addHeader2(builder, "sdkVersionTime", NeoData.getInstance().getSdkVersionTime());
        addHeader2(builder, "newSDKResourceVersion", NeoData.getInstance().getNewSDKResourceVersion());
        addHeader2(builder, "requestId", NeoUtils.getRequestId());

        Request request = requestBuilder.headers(builder.build())
                .removeHeader("User-Agent")
                .addHeader("User-Agent", escapeAgent(WebSettings.getDefaultUserAgent(MiniSDK.mContext)))
                .post(formBody.build()).build();

        String res = "";
        try {
            Response response = client.newCall(request).execute();
            res = response.body().string();
            return res;

        } catch (SocketTimeoutException e) {
            throw sneakyThrow(e);

        } catch (Exception e) {
            e.printStackTrace();
            // Only a failed call to the time URL is rethrown, wrapped in an IOException and thrown
            // unchecked; any other failure returns the empty string.
            if (request.url().toString().equals(NeoUrl.getTimeUrl())) {
                throw sneakyThrow(new IOException(e));
            }else {
                return res;
            }

        }
    }

    /**
     * Toasts the server's msg depending on the URL. It never toasts for the status and review
     * URLs. For the gift-code URL it toasts whenever type is 1. For the upgrade-transfer-account
     * URL it never toasts, and for other URLs it toasts only when code is also non-zero. For
     * example, {"code":5,"type":1,"msg":"x"} from another URL toasts "x". A reply that is not
     * JSON, or lacks code, type or msg, is ignored silently.
     */
    public static void handleResponse (String url, String response) {
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                int code = jsonObject.getInt("code");
                int type = jsonObject.getInt("type");
                String msg = jsonObject.getString("msg");
                if (NeoUrl.getStatusUrl().equals(url) || NeoUrl.checkReview().equals(url)) {

                } else if (NeoUrl.giftCode().equals(url)) {
                    if (type == 1 && !TextUtils.isEmpty(msg)) {
                        ToastHelper.showCenterToast(NeoManager.getInstance().getContext(), msg);
                    }

                } else if (code != 0 && type == 1 && !TextUtils.isEmpty(msg)) {
                    if (NeoUrl.upgradeTransferAccount().equals(url)) {

                    }else {
                        ToastHelper.showCenterToast(NeoManager.getInstance().getContext(), msg);
                    }
                }

            } catch (JSONException e) {
            }
        }
    }

    // Escapes characters outside printable ASCII so the header value stays valid
    static String escapeAgent(String raw) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < raw.length(); i++) {
            char c = raw.charAt(i);
            if (c > 0x1F && c < 0x7F) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
