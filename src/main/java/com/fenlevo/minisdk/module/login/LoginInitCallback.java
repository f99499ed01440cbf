/*
 * Handles the string result of a login initialization started from a LoginSubmitter. A result that
 * parses as JSON and is non-empty is logged and handed to a LoginInfoRunnable on the UI thread,
 * and then the login manager's MFA code dialog is dismissed. Any exception inside the try
 * dismisses that dialog as well and reopens the login view on the manager's activity.
 */
package com.fenlevo.minisdk.module.login;

import android.app.Dialog;
import android.text.TextUtils;

import com.fenlevo.minisdk.base.baseutils.NeoLog;
import com.fenlevo.minisdk.base.baseutils.ThreadUtil;

import app.login.LoginInfoRunnable;
import app.login.ResultCallback3;
import app.login.SdkInitializer;

import org.json.JSONObject;

public final class LoginInitCallback implements ResultCallback3 {
    public final LoginSubmitter owner;

    public LoginInitCallback(LoginSubmitter loginSubmitter) {
        this.owner=loginSubmitter;
    }

    @Override
    public final void onResult(Object result) {
        String loginInfo = (String) result;
        try {
            // Parsing first means a null or non-JSON result throws into the catch below, which
            // logs the failure, closes the MFA dialog and reopens the login view.
            new JSONObject(loginInfo);
            SdkInitializer initializer = SdkInitializer.getInstance();
            if (TextUtils.isEmpty(loginInfo)) {
                NeoLog.e("init login failed login info is null");
            } else {
                NeoLog.d("init login success:" + loginInfo);
                ThreadUtil.runInUiThread(new LoginInfoRunnable(initializer, loginInfo, true, false));
            }
            // Runs after either branch above, so once the result has parsed the MFA dialog is
            // closed whether or not login info was present.
            Dialog neoMFACodeView = this.owner.loginContext.manager.neoMFACodeView;
            if (neoMFACodeView != null) {
                neoMFACodeView.dismiss();
            }
        } catch (Exception e) {
            NeoLog.e("init login failed: " + e);
            Dialog neoMFACodeView = this.owner.loginContext.manager.neoMFACodeView;
            if (neoMFACodeView != null) {
                neoMFACodeView.dismiss();
            }
            this.owner.loginContext.manager.openLoginView(this.owner.loginContext.manager.act);
        }
    }
}
