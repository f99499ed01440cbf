package app.login;

import android.text.TextUtils;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.fenlevo.minisdk.base.baseutils.NeoLog;

/**
 * Stores a newly fetched FCM registration token on PushNotificationHelper.
 */
public final class FcmTokenListener implements OnCompleteListener<String> {
    @Override
    public void onComplete(Task<String> task) {
        if (!task.isSuccessful()) {
            NeoLog.e("setUrl", "Fetching FCM registration token failed", task.getException().getLocalizedMessage());
            return;
        }

        String token = task.getResult();
        // A null or empty token leaves the previous fcmToken in place, but the token is still
        // logged.
        if (!TextUtils.isEmpty(token)) {
            PushNotificationHelper helper = PushNotificationHelper.getInstance();
            helper.fcmToken = "" + token;
        }
        NeoLog.d("fireBaseToken" + token);
    }
}
