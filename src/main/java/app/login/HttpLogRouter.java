/*
 * Routes OkHttp logging lines: lines that begin with "SIGN: " or "params " go to the privacy log,
 * and all others go to the HTTP log.
 */
package app.login;

import com.fenlevo.minisdk.base.baseutils.NeoLog;

import okhttp3.logging.HttpLoggingInterceptor;

public final class HttpLogRouter implements HttpLoggingInterceptor.Logger {

    @Override
    public final void log(String message) {
        // The prefix match is case-sensitive and includes the trailing space.
        if (message.startsWith("SIGN: ") || message.startsWith("params ")) {
            NeoLog.privacy(message);
        } else {
            NeoLog.http(message);
        }
    }
}
