/*
 * Toggles the remember-password flag on a LoginDialog2 and swaps the checkbox image to match it.
 */
package app.login;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.fenlevo.minisdk.base.baseutils.ResUtil;

public final class CheckBoxClickListener implements View.OnClickListener {

    public final LoginDialog2 dialog;

    public CheckBoxClickListener(LoginDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Each click flips the flag; the check-on image follows true and the check-no image
        // follows false, so image and flag stay in step.
        if (dialog.rememberPassword) {
            dialog.rememberPassword = false;
            dialog.rememberCheck.setBackground(new BitmapDrawable(dialog.activity.getResources(), ResUtil.getBitmap(dialog.activity, "fenlevo/img/neo_check_no")));
        } else {
            dialog.rememberPassword = true;
            dialog.rememberCheck.setBackground(new BitmapDrawable(dialog.activity.getResources(), ResUtil.getBitmap(dialog.activity, "fenlevo/img/neo_check_on")));
        }
    }
}
