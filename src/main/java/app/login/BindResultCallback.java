package app.login;

import com.fenlevo.minisdk.base.ProgressUtil;

/**
 * Closes the progress dialog and, on success, the bind dialog.
 */
public final class BindResultCallback implements ResultCallback {
    public final BindClickListener owner;

    public BindResultCallback(BindClickListener listener) {
        this.owner = listener;
    }

    /**
     * The progress dialog closes on any result. The bind dialog closes only on code 0.
     */
    public final void onResult(int i, String message, String data) {
        ProgressUtil.getInstance().closeProgressDialog();
        if (i == 0) {
            this.owner.dialog.dismiss();
        }
    }
}
