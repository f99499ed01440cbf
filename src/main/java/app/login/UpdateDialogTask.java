/*
 * Shows a non-cancelable update dialog built from localized strings. The body text is chosen in
 * this order: a GOC text when isGOC, a dedicated text for game ids 175 and 172, then a per-game
 * key if it has a value, and otherwise the default. The title adds the owner's versionCode in
 * parentheses, the cancel button is hidden unless dialogType is 2, and the two buttons get an
 * open-link listener and a cancel listener that both receive this task.
 */
package app.login;

import android.text.TextUtils;
import android.view.View;

import com.fenlevo.minisdk.base.NeoLanguageData;
import com.fenlevo.minisdk.callback.LVCallback;
import com.fenlevo.minisdk.config.NeoData;

public final class UpdateDialogTask implements Runnable {
    public final SdkInitializer owner;
    public final int dialogType;
    public final String text;
    public final LVCallback callback;

    public UpdateDialogTask(SdkInitializer owner, int dialogType, String text, UpdateResultCallback callback) {
        this.owner = owner;
        this.dialogType = dialogType;
        this.text = text;
        this.callback = callback;
    }

    @Override
    public void run() {
        String updataText = LocalizedAppender.appendLocalized("Neo_update_text", new StringBuilder(""));
        String btnOK = LocalizedAppender.appendLocalized("Neo_updata_ok", new StringBuilder(""));
        String btnCancel = LocalizedAppender.appendLocalized("Neo_updata_cancel", new StringBuilder(""));

        if (NeoData.getInstance().isGOC()) {
            updataText = LocalizedAppender.appendLocalized("Neo_goc_updata", new StringBuilder(""));
        } else {
            if (NeoData.getInstance().getGameId().equals("175")) {
                updataText = LocalizedAppender.appendLocalized("Neo_lop_updata", new StringBuilder(""));

            } else if (NeoData.getInstance().getGameId().equals("172")) {
                updataText = LocalizedAppender.appendLocalized("Neo_lod2_updata", new StringBuilder(""));

            } else {

                // The per-game key is Neo_update_text with the game id appended; for example, game
                // id 99 gives Neo_update_text99.
                String str = NeoLanguageData.getInstance().getString("Neo_update_text" + NeoData.getInstance().getGameId());
                // Concatenating with "" turns a null lookup into the text "null", which the next
                // check rejects together with an empty string, so the default text stays.
                str = "" + str;
                if (!TextUtils.isEmpty(str) && !"null".equals(str)) {
                    updataText = str;
                }
            }
        }

        NeoPayDialog dialog = new NeoPayDialog(owner.activity, updataText);
        dialog.okButton.setText(btnOK);
        dialog.cancelButton.setText(btnCancel);
        // With setCancelable(false), back presses and outside taps do not dismiss the dialog, so
        // it closes only through its buttons.
        dialog.setCancelable(false);

        // Example title: a game version of "abc" gives "<Neo_update text>(abc)".
        String updata = NeoLanguageData.getInstance().getString("Neo_update") + "(" + owner.versionCode + ")";
        dialog.titleText.setText(updata);
        // For any dialogType other than 2, for example 1, only the OK button stays visible.
        if (dialogType != 2) {
            View v = dialog.cancelButton;
            if (null != v) {
                v.setVisibility(View.GONE);
            }
        }

        dialog.setButtonListeners(new OpenLinkClickListener(this), new UpdateCancelListener(this, dialog));
        dialog.show();
    }
}
