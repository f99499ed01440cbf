/*
 * Click listener that dismisses the EmailTab it was built with, whatever view was clicked; it
 * keeps no other state.
 */
package app.login;

import android.view.View;

/**
 * Closes the MFA code dialog.
 */
public final class DismissClickListener implements View.OnClickListener {
    public final EmailTab dialog;

    public DismissClickListener(EmailTab dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
