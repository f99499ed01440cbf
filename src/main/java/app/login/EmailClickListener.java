/*
 * Click handler that asks its EmailTab to send a code over the "email" channel through sendCode.
 */
package app.login;

import android.view.View;

public final class EmailClickListener implements View.OnClickListener {
    public final EmailTab form;

    public EmailClickListener(EmailTab emailTab) {
        this.form = emailTab;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.form.sendCode("email");
    }
}
