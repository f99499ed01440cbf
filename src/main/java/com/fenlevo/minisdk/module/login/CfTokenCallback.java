/*
 * Receives the outcome of a token request for a LoginVerifyTask: success stores the token in the
 * static LoginManager.cfToken, and an error toasts its message on the owner's login manager
 * activity.
 */
package com.fenlevo.minisdk.module.login;

import com.fenlevo.minisdk.base.baseutils.ToastHelper;
import com.fenlevo.minisdk.callback.TranslationCallBack;

public final class CfTokenCallback implements TranslationCallBack {
    public final LoginVerifyTask owner;

    public CfTokenCallback(LoginVerifyTask loginVerifyTask) {
        this.owner=loginVerifyTask;
    }

    @Override
    public final void onSuccess(String cfToken) {
        LoginManager.cfToken = cfToken;
    }

    @Override
    public final void onError(int code, String message) {
        ToastHelper.toast(this.owner.loginManager.act, message);
    }
}
