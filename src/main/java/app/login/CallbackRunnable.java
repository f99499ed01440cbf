package app.login;

/**
 * Delivers an empty result to the callback.
 */
public final class CallbackRunnable implements Runnable {
    public final ResultCallback3 owner;

    public CallbackRunnable(ResultCallback3 ntResultCallback) {
        this.owner = ntResultCallback;
    }

    /**
     * Passes an empty string, never null.
     */
    public final void run() {
        this.owner.onResult("");
    }
}
