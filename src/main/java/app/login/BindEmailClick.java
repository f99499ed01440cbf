/*
 * Click handler that opens the email binding view inside the current login dialog when the account
 * has no bound email yet. It hides the given layout, then builds the LoginDialogBuilder view into
 * the owner's activity and dialog. An already bound email gets the reward-text toast instead.
 */
package app.login;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.fenlevo.minisdk.base.NeoLanguageData;
import com.fenlevo.minisdk.base.NeoUtils;
import com.fenlevo.minisdk.base.baseutils.ToastHelper;
import com.fenlevo.minisdk.module.NeoManager;

public final class BindEmailClick implements View.OnClickListener {
    public final LoginDialogBuilder2 owner;
    public final RelativeLayout layout;

    public BindEmailClick(LoginDialogBuilder2 loginDialogBuilder2, RelativeLayout relativeLayout) {
        this.owner = loginDialogBuilder2;
        this.layout = relativeLayout;
    }

    public final void onClick(View source) {
        // When NeoUtils.onCheck("neo", ...) returns true, the click does nothing at all.
        if (!NeoUtils.onCheck("neo", this.owner.activity, true)) {
            // Binding needs `neoAccountLogin`; otherwise only the unsupported toast shows.
            if (SdkInitializer.getInstance().neoAccountLogin) {
                // A null or empty bound email counts as unbound.
                if (TextUtils.isEmpty(NeoManager.getInstance().getBindEmail())) {
                    // The passed layout is hidden first, and the binding view is then built into
                    // the owner's existing dialog.
                    this.layout.setVisibility(View.GONE);
                    if (LoginDialogBuilder.instance == null) {
                        LoginDialogBuilder.instance = new LoginDialogBuilder();
                    }
                    LoginDialogBuilder.instance.buildView(this.owner.activity, this.owner.dialog);
                } else {
                    ToastHelper.toast(this.owner.activity, NeoLanguageData.getInstance().getString("Neo_rewardtext"));
                }
            } else {
                ToastHelper.toast(this.owner.activity, NeoLanguageData.getInstance().getString("Neo_UC_UNSUPPORT_BIND"));
            }
        }
    }
}
