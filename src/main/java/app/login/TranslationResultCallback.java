package app.login;

import com.fenlevo.minisdk.base.baseutils.NeoLog;
import com.fenlevo.minisdk.callback.TranslationCallBack;

/**
 * Cloudflare branch of RefreshCodeClickListener: with the cfToken, requests the sign-up email
 * code as LoginCallbackBridge does with an image code.
 */
public final class TranslationResultCallback implements TranslationCallBack {
    public final RefreshCodeClickListener holder;

    public TranslationResultCallback(RefreshCodeClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void onSuccess(String cfToken) {
        EmailSignUpView v = holder.owner;
        EmailSignUpView.sendEmailCode(v.activity, v.userId, v.password, cfToken, new SendCodeCallback(v, null, cfToken));
    }

    @Override
    public void onError(int code, String message) {
        NeoLog.e("cfToken verify failed:" + code + ", error:" + message);
    }
}
