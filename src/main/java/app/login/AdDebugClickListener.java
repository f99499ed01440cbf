/*
 * Shows a toast on the owner's activity and switches on the static MiniAdManager.adTest flag when
 * the view is clicked.
 */
package app.login;

import android.view.View;

import com.fenlevo.minisdk.ad.MiniAdManager;
import com.fenlevo.minisdk.base.baseutils.ToastHelper;

public final class AdDebugClickListener implements View.OnClickListener {
    public final TestDialogTask owner;

    public AdDebugClickListener(TestDialogTask owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        ToastHelper.toast(this.owner.activity, "\u8bbe\u7f6ead debug");
        // The flag is static, so it stays on for every later reader in the process.
        MiniAdManager.adTest = true;
    }
}
