/*
 * Runnable that dismisses the TurnstileBridge's owner when run; bridge.owner must be non-null at
 * that time.
 */
package app.login;

public final class DialogDismissRunnable2 implements Runnable {

    public final TurnstileBridge bridge;

    public DialogDismissRunnable2(TurnstileBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public final void run() {
        this.bridge.owner.dismiss();
    }
}
