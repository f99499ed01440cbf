/*
 * Close-button handler that dismisses the recharge dialog held in the shared SDK state, then nulls
 * that stored reference.
 */
package app.login;

import android.view.View;

public final class DialogCloseClick implements View.OnClickListener {
    public final RechargeDialogRunnable holder;

    public DialogCloseClick(RechargeDialogRunnable rechargeDialogRunnable) {
        this.holder = rechargeDialogRunnable;
    }

    public final void onClick(View view) {
        this.holder.sdkState.rechargeDialog.dismiss();
        this.holder.sdkState.rechargeDialog = null;
    }
}
