/*
 * Opens the login dialog through LoginDialog's singleton. It uses the given activity, or falls
 * back to loginManager.act when that activity is null.
 */
package com.fenlevo.minisdk.module.login;

import android.app.Activity;

import com.fenlevo.minisdk.base.baseutils.NeoLog;

import app.login.LoginDialog;

/**
 * 打开登录视图任务。
 */
public final class OpenLoginViewTask implements Runnable {

    public final LoginManager loginManager;
    public final Activity activity;

    public OpenLoginViewTask(LoginManager loginManager1, Activity activity1) {
        this.loginManager = loginManager1;
        this.activity = activity1;
    }

    @Override
    public void run() {
        NeoLog.d("openLoginView", "openLoginView NeoLoginDialog！", "");
        if (this.activity == null) {
            LoginDialog.getInstance().login(this.loginManager.act);
        } else {
            LoginDialog.getInstance().login(this.activity);
        }
    }
}
