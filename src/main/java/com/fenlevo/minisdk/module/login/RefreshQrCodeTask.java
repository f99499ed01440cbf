/*
 * Requests a new verification code image on a background thread, but only when the current
 * dialog's image view exists and is visible. In a login flow it checks the LoginDialog2
 * singleton's codeImage; otherwise it checks the SignUpDialog singleton's captchaImage. Either
 * singleton is created on demand if absent. The refresh is a CodeRefreshTask built from the login
 * manager's activity and the isLogin flag.
 */
package com.fenlevo.minisdk.module.login;

import android.view.View;

import com.fenlevo.minisdk.base.baseutils.ThreadUtil;

import app.login.CodeRefreshTask;
import app.login.LoginDialog2;
import app.login.SignUpDialog;

public final class RefreshQrCodeTask implements Runnable {
    public final LoginVerifyTask owner;

    public RefreshQrCodeTask(LoginVerifyTask loginVerifyTask) {
        this.owner=loginVerifyTask;
    }

    @Override
    public final void run() {
        View view;
        boolean visible = false;
        if (this.owner.isLogin) {
            if (LoginDialog2.instance == null) {
                LoginDialog2.instance = new LoginDialog2();
            }
            view = LoginDialog2.instance.codeImage;
            if (view != null) {
                // 0 is View.VISIBLE; an image that is invisible or gone gets no refresh.
                if (view.getVisibility() == 0) {
                    ThreadUtil.runInSubThread(
                            new CodeRefreshTask(this.owner.loginManager.act, this.owner.isLogin));
                    return;
                }
                return;
            }
            return;
        }
        if (SignUpDialog.instance == null) {
            SignUpDialog.instance = new SignUpDialog();
        }
        view = SignUpDialog.instance.captchaImage;
        if (view != null) {
            if (view.getVisibility() == 0) {
                visible = true;
            }
            if (visible) {
                ThreadUtil.runInSubThread(
                        new CodeRefreshTask(this.owner.loginManager.act, this.owner.isLogin));
            }
        }
    }
}
