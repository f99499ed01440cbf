/*
 * Clears the pay object's neoPayCall when the paywall dialog is dismissed, so code that reads it
 * afterwards finds no dialog.
 */
package com.fenlevo.minisdk.module.pay;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final PayWallDialogTask owner;

    public DialogDismissListener(PayWallDialogTask owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        owner.pay.neoPayCall = null;
    }
}
