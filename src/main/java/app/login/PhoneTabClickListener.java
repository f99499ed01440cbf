/*
 * Click handler that sets its EmailTab's mode to "phone" and then calls setupMode so the tab
 * applies it.
 */
package app.login;

import android.view.View;

public final class PhoneTabClickListener implements View.OnClickListener {
    public final EmailTab form;

    public PhoneTabClickListener(EmailTab form) {
        this.form = form;
    }

    @Override
    public final void onClick(View view) {
        this.form.mode = "phone";
        this.form.setupMode();
    }
}
