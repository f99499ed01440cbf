/*
 * On the first back-key press (keycode 4, repeat count 0), hides the given layout and has the
 * LoginDialog singleton build its layout into the same dialog.
 */
package app.login;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

public final class DialogBackKeyListener implements DialogInterface.OnKeyListener {
    public final RelativeLayout layout;
    public final Dialog dialog;

    public DialogBackKeyListener(RelativeLayout layout, Dialog dialog) {
        this.layout = layout;
        this.dialog = dialog;
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        if (keyCode == 4 && event.getRepeatCount() == 0) {
            this.layout.setVisibility(View.GONE);
            LoginDialog.getInstance().buildLayout(this.dialog);
        }

        // Returning false leaves the event unconsumed, so the dialog's default back handling still
        // runs.
        return false;
    }
}
