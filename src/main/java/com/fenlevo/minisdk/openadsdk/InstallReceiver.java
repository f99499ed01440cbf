/*
 * Forwards each non-null install-referrer broadcast to a new Adjust AdjustReferrerReceiver,
 * passing the same context and intent unchanged; a null intent is dropped.
 */
package com.fenlevo.minisdk.openadsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.adjust.sdk.AdjustReferrerReceiver;

public class InstallReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent installReferrer) {
        if (installReferrer != null) {
            AdjustReferrerReceiver receiver = new AdjustReferrerReceiver();
            receiver.onReceive(context, installReferrer);
        }
    }
}
