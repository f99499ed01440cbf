/*
 * Calls dismiss on the bridge's owner when run, so the dismissal can be posted as a Runnable.
 */
package app.login;

public final class DialogDismissRunnable implements Runnable {
    public final QuestionnaireJsBridge bridge;

    public DialogDismissRunnable(QuestionnaireJsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public final void run() {
        this.bridge.owner.dismiss();
    }
}
