/*
 * Runnable that parses its SdkInitializer's initResultJson into a map, sets
 * MiniAdManager.userEarnedAd to whether ad_callback_reward equals "1" when that key is present,
 * then starts ad initialization with the initializer's activity.
 */
package app.login;

import com.fenlevo.minisdk.ad.MiniAdManager;
import com.fenlevo.minisdk.base.NeoUtils;

import java.util.Map;

public final class AdInitTask implements Runnable {
    public final SdkInitializer request;

    public AdInitTask(SdkInitializer request) {
        this.request = request;
    }

    @Override
    public final void run() {
        Map params = NeoUtils.StringToMap(request.initResultJson);
        if (params.containsKey("ad_callback_reward")) {
            MiniAdManager.userEarnedAd = params.get("ad_callback_reward").equals("1");
        }
        MiniAdManager.getInstance().adInit(request.activity, null);
    }
}
