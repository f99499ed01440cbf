/*
 * Starts Google sign-in from the login dialog. Once the check passes, it opens a progress dialog,
 * records the login method, and hands off to ThirdLoginManager with a new GoogleLoginCallback.
 */
package app.login;

import android.view.View;

import com.fenlevo.minisdk.base.NeoUtils;
import com.fenlevo.minisdk.base.ProgressUtil;
import com.fenlevo.minisdk.module.login.thirdLogin.ThirdLoginManager;

public final class GoogleLoginClickListener implements View.OnClickListener 
{
    public final LoginDialog owner;

    public GoogleLoginClickListener(LoginDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v)
    {
        // A true result from onCheck ends the click before any progress dialog opens.
        if (NeoUtils.onCheck("google", owner.activity, true)) return;

        ProgressUtil.getInstance().openProgressDialog(owner.activity);
        NeoUtils.loginClick("dc_neo_sdk_new_login_method", 6, "Google");
        ThirdLoginManager.getInstance().googleLogin(owner.activity, new GoogleLoginCallback());
    }
}
