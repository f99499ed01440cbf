package app.login;

import android.view.View;

public final class MfaClickListener implements View.OnClickListener {
    public final MfaVerifyDialog owner;

    public MfaClickListener(MfaVerifyDialog mfaVerifyDialog) {
        this.owner = mfaVerifyDialog;
    }

    public final void onClick(View view) {
        // Mode must be set first because setupMode reads it.
        this.owner.mode = "mfa";
        this.owner.setupMode();
    }
}
