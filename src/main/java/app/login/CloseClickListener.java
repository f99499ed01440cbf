package app.login;

import android.view.View;

/**
 * Dismisses the web login dialog when the close view is tapped.
 */
public final class CloseClickListener implements View.OnClickListener {
    public final WebLoginDialog dialog;

    public CloseClickListener(WebLoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
