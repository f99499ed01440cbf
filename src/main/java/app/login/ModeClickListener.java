/*
 * Click handler that puts the EmailTab host into "mfa" mode, then calls setupMode to apply it.
 */
package app.login;

import android.view.View;

public final class ModeClickListener implements View.OnClickListener {
    public final EmailTab host;

    public ModeClickListener(EmailTab host) {
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        this.host.mode = "mfa";
        this.host.setupMode();
    }
}
