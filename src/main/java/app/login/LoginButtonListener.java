/*
 * Click listener that dismisses an EmailTab, then has LoginManager open the login view on the
 * tab's owner activity.
 */
package app.login;

import android.view.View;

import com.fenlevo.minisdk.module.login.LoginManager;

public final class LoginButtonListener implements View.OnClickListener {

    public final EmailTab dialog;

    public LoginButtonListener(EmailTab dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        LoginManager.getInstance().openLoginView(dialog.getOwnerActivity());
    }
}
