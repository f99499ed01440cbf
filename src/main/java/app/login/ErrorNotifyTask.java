/*
 * Runnable that, when run, hands its ResultCallback2 the failure code -1 and an empty message.
 */
package app.login;

public final class ErrorNotifyTask implements Runnable {
    public final ResultCallback2 callback;

    public ErrorNotifyTask(ResultCallback2 callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.onResult(-1, "");
    }
}
