/*
 * Handles the confirm click of a MaintenanceDialog. It dismisses the given Dialog, clears the
 * static MaintenanceDialog.instance, then calls callback.onOk(1). The callback therefore runs
 * after the dialog is gone and the static slot is empty.
 */
package app.login;

import android.app.Dialog;
import android.view.View;

import com.fenlevo.minisdk.callback.NeoOKCallBack;

public final class ConfirmClickListener implements View.OnClickListener {
    public final MaintenanceDialog host;
    public final Dialog dialog;
    public final NeoOKCallBack callback;

    public ConfirmClickListener(MaintenanceDialog host, Dialog dialog, NeoOKCallBack callback) {
        this.host = host;
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        try {
            host.getClass();
            host.getClass();
        } catch (Exception e) {

        }
        dialog.dismiss();
        MaintenanceDialog.instance = null;
        callback.onOk(1);
    }
}
