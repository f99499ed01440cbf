/*
 * Validates the email login form of LoginDialog2 and starts account login. It stores the email and
 * password, with all spaces removed, in the dialog's fields. The first failing check shows a toast
 * and stops the click. Otherwise it opens a progress dialog and calls LoginManager.loginVerfiy
 * with the optional verification code, turning a thrown exception into loginFail.
 */
package app.login;

import android.text.TextUtils;
import android.view.View;

import com.fenlevo.minisdk.base.NeoLanguageData;
import com.fenlevo.minisdk.base.NeoUtils;
import com.fenlevo.minisdk.base.ProgressUtil;
import com.fenlevo.minisdk.base.baseutils.NeoLog;
import com.fenlevo.minisdk.base.baseutils.ToastHelper;
import com.fenlevo.minisdk.module.login.LoginManager;

public final class NeoLoginClickListener2 implements View.OnClickListener 
{
    public final LoginDialog2 owner;

    public NeoLoginClickListener2(LoginDialog2 owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v)
    {
        if (NeoUtils.onCheck("toneoLogin", owner.activity, true)) return;

        owner.userId = owner.emailField.getText().toString().trim().replaceAll(" ", "");
        owner.password = owner.passwordField.getText().toString().trim().replaceAll(" ", "");
        
        if (TextUtils.isEmpty(owner.userId) || TextUtils.isEmpty(owner.password))
        {
            ToastHelper.toast(owner.activity, "" + NeoLanguageData.getInstance().getString("Neo_account_null"));
            return;
        }
        if (!NeoUtils.isEmail(owner.userId))
        {
            ToastHelper.toast(owner.activity, "" + NeoLanguageData.getInstance().getString("Neo_not_neEmail"));
            return;
        }
        // The code is required only while its field is visible. When the field is hidden, whatever
        // text it holds, usually empty, is passed.
        if (owner.codeField.getVisibility() == View.VISIBLE && TextUtils.isEmpty(owner.codeField.getText().toString()))
        {
            ToastHelper.toast(owner.activity, "" + NeoLanguageData.getInstance().getString("Neo_code_null"));
            return;
        }
        ProgressUtil.getInstance().openProgressDialog(owner.activity);

        NeoLog.i("setNeoLogin", "neo login:", owner.userId);

        String code = owner.codeField.getText().toString().trim().replaceAll(" ", "");
        
        NeoUtils.loginClick("dc_neo_sdk_new_login_method", 2, "account");
        
        try
        {
            // true, 0 and "" are fixed here; only the user, password and code come from the form.
            LoginManager.getInstance().loginVerfiy(true, owner.userId, owner.password, 0, "", code);
        }
        catch (Exception e)
        {
            NeoLog.w("setNeoLogin", "neo login user is Exception:", e.getLocalizedMessage());
            // Exceptions thrown while starting verification are reported through loginFail with
            // their message.
            LoginManager.getInstance().loginFail("neo login verify Exception:" + e.getMessage());
        }
    }
}
