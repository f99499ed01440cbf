/*
 * On resume, calls PayManager's onResume and loads the current account's stored client orders. It
 * starts polling for each order whose stored value has type "1". Values must look like
 * "type_number". Entries that are empty, have no second part, or have a second part that is not a
 * number are skipped silently, and other entries are still processed.
 */
package app.login;

import android.app.Activity;
import android.text.TextUtils;

import com.fenlevo.minisdk.base.baseutils.NeoLog;
import com.fenlevo.minisdk.module.pay.PayManager;

import java.util.HashMap;
import java.util.Set;

public final class QueryAllOrdersTask implements Runnable {
    public final SdkInitializer initializer;

    public QueryAllOrdersTask(SdkInitializer sdkInitializer) {
        this.initializer = sdkInitializer;
    }

    @Override
    public final void run() {
        NeoLog.d("client pay queryAllOrder");
        PayManager.getInstance().onResume();
        ClientPayOrderStore.getInstance();
        Activity activity = this.initializer.activity;
        try {
            HashMap orders = ClientPayOrderStore.loadOrders(activity);
            // A null result, meaning no logged-in user, also takes the "local not have order"
            // branch.
            if (orders != null && !orders.isEmpty()) {
                for (String orderId : (Set<String>) orders.keySet()) {
                    String value = (String) orders.get(orderId);
                    if (!TextUtils.isEmpty(value)) {
                        try {
                            // 本地值格式为 "类型_数字"
                            String[] parts = value.split("_");
                            // The number is parsed only as a check; "1_abc" throws
                            // NumberFormatException here and is skipped.
                            Long.parseLong(parts[1]);
                            String type = parts[0];
                            LoginCredentials order = new LoginCredentials(orderId, type);
                            // Examples: "1_42" starts polling, "2_42" is skipped, and "1" alone
                            // throws ArrayIndexOutOfBoundsException and is skipped.
                            if ("1".equals(type)) {
                                PollingStarter.startPolling(order);
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            } else {
                NeoLog.d("client pay local not have order");
            }
        } catch (Exception e) {
        }
    }
}
