// Stand-in for Facebook App Events: records logged events in a static list tests can read.
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppEventsLogger {
    /** Each logged event name (with its parameters when given), in order. */
    public static final List<String> loggedEvents = Collections.synchronizedList(new ArrayList<>());

    private AppEventsLogger() {
    }

    public static void activateApp(Application application) {
        loggedEvents.add("activateApp");
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        loggedEvents.add(eventName);
    }

    public void logEvent(String eventName, Bundle parameters) {
        StringBuilder sb = new StringBuilder(eventName);
        if (parameters != null) {
            for (String key : parameters.keySet()) sb.append(' ').append(key).append('=').append(parameters.get(key));
        }
        loggedEvents.add(sb.toString());
    }
}
