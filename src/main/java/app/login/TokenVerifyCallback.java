/*
 * Handles the result of sending a verification code. On code 0 it closes the image code dialog if
 * present, then creates a 120000 ms BindCodeTimer for the type. The timer is stored in emailTask
 * for "email" and in phoneTask for any other type, then started. On code 127 the response is
 * passed to the image dialog to load. Other codes do nothing.
 */
package app.login;

import android.app.Dialog;

import com.fenlevo.minisdk.base.baseutils.NeoLog;

/**
 * 验证码发送及 cfToken 验证回调
 */
public final class TokenVerifyCallback implements ResultCallback2 {
    public final EmailTab owner;
    public final ImageCodeDialog callback;
    public final String type;

    public TokenVerifyCallback(EmailTab owner, ImageCodeDialog callback, String type) {
        this.owner = owner;
        this.callback = callback;
        this.type = type;
    }

    @Override
    public final void onResult(int code, Object data) {
        String response = (String) data;
        if (code == 0) {
            // 发送验证码成功
            Dialog dialog = this.callback;
            if (dialog != null) {
                dialog.dismiss();
            }

            // 启动重发 timer
            EmailTab mfaVerifyDialog = this.owner;
            String tyep = this.type;
            BindCodeTimer bindingCodeTimer = new BindCodeTimer(mfaVerifyDialog, 120000, tyep);
            // type must not be null; any value other than "email", including "phone", uses the
            // phone timer field.
            if (tyep.equals("email")) {
                mfaVerifyDialog.emailTask = bindingCodeTimer;
            } else {
                mfaVerifyDialog.phoneTask = bindingCodeTimer;
            }
            bindingCodeTimer.start();
        } else if (code == 127) {
            // 人机校验
            try {
                ImageCodeDialog imageCodeDialog = this.callback;
                if (imageCodeDialog != null) {
                    // Without an image dialog the check cannot be shown, so only an error is
                    // logged.
                    imageCodeDialog.loadImage(response);
                } else {
                    NeoLog.e("cfToken verify failed");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
