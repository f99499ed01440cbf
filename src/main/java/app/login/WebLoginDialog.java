/*
 * Full-screen dialog that hosts a WebView from the inflated neo_cf_dialog_layout, with a progress
 * bar and a hidden support text. onCreate, which Android runs on the first show(), sets up the
 * window, sizes the WebView to the display, configures JavaScript, storage, cache and zoom, and
 * exposes a TurnstileBridge to page scripts. Page loading and progress go through
 * PageWebViewClient and WebChromeHandler, each constructed with this dialog.
 */
package app.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenlevo.minisdk.base.baseutils.ResUtil;
import com.fenlevo.minisdk.callback.TranslationCallBack;
import com.fenlevo.minisdk.module.login.VerifyTranslationCallback;

public final class WebLoginDialog extends Dialog {
    public final TranslationCallBack callback;
    public final Context context;
    public Boolean loadFailed = false;
    /**
     * Read in onCreate to pick the user agent, so it has to be set before the first show().
     */
    public String url;
    public ProgressBar progressBar;
    public WebView webView;
    public TextView supportText;

    public WebLoginDialog(Activity context, VerifyTranslationCallback callback) {
        // The theme is looked up by resource name through ResUtil.
        super(context, ResUtil.getInstance(context).getIdentifier("WebDialogTheme", "style"));
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside taps don't dismiss the dialog.
        setCancelable(false);
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.systemUiVisibility = 2050;
        window.setAttributes(attributes);
        // Color 0 is fully transparent, so only the inflated layout is visible.
        window.setBackgroundDrawable(new ColorDrawable(0));
        setContentView(LayoutInflater.from(this.context).inflate(ResUtil.getInstance(context).getLayoutId("neo_cf_dialog_layout"), null));
        this.webView = (WebView) findViewById(ResUtil.getInstance(context).getViewId("web_layout"));
        this.progressBar = (ProgressBar) findViewById(ResUtil.getInstance(context).getViewId("support_progressBar"));
        this.supportText = (TextView) findViewById(ResUtil.getInstance(context).getViewId("support_text"));
        this.webView.setBackgroundColor(0);
        // The support text starts hidden; its clicks go to CloseClickListener.
        this.supportText.setVisibility(View.GONE);
        this.supportText.setOnClickListener(new CloseClickListener(this));

        ViewGroup.LayoutParams layoutParams = this.webView.getLayoutParams();
        WindowManager windowManage = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dis = new DisplayMetrics();
        windowManage.getDefaultDisplay().getMetrics(dis);
        // Width and height come from the default display's pixel metrics, making the WebView as
        // large as the screen.
        layoutParams.height = dis.heightPixels;
        WindowManager windowManage2 = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dis2 = new DisplayMetrics();
        windowManage2.getDefaultDisplay().getMetrics(dis2);
        layoutParams.width = dis2.widthPixels;

        WebSettings settings = this.webView.getSettings();
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);  // don't allow cache
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setBlockNetworkImage(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        // JavaScript must be on for page scripts to use the bridge registered next.
        settings.setJavaScriptEnabled(true);


        // Page scripts reach the bridge as the global object webview.
        this.webView.addJavascriptInterface(new TurnstileBridge(this), "webview");

        // Append the support marker to the user agent, except on the Cloudflare page
        if (url != null && !url.contains("/sdk-cloudflare")) {
            settings.setUserAgentString(WebSettings.getDefaultUserAgent(context) + " EMA_AGENT_SUPPORT");
        }

        settings.setSupportZoom(true);
        //设置出现缩放工具
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setLoadsImagesAutomatically(true);
        // Pages loaded from file URLs can't read other files or other origins.
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setDomStorageEnabled(true);

        this.webView.setWebViewClient(new PageWebViewClient(this));
        this.webView.setWebChromeClient(new WebChromeHandler(this));

    }

    @Override
    public void show() {
        super.show();
    }
}
