/*
 * Runnable that carries an Activity and a message so a centered toast can be queued as a task; run
 * passes both to ToastHelper.centerToast.
 */
package com.fenlevo.minisdk.base.baseutils;

import android.app.Activity;

/**
 * 在Activity的正中央，调用辅助类ToastHelper.centerToast()
 */
public final class ShowCenterToastTask implements Runnable{

    public final Activity activity;
    public final String message;

    public ShowCenterToastTask(Activity activity,String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        ToastHelper.centerToast(activity,message);
    }
}
