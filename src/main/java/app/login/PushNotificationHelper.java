/*
 * Helps with push notifications. It creates a notification channel, builds the JSON text for a
 * push entry, and hands push data to a background task chosen by the data value. The shared
 * instance also holds fcmToken, which starts as "-1".
 */
package app.login;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import com.fenlevo.minisdk.base.baseutils.NeoLog;
import com.fenlevo.minisdk.base.baseutils.ResUtil;
import com.fenlevo.minisdk.base.baseutils.ThreadUtil;

import org.json.JSONException;
import org.json.JSONObject;

public final class PushNotificationHelper {
    public static PushNotificationHelper instance;
    public String fcmToken = "-1";

    public static PushNotificationHelper getInstance() {
        if (instance == null) {
            instance = new PushNotificationHelper();
        }
        return instance;
    }

    public static void createNotificationChannel2(Activity activity) {
        NeoLog.s("createNotificationChannel", "createNotificationChannel", "");
        // Channels exist only on API 26 and above; on older versions nothing is created.
        if (Build.VERSION.SDK_INT >= 26) {
            String name = ResUtil.getInstance(activity).getString("app_name");
            String description = ResUtil.getInstance(activity).getString("app_name");
            // The channel id is the package name, and both the name and the description come from
            // the "app_name" string resource.
            NotificationChannel channel = new NotificationChannel(activity.getPackageName(), name, NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription(description);
            activity.getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
    }

    /**
     * Builds a JSON string with type stored as a string, the title under the key "tiltle", and id
     * stored under "data". Whatever reads this JSON must use the same key names. A JSONException
     * is only printed, and the fields put so far are returned.
     */
    public static String buildPushJson(String packagename, int type, String tile, String msg, long time, int id) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "" + type);
            jsonObject.put("tiltle", tile);
            jsonObject.put("msg", msg);
            jsonObject.put("time", time);
            jsonObject.put("data", id);
            jsonObject.put("packagename", packagename);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Chooses the background task by data: 1 runs PushDataSaveTask, 2 runs PushScheduleTask, and
     * any other value runs SavePushDataTask. Each task gets the same arguments in the order id,
     * time, title, type, package, msg, data. The method lock covers only this dispatch, not the
     * work done on the sub thread.
     */
    public final synchronized void savePushData(int type, String packagename, String msg, long time, int id, int data, String tiltle) {
        NeoLog.d("savePushData", "msg=" + msg + " time:=" + time, "");
        if (data == 1) {
            ThreadUtil.runInSubThread(new PushDataSaveTask(this, id, time, tiltle, type, packagename, msg, data));
        } else if (data == 2) {
            ThreadUtil.runInSubThread(new PushScheduleTask(this, id, time, tiltle, type, packagename, msg, data));
        } else {
            ThreadUtil.runInSubThread(new SavePushDataTask(this, id, time, tiltle, type, packagename, msg, data));
        }
        NeoLog.i("savePushData", "savePushData end:", data + "");
    }
}
