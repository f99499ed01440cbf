package app.login;

/**
 * Sends the given resultCode with the message "success" through the same callback type used for
 * failures.
 */
public final class SuccessCallbackTask implements Runnable {
    public final FailureCallback callback;
    public final int resultCode;

    public SuccessCallbackTask(FailureCallback callback, int resultCode) {
        this.callback = callback;
        this.resultCode = resultCode;
    }

    @Override
    public void run() {
        callback.onResult(resultCode, "success");
    }
}
