/*
 * Stores client payment orders in a separate preferences file for each logged-in account, named
 * "client_order_" plus the account, keyed by order id. loadOrders and removeOrder read and delete
 * entries in that file and do nothing when there is no logged-in user or the account is empty.
 * saveOrder sends orders of type "2" to a background OrderInfoTask. For other types it starts a
 * PayPollTask on the UI thread, but only in client pay mode.
 */
package app.login;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.fenlevo.minisdk.base.baseutils.NeoLog;
import com.fenlevo.minisdk.base.baseutils.ThreadUtil;
import com.fenlevo.minisdk.config.NeoData;
import com.fenlevo.minisdk.module.login.LoginManager;
import com.fenlevo.minisdk.module.login.UserInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 客户端支付订单本地存储
 */
public final class ClientPayOrderStore implements MarkerInterface {
    public static ClientPayOrderStore instance;

    public static ClientPayOrderStore getInstance() {
        if (instance == null) {
            instance = new ClientPayOrderStore();
        }
        return instance;
    }

    /**
     * 删除本地缓存的 order
     */
    public static void removeOrder(Activity context, String orderId) {
        NeoLog.d("client pay remove order start：" + orderId);
        UserInfo userLoginInfo = LoginManager.getInstance().getUserLoginInfo(context);
        if (userLoginInfo != null) {
            String account = userLoginInfo.getAccount();
            if (!TextUtils.isEmpty(account)) {
                // commit() writes synchronously and returns whether the removal was stored; the
                // result is only logged.
                boolean result = context.getSharedPreferences("client_order_" + account, 0).edit().remove(orderId).commit();
                NeoLog.d("client pay remove order local：" + result);
            }
        }
    }

    /**
     * 处理支付单号：iaa 订单在子线程处理，客户端支付模式下开始轮询
     */
    public final void saveOrder(Context context, String orderId, String type) {
        NeoLog.d("client pay save order start：" + orderId);
        // type must not be null, since equals is called on it.
        if (type.equals("2")) {
            NeoLog.d("client iaa order");
            NoOpOrderListener listener = new NoOpOrderListener();
            ThreadUtil.runInSubThread(new OrderInfoTask(orderId, type, listener));
        } else {
            boolean isClientPay = NeoData.getInstance().isClientPay();
            NeoLog.d("pay mode client/server:" + isClientPay);
            // In server pay mode nothing is started here for non-"2" orders.
            if (isClientPay) {
                NeoLog.d("client pay or iap order, to start polling");
                ThreadUtil.runInUiThread(new PayPollTask(this, context, orderId, type));
            }
        }
    }

    /**
     * 查询当前用户的支付单号列表
     */
    public static HashMap loadOrders(Activity context) {
        HashMap hashMap = null;
        UserInfo loginInfo = LoginManager.getInstance().getUserLoginInfo(context);
        if (loginInfo != null) {
            String account = loginInfo.getAccount();
            if (!TextUtils.isEmpty(account)) {
                Map<String, ?> cached = context.getSharedPreferences("client_order_" + account, 0).getAll();
                HashMap result = new HashMap();
                for (Map.Entry<String, ?> entry : cached.entrySet()) {
                    // Values that are not strings are dropped, so callers only ever see string
                    // values.
                    if (entry.getValue() instanceof String) {
                        result.put(entry.getKey(), (String) entry.getValue());
                    }
                }
                hashMap = result;
            }
        }
        return hashMap;
    }
}
