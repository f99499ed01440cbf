/*
 * For any result, dismisses the login manager's MFA code dialog and reopens the login view on its
 * activity. Any exception, such as one from a null dialog, is swallowed, and in that case the
 * login view is not reopened.
 */
package com.fenlevo.minisdk.module.login;

import app.login.ResultCallback3;

public final class RetryLoginCallback implements ResultCallback3 {
    public final LoginSubmitter owner;

    public RetryLoginCallback(LoginSubmitter loginSubmitter) {
        this.owner=loginSubmitter;
    }

    @Override
    public final void onResult(Object result) {
        String response = (String) result;
        try {
            this.owner.loginContext.manager.neoMFACodeView.dismiss();
            this.owner.loginContext.manager.openLoginView(this.owner.loginContext.manager.act);
        } catch (Exception ignored) {
        }
    }
}
