/*
 * Shows the SDK login dialog. It initializes third-party login with the manager's activity and
 * reuses one shared LoginDialogBuilder2. It closes any login dialog still showing, then builds and
 * shows a fresh one. Any failure while building or showing toasts the code "1902002" and logs the
 * exception instead of propagating it.
 */
package com.fenlevo.minisdk.module;

import android.app.Activity;
import android.app.Dialog;

import com.fenlevo.minisdk.base.NeoUtils;
import com.fenlevo.minisdk.base.ProgressUtil;
import com.fenlevo.minisdk.base.baseutils.NeoLog;
import com.fenlevo.minisdk.base.baseutils.ToastHelper;
import com.fenlevo.minisdk.module.login.thirdLogin.ThirdLoginManager;

import app.login.LoginDialogBuilder2;
import app.login.ProgressDismissListener2;

public final class LoginDialogTask implements Runnable {

    public final NeoManager manager;

    public LoginDialogTask(NeoManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        ThirdLoginManager.getInstance().init(this.manager.act);
        // Lazily creates the shared builder, so later runs reuse the same instance and can find
        // the previous dialog.
        if (LoginDialogBuilder2.instance == null) {
            LoginDialogBuilder2.instance = new LoginDialogBuilder2();
        }
        LoginDialogBuilder2 builder = LoginDialogBuilder2.instance;
        // Captured before the try so that the error toast can still use it.
        Activity activity = builder.activity = this.manager.act;
        NeoLog.i("NeoLoginDialog login:");
        try {
            if (builder.dialog != null && builder.dialog.isShowing()) {
                NeoLog.i("NeoLoginDialog Not closed, no operation！");
                NeoLog.i("NeoLoginDialog dismiss:");
                // Has its own try block, so a failed dismiss only logs and the new dialog is still
                // built.
                try {
                    ProgressUtil.getInstance().closeProgressDialog();
                    if (builder.dialog != null) {
                        builder.dialog.dismiss();
                    }

                } catch (Exception e) {
                    NeoLog.i("dismiss Exception" + e.getLocalizedMessage());
                }
            }

            builder.dialog = new Dialog(builder.activity);
            // Feature 1 is Window.FEATURE_NO_TITLE, which Android accepts only before the dialog's
            // content is set.
            builder.dialog.requestWindowFeature(1);
            builder.dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            builder.dialog.setCancelable(false);
            builder.dialog.setOnDismissListener(new ProgressDismissListener2());
            builder.buildLoginLayout(builder.dialog);
            NeoUtils.logOnClick("dc_neo_sdk_pop", 0);
            builder.dialog.show();
            // The second show call runs only if the first one left the dialog hidden.
            if (!builder.dialog.isShowing()) {
                builder.dialog.show();
            }
        } catch (Exception e) {
            ToastHelper.toast(activity, "1902002");
            NeoLog.e("NeoLoginDialog login Exception:", e);
        }

    }
}
