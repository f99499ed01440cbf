/*
 * Click listener that dismisses the image-code dialog it was built with, whichever view was
 * clicked.
 */
package app.login;

import android.view.View;

public final class DismissDialogClickListener implements View.OnClickListener {
   public final ImageCodeDialog dialog;

   public DismissDialogClickListener(ImageCodeDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      this.dialog.dismiss();
   }
}
