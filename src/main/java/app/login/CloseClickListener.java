package app.login;

import android.view.View;

/**
 * Dismisses the web login dialog, or the login dialog, when the close view is tapped.
 */
public final class CloseClickListener implements View.OnClickListener {
    public final WebLoginDialog dialog;
    public final LoginDialog loginDialog;

    public CloseClickListener(WebLoginDialog dialog) {
        this.dialog = dialog;
        this.loginDialog = null;
    }

    public CloseClickListener(LoginDialog loginDialog) {
        this.dialog = null;
        this.loginDialog = loginDialog;
    }

    @Override
    public final void onClick(View view) {
        if (this.dialog != null) {
            this.dialog.dismiss();
        } else {
            this.loginDialog.dismiss();
        }
    }
}
