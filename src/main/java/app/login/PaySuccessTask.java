/*
 * Runnable that reports a completed payment through SdkState.initCallback.onPaySuccess.
 */
package app.login;

public final class PaySuccessTask implements Runnable {
    @Override
    public final void run() {
        SdkState.initCallback.onPaySuccess();
    }
}
