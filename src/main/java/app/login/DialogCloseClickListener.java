/*
 * On click, reports success through source.callback.onInitSuccess with source.tag, then dismisses
 * the pay dialog; the callback runs before the dismissal.
 */
package app.login;

import android.view.View;

public final class DialogCloseClickListener implements View.OnClickListener {
    public final TestDialogTask source;
    public final NeoPayDialog dialog;

    public DialogCloseClickListener(TestDialogTask source, NeoPayDialog dialog) {
        this.source = source;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        source.callback.onInitSuccess(source.tag);
        dialog.dismiss();
    }
}
