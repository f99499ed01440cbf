/*
 * On click, sets the owning EmailTab's mode to "mfa" first, then calls its setupMode.
 */
package app.login;

import android.view.View;

public final class MfaClickListener implements View.OnClickListener {
    public final EmailTab owner;

    public MfaClickListener(EmailTab mfaVerifyDialog) {
        this.owner = mfaVerifyDialog;
    }

    public final void onClick(View view) {
        this.owner.mode = "mfa";
        this.owner.setupMode();
    }
}
