/*
 * Handles a tap on the guest option. When NeoUtils.onCheck returns false for the "guest" key, the
 * builder's dialog is dismissed; otherwise the tap does nothing here.
 */
package app.login;

import android.view.View;

import com.fenlevo.minisdk.base.NeoUtils;

public final class GuestClickListener implements View.OnClickListener {
    public final LoginDialogBuilder2 builder;

    public GuestClickListener(LoginDialogBuilder2 builder) {
        this.builder = builder;
    }

    @Override
    public final void onClick(View view) {
        boolean onCheck = NeoUtils.onCheck("guest", this.builder.activity, true);
        if (!onCheck) {
            this.builder.dialog.dismiss();
        }
    }
}
