/*
 * Shows a confirmation dialog before an account bind goes ahead. The title is the server's
 * message, or a localized fallback when that message is empty. The body text comes from
 * NeoLanguageData, and the button labels come from LocalizedAppender. The OK button gets a
 * BindConfirmClickListener that receives this whole task along with the dialog. The cancel button
 * only dismisses the dialog.
 */
package com.fenlevo.minisdk.module.login;

import android.content.Context;
import android.text.TextUtils;

import com.fenlevo.minisdk.base.NeoLanguageData;

import app.login.LocalizedAppender;
import app.login.NeoPayDialog;
import app.login.ResultCallback;

/**
 * Build a confirmation dialog and ask whether the user wants to proceed with binding.
 */
public final class BindAccountTask implements Runnable {

    /**
     * These fields are passed as one unit to BindConfirmClickListener in run, through the task
     * reference.
     */
    public final LoginManager loginManager;
    public final String serverMessage;
    public final Context context;
    public final int bindType;
    public final String openId;
    public final ResultCallback callback;

    public BindAccountTask(LoginManager loginManager1, String serverMessage, Context context1, int bindType1, String openId1, ResultCallback callback1) {
        this.loginManager = loginManager1;
        this.serverMessage = serverMessage;
        this.context = context1;
        this.bindType = bindType1;
        this.openId = openId1;
        this.callback = callback1;
    }

    @Override
    public void run() {
        String localizedTitle;
        // A null or empty serverMessage falls back to the localized "Neo_Account_Has_Bound" text.
        // Any other value is shown verbatim as the title.
        if (TextUtils.isEmpty(serverMessage)) {
            StringBuilder titleBuilder = new StringBuilder("");
            localizedTitle = LocalizedAppender.appendLocalized("Neo_Account_Has_Bound", titleBuilder);
        } else {
            localizedTitle = serverMessage;
        }

        StringBuilder sureBuilder = new StringBuilder("");
        String sureText = LocalizedAppender.appendLocalized("Neo_sure", sureBuilder);

        StringBuilder cancelBuilder = new StringBuilder("");
        String cancelText = LocalizedAppender.appendLocalized("Neo_cancel", cancelBuilder);

        final NeoPayDialog confirmDialog = new NeoPayDialog(context, localizedTitle);
        confirmDialog.okButton.setText(sureText);
        confirmDialog.cancelButton.setText(cancelText);
        // Back press and outside taps cannot close the dialog, so the user must choose one of the
        // two buttons.
        confirmDialog.setCancelable(false);

        String message = NeoLanguageData.getInstance().getString("Neo_UC_BIND_TEXT");
        confirmDialog.contentText.setText(message);

        BindConfirmClickListener sureClickListener = new BindConfirmClickListener(this, confirmDialog);
        DismissClickListener cancelClickListener = new DismissClickListener(confirmDialog);
        // The listeners are attached before show(), so both buttons respond from the moment the
        // dialog appears.
        confirmDialog.setButtonListeners(sureClickListener, cancelClickListener);
        confirmDialog.show();
    }
}
