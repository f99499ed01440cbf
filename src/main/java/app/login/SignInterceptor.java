/*
 * OkHttp interceptor that resends calls whose reply signals a network problem. intercept sends the
 * request and then classifies the response. HTTP failures other than 500, and JSON replies with
 * repeat set to 1, are resent; other replies return at once. readBodyString inspects the body
 * without consuming it, so the caller still gets a readable response.
 */
package app.login;

import com.fenlevo.minisdk.base.NeoUrl;
import com.fenlevo.minisdk.base.baseutils.NeoLog;

import java.io.EOFException;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.charset.UnsupportedCharsetException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import org.json.JSONException;
import org.json.JSONObject;

public final class SignInterceptor implements Interceptor {

    /**
     * Set to true in the static block, so the charset assertion never fires.
     */
    private static final boolean assertionsOff;
    private static final int MAX_RETRIES = 2;
    private static final int RETRY_WAIT_MS = 3000;

    static {

        assertionsOff = true;

    }

    /**
     * Returns the body as text. It gives null for binary-looking or zero-length bodies and the
     * empty string if reading throws. The whole body is buffered and read from a clone, so the
     * body stays readable downstream.
     */
    public static String readBodyString(ResponseBody responseBody) {


        try {
            BufferedSource source = responseBody.source();
            source.request(Long.MAX_VALUE); // Buffer the entire body.
            Buffer buffer = source.buffer();

            Charset charset = StandardCharsets.UTF_8;
            MediaType contentType = responseBody.contentType();
            if (contentType != null) {
                try {
                    charset = contentType.charset(charset);
                } catch (UnsupportedCharsetException e) {
                    // keep UTF-8
                }
            }

            // Only text bodies are read: control characters in the first code points mean binary data.
            try {
                Buffer prefix = new Buffer();
                // At most 64 bytes are copied and at most 16 code points checked. A non-whitespace
                // control character such as NUL marks the body as binary, while tabs and newlines
                // pass.
                long byteCount = buffer.size() < 64 ? buffer.size() : 64;
                buffer.copyTo(prefix, 0, byteCount);
                for (int i = 0; i < 16; i++) {
                    if (prefix.exhausted()) {
                        break;
                    }
                    int codePoint = prefix.readUtf8CodePoint();
                    if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                        return null;
                    }
                }
            } catch (EOFException e) {
                return null;
            }

            // An unknown length, reported as -1, also passes, so bodies without a declared length
            // are read.
            if (responseBody.contentLength() != 0) {
                if (!assertionsOff && charset == null) throw new AssertionError();
                return buffer.clone().readString(charset);
            }
            return null;
        } catch (Exception e) {
            // unreadable body
        }
        return "";
    }

    @Override
    public final Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = null;
        try {
            // Exceptions from the first call are swallowed and leave response null, except
            // SocketTimeoutException, which is rethrown and never retried.
            response = chain.proceed(request);
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof SocketTimeoutException) {
                throw e;
            }
        }
        // The log and time URLs skip the retry logic entirely.
        if (request.url().toString().equals(NeoUrl.logPort())
                || request.url().toString().equals(NeoUrl.getTimeUrl())
        ) {
            if (response == null) throw new IOException();
            return response;
        }
        int tryCount = 0;
        boolean isSuccessful = true;
        // tryCount counts resends, so a request goes out at most three times. After the last
        // resend the loop ends and that response is returned unchecked; for example, three 503
        // replies return the third 503.
        while (tryCount < MAX_RETRIES) {
            if (response == null || !response.isSuccessful()) {

                isSuccessful = false;
            } else {
                isSuccessful = true;
            }
            String jsonData = null;
            if (isSuccessful) {
                jsonData = readBodyString(response.body());
                if (jsonData == null) {
                    return response;
                }
                try {
                    JSONObject jsonObject = new JSONObject(jsonData);

                    // Codes 0, 104 and 118 return immediately. An empty or unparseable body, or a
                    // code that is not an int, returns as is through the JSONException handler.
                    if (jsonObject.has("code") && jsonObject.getInt("code") == 0) {
                        return response;
                    } else if (jsonObject.has("code") && jsonObject.getInt("code") == 104) {

                        return response;
                    } else if (jsonObject.has("code") && jsonObject.getInt("code") == 118) {

                        return response;
                    } else if (jsonObject.has("repeat") && jsonObject.getInt("repeat") == 1) {
                        tryCount++;
                        NeoLog.d(request.url().toString() + ":" + tryCount + " retry （network error）");
                        NeoLog.i("network error");
                        try {
                            Thread.sleep(RETRY_WAIT_MS);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // The old response is closed before resending. If the resend throws,
                        // response stays null and the next pass treats it as a network failure.
                        response.close();
                        response = null;
                        try {
                            response = chain.proceed(request);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Any other parseable reply, with no listed code and no repeat of 1,
                        // leaves the loop and is returned.
                        break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    return response;
                }
            } else {
                if (response != null) {
                    // HTTP 500 is returned as is. Other failures are uploaded to the log with the
                    // attempt number, closed, and resent without waiting.
                    if (response.code() == 500) {
                        return response;
                    } else {
                        NeoLog.upload("neodns", "network error:"+response.code(),
                                "retryNum:" + tryCount + ", url=" + request.url());
                        response.close();
                        response = null;
                    }
                } else {
                    NeoLog.upload("neodns", "network error:null",
                            "retryNum:" + tryCount + ", url=" + request.url());
                }
                tryCount++;
                NeoLog.d(request.url().toString() + ":" + tryCount + " retry （dns）");
                try {
                    response = chain.proceed(request);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // A final resend that threw leaves null here, and that becomes an IOException for the
        // caller.
        if (response == null) throw new IOException();
        return response;
    }
}
