// Stand-in for the Adjust SDK (v5): the answer for a tracked event.
package com.adjust.sdk;

public class AdjustEventSuccess {
    public String message;
    public String timestamp;
    public String adid;
    public String eventToken;
    public String callbackId;

    AdjustEventSuccess(String eventToken, String callbackId, String adid) {
        this.eventToken = eventToken;
        this.callbackId = callbackId;
        this.adid = adid;
        // Fixed here; the Adjust SDK takes it from its server's answer.
        this.message = "Event tracked";
        this.timestamp = String.valueOf(System.currentTimeMillis());
    }

    @Override
    public String toString() {
        return "Event Success msg:" + message + " time:" + timestamp + " adid:" + adid + " event:" + eventToken + " cbid:" + callbackId;
    }
}
