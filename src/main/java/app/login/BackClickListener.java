/*
 * Handles the back button of the bind layout. When NeoUtils.onCheck returns false for "bindBack",
 * it hides the given layout. It then builds the login layout into the same Dialog through the
 * shared LoginDialogBuilder2 instance, which it creates first if none exists yet.
 */
package app.login;

import android.app.Dialog;
import android.view.View;
import android.widget.RelativeLayout;

import com.fenlevo.minisdk.base.NeoUtils;

public final class BackClickListener implements View.OnClickListener {
    public final LoginDialogBuilder owner;
    public final RelativeLayout layout;
    public final Dialog dialog;

    public BackClickListener(LoginDialogBuilder toneobindlayout, RelativeLayout relativeLayout, Dialog dialog) {
        this.owner = toneobindlayout;
        this.layout = relativeLayout;
        this.dialog = dialog;
    }

    public final void onClick(View view) {
        if (!NeoUtils.onCheck("bindBack", this.owner.activity, true)) {
            this.layout.setVisibility(View.GONE);
            // The shared LoginDialogBuilder2 is created on first use.
            if (LoginDialogBuilder2.instance == null) {
                LoginDialogBuilder2.instance = new LoginDialogBuilder2();
            }
            LoginDialogBuilder2.instance.buildLoginLayout(this.dialog);
        }
    }
}
