/*
 * Starts a third-party account bind. It first initializes ThirdLoginManager with the manager's
 * activity, then asks LoginManager to bind with loginType, passing a ThirdBindCallBack that reads
 * this task's manager and bindCallBack to finish the work.
 */
package com.fenlevo.minisdk.module;

import com.fenlevo.minisdk.module.login.LoginManager;
import com.fenlevo.minisdk.module.login.thirdLogin.ThirdLoginManager;

import app.login.ResultCallback;

public final class ThirdBindTask implements Runnable {

    public final NeoManager manager;
    public final int loginType;
    public final ResultCallback bindCallBack;

    public ThirdBindTask(NeoManager manager, int loginType, ResultCallback cb) {
        this.manager = manager;
        this.loginType = loginType;
        this.bindCallBack = cb;
    }

    @Override
    public final void run() {
        ThirdLoginManager.getInstance().init(this.manager.act);
        LoginManager.getInstance().thirdBind(this.manager.act, this.loginType, new ThirdBindCallBack(this));
    }
}
