/*
 * Receives the Cloudflare token result for a bind-code claim. On success it opens a progress
 * dialog on the login dialog's activity and runs BindCodeRunnable on a background thread with the
 * bind code and token, with a VerifyResultCallback that also carries the token. On failure it only
 * logs.
 */
package app.login;

import android.app.Activity;

import com.fenlevo.minisdk.base.ProgressUtil;
import com.fenlevo.minisdk.base.baseutils.NeoLog;
import com.fenlevo.minisdk.base.baseutils.ThreadUtil;
import com.fenlevo.minisdk.callback.TranslationCallBack;

/**
 * Cloudflare branch of ClaimClickListener: with the cfToken, sends the bind code as
 * BindCodeCallback2 does with an image code.
 */
public final class BindCodeCallback implements TranslationCallBack {
    public final ClaimClickListener owner;
    public final String bindCode;

    public BindCodeCallback(ClaimClickListener owner, String bindCode) {
        this.owner = owner;
        this.bindCode = bindCode;
    }

    @Override
    public void onError(int code, String message) {
        // Failure is only logged: no progress dialog is opened and nothing is sent.
        NeoLog.e("cfToken verify failed:" + code + ", error:" + message);
    }

    @Override
    public void onSuccess(String cfToken) {
        LoginDialogBuilder b = owner.dialogBuilder;
        Activity activity = b.activity;
        ProgressUtil.getInstance().openProgressDialog(activity);
        ThreadUtil.runInSubThread(new BindCodeRunnable(activity, new VerifyResultCallback(b, cfToken), bindCode, cfToken));
    }
}
