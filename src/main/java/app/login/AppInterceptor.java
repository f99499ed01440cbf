/*
 * Sets per-request OkHttp timeouts by exact URL: email code, email binding and upgrade get 10
 * seconds, file upload 30, anything else 5, applied to connect, read and write for this call only.
 */
package app.login;

import com.fenlevo.minisdk.base.NeoUrl;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class AppInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String url = request.url().toString();

        // url - timeout (seconds)
        HashMap<String, Integer> map = new HashMap<>();
        // Keys are full URL strings, so a request whose URL adds a query string misses the table
        // and falls to the 5-second default.
        map.put(NeoUrl.emailCode(), 10);
        map.put(NeoUrl.bindEmail(), 10);
        map.put(NeoUrl.upgrade(), 10);
        map.put(NeoUrl.uploadFile(), 30);

        int timeout = 0;
        if (map.containsKey(url)) {
            timeout = map.get(url);
        }

        // A missing key leaves timeout at 0, which selects the default branch.
        if (timeout > 0) {
            return chain
                    .withConnectTimeout(timeout, TimeUnit.SECONDS)
                    .withReadTimeout(timeout, TimeUnit.SECONDS)
                    .withWriteTimeout(timeout, TimeUnit.SECONDS)
                    .proceed(request);
        } else {
            return chain
                    .withConnectTimeout(5, TimeUnit.SECONDS)
                    .withReadTimeout(5, TimeUnit.SECONDS)
                    .withWriteTimeout(5, TimeUnit.SECONDS)
                    .proceed(request);
        }
    }
}
