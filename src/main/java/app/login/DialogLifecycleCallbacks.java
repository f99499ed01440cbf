package app.login;

/**
 * Registered by SignUpDialog next to its keyboard layout listener: when the form's activity is
 * destroyed, it removes that layout listener and unregisters itself.
 */
public final class DialogLifecycleCallbacks extends ActivityLifecycleListener {

    public DialogLifecycleCallbacks(SignUpDialog owner) {
        super(owner.activity, owner.layoutListener);
    }
}
