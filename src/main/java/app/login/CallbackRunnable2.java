package app.login;

/**
 * The UI-thread half of ThreadUtil.checkThread: runs the action when there is one.
 */
public final class CallbackRunnable2 implements Runnable {
    private final Action action;

    public CallbackRunnable2(Action action) {
        this.action = action;
    }

    @Override
    public void run() {
        if (action != null) {
            action.onAction();
        }
    }
}
