/*
 * Cleans up a form's keyboard layout listener when its activity goes away. The constructors
 * capture the activity and the listener. onActivityDestroyed removes that listener from the
 * activity's decor view tree and unregisters this object. Every other callback does nothing, and
 * the object must be registered with the Application for the destroy event to arrive.
 */
package app.login;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.ViewTreeObserver;

/**
 * Registered by EmailSignUpView next to its keyboard layout listener: when the form's activity is
 * destroyed, it removes that layout listener and unregisters itself.
 */
public class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {
    private final Activity formActivity;
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    public ActivityLifecycleListener(EmailSignUpView owner) {
        this(owner.activity, owner.layoutListener);
    }

    ActivityLifecycleListener(Activity formActivity, ViewTreeObserver.OnGlobalLayoutListener layoutListener) {
        this.formActivity = formActivity;
        this.layoutListener = layoutListener;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Callbacks fire for every activity in the app, so this identity check keeps another
        // activity's destruction from removing the form's listener.
        if (activity == this.formActivity) {
            activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this.layoutListener);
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
