/*
 * Click handler that only dismisses the NeoPayDialog it was built with; the clicked view is not
 * used.
 */
package com.fenlevo.minisdk.module.login;

import android.view.View;

import app.login.NeoPayDialog;

public final class DismissClickListener implements View.OnClickListener {
  public final NeoPayDialog dialog;

  public DismissClickListener(NeoPayDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(View view) {
    this.dialog.dismiss();
  }

}
