package app.login;

import android.view.View;

public final class EmailLoginClickListener implements View.OnClickListener {
   public final MfaVerifyDialog owner;

   public EmailLoginClickListener(MfaVerifyDialog owner) {
      this.owner = owner;
   }

   @Override
   public final void onClick(View view) {
      this.owner.mode = "email";
      this.owner.setupMode();
   }
}
