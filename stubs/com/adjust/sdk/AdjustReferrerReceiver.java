// Stand-in for the Adjust SDK: the install-referrer receiver; records the referrer it receives.
package com.adjust.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AdjustReferrerReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Adjust.calls.add("referrer: " + (intent == null ? null : intent.getStringExtra("referrer")));
    }
}
