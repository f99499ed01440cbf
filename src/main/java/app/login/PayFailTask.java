/*
 * Runnable that reports a failed payment to SdkState.initCallback with the fixed code 1903014,
 * sent as a string, together with the given message.
 */
package app.login;

public final class PayFailTask implements Runnable {
    public final int code = 1903014;
    public final String message;

    public PayFailTask(String message) {
        this.message = message;
    }

    @Override
    public final void run() {
        SdkState.initCallback.onPayFail(this.code + "", this.message);
    }
}
