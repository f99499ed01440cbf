// Stand-in for AppLovin MAX: the SDK object; initialization succeeds and is reported on the main looper.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class AppLovinSdk {
    private static AppLovinSdk instance;

    private final Context context;
    private final AppLovinSdkSettings settings = new AppLovinSdkSettings();
    private volatile boolean initialized;

    private AppLovinSdk(Context context) {
        this.context = context;
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) instance = new AppLovinSdk(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        return instance;
    }

    /** The context given to getInstance, for ad views made without one; null before that. */
    public static synchronized Context getContext() {
        return instance == null ? null : instance.context;
    }

    public AppLovinSdkSettings getSettings() {
        return settings;
    }

    public void initialize(AppLovinSdkInitializationConfiguration configuration, SdkInitializationListener listener) {
        // Set at once, before the listener runs, with no network setup.
        initialized = true;
        AppLovinSdkConfiguration sdkConfiguration = new AppLovinSdkConfiguration(configuration);
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onSdkInitialized(sdkConfiguration));
        }
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Does nothing in this stub; the real SDK opens its mediation debugger screen.
     */
    public void showMediationDebugger() {
    }

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }
}
