/*
 * Wraps calls to APIs newer than the app's minimum level under @TargetApi, so callers check
 * Build.VERSION.SDK_INT and then call them: creating a channel needs O, and cutout mode needs P.
 */
package demo;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.os.Build;
import android.view.WindowManager;

final class ApiCompat {
    private ApiCompat() {
    }

    @TargetApi(Build.VERSION_CODES.O)
    static NotificationChannel createChannel(String id, CharSequence name, int importance) {
        return new NotificationChannel(id, name, importance);
    }

    @TargetApi(Build.VERSION_CODES.P)
    static void setLayoutInDisplayCutoutMode(WindowManager.LayoutParams attrs, int mode) {
        attrs.layoutInDisplayCutoutMode = mode;
    }
}
