/*
 * Turns a sign-in result into a bind or an abort. On success, the productId of the returned
 * OrderInfo goes to LoginManager.toThirdBind as the third-party id, with the stored activity, bind
 * type and callback. On failure, it logs and toasts the error, then reports -1 with empty strings,
 * and no bind is attempted.
 */
package com.fenlevo.minisdk.module.login;

import android.app.Activity;

import com.fenlevo.minisdk.base.baseutils.NeoLog;
import com.fenlevo.minisdk.base.baseutils.ToastHelper;

import app.login.InitListener;
import app.login.OrderInfo;
import app.login.ResultCallback;

public final class GoogleSignInCallback implements InitListener {

    public final LoginManager loginManager;
    public final Activity activity;
    public final int bindType;
    public final ResultCallback callback;

    public GoogleSignInCallback(LoginManager loginManager1, Activity activity1, int bindType1, ResultCallback callback1) {
        this.loginManager = loginManager1;
        this.activity = activity1;
        this.bindType = bindType1;
        this.callback = callback1;
    }

    @Override
    public void onSuccess(OrderInfo id) {
        loginManager.toThirdBind(activity, bindType, id.productId, callback);
    }

    @Override
    public void onFailure(String errmsg) {
        NeoLog.d("google sign in failed: " + errmsg);

        ToastHelper.toast(activity, errmsg);
        // 通知回調失敗
        callback.onResult(-1, "","");
        // 不做綁定，直接退出
    }
}
