/*
 * Full-screen activity that shows one web page in a WebView, with an optional X close button.
 * onCreate reads the URL and the close-button flag from the launching intent and builds the layout
 * in code. It then configures the WebView with JavaScript, a "webview" bridge to
 * SupportWebInterface, LoginWebViewClient and WebChromeClientHandler, loads the URL and hides the
 * system bars. fileChooserCallback is answered in onActivityResult for request code 2005. Back
 * navigates web history before finishing, and onDestroy clears cookies and tears down the WebView.
 */
package com.fenlevo.minisdk.module.login;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.fenlevo.minisdk.base.ProgressUtil;
import com.fenlevo.minisdk.base.baseutils.NeoLog;
import com.fenlevo.minisdk.config.NeoData;

import app.login.LoadingDialog;

public class SupportActivity extends Activity {
    /**
     * Pending file-chooser reply; it is cleared after one reply so a later result cannot answer it
     * again.
     */
    public ValueCallback<Uri[]> fileChooserCallback;
    public WebView webView;
    public TextView closeButton;
    /**
     * Must be supplied by the launching intent, because onCreate calls startsWith on it.
     */
    public String webUrl;
    public LoadingDialog loadingDialog;
    public Boolean loadFailed = Boolean.FALSE;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results for request code 2001 are ignored; only 2005 reaches the file chooser callback.
        if (requestCode == 2001) {
            return;
        }
        if (requestCode == 2005) {
            ValueCallback<Uri[]> valueCallback = this.fileChooserCallback;
            if (valueCallback == null) {
                return;
            }
            // -1 is RESULT_OK. A cancelled pick or a missing intent sends an empty array rather
            // than null; for example, backing out of the picker delivers new Uri[0].
            Uri data = (intent == null || resultCode != -1) ? null : intent.getData();
            if (data != null) {
                valueCallback.onReceiveValue(new Uri[]{data});
            } else {
                valueCallback.onReceiveValue(new Uri[0]);
            }
            this.fileChooserCallback = null;
        }
    }

    @Override
    public final void onBackPressed() {
        // Back first walks the page history, so the activity finishes only from the first page.
        if (this.webView.canGoBack()) {
            this.webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Intent intent = getIntent();
        this.webUrl = intent.getStringExtra("webUrl");
        NeoLog.d("webview", "webUrl:", this.webUrl);
        boolean showCloseView = intent.getBooleanExtra("showCloseView", false);
        // 1024 is FLAG_FULLSCREEN and feature 1 is FEATURE_NO_TITLE; requestWindowFeature must run
        // before setContentView, which comes further down.
        getWindow().setFlags(1024, 1024);
        requestWindowFeature(1);
        // 134217728 is FLAG_TRANSLUCENT_NAVIGATION.
        getWindow().addFlags(134217728);
        setTheme(android.R.style.Theme_NoTitleBar_Fullscreen);
        RelativeLayout relativeLayout = new RelativeLayout(this);
        relativeLayout.setBackgroundColor(-1);
        relativeLayout.setFitsSystemWindows(true);
        // -1 is MATCH_PARENT; these params size the root layout and are reused for the WebView
        // added below.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
        relativeLayout.setLayoutParams(layoutParams);
        this.webView = new WebView(this);
        // The WebView starts GONE, and nothing in this class changes its visibility afterwards.
        this.webView.setVisibility(View.GONE);
        // -2 is WRAP_CONTENT; rule 11 is ALIGN_PARENT_RIGHT, with -1 meaning true, which pins the
        // close button to the top right.
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(-2, -2);
        layoutParams2.addRule(11, -1);
        // Converts 0 dp to pixels, which is 0 at any density.
        layoutParams2.topMargin = (int) TypedValue.applyDimension(1, 0.0f, getResources().getDisplayMetrics());
        this.closeButton = new TextView(this);
        this.closeButton.setText("X");
        this.closeButton.setTextSize(30.0f);
        // The close button is added after the WebView so it is drawn on top of it.
        relativeLayout.addView(this.webView, layoutParams);
        relativeLayout.addView(this.closeButton, layoutParams2);
        setContentView(relativeLayout);
        this.loadingDialog = new LoadingDialog(this);
        this.loadingDialog.showLoading();
        setFinishOnTouchOutside(false);
        this.closeButton.setOnClickListener(new CloseActivityClickListener(this));
        this.webView.getSettings().setBlockNetworkImage(true);
        this.webView.removeJavascriptInterface("searchBoxJavaBridge_");
        this.webView.removeJavascriptInterface("accessibility");
        this.webView.removeJavascriptInterface("accessibilityTraversal");
        this.webView.getSettings().setJavaScriptEnabled(true);
        // Exposes SupportWebInterface's closewin methods to page scripts under the global name
        // "webview".
        this.webView.addJavascriptInterface(new SupportWebInterface(this), "webview");
        WebSettings settings = this.webView.getSettings();
        this.webView.getSettings();
        // Pages receive the default user agent followed by " EMA_AGENT_SUPPORT".
        settings.setUserAgentString(WebSettings.getDefaultUserAgent(this) + " EMA_AGENT_SUPPORT");
        int sdkInt = Build.VERSION.SDK_INT;
        this.webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        this.webView.getSettings().setSupportZoom(true);
        this.webView.getSettings().setBuiltInZoomControls(true);
        this.webView.getSettings().setDisplayZoomControls(false);
        this.webView.getSettings().setUseWideViewPort(true);
        this.webView.getSettings().setLoadWithOverviewMode(true);
        this.webView.getSettings().setLoadsImagesAutomatically(true);
        this.webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        this.webView.getSettings().setAllowFileAccessFromFileURLs(false);
        // URLs starting with getDiscordUrl() use cache mode -1 (LOAD_DEFAULT); every other URL
        // uses 2 (LOAD_NO_CACHE).
        if (this.webUrl.startsWith(NeoData.getInstance().getDiscordUrl())) {
            this.webView.getSettings().setCacheMode(-1);
        } else {
            this.webView.getSettings().setCacheMode(2);
        }
        this.webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        this.webView.getSettings().setDomStorageEnabled(true);
        this.webView.setWebViewClient(new LoginWebViewClient(this));
        this.webView.setWebChromeClient(new WebChromeClientHandler(this));
        if (showCloseView) {
            this.closeButton.setVisibility(View.VISIBLE);
        } else {
            this.closeButton.setVisibility(View.GONE);
        }
        this.webView.loadUrl(this.webUrl);
        Window window = getWindow();
        // hideSystemUi applies the immersive flags now, and the listener reapplies them on each
        // visibility change, for example after a swipe reveals the bars.
        hideSystemUi(window);
        window.getDecorView().setOnSystemUiVisibilityChangeListener(new SystemUiVisibilityListener(this, window));
        // Hide the system bars and let the content extend into the display cutout.
        Window decorWindow = getWindow();
        View decorView = decorWindow.getDecorView();
        // API 30 and later uses the insets controller, where behavior 2
        // (BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE) lets a swipe show the bars only briefly; older
        // versions use 1028, which is LAYOUT_FULLSCREEN | FULLSCREEN.
        if (sdkInt >= 30) {
            WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(decorWindow, decorView);
            controller.hide(WindowInsetsCompat.Type.systemBars());
            controller.setSystemBarsBehavior(2);
        } else {
            decorView.setSystemUiVisibility(1028);
        }
        if (sdkInt >= 28) {
            WindowManager.LayoutParams attributes = decorWindow.getAttributes();
            // 1 is LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES.
            attributes.layoutInDisplayCutoutMode = 1;
            decorWindow.setAttributes(attributes);
            WindowCompat.setDecorFitsSystemWindows(decorWindow, false);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Cancels the loading dialog so it is not left showing for a finished activity.
        LoadingDialog loadingDialog = this.loadingDialog;
        if (loadingDialog != null) {
            loadingDialog.cancelLoading();
        }
        CookieSyncManager.createInstance(this);
        // CookieManager is process-wide, so this removes every WebView cookie in the app, not only
        // this page's.
        CookieManager.getInstance().removeAllCookie();
        if (this.webView != null) {
            // The page is blanked and its history cleared before the WebView is detached from its
            // parent and destroyed; the field is then nulled so later code sees no WebView.
            this.webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            this.webView.clearHistory();
            ((ViewGroup) this.webView.getParent()).removeView(this.webView);
            this.webView.destroy();
            this.webView = null;
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Closes any progress dialog held by ProgressUtil each time the activity resumes.
        ProgressUtil.getInstance().closeProgressDialog();
    }

    /**
     * 5894 is IMMERSIVE_STICKY | LAYOUT_FULLSCREEN | LAYOUT_HIDE_NAVIGATION | LAYOUT_STABLE |
     * FULLSCREEN | HIDE_NAVIGATION (0x1000 + 0x400 + 0x200 + 0x100 + 0x4 + 0x2). The method is
     * static so SystemUiVisibilityListener can call it with its saved window.
     */
    public static void hideSystemUi(Window window) {
        window.getDecorView().setSystemUiVisibility(5894);
    }
}
