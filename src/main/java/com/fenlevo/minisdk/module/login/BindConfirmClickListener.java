/*
 * Click handler for a bind-confirmation dialog: it dismisses the dialog first, then passes the
 * context, bind type, openId and callback held by the BindAccountTask to the login manager's
 * toChangeBind.
 */
package com.fenlevo.minisdk.module.login;

import android.view.View;

import app.login.NeoPayDialog;

public final class BindConfirmClickListener
		implements View.OnClickListener {
	public final BindAccountTask bindDialogParams;
	public final NeoPayDialog dialog;

	public BindConfirmClickListener(BindAccountTask BindDialogParams, NeoPayDialog dialog) {
		bindDialogParams = BindDialogParams;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		this.dialog.dismiss();

		this.bindDialogParams.loginManager.toChangeBind(this.bindDialogParams.context, this.bindDialogParams.bindType, this.bindDialogParams.openId,
				this.bindDialogParams.callback);
	}
}
