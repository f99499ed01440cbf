/*
 * Decodes the "codeUrl" field of a JSON reply with CaptchaRefresher.decodeBase64Bitmap and shows
 * the result in the current dialog's verification code view. Login flows pass the bitmap to the
 * LoginDialog2 singleton's setCodeImage, except userType 12, which is only logged. Sign-up flows
 * put it into the SignUpDialog singleton's captchaImage and make that image and the code input
 * visible. Either singleton is created on demand, and any parse or view error is caught and
 * logged.
 */
package com.fenlevo.minisdk.module.login;

import android.graphics.Bitmap;
import android.view.View;

import com.fenlevo.minisdk.base.baseutils.NeoLog;

import app.login.CaptchaRefresher;
import app.login.LoginDialog2;
import app.login.SignUpDialog;

import org.json.JSONObject;

public final class ShowCodeImageTask implements Runnable {
    public final LoginVerifyTask owner;
    public final String json;

    public ShowCodeImageTask(LoginVerifyTask loginVerifyTask, String json) {
        this.owner=loginVerifyTask;
        this.json = json;
    }

    @Override
    public final void run() {
        try {
            JSONObject jsonObject = new JSONObject(this.json);
            if (this.owner.isLogin) {
                if (this.owner.userType == 12) {
                    NeoLog.e("mini not has phone login");
                } else {
                    if (LoginDialog2.instance == null) {
                        LoginDialog2.instance = new LoginDialog2();
                    }
                    LoginDialog2.instance.setCodeImage(
                            CaptchaRefresher.decodeBase64Bitmap(jsonObject.getString("codeUrl")));
                }
            } else {
                if (SignUpDialog.instance == null) {
                    SignUpDialog.instance = new SignUpDialog();
                }
                SignUpDialog signUpDialog = SignUpDialog.instance;
                Bitmap bitmap = CaptchaRefresher.decodeBase64Bitmap(jsonObject.getString("codeUrl"));
                // A null bitmap leaves the sign-up views unchanged; it only logs.
                if (bitmap != null) {
                    signUpDialog.captchaImage.setImageBitmap(bitmap);
                    signUpDialog.codeInput.setVisibility(View.VISIBLE);
                    signUpDialog.captchaImage.setVisibility(View.VISIBLE);
                } else {
                    NeoLog.i("setCodeLayout", "Error getting verification code!", "");
                }
            }
        } catch (Exception e) {
            NeoLog.e("loginVerfiy", "showCodeView:", e);
        }
    }
}
