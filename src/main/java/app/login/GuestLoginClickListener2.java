/*
 * Starts a guest login when the guest button is clicked, unless NeoUtils.onCheck returns true for
 * "guest". It shows a progress dialog, records the click event, and calls loginVerfiy with the
 * device id. If building or sending that request throws, the message is logged and passed to
 * loginFail, so the login flow still receives a failure result.
 */
package app.login;

import android.view.View;

import com.fenlevo.minisdk.base.NeoUtils;
import com.fenlevo.minisdk.base.ProgressUtil;
import com.fenlevo.minisdk.base.baseutils.NeoLog;
import com.fenlevo.minisdk.module.login.LoginManager;

/**
 * 游客登录
 */
public final class GuestLoginClickListener2 implements View.OnClickListener {
    public final LoginDialog loginDialog;

    public GuestLoginClickListener2(LoginDialog loginDialog) {
        this.loginDialog = loginDialog;
    }

    @Override
    public final void onClick(View view) {
        if (!NeoUtils.onCheck("guest", loginDialog.activity, true)) {
            // 显示 loading
            ProgressUtil.getInstance().openProgressDialog(loginDialog.activity);
            NeoUtils.loginClick("dc_neo_sdk_new_login_method", 1, "guest");
            try {
                // 发起登录
                LoginManager.getInstance().loginVerfiy(true, NeoUtils.getDEVICE_ID(loginDialog.activity), "", 5, "", "");
            } catch (Exception e) {
                NeoLog.i("guest user is Exception:" + e.getLocalizedMessage());
                // Without this call the progress dialog opened above would get no failure result
                // through the login manager.
                LoginManager.getInstance().loginFail("guest login verify Exception:" + e.getMessage());
            }
        }
    }
}
