/*
 * On the first back key event, hides the given layout and asks the LoginDialog singleton to
 * rebuild its content in the stored dialog.
 */
package app.login;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

public final class DialogKeyListener implements DialogInterface.OnKeyListener {

    public final RelativeLayout layout;
    public final Dialog dialog;

    public DialogKeyListener(RelativeLayout layout, Dialog dialog) {
        this.layout = layout;
        this.dialog = dialog;
    }

    @Override
    public final boolean onKey(final DialogInterface dialog, int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: {
                if (event.getRepeatCount() == 0) {
                    layout.setVisibility(View.GONE);
                    LoginDialog loginDialog = LoginDialog.getInstance();
                    loginDialog.buildLayout(this.dialog);
                }
            }
            break;
        }
        return false;
    }
}
