/*
 * Builds and shows the recharge dialog on the given activity and keeps it in
 * sdkState.rechargeDialog. The dialog can be cancelled by back and by touching outside. Its
 * dismiss, confirm and close listeners each receive this runnable.
 */
package app.login;

import android.app.Activity;

import com.fenlevo.minisdk.base.NeoLanguageData;

public final class RechargeDialogRunnable implements Runnable {
    public final boolean ready;
    public final SdkState sdkState;
    public final Activity activity;

    public RechargeDialogRunnable(SdkState sdkState, Activity activity) {
        this.sdkState = sdkState;
        this.activity = activity;
        this.ready = true;
    }

    @Override
    public final void run() {
        // When a dialog is already stored, the run does nothing. For a new dialog to appear,
        // rechargeDialog has to be null again.
        if (this.sdkState.rechargeDialog == null) {
            String title = LocalizedAppender.appendLocalized(
                "Neo_NeoB_RECHARGE",
                new StringBuilder(""));
                
            String cancelKey = LocalizedAppender.appendLocalized(
                "Neo_cancel",
                new StringBuilder(""));
                
            // The confirm text comes straight from NeoLanguageData, while the title and cancel
            // texts go through LocalizedAppender with an empty StringBuilder.
            String confirmKey = NeoLanguageData.getInstance().getString("Neo_sure");
            
            this.sdkState.rechargeDialog = new NeoPayDialog(this.activity, title);
            this.sdkState.rechargeDialog.setCancelable(true);
            
            String tips = NeoLanguageData.getInstance().getString("Neo_DeleteAccount_Tips");
            this.sdkState.rechargeDialog.titleText.setText(tips);
            this.sdkState.rechargeDialog.setCanceledOnTouchOutside(true);
            
            this.sdkState.rechargeDialog.setNeoOnDismissListener(
                new DialogDismissListener(this));
                
            this.sdkState.rechargeDialog.cancelButton.setText(cancelKey);
            this.sdkState.rechargeDialog.okButton.setText(confirmKey);
            
            this.sdkState.rechargeDialog.setButtonListeners(
                new RechargeClickListener(this),
                new DialogCloseClick(this));
                
            this.sdkState.rechargeDialog.show();
        }
    }

}
