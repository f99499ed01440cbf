package com.fenlevo.minisdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Lifecycle callbacks registered by MiniSDK.applicationCreate in every process. Nothing reads
 * activity state from it; Adjust's pause and resume go through app.login.ActivityLifecycleHandler.
 */
public final class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
    }

    @Override
    public final void onActivityResumed(Activity activity) {
    }

    @Override
    public final void onActivityPaused(Activity activity) {
    }

    @Override
    public final void onActivityStopped(Activity activity) {
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
    }
}
