/*
 * Sends a map of log fields as a GET request. The map becomes JSON and is appended to the log
 * store URL as the content parameter. The request is queued asynchronously, and LogCallback
 * handles the result.
 */
package app.login;

import com.fenlevo.minisdk.base.NeoUtils;
import com.fenlevo.minisdk.base.baseutils.NeoLog;

import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONObject;

public final class LogSendTask implements Runnable
{
    public final Map params;

    public LogSendTask(Map map)
    {
        this.params = map;
    }

    @Override
    public final void run()
    {
        JSONObject object = NeoUtils.mapToJSON(params);
        String url = StringUtils.concat("https://ad-log.example/logstores/game-log/track?APIVersion=0.6.0&content=", 
                                        object.toString());
        NeoLog.d("baLogEvent :" + url);
        // A new client is created on each run. enqueue returns immediately, so run does not block.
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .get()
                .build();
                client.newCall(request).enqueue(new LogCallback());
    }
}
