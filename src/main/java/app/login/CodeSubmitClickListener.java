package app.login;

import android.view.View;

/**
 * OK on the image-code dialog: hands the typed code to the dialog's click listener.
 */
public final class CodeSubmitClickListener implements View.OnClickListener {
    public final ImageCodeDialog dialog;

    public CodeSubmitClickListener(ImageCodeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        if (this.dialog.clickListener != null) {
            this.dialog.clickListener.onResult(this.dialog.codeInput.getText().toString().trim());
        }
    }
}
