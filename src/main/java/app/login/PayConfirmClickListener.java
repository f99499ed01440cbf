/*
 * On confirm, passes the task's activity, its tag and this dialog to
 * IaaHelper.showAccountLoginDialog; this listener does not dismiss the dialog itself.
 */
package app.login;

import android.view.View;

public final class PayConfirmClickListener implements View.OnClickListener {
    public final NeoPayDialog dialog;
    public final TestDialogTask dialogData;

    public PayConfirmClickListener(TestDialogTask dialogData, NeoPayDialog dialog) {
        this.dialogData = dialogData;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        TestDialogTask testDialogTask = dialogData;
        IaaHelper.showAccountLoginDialog(testDialogTask.activity, testDialogTask.tag, dialog);
    }
}
