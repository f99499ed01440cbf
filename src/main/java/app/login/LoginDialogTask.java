/*
 * Opens the maintenance dialog kept by a MaintenanceDialog for the given activity, one at a time.
 * onAction stores the activity and returns if the holder already has a dialog. Otherwise it
 * creates a title-less, transparent, non-cancelable Dialog, lets showMaintenance fill it using the
 * callback, and shows it.
 */
package app.login;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;

import com.fenlevo.minisdk.base.baseutils.NeoLog;
import com.fenlevo.minisdk.callback.NeoOKCallBack;
import com.fenlevo.minisdk.config.NeoData;

public final class LoginDialogTask implements Action {
    public final boolean cancelable;
    // 持有 MaintenanceDialog 实例
    public final MaintenanceDialog dialogHolder;
    public final NeoOKCallBack callback;
    public final Activity activity;

    public LoginDialogTask(MaintenanceDialog dialogHolder, Activity activity, NeoOKCallBack callback) {
        this.dialogHolder = dialogHolder;
        this.activity = activity;
        // This is always true here. It is passed to showMaintenance and is separate from the
        // Dialog's own setCancelable(false) below.
        this.cancelable = true;
        this.callback = callback;
    }

    @Override
    public void onAction() {
        dialogHolder.activity = activity;
        NeoLog.i("whDialog login:");
        try {
            NeoData.getInstance().isHw();

            // 已有对话框未关闭时不做处理
            if (dialogHolder.dialog != null) {
                NeoLog.i("whDialog Not closed, no operation！");
                return;
            }

            dialogHolder.dialog = new Dialog(dialogHolder.activity);

            // Done before showMaintenance, because Android only accepts window features before a
            // dialog's content is set.
            dialogHolder.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogHolder.dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            dialogHolder.dialog.setCancelable(false);

            dialogHolder.showMaintenance(dialogHolder.dialog,this.cancelable,callback);
            dialogHolder.dialog.show();
        } catch (Exception e) {
            NeoLog.e("whDialog login Exception:", e);
            // A dialog that failed before showing is dropped so the next onAction can create a new
            // one; one that is already showing is kept.
            if (dialogHolder.dialog != null && !dialogHolder.dialog.isShowing()) {
                dialogHolder.dialog = null;
            }
        }
    }
}
