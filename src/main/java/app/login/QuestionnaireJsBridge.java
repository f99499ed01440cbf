/*
 * JavaScript bridge for the questionnaire page shown in WebDialog. Both closewin overloads close
 * the dialog on the UI thread.
 */
package app.login;

import android.webkit.JavascriptInterface;

import com.fenlevo.minisdk.base.baseutils.NeoLog;
import com.fenlevo.minisdk.base.baseutils.ThreadUtil;
import com.fenlevo.minisdk.module.NeoManager;

public final class QuestionnaireJsBridge {
    public final WebDialog owner;

    public QuestionnaireJsBridge(WebDialog webDialog) {
        this.owner = webDialog;
    }

    @JavascriptInterface
    public void closewin(int i) {
        if (NeoManager.getInstance().getQuestionnaireCall() != null) {
            NeoManager.getInstance().getQuestionnaireCall().onCall(i, "");
        }
        NeoLog.d("closewin", "closewin", "");
        // JavascriptInterface methods run on a WebView background thread, so the dismiss is posted
        // to the UI thread.
        ThreadUtil.runInUiThread(new DialogDismissRunnable(this));
    }

    @JavascriptInterface
    public void closewin() {
        NeoLog.d("closewin", "closewin", "");
        ThreadUtil.runInUiThread(new DismissDialogTask(this));
    }
}
