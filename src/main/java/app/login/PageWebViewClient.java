/*
 * WebViewClient for WebLoginDialog that reveals the web view when a page finishes, records load
 * errors in the dialog's loadFailed flag, and routes link clicks. Links using the neosdk scheme
 * are rewritten to https and stay in the web view. Every other URL is handed to an external
 * ACTION_VIEW activity.
 */
package app.login;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenlevo.minisdk.base.baseutils.NeoLog;

public final class PageWebViewClient extends WebViewClient {
    public final WebLoginDialog owner;

    public PageWebViewClient(WebLoginDialog dialog) {
        this.owner = dialog;
    }

    @Override
    public void onPageStarted(WebView vb, String url, Bitmap ico) {
    }

    @Override
    public void onPageFinished(WebView vb, String url) {
        // The view and network images are enabled only once a page finishes. The support text is
        // shown only if an error was flagged earlier through `loadFailed`.
        this.owner.webView.setVisibility(View.VISIBLE);
        this.owner.webView.getSettings().setBlockNetworkImage(false);
        if (this.owner.loadFailed) {
            this.owner.supportText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onReceivedError(WebView vb, int errCode, String desc, String url) {
        super.onReceivedError(vb, errCode, desc, url);
        // Nothing in this class clears loadFailed once it is set, so pages that finish later still
        // show the support text.
        this.owner.loadFailed = true;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView vb, String url) {
        NeoLog.i(url);
        if (url.startsWith("neosdk://")) {
            url = url.replace("neosdk://", "https://");
            vb.loadUrl(url);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            try {
                this.owner.context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // If no app can handle the URL, it is only logged, and the web view stays on its
                // current page.
                NeoLog.d("No activity to handle " + url);
            }
        }
        // Returning true tells WebView the load is handled here, so it never navigates on its own
        // to non-neosdk URLs.
        return true;
    }
}
