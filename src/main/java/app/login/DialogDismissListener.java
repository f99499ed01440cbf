/*
 * When the recharge dialog is dismissed, clears the runnable's sdkState reference so it stops
 * pointing at the closed dialog.
 */
package app.login;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final RechargeDialogRunnable runnable;

    public DialogDismissListener(RechargeDialogRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        this.runnable.sdkState.rechargeDialog = null;
    }
}
