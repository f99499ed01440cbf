/*
 * JavaScript bridge that SupportActivity exposes to its page as "webview"; both closewin methods
 * finish that activity. The variant taking a code first passes the code and an empty string to
 * NeoManager's questionnaire callback, if one is registered, so a page can report a result before
 * closing.
 */
package com.fenlevo.minisdk.module.login;

import android.webkit.JavascriptInterface;

import com.fenlevo.minisdk.base.NeoUrl;
import com.fenlevo.minisdk.base.baseutils.NeoLog;
import com.fenlevo.minisdk.module.NeoManager;

public final class SupportWebInterface {
    public final SupportActivity activity;

    public SupportWebInterface(SupportActivity supportActivity) {
        this.activity = supportActivity;
    }

    /**
     * Page scripts invoke this on the WebView's JavaScript thread, not on the main thread.
     */
    @JavascriptInterface
    public void closewin(int code) {
        if (NeoManager.getInstance().getQuestionnaireCall() != null) {
            NeoManager.getInstance().getQuestionnaireCall().onCall(code, "");
        }
        NeoLog.d("closewin", "closewin", "");
        this.activity.finish();
        // The results of these URL checks are not used.
        if (!this.activity.webUrl.contains(NeoUrl.getQuestionnaire())) {
            this.activity.webUrl.contains(NeoUrl.supportUrl());
        }
    }

    @JavascriptInterface
    public void closewin() {
        NeoLog.d("closewin", "closewin", "");
        this.activity.finish();
        // The results of these URL checks are not used.
        if (!this.activity.webUrl.contains(NeoUrl.getQuestionnaire())) {
            this.activity.webUrl.contains(NeoUrl.supportUrl());
        }
    }
}
