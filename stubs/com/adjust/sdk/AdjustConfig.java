// Stand-in for the Adjust SDK (v5): the settings given to initSdk.
package com.adjust.sdk;

import android.content.Context;

public class AdjustConfig {
    final Context context;
    final String appToken;
    final String environment;
    String defaultTracker;
    String fbAppId;
    boolean sendInBackground;
    OnEventTrackingSucceededListener eventSucceededListener;

    /**
     * Stores token and environment unchecked; the Adjust SDK flags an invalid app token or
     * environment and then does not start.
     */
    public AdjustConfig(Context context, String appToken, String environment) {
        this.context = context;
        this.appToken = appToken;
        this.environment = environment;
    }

    public void setDefaultTracker(String defaultTracker) {
        this.defaultTracker = defaultTracker;
    }

    public void setOnEventTrackingSucceededListener(OnEventTrackingSucceededListener listener) {
        this.eventSucceededListener = listener;
    }

    public void enableSendingInBackground() {
        sendInBackground = true;
    }

    public void setFbAppId(String fbAppId) {
        this.fbAppId = fbAppId;
    }

    @Override
    public String toString() {
        return "appToken=" + appToken + ", environment=" + environment + ", defaultTracker=" + defaultTracker
                + ", fbAppId=" + fbAppId + ", sendInBackground=" + sendInBackground;
    }
}
