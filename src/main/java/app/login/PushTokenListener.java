/*
 * Handles completion of the Firebase messaging token request: a successful, non-empty token is
 * passed to Adjust as the push token and stored in PushNotificationHelper.fcmToken.
 */
package app.login;

import android.app.Activity;
import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.fenlevo.minisdk.base.baseutils.NeoLog;

public final class PushTokenListener implements OnCompleteListener<String> {
    public final Activity activity;

    public PushTokenListener(Activity activity) {
        this.activity = activity;
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public final void onComplete(Task<String> task) {
        // A failed task logs its exception and stops, leaving any earlier stored token unchanged.
        if (!task.isSuccessful()) {
            NeoLog.e("activateActivity", "Fetching FCM registration token failed", task.getException());
            return;
        }
        String result = task.getResult();
        // Null or empty tokens are dropped without logging.
        if (TextUtils.isEmpty(result)) {
            return;
        }
        NeoLog.i("activateActivity", "Adjust pushToken: ", result);
        // Registers the token with Adjust via the application context, then stores its formatted
        // form in fcmToken.
        Adjust.setPushToken(result, this.activity.getApplicationContext());
        PushNotificationHelper pushNotificationHelper = PushNotificationHelper.getInstance();
        pushNotificationHelper.fcmToken = StringUtils.concat("", result);
    }
}
