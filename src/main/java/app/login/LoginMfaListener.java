/*
 * Completes a multi-factor step: once the full code is entered, it submits the code through the
 * EmailTab's callback and closes the tab.
 */
package app.login;

import com.fenlevo.minisdk.module.login.LoginSubmitter;
import com.fenlevo.minisdk.module.login.mfa.OnCodeCompleteListener;

public final class LoginMfaListener implements OnCodeCompleteListener {
    public final EmailTab tab;

    public LoginMfaListener(EmailTab emailTab) {
        this.tab = emailTab;
    }

    @Override // com.fenlevo.minisdk.module.login.mfa.OnCodeCompleteListener
    public final void onCodeComplete(String code) {
        // The third argument is "1" when thirtyDayCheckBox is checked and "0" otherwise; callback
        // must be a LoginSubmitter or the cast throws.
        if (this.tab.thirtyDayCheckBox.isChecked()) {
            ((LoginSubmitter) this.tab.callback).loginInBackground(code, "2", "1");
        } else {
            ((LoginSubmitter) this.tab.callback).loginInBackground(code, "2", "0");
        }
        this.tab.dismiss();
    }
}
