/*
 * Handles a tap on the get-code button of the email sign-up view. When the agreement is not
 * accepted it shakes the checkbox and protocol text. Otherwise, unless NeoUtils.onCheck blocks
 * "send-message", it reads the email and password. When both are non-empty it starts a check: a
 * Cloudflare token request, or an ImageCodeDialog whose result goes to LoginCallbackBridge.
 */
package app.login;

import android.text.TextUtils;
import android.view.View;

import com.fenlevo.minisdk.base.NeoLanguageData;
import com.fenlevo.minisdk.base.NeoUtils;
import com.fenlevo.minisdk.base.baseutils.NeoLog;
import com.fenlevo.minisdk.base.baseutils.ToastHelper;
import com.fenlevo.minisdk.module.login.LoginManager;

public final class RefreshCodeClickListener implements View.OnClickListener {
   public final EmailSignUpView owner;

   public RefreshCodeClickListener(EmailSignUpView owner) {
      this.owner = owner;
   }

   @Override
   public final void onClick(View view) {
      if (!this.owner.agreementChecked) {
         ViewUtil.shakeView(this.owner.agreeCheckBox);
         ViewUtil.shakeView(this.owner.protocolText);
      }

      if (this.owner.agreementChecked) {
         if (!NeoUtils.onCheck("send-message", this.owner.activity, false)) {
            NeoLog.i("Click refresh。。。。。。");
            NeoLog.i("setPhoneRefresh get phoneId");
            this.owner.userId = this.owner.emailInput.getText().toString().trim().replaceAll(" ", "");
            this.owner.password = this.owner.passwordInput.getText().toString().trim().replaceAll(" ", "");
            if (!TextUtils.isEmpty(this.owner.userId) && !TextUtils.isEmpty(this.owner.password)) {
               if (SdkInitializer.getInstance().cloudflareCaptcha) {
                  LoginManager.getCloudflareToken(this.owner.activity, new TranslationResultCallback(this));
               } else {
                  ImageCodeDialog codeDialog;
                  (codeDialog = new ImageCodeDialog(this.owner.activity)).setClick(new LoginCallbackBridge(this, codeDialog));
                  codeDialog.show();
               }
            } else {
               // An empty email or password only shows the localized "account null" toast.
               ToastHelper.toast(
                  this.owner.activity, "" + NeoLanguageData.getInstance().getString("Neo_account_null")
               );
            }
         }
      }
   }
}
