// Stand-in for the Adjust SDK (v5): called when an event has been tracked.
package com.adjust.sdk;

public interface OnEventTrackingSucceededListener {
    void onEventTrackingSucceeded(AdjustEventSuccess eventSuccess);
}
