/*
 * When a dialog is dismissed, closes the shared progress dialog if ProgressUtil returns an
 * instance. Any exception from closing is printed rather than thrown.
 */
package app.login;

import android.content.DialogInterface;

import com.fenlevo.minisdk.base.ProgressUtil;

public final class ProgressDismissListener2 implements DialogInterface.OnDismissListener {
    public final void onDismiss(DialogInterface paramDialogInterface) {
        try {
            if (ProgressUtil.getInstance() != null)
                ProgressUtil.getInstance().closeProgressDialog();
            return;
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }
}
