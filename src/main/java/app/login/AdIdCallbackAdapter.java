/*
 * Stores a read ad ID in MiniApplovinImpl.adId and then passes it to the optional callback; with a
 * null callback the ID is still stored.
 */
package app.login;

import com.adjust.sdk.OnAdidReadListener;
import com.fenlevo.minisdk.ad.applovin.MiniApplovinImpl;
import com.fenlevo.minisdk.callback.StringJsonCallBack;

public final class AdIdCallbackAdapter implements OnAdidReadListener {
    public final StringJsonCallBack callback;

    public AdIdCallbackAdapter(StringJsonCallBack cb) {
        this.callback = cb;
    }

    @Override
    public final void onAdidRead(String adid) {
        MiniApplovinImpl.adId = adid;
        StringJsonCallBack cb = this.callback;
        if (cb != null) {
            cb.onSuccess(adid);
        }
    }
}
