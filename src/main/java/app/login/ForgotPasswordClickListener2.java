/*
 * Click handler that leaves the forgot-password screen. Unless the "forgotback" check through
 * NeoUtils.onCheck returns true, it hides the given layout and has the LoginDialog singleton
 * rebuild its layout inside the same dialog.
 */
package app.login;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.RelativeLayout;

import com.fenlevo.minisdk.base.NeoUtils;

public final class ForgotPasswordClickListener2 implements View.OnClickListener {
   public final Activity activity;
   public final RelativeLayout layout;
   public final Dialog dialog;

   public ForgotPasswordClickListener2(Activity activity, RelativeLayout layout, Dialog dialog) {
      this.activity = activity;
      this.layout = layout;
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      if (!NeoUtils.onCheck("forgotback", this.activity, true)) {
         this.layout.setVisibility(View.GONE);
         LoginDialog.getInstance().buildLayout(this.dialog);
      }
   }
}
