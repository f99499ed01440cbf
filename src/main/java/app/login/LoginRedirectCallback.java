/*
 * Closes the optional image-code dialog and then the email tab, and reopens the login view on the
 * tab's owner activity. Any exception during these steps is swallowed.
 */
package app.login;

import com.fenlevo.minisdk.module.login.LoginManager;

public final class LoginRedirectCallback implements ResultCallback3 {
    public final EmailTab dialog;
    public final ImageCodeDialog extraDialog;

    public LoginRedirectCallback(EmailTab dialog, ImageCodeDialog extraDialog) {
        this.dialog = dialog;
        this.extraDialog = extraDialog;
    }

    @Override
    public final void onResult(Object result) {
        // The cast sits outside the try, so a result that is not a String or null throws to the
        // caller.
        String value = (String) result;

        try {
            if (this.extraDialog != null) {
                this.extraDialog.dismiss();
            }

            this.dialog.dismiss();
            // The owner activity is read after dismiss, from the tab that was just closed.
            LoginManager.getInstance().openLoginView(this.dialog.getOwnerActivity());
        } catch (Exception e) {
        }

    }
}
