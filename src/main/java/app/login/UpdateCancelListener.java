package app.login;

import android.view.View;

import com.fenlevo.minisdk.base.NeoUtils;
import com.fenlevo.minisdk.module.NeoManager;

/**
 * Cancel on the optional update dialog: closes it, records the time in "init_update" (which
 * CheckUpdateTask reads to skip the optional update for 72 h) and lets init go on.
 */
public final class UpdateCancelListener implements View.OnClickListener {
    public final UpdateDialogTask owner;
    public final NeoPayDialog dialog;

    public UpdateCancelListener(UpdateDialogTask owner, NeoPayDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
        PrefsUtil.savePreference(NeoManager.getInstance().getContext(), "init_update", "init_update", "" + NeoUtils.getTimes(true));
        this.owner.callback.call(Integer.valueOf(1));
    }
}
