// Stand-in for Firebase Analytics: records logged events and the user id in static lists tests can read.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;
import java.util.UUID;

public final class FirebaseAnalytics {
    /** Each logged event as "name {key=value, ...}", in order. */
    public static final List<String> loggedEvents = Collections.synchronizedList(new ArrayList<>());
    public static volatile String userId;

    private static FirebaseAnalytics instance;
    private final String appInstanceId = UUID.randomUUID().toString().replace("-", "");

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    /**
     * Only appends to loggedEvents, with keys sorted; unlike Firebase, nothing is sent and names
     * and parameters are never checked.
     */
    public void logEvent(String name, Bundle params) {
        StringBuilder sb = new StringBuilder(name).append(" {");
        if (params != null) {
            String sep = "";
            for (String key : new TreeSet<>(params.keySet())) {
                sb.append(sep).append(key).append('=').append(params.get(key));
                sep = ", ";
            }
        }
        loggedEvents.add(sb.append('}').toString());
    }

    public void setUserId(String id) {
        userId = id;
    }

    public Task<String> getAppInstanceId() {
        return Tasks.forResult(appInstanceId);
    }
}
