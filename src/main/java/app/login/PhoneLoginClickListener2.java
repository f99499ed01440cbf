/*
 * Click listener that switches the owning EmailTab to "phone" mode and then calls its setupMode.
 */
package app.login;

import android.view.View;

public final class PhoneLoginClickListener2 implements View.OnClickListener {
   public final EmailTab owner;

   public PhoneLoginClickListener2(EmailTab owner) {
      this.owner = owner;
   }

   @Override
   public final void onClick(View view) {
      this.owner.mode = "phone";
      this.owner.setupMode();
   }
}
