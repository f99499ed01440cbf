/*
 * Methods that page JavaScript can call under the name the bridge is added with ("webview" in
 * TestWebviewActivity). Both methods finish the hosting screen when the context is an Activity.
 * closewin first passes its code to the questionnaire callback, if one is registered.
 * closewinAndFlush first hands a ClearStoredAccount task to ThreadUtil.checkThread.
 */
package com.ixsazo.neo_ui;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;

import com.fenlevo.minisdk.base.baseutils.NeoLog;
import com.fenlevo.minisdk.base.baseutils.ThreadUtil;
import com.fenlevo.minisdk.module.NeoManager;

import app.login.ClearStoredAccount;

public final class WebJsBridge {
    public final Context context;

    public WebJsBridge(Context context) {
        this.context = context;
    }

    /**
     * When the context is not an Activity, only the callback and the log run, and the screen stays
     * open.
     */
    @JavascriptInterface
    public void closewin(int code) {
        if (NeoManager.getInstance().getQuestionnaireCall() != null)
            NeoManager.getInstance().getQuestionnaireCall().onCall(code, "");
        NeoLog.d("closewin", "closewin", "");
        if (!(this.context instanceof Activity)) {
            return;
        }
        ((Activity) this.context).finish();

    }

    @JavascriptInterface
    public void closewinAndFlush() {
        NeoLog.d("closewinAndFlush", "closewinAndFlush", "");
        ClearStoredAccount clear = new ClearStoredAccount();
        ThreadUtil.checkThread(clear);

        if (!(this.context instanceof Activity)) {
            return;
        }
        ((Activity) this.context).finish();

    }
}
