/*
 * Runnable for the case with only a Context: it stores the context and message and, when run,
 * passes both to ToastHelper.doShowToast.
 */
package com.fenlevo.minisdk.base.baseutils;

import android.content.Context;

/**
 * 无Activity时，调用辅助类ToastHelper.doShowToast()
 */
public final class ShowToastTask implements Runnable{

    public final Context context;
    public final String message;

    public ShowToastTask(Context context,String message) {
        this.context = context;
        this.message = message;
    }

    @Override
    public void run() {
        ToastHelper.doShowToast(context,message);
    }
}
