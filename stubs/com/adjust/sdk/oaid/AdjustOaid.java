// Stand-in for the Adjust OAID plugin: records whether OAID reading is on.
package com.adjust.sdk.oaid;

import android.content.Context;

import com.adjust.sdk.Adjust;

public class AdjustOaid {
    public static void readOaid(Context context) {
        Adjust.calls.add("readOaid");
    }

    public static void doNotReadOaid() {
        Adjust.calls.add("doNotReadOaid");
    }
}
