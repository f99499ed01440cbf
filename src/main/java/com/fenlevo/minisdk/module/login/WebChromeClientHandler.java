package com.fenlevo.minisdk.module.login;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Chrome client for SupportActivity: opens the file picker for page uploads (answered in
 * SupportActivity.onActivityResult, request 2005) and flags an error page by its title.
 */
public final class WebChromeClientHandler extends WebChromeClient {

    public final SupportActivity activity;

    public WebChromeClientHandler(SupportActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        this.activity.fileChooserCallback = filePathCallback;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        try {
            this.activity.startActivityForResult(intent, 2005);
        } catch (Exception e) {
            // no picker: the page gets its default handling
            this.activity.fileChooserCallback = null;
            return false;
        }
        return true;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        // A title containing "error" in any case flags the load as failed, like onReceivedError.
        if (!TextUtils.isEmpty(title) && title.toLowerCase().contains("error")) {
            this.activity.loadFailed = true;
        }
    }
}
