/*
 * Full-screen dialog that hosts a WebView with JavaScript on and a QuestionnaireJsBridge exposed
 * as "webview". onCreate inflates the layout, sizes the WebView to the display, configures it and
 * shows a loading indicator, and NeoWebViewClient handles page events. dismiss cancels that
 * indicator and reports onOk(1) to the callback.
 */
package app.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenlevo.minisdk.base.baseutils.ResUtil;
import com.fenlevo.minisdk.callback.NeoOKCallBack;

public final class WebDialog extends Dialog {
    public final Context context;
    public WebView webView;
    public LoadingDialog loadingDialog;
    public String url;
    public final NeoOKCallBack callback;

    public WebDialog(Activity activity, NeoOKCallBack callback) {
        super(activity, ResUtil.getInstance(activity).getStyleId("WebDialogTheme"));
        this.context = activity;
        this.callback = callback;
    }

    @Override
    public final void dismiss() {
        // Every dismiss reaches the callback with 1, however the close was triggered.
        super.dismiss();
        // loadingDialog is null until onCreate has run, so a dismiss before then skips it.
        if (this.loadingDialog != null) {
            this.loadingDialog.cancelLoading();
        }
        NeoOKCallBack callback = this.callback;
        if (callback != null) {
            callback.onOk(1);
        }
    }

    @Override
    public final void show() {
        super.show();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With the dialog not cancelable, neither back nor an outside tap closes it; only dismiss
        // does.
        this.setCancelable(false);
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // With IMMERSIVE, the navigation bar stays hidden until the user swipes from the screen
        // edge.
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE;
        lp.systemUiVisibility = uiOptions;
        window.setAttributes(lp);
        View contentView = LayoutInflater.from(this.context)
            .inflate(ResUtil.getInstance(this.context).getLayoutId("neo_ui_dialog_web"), null);
        this.setContentView(contentView);

        this.webView = this.findViewById(ResUtil.getInstance(this.context).getViewId("neo_web"));
        // Color 0 is fully transparent.
        this.webView.setBackgroundColor(0);
        ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
        WindowManager windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        // The WebView takes the default display's pixel size; a 1080×2400 display gives a width of
        // 1080 and a height of 2400.
        layoutParams.height = displayMetrics.heightPixels;
        WindowManager windowManager1 = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics1 = new DisplayMetrics();
        windowManager1.getDefaultDisplay().getMetrics(displayMetrics1);
        layoutParams.width = displayMetrics1.widthPixels;

        WebSettings webSettings = webView.getSettings();
        // Pages load without cache, DOM storage and database are on, network images are blocked,
        // and mixed content uses compatibility mode.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setBlockNetworkImage(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webSettings.setJavaScriptEnabled(true);
        // Page JavaScript reaches the bridge's annotated methods through a global object named
        // webview.
        this.webView.addJavascriptInterface(new QuestionnaireJsBridge(this), "webview");
        String ua = WebSettings.getDefaultUserAgent(this.context);
        webSettings.setUserAgentString(ua + " EMA_AGENT_SUPPORT");
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        // A wide viewport with overview mode fits the page width to the screen, and pinch zoom
        // works without on-screen zoom buttons.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setDomStorageEnabled(true);

        WebViewClient webViewClient = new NeoWebViewClient(this);
        this.webView.setWebViewClient(webViewClient);
        this.loadingDialog = new LoadingDialog(this.context);
        // The loading indicator shows as soon as the dialog is created.
        this.loadingDialog.showLoading();
    }
}
