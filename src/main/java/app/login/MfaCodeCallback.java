package app.login;

import com.fenlevo.minisdk.module.login.LoginSubmitter;
import com.fenlevo.minisdk.module.login.mfa.OnCodeCompleteListener;

/**
 * Phone mode of the MFA dialog: submits the code with verification type "1".
 */
public final class MfaCodeCallback implements OnCodeCompleteListener {
    public final EmailTab tab;

    public MfaCodeCallback(EmailTab tab) {
        this.tab = tab;
    }

    @Override
    public final void onCodeComplete(String code) {
        // The last argument is "1" when the thirty-day box is checked, else "0".
        String remember = this.tab.thirtyDayCheckBox.isChecked() ? "1" : "0";
        ((LoginSubmitter) this.tab.callback).loginInBackground(code, "1", remember);
        this.tab.dismiss();
    }
}
