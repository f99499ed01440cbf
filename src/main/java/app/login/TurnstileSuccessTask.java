/*
 * UI-thread step after a Turnstile token arrives: passes the token to the dialog's
 * TranslationCallBack, if one is set, and then closes the dialog.
 */
package app.login;

import com.fenlevo.minisdk.callback.TranslationCallBack;

public final class TurnstileSuccessTask implements Runnable {
    public final TurnstileBridge owner;
    public final String token;

    public TurnstileSuccessTask(TurnstileBridge turnstileBridge, String token) {
        this.owner = turnstileBridge;
        this.token = token;
    }

    @Override
    public final void run() {
        WebLoginDialog webLoginDialog = this.owner.owner;
        TranslationCallBack translationCallBack = webLoginDialog.callback;
        if (translationCallBack != null) {
            translationCallBack.onSuccess(this.token);
        }
        // The dialog is dismissed even when no callback is set, in which case the token goes
        // nowhere.
        webLoginDialog.dismiss();
    }
}
