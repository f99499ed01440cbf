/*
 * Dialog button listener that cancels the clicked dialog, whichever button was pressed.
 */
package app.login;

import android.content.DialogInterface;

/**
 * 点击取消时触发
 */
public final class CancelClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
