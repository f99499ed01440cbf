/*
 * Handles the sign-up button of an EmailSignUpView. Without the agreement checked, it only shakes
 * the checkbox and protocol text. Otherwise it logs the click, reads the email, password and
 * verification code with all spaces removed, and checks them in order, showing a localized toast
 * for the first failure. When all checks pass, it opens a progress dialog and calls
 * LoginManager.loginVerfiy.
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

public final class RegisterClickListener implements View.OnClickListener {
   public final EmailSignUpView form;

   public RegisterClickListener(EmailSignUpView form) {
      this.form = form;
   }

   @Override
   public final void onClick(View view) {
      EmailSignUpView form = this.form;
      // When agreementChecked is false, the checkbox and protocol text shake and the click ends
      // below.
      if(!form.agreementChecked) {
         ViewUtil.shakeView(form.agreeCheckBox);
         ViewUtil.shakeView(form.protocolText);
      }

      form = this.form;
      if(!form.agreementChecked) {
         return;
      } else {
         // These two log calls run on every click that passes the agreement check, before any
         // input is validated.
         NeoUtils.loginClick("dc_neo_sdk_new_login_method", 3, "reg");
         NeoLog.mI("neosdk_register_success", "");
         // When NeoUtils.onCheck returns true for "tosignLogin", the click ends without reading
         // the fields.
         if(!NeoUtils.onCheck("tosignLogin", this.form.activity, true)) {
            form = this.form;
            form.userId = form.emailInput.getText().toString().trim().replaceAll(" ", "");
            form = this.form;
            form.password = form.passwordInput.getText().toString().trim().replaceAll(" ", "");
            String password = this.form.verifyCodeInput.getText().toString().trim().replaceAll(" ", "");
            // Caps later typing in the password field at 20 characters; the password read above is
            // unaffected.
            InputFilter[] infilter = new InputFilter[]{new InputFilter.LengthFilter(20)};
            this.form.passwordInput.setFilters(infilter);

            // Checks run in this order: empty email or password, invalid email, empty code, then
            // the two password checks; only the first failure is reported.
            if(!TextUtils.isEmpty(this.form.userId) && !TextUtils.isEmpty(this.form.password)) {
               if(!NeoUtils.isEmail(this.form.userId)) {
                  ToastHelper.toast(this.form.activity,"" + NeoLanguageData.getInstance().getString("Neo_not_neEmail"));
                  return;
               }
               if (TextUtils.isEmpty(password)) {

                  ToastHelper.toast(this.form.activity,"" + NeoLanguageData.getInstance().getString("Neo_code_null"));
                  return;
               }
               
               // Sign-up proceeds only when both NeoUtils password checks return false; otherwise
               // PasswordToastTask is posted to the UI thread.
               if (!NeoUtils.checkPasswordlength(this.form.password) &&
                  !NeoUtils.checkPasswordditto(this.form.password)) {
                  // A password over 20 characters gets PasswordHintToastTask instead of a login
                  // attempt.
                  if(this.form.password.length() > 20) {
                     this.form.activity.runOnUiThread(new PasswordHintToastTask(this));
                  } else {
                     ProgressUtil.getInstance().openProgressDialog(this.form.activity);
                     NeoLog.i("setToLogin", "neo sign up:", this.form.userId);

                     try {
                        LoginManager instance = LoginManager.getInstance();
                        EmailSignUpView loginForm = this.form;
                        // The code read from verifyCodeInput is the last argument. Exceptions are
                        // logged and reported as a login failure.
                        instance.loginVerfiy(false, false, loginForm.userId, loginForm.password, 0, "", "", 0, "", password);
                     } catch (Exception e) {
                        NeoLog.i("setToLogin", "neo sign is Exception:", e.getLocalizedMessage());
                        LoginManager.getInstance().loginFail("neo sign up verify Exception:" + e.getMessage());
                     }
                  }
               } else {
                  this.form.activity.runOnUiThread(new PasswordToastTask(this));
               }
            } else {
                ToastHelper.toast(this.form.activity,"" + NeoLanguageData.getInstance().getString("Neo_account_null"));
            }

         }
      }
   }
}
