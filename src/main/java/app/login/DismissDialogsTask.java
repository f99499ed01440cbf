package app.login;

/**
 * Dismisses both dialogs of a finished super login.
 */
public final class DismissDialogsTask implements Runnable {
    public final SuperLoginTask owner;

    public DismissDialogsTask(SuperLoginTask superLoginTask) {
        this.owner = superLoginTask;
    }

    /**
     * Touches dialogs, so it is posted with runOnUiThread rather than run on the worker.
     */
    public final void run() {
        this.owner.loadingDialog.dismiss();
        this.owner.callback.dismiss();
    }
}
