/*
 * Handles the claim OK button. It reads the email field with all spaces removed, and for a valid
 * address starts a captcha step whose callback carries that email. A true result from onCheck
 * ignores the click.
 */
package app.login;

import android.view.View;

import com.fenlevo.minisdk.base.NeoUtils;
import com.fenlevo.minisdk.base.baseutils.NeoLog;
import com.fenlevo.minisdk.module.login.LoginManager;

public final class ClaimClickListener implements View.OnClickListener {

    public final LoginDialogBuilder dialogBuilder;

    public ClaimClickListener(LoginDialogBuilder builder) {
        this.dialogBuilder = builder;
    }

    @Override
    public final void onClick(View view) {
        if (NeoUtils.onCheck("claim:okButton", this.dialogBuilder.activity, false)) {
            return;
        }
        String email = this.dialogBuilder.emailInput.getText().toString().trim().replaceAll(" ", "");
        if (this.dialogBuilder.isValidEmail(email)) {
            try {
                // When cloudflareCaptcha (captcha_method "2"), a Cloudflare token is requested; otherwise an
                // image code dialog is shown. An invalid email does nothing.
                if (SdkInitializer.getInstance().cloudflareCaptcha) {
                    LoginManager.getCloudflareToken(this.dialogBuilder.activity, new BindCodeCallback(this, email));
                    return;
                }
                // Storing the new dialog on the builder replaces any earlier image code dialog
                // reference.
                this.dialogBuilder.imageCodeDialog = new ImageCodeDialog(this.dialogBuilder.activity);
                this.dialogBuilder.imageCodeDialog.setClick(new BindCodeCallback2(this, email));
                this.dialogBuilder.imageCodeDialog.show();
                return;
            }
            catch (Exception e) {
                // An exception while building or showing either captcha step is only logged, and
                // the user sees nothing.
                NeoLog.e("setRefresh", "neo bind is Exception:", e);
            }
        }
    }
}
