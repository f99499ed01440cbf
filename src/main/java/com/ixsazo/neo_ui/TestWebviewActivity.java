/*
 * Base activity that hosts a JavaScript-enabled WebView, using the layout returned by the
 * overridable getLayout. onCreate inflates that layout and configures the settings. It then
 * installs a WebJsBridge under the name "webview" and a WebPageClient, and shows a loading dialog
 * that the client hides when a page finishes. Subclasses set url and load it themselves after
 * calling super.onCreate. onDestroy dismisses the loader, clears all cookies and tears down the
 * WebView.
 */
package com.ixsazo.neo_ui;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenlevo.minisdk.base.baseutils.ResUtil;

import app.login.LoadingDialog;

public class TestWebviewActivity extends Activity {
    public WebView webView;
    public LoadingDialog pageLoader;
    public String url;

    /**
     * Subclasses override this to pick a layout; whichever layout is returned must contain a
     * WebView with the view id test_web.
     */
    public int getLayout() {
        return ResUtil.getInstance(this).getLayoutId("neo_test_web");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayout());

        webView = findViewById(ResUtil.getInstance(this).getViewId("test_web"));

        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);

        // Network images start out blocked; WebPageClient lifts the block in onPageFinished, so
        // images load only after the first page finishes.
        webView.getSettings().setBlockNetworkImage(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        webView.setWebViewClient(new WebViewClient());
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.getSettings().setJavaScriptEnabled(true);

        webView.addJavascriptInterface(new WebJsBridge(this), "webview");
        // Pages receive the platform's default user agent with " EMA_AGENT_SUPPORT" appended.
        webView.getSettings().setUserAgentString(webView.getSettings().getDefaultUserAgent(this) + " EMA_AGENT_SUPPORT");
        // This later call overrides the mode set above, so mixed content ends up blocked.
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        //  - 是否支持缩放
        webView.getSettings().setSupportZoom(true);
        // - 是否支持多点触摸缩放，这个依赖于上面那个属性
        webView.getSettings().setBuiltInZoomControls(true);
        // - 是否隐藏缩放控件
        webView.getSettings().setDisplayZoomControls(false);
        // - 是否使用广域视口，需要在网页的html头部指定meta来配合使用，像这样<meta name="viewport" content="width=device-width, initial-scale=1.0">
        webView.getSettings().setUseWideViewPort(true);
        // - 是否自动加载图片
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // - 是否开启DomStorage权限
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);

        // This replaces the plain WebViewClient set earlier. The client reads pageLoader, which is
        // created on the next line, and checks it for null.
        webView.setWebViewClient(new WebPageClient(this));
        pageLoader = new LoadingDialog(this);
        // The dialog stays up until WebPageClient.onPageFinished cancels it; each new page start
        // shows it again.
        pageLoader.showLoading();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pageLoader != null) {
            pageLoader.cancelLoading();
        }

        // All cookies in the app's WebView cookie store are removed, not only this page's, each
        // time such an activity is destroyed.
        CookieSyncManager.createInstance(this);
        CookieManager.getInstance().removeAllCookie();
        if (webView != null) {
            // An empty page is loaded before the history is cleared and the WebView destroyed.
            // Setting the field to null lets the check above skip this block if it runs again.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            webView.destroy();
            webView = null;
        }

    }


}
