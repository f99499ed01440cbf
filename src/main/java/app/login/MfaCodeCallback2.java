/*
 * When the code input is complete, submits a login in the background with that code, type "3", and
 * "1" or "0" taken from the thirty-day checkbox, then clears the input. The cast requires the
 * binding's callback to be a LoginSubmitter.
 */
package app.login;

import com.fenlevo.minisdk.module.login.LoginSubmitter;
import com.fenlevo.minisdk.module.login.mfa.OnCodeCompleteListener;

final public class MfaCodeCallback2 implements OnCodeCompleteListener {
    public final EmailTab binding;

    public MfaCodeCallback2(EmailTab binding){
        this.binding = binding;
    }

    @Override
    public void onCodeComplete(String code) {
        String is1day = binding.thirtyDayCheckBox.isChecked() ? "1" : "0";
        ((LoginSubmitter) binding.callback).loginInBackground(code, "3", is1day);
        binding.codeInput.clearCode();
    }
}
