// Stand-in for an injected initializer hook: nothing to initialize here.
package com.unity.ym;

import android.content.Context;

public class b {
    public static void r(Context context) {
    }
}
