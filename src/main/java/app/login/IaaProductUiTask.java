/*
 * Runs on the UI thread with the fetched product JSON. It stores the JSON in MiniAdManager before
 * calling the fetcher's success callback, so the callback can already read the stored value.
 */
package app.login;

import com.fenlevo.minisdk.ad.MiniAdManager;

public final class IaaProductUiTask implements Runnable {
    public final IaaProductFetchTask fetcher;
    public final String productJson;

    public IaaProductUiTask(IaaProductFetchTask iaaProductFetchTask, String str) {
        this.fetcher = iaaProductFetchTask;
        this.productJson = str;
    }

    @Override
    public final void run() {
        MiniAdManager.getInstance().setIaaProductJson(productJson);
        fetcher.callback.onAdProductSuccess(productJson);
    }
}
