/*
 * WebChromeClient for WebLoginDialog that shows JavaScript alerts as native dialogs, drives the
 * dialog's progress bar and flags error pages through loadFailed.
 */
package app.login;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class WebChromeHandler extends WebChromeClient {
    public final WebLoginDialog owner;

    public WebChromeHandler(WebLoginDialog webLoginDialog) {
        this.owner = webLoginDialog;
    }

    @Override
    public final boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        builder.setTitle("prompt").setMessage(message).setPositiveButton("ok", null);
        builder.setCancelable(false);
        builder.create().show();
        // The alert is confirmed immediately rather than when the user taps ok, so page script
        // carries on while the native dialog is still open.
        result.confirm();
        return true;
    }

    @Override
    public final void onProgressChanged(WebView view, int progress) {
        // Progress 100 hides the bar. Any other value shows the bar if it is hidden and sets it,
        // so 40 shows the bar at 40.
        if (progress == 100) {
            this.owner.progressBar.setVisibility(View.GONE);
            return;
        }
        // 0 is View.VISIBLE.
        if (this.owner.progressBar.getVisibility() != 0) {
            this.owner.progressBar.setVisibility(View.VISIBLE);
        }
        this.owner.progressBar.setProgress(progress);
    }

    @Override
    public final void onReceivedTitle(WebView view, String title) {
        // A title containing "error" in any letter case, such as "Server Error", marks the load as
        // failed. PageWebViewClient then uses that flag to show the support text.
        if (!TextUtils.isEmpty(title) && title.toLowerCase().contains("error")) {
            this.owner.loadFailed = true;
        }
    }
}
