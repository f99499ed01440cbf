/*
 * Shows the payment wall confirmation dialog for PayMPay and keeps it in pay.neoPayCall. Its texts
 * come from localized resources, and the finish and fail buttons get click listeners that receive
 * this task.
 */
package com.fenlevo.minisdk.module.pay;

import android.app.Activity;

import com.fenlevo.minisdk.base.NeoLanguageData;

import app.login.ConfirmDialog;
import app.login.LocalizedAppender;
import app.login.NeoPayDialog;

public final class PayWallDialogTask implements Runnable {
    public final PayMPay pay;
    public final Activity activity;

    public PayWallDialogTask(PayMPay pay, Activity activity) {
        this.pay = pay;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // A non-null neoPayCall means a dialog already exists, so no second one is built.
        if (pay.neoPayCall != null) {
            return;
        }

        String payingText = LocalizedAppender.appendLocalized("Neo_PayMentWall_Content", new StringBuilder(""));
        String failText = LocalizedAppender.appendLocalized("Neo_PayMentWall_Fail", new StringBuilder(""));
        String finishText = NeoLanguageData.getInstance().getString("Neo_PayMentWall_Finish");
        pay.neoPayCall = new NeoPayDialog(activity, payingText);
        // setCancelable(false) stops the dialog from being cancelled, leaving its buttons and
        // dismiss listener as the way out.
        pay.neoPayCall.setCancelable(false);
        ConfirmDialog neoPayCall = pay.neoPayCall;
        String tipsText = NeoLanguageData.getInstance().getString("Neo_DeleteAccount_Tips");
        neoPayCall.titleText.setText(tipsText);
        pay.neoPayCall.setNeoOnDismissListener(new DialogDismissListener(this));
        pay.neoPayCall.cancelButton.setText(failText);
        pay.neoPayCall.okButton.setText(finishText);
        // The fail text goes to the cancel listener as well as onto the cancel button.
        pay.neoPayCall.setButtonListeners(new PayDoneClickListener(this), new PayCancelClickListener(this, failText));
        pay.neoPayCall.show();
    }
}
