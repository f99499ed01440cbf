/*
 * Submits the bind form once NeoUtils.onCheck returns false for "toneobind". It reads the email,
 * password and code fields and checks them in that order. When all checks pass, it opens a
 * progress dialog, records a click event and calls BindEmailHelper.bindEmail. The
 * BindResultCallback it passes is bound to this listener, so it can reach the stored dialog.
 */
package app.login;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;

import com.fenlevo.minisdk.base.NeoLanguageData;
import com.fenlevo.minisdk.base.NeoUtils;
import com.fenlevo.minisdk.base.ProgressUtil;
import com.fenlevo.minisdk.base.baseutils.NeoLog;
import com.fenlevo.minisdk.base.baseutils.ToastHelper;

/**
 * Validates the bind form input and starts the account bind request.
 */
public final class BindClickListener implements View.OnClickListener {
    public final LoginDialogBuilder owner;
    public final Dialog dialog;

    public BindClickListener(LoginDialogBuilder toneobindlayout, Dialog dialog) {
        this.owner = toneobindlayout;
        this.dialog = dialog;
    }

    public final void onClick(View view) {
        if (!NeoUtils.onCheck("toneobind", this.owner.activity, true)) {
            String accountName = this.owner.emailInput.getText().toString().trim().replaceAll(" ", "");
            String password = this.owner.passwordInput.getText().toString().trim().replaceAll(" ", "");
            String vercode = this.owner.codeInput.getText().toString().trim().replaceAll(" ", "");
            // If isValidEmail rejects the address, the click ends here with no toast from this
            // method.
            if (this.owner.isValidEmail(accountName)) {
                // An empty password shows the "Neo_account_null" text and an empty code shows
                // "Neo_code_null"; each case returns before the progress dialog opens.
                if (TextUtils.isEmpty(password)) {
                    ToastHelper.toast(this.owner.activity, "" + NeoLanguageData.getInstance().getString("Neo_account_null"));
                    return;
                } else if (TextUtils.isEmpty(vercode)) {
                    ToastHelper.toast(this.owner.activity, "" + NeoLanguageData.getInstance().getString("Neo_code_null"));
                    return;
                } else {
                    ProgressUtil.getInstance().openProgressDialog(this.owner.activity);
                    NeoLog.i("setNeoBind", "neo bind:", accountName);
                    NeoUtils.loginClick("dc_neo_sdk_new_bind_method", 2, "account");
                    try {
                        BindEmailHelper.bindEmail(this.owner.activity, accountName, password, vercode, new BindResultCallback(this));
                    } catch (Exception exception) {
                        NeoLog.w("setNeobind", "neo bind user is Exception:", exception.getLocalizedMessage());
                    }
                }
            }
        }
    }
}
