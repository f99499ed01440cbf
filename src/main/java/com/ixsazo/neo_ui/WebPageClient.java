/*
 * Page-load callbacks for TestWebviewActivity. When a load starts, the client shows the activity's
 * loading dialog. When a load finishes, it hides the dialog, makes the WebView visible and
 * unblocks network images. If the finished page is the pay-success URL, it schedules a
 * PayCloseTask five seconds later.
 */
package com.ixsazo.neo_ui;

import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenlevo.minisdk.base.NeoUrl;
import com.fenlevo.minisdk.base.baseutils.NeoLog;

public final class WebPageClient extends WebViewClient {
    public final TestWebviewActivity activity;

    public WebPageClient(TestWebviewActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (this.activity.pageLoader != null) {
            this.activity.pageLoader.cancelLoading();
        }

        this.activity.webView.setVisibility(View.VISIBLE);
        this.activity.webView.getSettings().setBlockNetworkImage(false);

        // The URL must equal NeoUrl.paySuccess() exactly, so a page that differs by a query string
        // or a trailing slash does not schedule the close. The Handler is bound to the calling
        // thread's looper and runs the task after 5000 ms.
        if (url.equals(NeoUrl.paySuccess())) {
            Handler handler = new Handler();
            PayCloseTask closeTask = new PayCloseTask(this);
            handler.postDelayed(closeTask, 5000);
        }

    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // If the loader is missing, the start is ignored; onPageFinished makes the same null
        // check.
        if (this.activity.pageLoader == null) {
            return;
        }

        this.activity.pageLoader.showLoading();
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        try {
            WebView.HitTestResult hitTestResult = view.getHitTestResult();
            NeoLog.d("shouldOverrideUrlLoading:url" + url);
            if (!TextUtils.isEmpty(url) && hitTestResult == null) {
                view.loadUrl(url);
                return true;
            }
            if (url.startsWith("http://")) {
                view.loadUrl(url.replace("http://", "https://"));
                return true;
            } else if (url.startsWith("https://")) {
                view.loadUrl(url);
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any exception ends here and the navigation is reported as handled. A null url, for
        // example, passes the isEmpty check and then throws in startsWith.
        return true; //默认已经处理该url
    }
}
