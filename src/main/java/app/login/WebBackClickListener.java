/*
 * Back button handler for NeoWebViewAct. It steps the web view back one page while there is
 * history and finishes the activity once none is left.
 */
package app.login;

import android.view.View;

import com.ixsazo.neo_ui.NeoWebViewAct;

public final class WebBackClickListener implements View.OnClickListener {
    public final NeoWebViewAct neoWebViewAct;

    public WebBackClickListener(NeoWebViewAct neoWebViewAct) {
        this.neoWebViewAct = neoWebViewAct;
    }

    @Override
    public final void onClick(View view) {


        if (neoWebViewAct.webView.canGoBack()) {
            neoWebViewAct.webView.goBack();
        } else {
            neoWebViewAct.finish();
        }
    }
}
