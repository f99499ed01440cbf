/*
 * Continues a login once the cfToken check succeeds. onSuccess shows a progress dialog when the
 * session context is an Activity. It then passes the session's user name and account id, the
 * cfToken and the returned data to the shared VerifyLoginSender, along with callbacks for token
 * verification and redirect. A failed check is only logged.
 */
package app.login;

import android.app.Activity;

import com.fenlevo.minisdk.base.ProgressUtil;
import com.fenlevo.minisdk.base.baseutils.NeoLog;
import com.fenlevo.minisdk.callback.TranslationCallBack;

public final class CfTokenVerifyCallback implements TranslationCallBack {
    public final EmailTab session;
    public final String cfToken;
    public final String password;



    public CfTokenVerifyCallback(EmailTab session, String cfToken, String password) {
        this.session = session;
        this.cfToken = cfToken;
        this.password = password;
    }

    @Override
    public void onError(int code, String message) {
        // Nothing is shown to the user and no further callback fires, so the login flow stops
        // here.
        NeoLog.e("cfToken verify failed:" + code + ", error:" + message);
    }

    /**
     * 验证 cfToken 成功回调。
     */
    @Override
    public void onSuccess(final String data) {
        EmailTab session = this.session;
        if (session.context instanceof Activity) {
            ProgressUtil.getInstance().openProgressDialog((Activity) session.context);
        }
        // The shared sender is created lazily on first use, and later callbacks reuse the same
        // instance.
        if (VerifyLoginSender.instance == null) {
            VerifyLoginSender.instance = new VerifyLoginSender();
        }
        // session.accountId (the google token) is what gets sent to login; the separate password
        // field goes only to the success callback.
        VerifyLoginSender.instance.sendVerifyLogin(session.context, session.userName, session.accountId, cfToken, data,
                new TokenVerifyCallback(session, null, password), new LoginRedirectCallback(session, null));
    }
}
