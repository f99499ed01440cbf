/*
 * Confirms the test dialog: reports success through the task's callback with its tag, and only
 * then dismisses the dialog.
 */
package app.login;

import android.view.View;

public final class ConfirmClickListener2 implements View.OnClickListener {
    public final NeoPayDialog dialog;
    public final TestDialogTask dialogData;

    public ConfirmClickListener2(TestDialogTask dialogData, NeoPayDialog dialog) {
        this.dialogData = dialogData;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        TestDialogTask testDialogTask = dialogData;
        testDialogTask.callback.onInitSuccess(testDialogTask.tag);
        dialog.dismiss();
    }
}
