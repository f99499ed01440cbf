/*
 * Receives the third-party bind result for a ThirdBindTask. An empty t marks the manager as not
 * bound to Google without telling the caller. Otherwise it forwards the result to the task's
 * callback, stores t and m as login info for the activity, and marks the account as bound.
 */
package com.fenlevo.minisdk.module;

import android.text.TextUtils;

import com.fenlevo.minisdk.base.baseutils.ThreadUtil;
import com.fenlevo.minisdk.module.login.LoginManager;

import app.login.ResultCallback;

public final class ThirdBindCallBack implements ResultCallback {

    public final ThirdBindTask task;

    public ThirdBindCallBack(ThirdBindTask task) {
        this.task = task;
    }

    @Override
    public final void onResult(int type, String t, String m) {
        if (TextUtils.isEmpty(t)) {
            this.task.manager.setIsBindGoogle(false);
        } else {
            ResultCallback cb = this.task.bindCallBack;
            if (cb != null) {
                cb.onResult(type, t, m);
            }

            LoginManager.getInstance().setLoginInfo(this.task.manager.act, t, m);
            this.task.manager.setIsBindGoogle(true);
            // binding with type 2 restarts the app shortly afterwards
            if (type == 2) {
                ThreadUtil.runPostDelayed(new RestartAppTask(this), 300L);
            }

        }
    }
}
