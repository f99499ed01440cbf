/*
 * Opens registration from the login dialog when the server's login info allows it. It hides the
 * login layout and clears the dialog's key listener. It then shows either the lazily created
 * EmailSignUpView, when reg_verification is "1", or the SignUpDialog singleton, both inside the
 * same dialog.
 */
package app.login;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.RelativeLayout;

import com.fenlevo.minisdk.base.NeoLanguageData;
import com.fenlevo.minisdk.base.NeoUtils;
import com.fenlevo.minisdk.base.baseutils.ToastHelper;

import java.util.Map;

public final class SignUpClickListener implements View.OnClickListener {
   public final Activity activity;
   public final RelativeLayout layout;
   public final Dialog dialog;

   public SignUpClickListener(Activity activity, RelativeLayout layout, Dialog dialog) {
      this.activity = activity;
      this.layout = layout;
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      Map loginInfo;
      if ((loginInfo = SdkInitializer.getInstance().loginInfo) != null) {
         String status = loginInfo.get("status").toString();
         int regOpen = Integer.parseInt(loginInfo.get("is_reg_open").toString());
         // Registration is refused for status "4" or "5" or when is_reg_open is 0. A missing key
         // or a non-numeric is_reg_open throws instead of reaching the toast.
         if (!status.equals("4") && !status.equals("5") && regOpen != 0) {
            // When onCheck returns true the method returns without showing anything, not even the
            // toast.
            if (!NeoUtils.onCheck("tosignUp", this.activity, true)) {
               this.layout.setVisibility(View.GONE);
               this.dialog.setOnKeyListener(null);
               // loginInfo is read again, so a null here also leads to SignUpDialog.
               if ((loginInfo = SdkInitializer.getInstance().loginInfo) != null
                  && loginInfo.get("reg_verification").toString().equals("1")) {
                  if (EmailSignUpView.instance == null) {
                     EmailSignUpView.instance = new EmailSignUpView();
                  }

                  EmailSignUpView.instance.show(this.activity, this.dialog);
               } else {
                  if (SignUpDialog.instance == null) {
                     SignUpDialog.instance = new SignUpDialog();
                  }

                  SignUpDialog.instance.showDialog(this.activity, this.dialog);
               }
            }

            return;
         }
      }

      // Reached when loginInfo is null or registration is refused.
      ToastHelper.toast(this.activity, NeoLanguageData.getInstance().getString("Neo_Registration_Close"));
   }
}
