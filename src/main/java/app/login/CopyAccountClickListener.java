/*
 * Copies the logged-in user's account to the clipboard when the view is tapped, then confirms with
 * a toast. This happens only when NeoUtils.onCheck returns false for the "copy" key. The account
 * comes from the login info that LoginManager stores, read through the builder's activity.
 */
package app.login;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.fenlevo.minisdk.base.NeoUtils;
import com.fenlevo.minisdk.base.baseutils.ToastHelper;
import com.fenlevo.minisdk.module.login.LoginManager;
import com.fenlevo.minisdk.module.login.UserInfo;

public final class CopyAccountClickListener implements View.OnClickListener {
    public final LoginDialogBuilder2 builder;

    public CopyAccountClickListener(LoginDialogBuilder2 builder) {
        this.builder = builder;
    }

    @Override
    public final void onClick(View view) {
        if (!NeoUtils.onCheck("copy", this.builder.activity, true)) {
            LoginManager manager = LoginManager.getInstance();

            UserInfo userLoginInfo = manager.getUserLoginInfo(this.builder.activity);
            // With no stored login info, nothing is copied and no toast is shown.
            if (userLoginInfo != null) {

                ClipboardManager clipboard = (ClipboardManager) this.builder.activity.getSystemService(Context.CLIPBOARD_SERVICE);
                String account = userLoginInfo.getAccount();

                // The clip has an empty label and carries the account as plain text.
                ClipData clip = ClipData.newPlainText("", account);
                clipboard.setPrimaryClip(clip);

                StringBuilder sb = new StringBuilder();
                sb.append("Copied: ");
                sb.append(account);
                ToastHelper.toast(this.builder.activity, sb.toString());
            }
        }
    }
}
