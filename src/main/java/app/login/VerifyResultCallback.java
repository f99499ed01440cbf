/*
 * Handles the result of a verification request for LoginDialogBuilder. Code 0 restarts the
 * countdown and closes the image-code dialog through CountdownResetTask, and code 127 with a JSON
 * payload reloads the picture in a still-visible image-code dialog. Every other code is ignored.
 */
package app.login;

import android.app.Dialog;
import android.text.TextUtils;

import com.fenlevo.minisdk.base.baseutils.ThreadUtil;

import org.json.JSONObject;

public final class VerifyResultCallback implements ResultCallback2 {
    public final LoginDialogBuilder dialogHolder;
    public final String payload;

    public VerifyResultCallback(LoginDialogBuilder loginDialogBuilder, String payload) {
        this.dialogHolder = loginDialogBuilder;
        this.payload = payload;
    }

    @Override
    public final void onResult(int code, Object data) {
        // data is cast to String before any code is checked, so a non-String value throws
        // ClassCastException.
        String result = (String) data;
        if (code != 0) {
            if (code == 127 && !TextUtils.isEmpty(result)) {
                Dialog dialog = this.dialogHolder.imageCodeDialog;
                // The new image is loaded only while the dialog is showing; a dismissed or missing
                // dialog drops the result.
                if (dialog != null && dialog.isShowing()) {
                    try {
                        // The payload must be a JSON object with a codeUrl field, e.g.
                        // {"codeUrl":"<image address>"}; a parse failure is only logged.
                        this.dialogHolder.imageCodeDialog.loadImage(new JSONObject(result).getString("codeUrl"));
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
                return;
            }
            return;
        }
        // Posted to the UI thread because CountdownResetTask touches views and the dialog.
        ThreadUtil.runInUiThread(new CountdownResetTask(this));
    }
}
