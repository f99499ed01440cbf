/*
 * UI-thread task that dismisses the WebDialog owned by the given QuestionnaireJsBridge.
 */
package app.login;

public final class DismissDialogTask implements Runnable {
    public final QuestionnaireJsBridge owner;

    public DismissDialogTask(QuestionnaireJsBridge webDialog) {
        this.owner = webDialog;
    }

    public final void run() {
        this.owner.owner.dismiss();
    }
}
