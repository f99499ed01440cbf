/*
 * Click listener holding an EmailTab; each click calls its sendCode method with the string
 * "phone".
 */
package app.login;

import android.view.View;

public final class PhoneLoginClickListener implements View.OnClickListener {
    public final EmailTab handler;

    public PhoneLoginClickListener(EmailTab handler) {
        this.handler = handler;
    }

    @Override
    public final void onClick(View view) {
        this.handler.sendCode("phone");
    }
}
