/*
 * Shows one web page in the shared WebView screen, set up from the launching intent's url, type
 * and isDirection extras. onCreate reads the extras and picks a theme before it calls the parent
 * onCreate. The parent onCreate inflates the layout through getLayout and builds the WebView, so
 * headView and webView can only be used after that call. getLayout can also lock the screen
 * orientation from a NeoData config flag. Back presses step through the WebView's history before
 * they leave the screen.
 */
package com.ixsazo.neo_ui;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.Button;

import com.ixsazo.neo_ui.widget.NeoUserHeadView;
import com.fenlevo.minisdk.base.baseutils.NeoLog;
import com.fenlevo.minisdk.base.baseutils.ResUtil;
import com.fenlevo.minisdk.config.NeoData;

import app.login.NoopScrollListener;
import app.login.WebBackClickListener;

import org.json.JSONException;

public class NeoWebViewAct extends TestWebviewActivity {
    /**
     * A value of "1" selects the dialog theme and hides the header; any other value, including
     * null, keeps the normal user screen.
     */
    public String type;
    public int direction;
    public Button cancelButton;
    public final static int DEFAULT_FLAG = 0;

    @Override
    public final int getLayout() {
        // Orientation is forced only when the intent passed isDirection 1 and the config holds an
        // isDirection key. A config string of "0" gives portrait and any other string gives
        // landscape, so "1" gives landscape. A JSONException leaves the orientation unchanged.
        if (direction == 1 && NeoData.getInstance().getNeoData().has("isDirection")) {
            try {
                if (!NeoData.getInstance().getNeoData().getString("isDirection").equals("0")) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            } catch (JSONException ignored) {
            }

        }
        return ResUtil.getInstance(this).getLayoutId("neo_test_web");
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // set from intent
        url = getIntent().getStringExtra("url");
        type = getIntent().getStringExtra("type");
        // This must be read before super.onCreate, because the parent calls getLayout, which
        // checks direction. It defaults to 0, so the orientation is left alone when the extra is
        // absent.
        direction = getIntent().getIntExtra("isDirection", DEFAULT_FLAG);

        if ("1".equals(type)) {
            // The theme is set before super.onCreate creates the content view, which is required
            // for it to take effect.
            setTheme(ResUtil.getInstance(this).getStyleId("DialogTheme"));
        } else {
            setTheme(ResUtil.getInstance(this).getStyleId("NeoUserActTheme"));
        }
        super.onCreate(savedInstanceState);

        NeoUserHeadView headView = findViewById(ResUtil.getInstance(this).getViewId("headView"));

        if ("1".equals(type)) {
            // hide head
            headView.setVisibility(View.GONE);
            // Color 0 is fully transparent; together with alpha 0 on the background, the dialog
            // theme shows through behind the page.
            webView.setBackgroundColor(0);
            webView.getBackground().setAlpha(0);
        }

        String url = this.url;
        this.url = url;
        NeoLog.d("url:" + url);

        // Discord pages use the default cache mode
        if (url.startsWith(NeoData.getInstance().getDiscordUrl())) {
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            // Every other URL bypasses the cache, which is the same mode the parent set.
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
        // load url
        webView.loadUrl(url);
        // Both footer buttons from the shared layout are hidden, which leaves the header's back
        // arrow as the on-screen way out.
        cancelButton = findViewById(ResUtil.getInstance(this).getViewId("btn_cancel"));
        Button nextButton = findViewById(ResUtil.getInstance(this).getViewId("btn_next"));
        nextButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        headView.setLeftOnclick(new WebBackClickListener(this));
        webView.setOnScrollChangeListener(new NoopScrollListener());
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onBackPressed() {
        // Back first walks the page history, so the screen closes only once the WebView has no
        // earlier page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
