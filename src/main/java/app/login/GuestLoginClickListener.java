/*
 * Starts a guest login on click when NeoUtils.onCheck for "guest" returns false. It opens a
 * progress dialog, records the login-method click, and asks LoginManager to verify with the guest
 * flag and the device id. An exception from that call is logged and passed on as
 * LoginManager.loginFail with the exception message.
 */
package app.login;

import android.view.View;

import com.fenlevo.minisdk.base.NeoUtils;
import com.fenlevo.minisdk.base.ProgressUtil;
import com.fenlevo.minisdk.base.baseutils.NeoLog;
import com.fenlevo.minisdk.module.login.LoginManager;

public final class GuestLoginClickListener implements View.OnClickListener {
    public final LoginDialog owner;

    public GuestLoginClickListener(LoginDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // A true result from onCheck ends the click with no progress dialog and no request.
        if (!NeoUtils
                .onCheck("guest", owner.activity, true)) {
            ProgressUtil.getInstance().openProgressDialog(
                    owner.activity);
            // 埋点
            NeoUtils.loginClick("dc_neo_sdk_new_login_method",
                    1, "guest");
            try {
                LoginManager.getInstance().loginVerfiy(
                        true,
                        NeoUtils.getDEVICE_ID(owner.activity),
                        "", 5, "", "");
            } catch (Exception e) {
                NeoLog.i("guest user is Exception:"
                        + e.getLocalizedMessage());
                LoginManager.getInstance().loginFail("guest login verify Exception:" + e.getMessage());
            }
        }
    }
}
