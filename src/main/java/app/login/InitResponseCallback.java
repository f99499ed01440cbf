/*
 * Receives the result of the SDK init HTTP request through OkHttp's callback and reports it to the
 * SdkInitializer reached as handler.owner.callback. A transport failure or an unreadable response
 * is reported as init error 1901002. A non-zero "code" is passed on with the server's own code and
 * message. On code 0, the "data" field is decrypted with the handler's secret and iv and stored on
 * the initializer and in preferences, and an update check is posted to the UI thread.
 */
package app.login;

import com.fenlevo.minisdk.base.NeoUtils;
import com.fenlevo.minisdk.base.baseutils.NeoLog;
import com.fenlevo.minisdk.base.baseutils.ThreadUtil;
import com.fenlevo.minisdk.base.sharePreferences.NeoPreferencesUtils;

import java.io.IOException;
import java.net.SocketTimeoutException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

public final class InitResponseCallback implements Callback {
    /**
     * Declared as MarkerInterface, but both callbacks cast it back to InitResponseCallback2, which
     * is the only type the constructor accepts.
     */
    public final MarkerInterface callbackTarget;

    public InitResponseCallback(InitResponseCallback2 target) {
        this.callbackTarget = target;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        InitResponseCallback2 handler = (InitResponseCallback2) this.callbackTarget;
        if (e instanceof SocketTimeoutException) {
            NeoLog.e("init", "init SocketTimeoutException:", e);
        } else {
            NeoLog.e("init", "init Exception:", e);
        }

        // Timeouts and other I/O failures are logged differently but report the same code 1901002,
        // with the exception's message.
        handler.owner.callback.logInitError(1901002, e.getLocalizedMessage());
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        MarkerInterface target = this.callbackTarget;
        // The body is read outside the try, so an IOException while reading it leaves onResponse
        // instead of being turned into an init error.
        String body = response.body().string();
        InitResponseCallback2 handler = (InitResponseCallback2) target;

        try {
            NeoLog.d("init", "init result", body);
            JSONObject result = new JSONObject(body);
            // A body that is not JSON, or that lacks "code" or "msg", throws here and is reported
            // as 1901002 by the catch below.
            int code = result.getInt("code");
            String msg = result.getString("msg");
            if (code == 0) {
                // decrypt the payload and strip all line breaks
                String info = NeoUtils.decryptFromBase64(result.getString("data"), handler.secret, handler.iv)
                        .replaceAll("\r\n|\r|\n", "");
                NeoLog.d("init", "init result info:", info);
                handler.owner.callback.initResultJson = info;
                // The shared InstanceHolder22 is created only by the first successful init that
                // finds it unset.
                if (InstanceHolder22.instance == null) {
                    InstanceHolder22.instance = new InstanceHolder22();
                }
                // The decrypted config is stored as the last init before the update check is posted
                // to the UI thread.
                NeoPreferencesUtils.setLastInit(info);
                SdkInitializer session = handler.owner.callback;
                // A failure to post the update check is only logged and does not count as an init
                // error.
                try {
                    ThreadUtil.runInUiThread(new CheckUpdateTask(session, info));
                } catch (Exception e) {
                    NeoLog.e("hotUpdata", "tUpdata Exception:", e);
                }
            } else {
                // The server's code and msg go to logInitError unchanged, and nothing is decrypted
                // or stored.
                handler.owner.callback.logInitError(code, msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            NeoLog.e("init", "init error", e);
            handler.owner.callback.logInitError(1901002, e.getLocalizedMessage());
        }

    }
}
