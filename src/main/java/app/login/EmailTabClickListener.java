/*
 * A click sets the owner's mode to "email" and then calls setupMode, which runs after the
 * assignment and so sees the new mode.
 */
package app.login;

import android.view.View;

// Selects the email verification path.
public final class EmailTabClickListener implements View.OnClickListener {

    public final EmailTab owner;

    public EmailTabClickListener(EmailTab owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.mode = "email";
        owner.setupMode();
    }
}
