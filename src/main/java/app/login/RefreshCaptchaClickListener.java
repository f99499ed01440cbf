/*
 * On click it asks NeoUtils.onCheck with the key "refreshImgCode". Unless that returns true, it
 * starts a CodeRefreshTask for the dialog's activity on a worker thread.
 */
package app.login;

import android.app.Activity;
import android.view.View;

import com.fenlevo.minisdk.base.NeoUtils;
import com.fenlevo.minisdk.base.baseutils.ThreadUtil;
import com.fenlevo.minisdk.module.NeoManager;

// Fetches and reloads the login captcha image.
public final class RefreshCaptchaClickListener implements View.OnClickListener {

    public final LoginDialog2 loginDialog;

    public RefreshCaptchaClickListener(LoginDialog2 loginDialog) {
        this.loginDialog = loginDialog;
    }

    @Override
    public final void onClick(View view) {
        // A true result cancels the refresh, so onCheck acts as a gate before any work starts.
        if (NeoUtils.onCheck("refreshImgCode", NeoManager.getInstance().getContext(), true)) {
            return;
        }
        Activity activity = loginDialog.activity;
        ThreadUtil.runInSubThread(new CodeRefreshTask(activity, true));
    }
}
