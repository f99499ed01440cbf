/*
 * Key listener that dismisses the pay dialog when back is pressed.
 */
package com.fenlevo.minisdk.module.pay;

import android.content.DialogInterface;
import android.view.KeyEvent;

public final class DialogKeyListener implements DialogInterface.OnKeyListener {
    public final NeoPayView dialog;

    public DialogKeyListener(NeoPayView dialog) {
        this.dialog = dialog;
    }

    @Override
    public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        // A repeat count of zero ignores auto-repeat events from a held key, so dismiss runs once
        // per press.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            dialog.dismiss();
        }
        // Returning false leaves the event unconsumed, so the dialog's default key handling still
        // runs.
        return false;
    }
}
