/*
 * Handles a result for EmailSignUpView's image-code step. Success closes the image dialog and
 * starts a 120-second countdown on the view; any other code reloads the dialog image from the
 * returned string.
 */
package app.login;

import com.fenlevo.minisdk.base.baseutils.NeoLog;

public final class SendCodeCallback implements ResultCallback2 {
    public final EmailSignUpView holder;
    public final ImageCodeDialog dialog;

    public final String message;

    public SendCodeCallback(EmailSignUpView emailSignUpView, ImageCodeDialog codeDialog, String str) {
        this.holder = emailSignUpView;
        this.dialog = codeDialog;
        this.message = str;
    }

    @Override
    public final void onResult(int i, Object obj) {
        // obj is cast before the branch, so it must be a String or null in both outcomes.
        String str = (String) obj;
        // A result of 0 closes the image dialog and starts the resend wait. Any other result
        // (127) loads the new image the answer carries.
        if (i == 0) {
            ImageCodeDialog codeDialog = this.dialog;
            // The dialog may be null; then only the countdown starts.
            if (codeDialog != null) {
                codeDialog.dismiss();
            }
            try {
                EmailSignUpView emailSignUpView = this.holder;
                // The wait is stored on the view before the timer starts: 120 s becomes 120 * 1000
                // = 120000 ms for CodeCountdownTimer.
                emailSignUpView.codeWaitSeconds = 120;
                new CodeCountdownTimer(this, emailSignUpView.codeWaitSeconds * 1000).start();
            } catch (Exception ex) {
                // A failure to start the countdown is logged, not rethrown, and the dialog stays
                // dismissed.
                NeoLog.e("neo bind is Exception:", ex);
            }

        } else {
            try {
                ImageCodeDialog codeDialog = this.dialog;
                if (codeDialog != null) {
                    codeDialog.loadImage(str);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
