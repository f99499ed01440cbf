/*
 * Receives a token and continues a verify-login request for an EmailTab. onResult shows a progress
 * dialog when the owner's context is an Activity, then creates the shared VerifyLoginSender on
 * first use. It sends the owner's userName and accountId together with key and the token. The
 * outcome goes to a TokenVerifyCallback, which also gets value and the image-code dialog, and to a
 * LoginRedirectCallback.
 */
package app.login;

import android.app.Activity;

import com.fenlevo.minisdk.base.ProgressUtil;

/**
 * Sync回调。
 */
public final class SyncCallback implements StringCallback {

    /** 原始类句柄 */
    public final EmailTab owner;
    public final String key;
    public final String value;
    /** 验证码listener */
    public final ImageCodeDialog listener;

    /**
     * 构造器
     *
     * @param owner 原始类句柄
     * @param key key
     * @param value value
     * @param listener 验证码listener
     */
    public SyncCallback(EmailTab owner, String key, String value, ImageCodeDialog listener) {
        this.owner = owner;
        this.key = key;
        this.value = value;
        this.listener = listener;
    }

    /**
     * @param token 获取的token
     */
    @Override
    public void onResult(String token) {
        EmailTab owner = this.owner;
        String key = this.key;
        String value = this.value;
        ImageCodeDialog listener = this.listener;
        // Other context types get no progress dialog, but the request still goes out.
        if (owner.context instanceof Activity) {
            ProgressUtil.getInstance().openProgressDialog((Activity) owner.context);
        }
        if (VerifyLoginSender.instance == null) {
            VerifyLoginSender.instance = new VerifyLoginSender();
        }
        VerifyLoginSender.instance.sendVerifyLogin(owner.context, owner.userName, owner.accountId, key, token, new TokenVerifyCallback(owner, listener, value), new LoginRedirectCallback(
                owner, listener));
    }
}
