/*
 * Goes back from the account login form to the login-method screen. It hides the given layout and
 * rebuilds LoginDialog's layout inside the same Dialog, unless NeoUtils.onCheck returns true for
 * "loginBack".
 */
package app.login;

import android.app.Dialog;
import android.view.View;
import android.widget.RelativeLayout;

import com.fenlevo.minisdk.base.NeoUtils;

/**
 * 返回登录方式页面
 */
public final class LoginBackClickListener implements View.OnClickListener {
    public final LoginDialog2 dialogHost;
    public final RelativeLayout layout;
    public final Dialog dialog;

    public LoginBackClickListener(LoginDialog2 dialogHost, RelativeLayout layout, Dialog dialog) {
        this.dialogHost = dialogHost;
        this.layout = layout;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        if (!NeoUtils.onCheck("loginBack", dialogHost.activity, true)) {
            layout.setVisibility(View.GONE);
            LoginDialog.getInstance().buildLayout(dialog);
        }
    }
}
