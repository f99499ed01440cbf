package app.login;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.fenlevo.minisdk.base.NeoUtils;
import com.fenlevo.minisdk.module.NeoManager;

/**
 * Opens the configured link, or the app market when no link is set.
 */
public final class OpenLinkClickListener implements View.OnClickListener {
    public final UpdateDialogTask owner;

    public OpenLinkClickListener(UpdateDialogTask CusDialog) {
        this.owner = CusDialog;
    }

    public final void onClick(View view) {
        // Null or empty text opens the market instead.
        if (TextUtils.isEmpty(this.owner.text)) {
            NeoUtils.openMarket(NeoManager.getInstance().getContext());
            return;
        }
        Intent intent = new Intent("android.intent.action.VIEW");
        // A new task is needed because the start comes from a context that may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(this.owner.text));
        NeoManager.getInstance().getContext().startActivity(intent);
    }
}
