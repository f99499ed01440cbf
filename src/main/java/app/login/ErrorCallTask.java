/*
 * Runnable that reports failure to its ResultCallback2 as code -1 with an empty message.
 */
package app.login;

public final class ErrorCallTask implements Runnable {
    public final ResultCallback2 callback;

    public ErrorCallTask(ResultCallback2 callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.onResult(-1, "");
    }
}
