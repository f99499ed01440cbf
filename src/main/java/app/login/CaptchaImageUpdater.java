/*
 * Pushes a decoded captcha bitmap into the dialog that asked for it, creating that dialog's shared
 * instance if none exists yet.
 */
package app.login;

import android.graphics.Bitmap;
import android.view.View;

import com.fenlevo.minisdk.base.baseutils.NeoLog;

/**
 * Runs on the UI thread to show a refreshed captcha bitmap. The owner's `flag` picks `LoginDialog2`
 * when true and `SignUpDialog` otherwise.
 */
public final class CaptchaImageUpdater implements Runnable {
    public final CodeRefreshTask owner;
    public final Bitmap bitmap;

    public CaptchaImageUpdater(CodeRefreshTask codeRefreshTask, Bitmap bitmap) {
        this.owner = codeRefreshTask;
        this.bitmap = bitmap;
    }

    public final void run() {
        if (this.owner.flag) {
            if (LoginDialog2.instance == null) {
                LoginDialog2.instance = new LoginDialog2();
            }
            // LoginDialog2.setCodeImage receives the bitmap without a null check here.
            LoginDialog2.instance.setCodeImage(this.bitmap);
            return;
        }
        if (SignUpDialog.instance == null) {
            SignUpDialog.instance = new SignUpDialog();
        }
        SignUpDialog signUpDialog = SignUpDialog.instance;
        Bitmap bitmap = this.bitmap;
        // On the sign-up path, a non-null bitmap is set and both the code input and the captcha
        // image become visible. A null bitmap is only logged and the views are left unchanged.
        if (bitmap != null) {
            signUpDialog.captchaImage.setImageBitmap(bitmap);
            signUpDialog.codeInput.setVisibility(View.VISIBLE);
            signUpDialog.captchaImage.setVisibility(View.VISIBLE);
            return;
        }
        signUpDialog.getClass();
        NeoLog.i("setCodeLayout", "Error getting verification code!", "");
    }
}
