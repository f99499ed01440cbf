/*
 * Runs after SdkInitializer reports an init error. It first passes the code and message to
 * initCallBack. Then, while the activity exists and is not finishing, it replaces any open
 * init-failure dialog with a non-cancellable one whose OK button is wired to
 * InitRetryClickListener. A sub-thread task is started last, but only on the path past the
 * activity check.
 */
package app.login;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.fenlevo.minisdk.base.NeoLanguageData;
import com.fenlevo.minisdk.base.baseutils.ThreadUtil;

// Reports an init error and shows the init-failure retry dialog.
public final class ErrorDialogTask implements Runnable {

    public final SdkInitializer owner;
    public final String message;
    public final int code;

    public ErrorDialogTask(SdkInitializer owner, int code, String message) {
        this.owner = owner;
        this.code = code;
        this.message = message;
    }

    @Override
    public final void run() {
        // The callback fires even when the activity is gone, because it comes before the early
        // return.
        owner.initCallBack.onInitError("" + code, message);
        Activity activity = owner.activity;
        if (activity == null || activity.isFinishing()) {
            return;
        }
        try {
            String clickAgain = NeoLanguageData.getInstance().getString("Neo_click_again");
            String dialogMessage = clickAgain;
            // For codes -1, 1900007 and 1901011 the dialog shows the given message; every other
            // code shows the localized "click again" text.
            if (code == -1 || code == 1900007 || code == 1901011) {
                dialogMessage = message;
            }
            // Prefixes the code and the initializer's versionCode: code 500 with versionCode "12"
            // gives "CODE:500(12).\n" followed by the chosen text.
            dialogMessage = "CODE:" + code + "(" + owner.versionCode + ").\n" + dialogMessage;
            // Code 146 replaces everything, the CODE prefix included, with the raw message.
            if (code == 146) {
                dialogMessage = message;
            }
            // The dialog is rebuilt on each error so its message matches the current error; its
            // texts and listeners are then set.
            if (owner.initErrorDialog != null) {
                owner.initErrorDialog.dismiss();
            }
            owner.initErrorDialog = new NeoPayDialog(owner.activity, dialogMessage);
            // Color 0 is fully transparent, so only the dialog's own layout is visible.
            owner.initErrorDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            owner.initErrorDialog.setCancelable(false);
            owner.initErrorDialog.titleText.setText(NeoLanguageData.getInstance().getString("Neo_initFailure"));
            View cancelButton = owner.initErrorDialog.cancelButton;
            if (cancelButton != null) {
                cancelButton.setVisibility(View.GONE);
            }
            owner.initErrorDialog.okButton.setText("OK");
            // InitRetryClickListener gets this task, so the retry can reach the owner; the second
            // listener belongs to the cancel button hidden above.
            owner.initErrorDialog.setButtonListeners(new InitRetryClickListener(this), new NoOpClickListener3());
            owner.initErrorDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached whether the dialog steps succeeded or threw, since the catch only prints.
        ThreadUtil.runInSubThread(new EmptyRunnable());
    }
}
