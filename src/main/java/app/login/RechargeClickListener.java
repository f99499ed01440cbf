/*
 * Opens the Neo coin recharge with the runnable's activity and ready value, then dismisses the
 * recharge dialog held in sdkState and clears that reference.
 */
package app.login;

import android.view.View;

import com.fenlevo.minisdk.module.NeoManager;

public final class RechargeClickListener implements View.OnClickListener {
    public final RechargeDialogRunnable runnable;

    public RechargeClickListener(RechargeDialogRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public final void onClick(View view) {
        NeoManager.getInstance().openRechargeNeoCoin(runnable.activity, this.runnable.ready);
        this.runnable.sdkState.rechargeDialog.dismiss();
        this.runnable.sdkState.rechargeDialog = null;
    }
}
