/*
 * Runnable that saves a pay order locally and then starts polling for it. It stamps the current
 * time, stores the order under the logged-in account when the pay mode allows, and calls
 * PollingStarter.startPolling with the order ID and pay type in every case, even when nothing was
 * stored.
 */
package app.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.fenlevo.minisdk.base.baseutils.NeoLog;
import com.fenlevo.minisdk.config.NeoData;
import com.fenlevo.minisdk.module.login.LoginManager;
import com.fenlevo.minisdk.module.login.UserInfo;

public final class PayPollTask implements Runnable {
    public final ClientPayOrderStore manager;
    public final Context context;
    public final String orderId;
    public final String payType;

    public PayPollTask(ClientPayOrderStore manager, Context context, String orderId, String payType) {
        this.manager = manager;
        this.context = context;
        this.orderId = orderId;
        this.payType = payType;
    }

    @Override
    public final void run() {
        NeoLog.d("client pay, start polling");
        long currentTimeMillis = System.currentTimeMillis();
        Context appContext = this.context;
        String order = this.orderId;
        String type = this.payType;
        boolean clientPay = NeoData.getInstance().isClientPay();
        NeoLog.d("pay mode client/server:" + clientPay);
        // In server pay mode, orders of type "1" are not stored locally
        if (clientPay || !type.equals("1")) {
            UserInfo userInfo = LoginManager.getInstance().getUserLoginInfo(appContext);
            if (userInfo != null) {
                String str = userInfo.getAccount();
                if (!TextUtils.isEmpty(str)) {
                    // One preferences file per account, mapping order ID to type and time: account
                    // "abc", order "A1", type "2" and time 123456 give file client_order_abc with
                    // A1 = "2_123456".
                    SharedPreferences sharedPreferences = appContext
                            .getSharedPreferences("client_order_" + str, Context.MODE_PRIVATE);
                    boolean status = sharedPreferences.edit()
                            .putString(order, type + "_" + currentTimeMillis).commit();
                    NeoLog.d("client pay,save order to local：" + order + "," + status);
                }
            }
        }
        PollingStarter.startPolling(new LoginCredentials(orderId, payType));
    }
}
