/*
 * Click listener that switches the owning EmailTab to "email" mode and then calls its setupMode.
 */
package app.login;

import android.view.View;

public final class EmailLoginClickListener implements View.OnClickListener {
   public final EmailTab owner;

   public EmailLoginClickListener(EmailTab owner) {
      this.owner = owner;
   }

   @Override
   public final void onClick(View view) {
      this.owner.mode = "email";
      this.owner.setupMode();
   }
}
