/*
 * Methods exposed to page JavaScript through @JavascriptInterface for WebLoginDialog: the page
 * calls closewin to close the dialog and onTurnstileSuccess to hand back a token.
 */
package app.login;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.fenlevo.minisdk.base.baseutils.NeoLog;
import com.fenlevo.minisdk.base.baseutils.ThreadUtil;

public final class TurnstileBridge {
    public final WebLoginDialog owner;

    public TurnstileBridge(WebLoginDialog webLoginDialog) {
        this.owner = webLoginDialog;
    }

    @JavascriptInterface
    public void closewin() {
        NeoLog.i("closewin");
        // Interface methods are called on a WebView background thread, so dialog work is posted to
        // the UI thread.
        ThreadUtil.runInUiThread(new DialogDismissRunnable2(this));
    }

    @JavascriptInterface
    public void onTurnstileSuccess(String token) {
        NeoLog.i("onTurnstileSuccess? :" + token);
        // An empty or null token is ignored, and the dialog stays open.
        if (TextUtils.isEmpty(token)) {
            return;
        }
        ThreadUtil.runInUiThread(new TurnstileSuccessTask(this, token));
    }
}
