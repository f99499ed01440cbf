/*
 * Handles page events for SupportActivity's WebView. A URL starting with getDiscordUrl ends the
 * activity with RESULT_OK (-1) and the extracted code. Payment-scheme links open through an
 * external VIEW intent. Finishing a page hides the loading dialog, reveals the WebView and enables
 * images. onReceivedError sets the activity's loadFailed flag, which onPageFinished reads later.
 * Reaching NeoUrl.paySuccess() schedules ClosePayViewTask.
 */
package com.fenlevo.minisdk.module.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenlevo.minisdk.base.NeoUrl;
import com.fenlevo.minisdk.config.NeoData;

import app.login.LoadingDialog;

public final class LoginWebViewClient extends WebViewClient {

    public final SupportActivity activity;

    public LoginWebViewClient(SupportActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onPageStarted(final WebView view, String url, Bitmap b) {
        // The redirect is caught here as well as in shouldOverrideUrlLoading, so it is handled
        // whichever callback sees it first.
        if (url.startsWith(NeoData.getInstance().getDiscordUrl())) {
            // Return the authorization code to the caller
            String code = url.replace(NeoData.getInstance().getDiscordUrl() + "?code=", "");
            Intent intent = new Intent();
            intent.putExtra("code", code);
            this.activity.setResult(-1, intent);
            this.activity.finish();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        LoadingDialog loadingDialog = this.activity.loadingDialog;
        if (loadingDialog != null) {
            loadingDialog.cancelLoading();
        }
        this.activity.webView.setVisibility(View.VISIBLE);
        this.activity.webView.getSettings().setBlockNetworkImage(false);
        // The close button appears only after onReceivedError has set loadFailed.
        if (this.activity.loadFailed.booleanValue()) {
            this.activity.closeButton.setVisibility(View.VISIBLE);
        }
        if (url.equals(NeoUrl.paySuccess())) {
            // A Handler created here posts to the current thread's looper, and ClosePayViewTask
            // runs after 5000 ms.
            new Handler().postDelayed(new ClosePayViewTask(this), 5000);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.contains("alipays://platformapi")) {
            try {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                StringBuilder s2 = new StringBuilder();
                // The original URL is encoded as the scheme query parameter. If startActivity
                // throws, for example because no app handles the intent, the WebView loads the URL
                // itself.
                s2.append("https://ds.alipay.com/?scheme=");
                s2.append(Uri.encode(url));
                intent.setData(Uri.parse(s2.toString()));
                this.activity.startActivity(intent);
            } catch (Exception e) {
                this.activity.webView.loadUrl(url);
            }
            return true;
        } else if (url.startsWith(NeoData.getInstance().getDiscordUrl())) {
            // Return the authorization code to the caller
            String code = url.replace(NeoData.getInstance().getDiscordUrl() + "?code=", "");
            Intent intent = new Intent();
            intent.putExtra("code", code);
            this.activity.setResult(-1, intent);
            this.activity.finish();
            return true;
        } else {
            WebView.HitTestResult hit = view.getHitTestResult();
            // Default handling applies when the URL is empty or a hit-test result exists. The
            // WebView loads the URL manually only when the hit result is null.
            if (TextUtils.isEmpty(url) || hit != null) {
                return super.shouldOverrideUrlLoading(view, url);
            }
            view.loadUrl(url);
            return true;
        }
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        this.activity.loadFailed = true;
    }
}
