/*
 * Runnable that asks Firebase Analytics for the app instance id of the stored activity and, on
 * success, passes control to an AdjustFirebaseListener that is given this task, and so its event,
 * params and event token. Any Throwable from the lookup is logged and not rethrown, so a failure
 * never reaches the thread that runs the task.
 */
package app.login;

import android.app.Activity;

import com.adjust.sdk.AdjustEvent;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.fenlevo.minisdk.base.baseutils.NeoLog;

import java.util.Map;

/**
 * Adjust Firebase任务
 */
final public class AdjustFirebaseTask implements Runnable{
    public final Activity activity;
    public final AdjustEvent event;
    public final Map params;
    public final String eventToken;

    public AdjustFirebaseTask(Activity activity, AdjustEvent event, Map params, String eventToken){
        this.activity = activity;
        this.event = event;
        this.params = params;
        this.eventToken = eventToken;
    }

    @Override
    public void run() {
        try {
            FirebaseAnalytics.getInstance(activity).getAppInstanceId().addOnSuccessListener(new AdjustFirebaseListener(this));
        } catch (Throwable e) {
            NeoLog.e("adjustAdevent", "AdJustImpl FirebaseAnalytics Exception:", e);
        }
    }
}
