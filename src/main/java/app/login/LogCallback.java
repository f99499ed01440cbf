/*
 * OkHttp callback for log uploads that only writes log lines. A failure logs the exception
 * message, and a successful status logs a success line.
 */
package app.login;

import com.fenlevo.minisdk.base.baseutils.NeoLog;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class LogCallback implements Callback
{
    @Override
    public final void onFailure(Call call, IOException e)
    {
        NeoLog.i("baLogEvent :" + e.getLocalizedMessage());
    }
    
    @Override
    public final void onResponse(Call call, Response response)
    {
        if (response.isSuccessful())
        {
            NeoLog.i("baLogEvent ali: status 200 success");
        }
        // The response is closed whatever its status, so the connection is released.
        response.close();
    }
}
