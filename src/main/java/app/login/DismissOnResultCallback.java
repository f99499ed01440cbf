/*
 * Result callback for the bind started by BindGoogleClickListener; it dismisses that listener's
 * builder dialog whatever the result code or error.
 */
package app.login;

public final class DismissOnResultCallback implements ResultCallback {

    public final BindGoogleClickListener owner;

    public DismissOnResultCallback(BindGoogleClickListener listener) {
        this.owner = listener;
    }

    @Override
    public final void onResult(int resultCode, String originalData, String errorMessage) {
        this.owner.dialogBuilder.dialog.dismiss();
    }
}
