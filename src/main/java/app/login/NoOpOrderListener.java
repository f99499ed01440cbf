/*
 * A PushCallback whose onFinish, onError and onCancel each only write a debug log line; the error
 * text passed to onError is not logged.
 */
package app.login;

import com.fenlevo.minisdk.base.baseutils.NeoLog;

public final class NoOpOrderListener implements PushCallback {


    public NoOpOrderListener() {
    }


    @Override
    public void onFinish() {
        NeoLog.d("client iaa order: onNext  do nothing");
    }


    @Override
    public void onError(String error) {
        NeoLog.d("client iaa order: onComplete do nothing");
    }

    @Override
    public void onCancel() {

        NeoLog.d("client iaa order: onRemove  do nothing");
    }
}
