/*
 * Switches from the login-method screen to the account and password form when the Neo button is
 * clicked, unless NeoUtils.onCheck returns true for "neo". It hides the method layout, creates the
 * shared LoginDialog2 on first use, and builds its view inside the same dialog, so the same dialog
 * instance is reused.
 */
package app.login;

import android.view.View;
import android.widget.RelativeLayout;

import com.fenlevo.minisdk.base.NeoUtils;

/**
 * Neo 平台登录
 */
public final class NeoLoginClickListener implements View.OnClickListener {
    public final LoginDialog host;
    public final RelativeLayout layout;

    public NeoLoginClickListener(LoginDialog host, RelativeLayout layout) {
        this.host = host;
        this.layout = layout;
    }

    @Override
    public final void onClick(View view) {
        if (!NeoUtils.onCheck("neo", this.host.activity, true)) {
            // 隐藏 登录方式 布局
            layout.setVisibility(View.GONE);

            // 构建 userName 和 password 登录页面（NEO 平台账号登录）
            if (LoginDialog2.instance == null) {
                LoginDialog2.instance = new LoginDialog2();
            }
            LoginDialog2 loginDialog2 = LoginDialog2.instance;
            loginDialog2.buildView(host.activity, host.dialog);
        }
    }
}
