/*
 * A click reads the two inputs and trims them. It stops with a fixed toast when either is empty;
 * otherwise it hands account, password, mode, dialog and holder to SuperLoginTask on a worker
 * thread.
 */
package app.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.fenlevo.minisdk.base.baseutils.ThreadUtil;

public final class LoginClickListener implements View.OnClickListener {

    public final EditText emailInput;
    public final EditText passwordInput;
    public final Activity activity;
    public final AlertDialog dialog;
    public final String mode;
    public final ConfirmDialog dialogHolder;

    public LoginClickListener(EditText emailInput, EditText passwordInput, Activity activity, AlertDialog dialog, Button button, String mode, ConfirmDialog dialogHolder) {

        this.emailInput = emailInput;
        this.passwordInput = passwordInput;
        this.activity = activity;
        this.dialog = dialog;
        this.mode = mode;
        this.dialogHolder = dialogHolder;
    }

    // Validates the input locally, then runs the login request in the background.
    @Override
    public final void onClick(View view) {
        String account = emailInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();
        // Because the values are trimmed first, input made only of spaces counts as empty.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            Toast.makeText(activity, "\u90ae\u7bb1\u6216\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
            return;
        }
        // The request runs off the UI thread. This listener never dismisses the dialog itself; the
        // dialog and holder go to the task unchanged.
        ThreadUtil.runInSubThread(new SuperLoginTask(activity, account, password, mode, dialog, dialogHolder));
    }
}
