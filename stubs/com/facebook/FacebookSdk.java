// Stand-in for the Facebook SDK: remembers whether it was initialized.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static volatile boolean initialized;

    public static boolean isInitialized() {
        return initialized;
    }

    public static void sdkInitialize(Context context) {
        initialized = true;
    }
}
