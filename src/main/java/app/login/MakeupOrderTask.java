/*
 * Runs the order make-up step after init. It reads the init result JSON as a map and calls
 * PayManager.makeupOrderList only when a "makeupOrder" key is present and either its value is "1"
 * or the makeup flag is set. Example: with the key missing, makeup = true does nothing.
 */
package app.login;

import com.fenlevo.minisdk.base.NeoUtils;
import com.fenlevo.minisdk.module.pay.PayManager;

import java.util.Map;

/**
 * 补单
 */
public final class MakeupOrderTask implements Runnable {
    public final SdkInitializer order;
    public final boolean makeup;

    public MakeupOrderTask(SdkInitializer order, boolean makeup) {
        this.order = order;
        this.makeup = makeup;
    }

    @Override
    public final void run() {
        Map itemMap = NeoUtils.StringToMap(order.initResultJson);
        if (itemMap.containsKey("makeupOrder")) {
            // 自动补单
            if ("1".equals(itemMap.get("makeupOrder")) || makeup) {
                // 补单
                PayManager.makeupOrderList(order.activity);
            }
        }
    }
}
