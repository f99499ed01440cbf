/*
 * Runnable that passes the stored resultCode and the fixed message "success" to its
 * ResultCallback2 when run.
 */
package app.login;

public final class SuccessCallbackTask implements Runnable {
    public final ResultCallback2 callback;
    public final int resultCode;

    public SuccessCallbackTask(ResultCallback2 callback, int resultCode) {
        this.callback = callback;
        this.resultCode = resultCode;
    }

    @Override
    public void run() {
        callback.onResult(resultCode, "success");
    }
}
