/*
 * When a dialog is dismissed, closes the shared ProgressUtil progress dialog if one exists.
 * Exceptions from closing are printed and do not propagate out of onDismiss.
 */
package app.login;

import android.content.DialogInterface;

import com.fenlevo.minisdk.base.ProgressUtil;

public final class ProgressDismissListener implements DialogInterface.OnDismissListener {
    @Override
    public final void onDismiss(DialogInterface dialog) {
        try {
            if (ProgressUtil.getInstance() != null) {
                ProgressUtil.getInstance().closeProgressDialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
