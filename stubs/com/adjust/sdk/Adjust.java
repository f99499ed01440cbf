// Stand-in for the Adjust SDK (v5): records each call in a static list tests can read; callbacks come on the main looper.
package com.adjust.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public final class Adjust {
    /** Each call as "method: details", in order. */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<>());

    private static AdjustConfig config;
    private static String adid;

    private Adjust() {
    }

    public static synchronized void initSdk(AdjustConfig adjustConfig) {
        config = adjustConfig;
        // Makes a random 32-hex id at first init, where the Adjust SDK gets the adid from its
        // servers.
        if (adid == null) adid = UUID.randomUUID().toString().replace("-", "");
        calls.add("initSdk: " + adjustConfig);
    }

    public static void getAdid(OnAdidReadListener listener) {
        String id;
        synchronized (Adjust.class) {
            id = adid;
        }
        calls.add("getAdid: " + id);
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdidRead(id));
    }

    public static void trackEvent(AdjustEvent event) {
        OnEventTrackingSucceededListener listener;
        synchronized (Adjust.class) {
            listener = config == null ? null : config.eventSucceededListener;
        }
        calls.add("trackEvent: " + event);
        // Success is posted at once for every event while a listener is set, with no server reply.
        if (listener != null) {
            AdjustEventSuccess success = new AdjustEventSuccess(event.eventToken, event.callbackId, adid);
            new Handler(Looper.getMainLooper()).post(() -> listener.onEventTrackingSucceeded(success));
        }
    }

    public static void trackAdRevenue(AdjustAdRevenue adRevenue) {
        calls.add("trackAdRevenue: " + adRevenue);
    }

    public static void setPushToken(String token, Context context) {
        calls.add("setPushToken: " + token);
    }

    public static void onResume() {
        calls.add("onResume");
    }

    public static void onPause() {
        calls.add("onPause");
    }
}
