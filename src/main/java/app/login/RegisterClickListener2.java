/*
 * Each click runs checks in order, and the first failure stops the flow. The order is: agreement
 * ticked, the onCheck gate, non-empty account and password, email format, the two password rules,
 * and a 20-character cap. Only then does a progress dialog open and loginVerfiy run with the
 * account, password and typed code. Account and password are written to the form fields before
 * validation, so the fields hold the cleaned values even when a check fails.
 */
package app.login;

import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;

import com.fenlevo.minisdk.base.NeoLanguageData;
import com.fenlevo.minisdk.base.NeoUtils;
import com.fenlevo.minisdk.base.ProgressUtil;
import com.fenlevo.minisdk.base.baseutils.NeoLog;
import com.fenlevo.minisdk.base.baseutils.ToastHelper;
import com.fenlevo.minisdk.module.login.LoginManager;

// Validates the registration form and calls the register API when all local checks pass.
public final class RegisterClickListener2 implements View.OnClickListener {

    public final SignUpDialog form;

    public RegisterClickListener2(SignUpDialog form) {
        this.form = form;
    }

    @Override
    public final void onClick(View view) {
        // Without agreementChecked, the agreement checkbox and text shake and the click stops here.
        if (!form.agreementChecked) {
            ViewUtil.shakeView(form.agreeCheckBox);
            ViewUtil.shakeView(form.protocolText);
        }
        if (!form.agreementChecked) {
            return;
        }
        // The click and the "neosdk_register_success" event are logged before any validation, so
        // they are recorded for rejected attempts too.
        NeoUtils.loginClick("dc_neo_sdk_new_login_method", 3, "reg");
        NeoLog.mI("neosdk_register_success", "");
        if (NeoUtils.onCheck("tosignLogin", form.activity, true)) {
            return;
        }
        form.userId = form.emailInput.getText().toString().trim().replaceAll(" ", "");
        form.password = form.passwordInput.getText().toString().trim().replaceAll(" ", "");
        // The filter limits later typing in this field to 20 characters; it does not shorten the
        // value already read.
        form.passwordInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        if (TextUtils.isEmpty(form.userId) || TextUtils.isEmpty(form.password)) {
            ToastHelper.toast(form.activity, "" + NeoLanguageData.getInstance().getString("Neo_account_null"));
            return;
        }
        if (!NeoUtils.isEmail(form.userId)) {
            ToastHelper.toast(form.activity, "" + NeoLanguageData.getInstance().getString("Neo_not_neEmail"));
            return;
        }

        // A true result from either password check rejects the password with the DittoToastTask
        // message.
        if (NeoUtils.checkPasswordlength(form.password) || NeoUtils.checkPasswordditto(form.password)) {
            form.activity.runOnUiThread(new DittoToastTask(this));
            return;
        }
        // A 21-character password that passes the checks above stops here.
        if (form.password.length() > 20) {
            form.activity.runOnUiThread(new ShowToastRunnable(this));
            return;
        }
        // The progress dialog is not closed in this method, even if the call below throws.
        ProgressUtil.getInstance().openProgressDialog(form.activity);
        NeoLog.i("setToLogin", "neo sign up:", form.userId);
        // The code is cleaned the same way but not checked, so an empty code is passed on.
        String code = form.codeInput.getText().toString().trim().replaceAll(" ", "");
        try {
            // Exceptions from the call are logged and reported as a login failure.
            LoginManager.getInstance().loginVerfiy(false, form.userId, form.password, 0, "", code);
        } catch (Exception e) {
            NeoLog.i("setToLogin", "neo sign is Exception:", e.getLocalizedMessage());
            LoginManager.getInstance().loginFail("neo sign up verify Exception:" + e.getMessage());
        }
    }
}
