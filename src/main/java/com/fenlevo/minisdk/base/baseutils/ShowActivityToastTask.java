/*
 * Runnable that carries an Activity and a message so a toast can be queued as a task; run passes
 * both to ToastHelper.doShowToast.
 */
package com.fenlevo.minisdk.base.baseutils;

import android.app.Activity;

/**
 * 有Activity时，调用辅助类ToastHelper.doShowToast()
 */
public final class ShowActivityToastTask implements Runnable{

    public final Activity activity;
    public final String message;

    public ShowActivityToastTask(Activity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        ToastHelper.doShowToast(activity,message);
    }
}
