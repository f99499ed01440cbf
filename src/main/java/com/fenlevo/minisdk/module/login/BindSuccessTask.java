package com.fenlevo.minisdk.module.login;

import com.fenlevo.minisdk.base.NeoLanguageData;
import com.fenlevo.minisdk.base.baseutils.ToastHelper;

/**
 * Binding succeeded task.
 * When binding succeeds, notify the callback and show a Toast with success information.
 */
public final class BindSuccessTask implements Runnable {

    public final BindThirdTask bindTask;
    public final String data;

    public BindSuccessTask(BindThirdTask bindTask2, String data2) {
        this.bindTask = bindTask2;
        this.data = data2;
    }

    @Override
    public void run() {
        // Notify the external callback with result type 2 (binding success)
        if (bindTask.callback != null) {
            // The payload is the decrypted bind response, and the third argument is the open id
            // that was bound.
            bindTask.callback.onResult(2, data, bindTask.thirdOpenId);
        }

        // Read the localized "binding succeeded" message and show a Toast
        String message = NeoLanguageData.getInstance().getString("Neo_Bind_Success");
        // The toast is shown whether or not a callback was supplied.
        ToastHelper.toast(bindTask.context, message);
    }
}
