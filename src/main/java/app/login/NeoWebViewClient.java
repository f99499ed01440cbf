package app.login;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenlevo.minisdk.base.baseutils.NeoLog;

public final class NeoWebViewClient extends WebViewClient {
    public final WebDialog host;

    public NeoWebViewClient(WebDialog paramewWebViewDialog) {
        this.host = paramewWebViewDialog;
    }

    public void onPageFinished(WebView paramWebView, String paramString) {
        if (this.host.loadingDialog != null)
            this.host.loadingDialog.cancelLoading();
        this.host.webView.setVisibility(View.VISIBLE);
        this.host.webView.getSettings().setBlockNetworkImage(false);
    }

    public void onPageStarted(WebView paramWebView, String paramString, Bitmap paramBitmap) {
        if (this.host.loadingDialog != null)
            this.host.loadingDialog.showLoading();
    }

    public final void onReceivedError(WebView paramWebView, int paramInt, String description, String failingUrl) {
        super.onReceivedError(paramWebView, paramInt, description, failingUrl);
    }

    public boolean shouldOverrideUrlLoading(WebView paramWebView, String paramString) {
        NeoLog.d(paramString);
        if (paramString.startsWith("neosdk://")) {
            paramWebView.loadUrl(paramString.replace("neosdk://", "https://"));
        } else {
            Intent localIntent = new Intent("android.intent.action.VIEW");
            localIntent.setData(Uri.parse(paramString));
            // When no app handles the URL, the failure is only logged and the web view stays on
            // its current page.
            try {
                this.host.context.startActivity(localIntent);
            } catch (ActivityNotFoundException e) {
                NeoLog.d("No activity to handle " + paramString);
            }
        }
        // Returning true in both branches stops the WebView from loading the original URL itself.
        return true;
    }
}
