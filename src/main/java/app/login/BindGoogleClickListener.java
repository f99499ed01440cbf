/*
 * Handles a bind-Google click. A true result from NeoUtils.onCheck ends the click. An unbound
 * account starts thirdBind with a callback that dismisses the builder's dialog on any result. A
 * bound account only gets the Neo_UC_BOUND toast.
 */
package app.login;

import android.view.View;

import com.fenlevo.minisdk.base.NeoLanguageData;
import com.fenlevo.minisdk.base.NeoUtils;
import com.fenlevo.minisdk.base.baseutils.ToastHelper;
import com.fenlevo.minisdk.module.NeoManager;

public final class BindGoogleClickListener implements View.OnClickListener {

    public final LoginDialogBuilder2 dialogBuilder;

    public BindGoogleClickListener(LoginDialogBuilder2 builder) {
        this.dialogBuilder = builder;
    }

    @Override
    public final void onClick(View view) {
        if (NeoUtils.onCheck("google", this.dialogBuilder.activity, true)) {
            return;
        }
        if (!NeoManager.getInstance().getBindGoogle()) {
            NeoManager.getInstance().thirdBind(2, new DismissOnResultCallback(this));
            return;
        }
        ToastHelper.toast(this.dialogBuilder.activity, NeoLanguageData.getInstance().getString("Neo_UC_BOUND"));
    }
}
