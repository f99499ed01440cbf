/*
 * Chooses what to show from the host's maintenance state. When the host is not in maintenance, the
 * callback gets 0 at once. In maintenance, with a network connection and a non-empty page URL, it
 * opens a WebDialog on that page. Otherwise it creates the shared MaintenanceDialog if needed and
 * passes it, the activity and the callback to a LoginDialogTask through ThreadUtil.checkThread.
 */
package app.login;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.fenlevo.minisdk.base.NeoUtils;
import com.fenlevo.minisdk.base.baseutils.ThreadUtil;
import com.fenlevo.minisdk.callback.NeoOKCallBack;
import com.fenlevo.minisdk.config.NeoData;
import com.fenlevo.minisdk.module.NeoManager;

/**
 * 加载网页任务
 */
final public class WebViewLoadTask implements Runnable {
    public final SdkInitializer host;
    public final NeoOKCallBack callback;

    public WebViewLoadTask(SdkInitializer host,NeoOKCallBack callback){
        this.host = host;
        this.callback = callback;
    }

    @Override
    public void run() {
        if(!host.inMaintenance){
            callback.onOk(0);
            return;
        }
        // The page needs a network connection and a non-empty maintenancePageUrl, which is used as the
        // URL.
        if (NeoUtils.isNetworkConnected(NeoManager.getInstance().getContext())
                && !TextUtils.isEmpty(host.maintenancePageUrl)) {
            WebDialog webDialog = new WebDialog(host.activity, callback);
            webDialog.show();
            String url = host.maintenancePageUrl;
            // The query marks the orientation: a landscape context gets viewport=0, and portrait
            // gets viewport=1.
            if (DensityHelper.isLandscape(webDialog.context)) {
                webDialog.url = url + "?viewport=0";
            } else {
                webDialog.url = url + "?viewport=1";
            }
            // A page whose URL starts with the configured getDiscordUrl prefix may use the WebView
            // cache; every other URL bypasses it.
            if (webDialog.url.startsWith(NeoData.getInstance().getDiscordUrl())) {
                webDialog.webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
            } else {
                webDialog.webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            }
            // The page loads only after show() and after both the URL and the cache mode are set.
            webDialog.webView.loadUrl(webDialog.url);
        } else {
            // MaintenanceDialog.instance is created on first use and reused on later runs.
            if(null == MaintenanceDialog.instance){
                MaintenanceDialog.instance = new MaintenanceDialog();
            }
            MaintenanceDialog maintenanceDialog = MaintenanceDialog.instance;
            Activity activity = host.activity;
            ThreadUtil.checkThread(new LoginDialogTask(maintenanceDialog, activity, callback));
        }
    }
}
