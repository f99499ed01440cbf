package app.login;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Registered by EmailSignUpView next to its keyboard layout listener: when the form's activity is
 * destroyed, it removes that layout listener and unregisters itself.
 */
public final class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {
    public final EmailSignUpView owner;

    public ActivityLifecycleListener(EmailSignUpView owner) {
        this.owner = owner;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity == this.owner.activity) {
            activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this.owner.layoutListener);
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
