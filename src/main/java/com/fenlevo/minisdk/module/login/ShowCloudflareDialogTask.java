/*
 * Shows a WebLoginDialog that loads a verification page. It reports through a
 * VerifyTranslationCallback built around this task, whose callback field holds the caller's
 * TranslationCallBack. NeoUrl.getIsTest() chooses the base URL, which gets a viewport parameter of
 * 0 on tablets and 1 otherwise, plus an optional lang parameter from MiniSDK. The dialog is shown
 * before the page loads.
 */
package com.fenlevo.minisdk.module.login;

import android.app.Activity;
import android.text.TextUtils;

import com.fenlevo.minisdk.MiniSDK;
import com.fenlevo.minisdk.base.NeoUrl;
import com.fenlevo.minisdk.callback.TranslationCallBack;

import app.login.DensityHelper;
import app.login.WebLoginDialog;

public final class ShowCloudflareDialogTask implements Runnable {
    public final Activity activity;
    public final TranslationCallBack callback;

    public ShowCloudflareDialogTask(Activity activity, TranslationCallBack translationCallBack) {
        this.activity = activity;
        this.callback = translationCallBack;
    }

    @Override
    public final void run() {
        WebLoginDialog dialog = new WebLoginDialog(this.activity, new VerifyTranslationCallback(this));
        dialog.show();
        String baseUrl;
        if (NeoUrl.getIsTest()) {
            baseUrl = "https://accounts-test.gamevendor.example/client/sdk-cloudflare";
        } else {
            baseUrl = "https://accounts.gamevendor.example/client/sdk-cloudflare";
        }
        if (DensityHelper.isTablet(dialog.context)) {
            dialog.url = baseUrl.concat("?viewport=0");
        } else {
            dialog.url = baseUrl.concat("?viewport=1");
        }
        String language = MiniSDK.getInstance().getLanguage();
        if (!TextUtils.isEmpty(language)) {
            // Example: a phone with language "en" produces the base URL followed by
            // "?viewport=1&lang=en".
            dialog.url = dialog.url + "&lang=" + language;
        }
        // 2 is WebSettings.LOAD_NO_CACHE, so each visit fetches the page fresh.
        dialog.webView.getSettings().setCacheMode(2);
        dialog.webView.loadUrl(dialog.url);
        // Both base URLs contain this path, so the dialog is always sized to 380 by 300 dp.
        if (baseUrl.contains("/sdk-cloudflare")) {
            dialog.getWindow().setLayout(DensityHelper.dpToPx(dialog.context, 380.0F), DensityHelper.dpToPx(dialog.context, 300.0F));
        }
        // -1 is opaque white (0xFFFFFFFF).
        dialog.webView.setBackgroundColor(-1);
    }
}
