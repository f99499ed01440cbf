/*
 * Logs each event that the Adjust SDK reports as tracked successfully: first its callbackId, then
 * the full toString of the success data, without acting on it.
 */
package app.login;

import com.adjust.sdk.AdjustEventSuccess;
import com.adjust.sdk.OnEventTrackingSucceededListener;
import com.fenlevo.minisdk.base.baseutils.NeoLog;

/**
 * adjust事件回调
 */
public final class AdjustEventListener implements OnEventTrackingSucceededListener {
    @Override
    public void onEventTrackingSucceeded(AdjustEventSuccess eventSuccessResponseData) {
        NeoLog.i("adjust onFinishedEventTrackingSucceeded callbackId: " + eventSuccessResponseData.callbackId);
        NeoLog.i("adjust onFinishedEventTrackingSucceeded: " + eventSuccessResponseData.toString());
    }
}
