/*
 * Application-wide activity lifecycle callbacks that turn off autofill as each activity is created
 * and report foreground changes to Adjust. On API 26 and above, creation disables autofill
 * services and, when NeoData reports isFa(), also excludes the whole window decor and its children
 * from autofill. Pause and resume are forwarded to Adjust, and the remaining callbacks do nothing.
 */
package app.login;

import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.view.autofill.AutofillManager;

import com.adjust.sdk.Adjust;
import com.fenlevo.minisdk.config.NeoData;

public final class ActivityLifecycleHandler implements Application.ActivityLifecycleCallbacks {
    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        try {
            int sdkInt = Build.VERSION.SDK_INT;
            // AutofillManager and setImportantForAutofill only exist from API 26, so older devices
            // skip both steps; any exception, such as a null system service, is only logged.
            if (sdkInt >= 26) {
                activity.getSystemService(AutofillManager.class).disableAutofillServices();
            }
            if (NeoData.getInstance().isFa() && sdkInt >= 26) {
                // 8 = IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS
                activity.getWindow().getDecorView().setImportantForAutofill(8);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityDestroyed(Activity activity) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityPaused(Activity activity) {
        // Every activity pause is reported, so moving between two activities of the app gives
        // Adjust a pause followed by a resume.
        Adjust.onPause();
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityResumed(Activity activity) {
        Adjust.onResume();
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityStarted(Activity activity) {
    }

    @Override // android.app.Application.ActivityLifecycleCallbacks
    public final void onActivityStopped(Activity activity) {
    }
}
