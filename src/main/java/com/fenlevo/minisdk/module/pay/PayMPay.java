/*
 * Singleton for the web payment flow. pay stores the activity and a static callback, then runs
 * PayToPayTask on a background thread. That task opens the payment URL and calls
 * showPayCallDialog, which saves the order and shows the paywall dialog on the UI thread.
 * Product-list requests go to ProductListTask2 or PayManager.getSkuDetail, and their results and
 * failures come back through runOnUiThread on the stored activity. That activity must be set by
 * pay or getProductList before onPayFail or the onProduct methods run. The price getters read maps
 * that other code fills, and return "" or 0.00 when a product is absent.
 */
package com.fenlevo.minisdk.module.pay;

import android.app.Activity;

import com.fenlevo.minisdk.base.NeoUtils;
import com.fenlevo.minisdk.base.baseutils.NeoLog;
import com.fenlevo.minisdk.base.baseutils.ThreadUtil;
import com.fenlevo.minisdk.callback.InitCallBack;

import app.login.ClientPayOrderStore;
import app.login.NeoPayDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Timer;

public class PayMPay {

    private static PayMPay platform;
    public static PayMPay getInstance(){
        if (platform == null) {
            platform = new PayMPay();
        }
        return platform;
    }

    Activity activity;
    NeoPayDialog neoPayCall;
    List<String> skuList;
    HashMap<String, Double> skuMap = new HashMap<>();
    private HashMap<String, String> rubMap = new HashMap<>();
    HashMap<String, String> discountMap = new HashMap<>();
    /**
     * Static so that PayDoneClickListener can reach it. Both pay and getProductList write it, and
     * the latest write is the one used.
     */
    static InitCallBack initCallBack;
    private PayMPay() {
    }

    /**
     * The event is logged even when there is no callback; in that case nothing else happens.
     */
    final void onPayFail(int code, String errorResult) {
        NeoUtils.logOnClick("neosdk_pay_fail", 0);

        if (initCallBack != null) {
            activity.runOnUiThread(new PayFailTask(code, errorResult));
        }
    }

    final void onProductFail(int code, String errorResult) {
        activity.runOnUiThread(new ProductFailRunnable(this, code, errorResult));
    }

    /**
     * When isPay is false, successful results are dropped without calling anything.
     */
    final void onProductSuccess(List skuList, boolean isPay) {
        if (isPay) {
            activity.runOnUiThread(new ProductSuccessCallbackTask(this, skuList));
        }
    }

    /**
     * Retry counter for reGetProduct. It is only ever increased here, so at most two retries are
     * scheduled: re goes 0→1 and then 1→2, and a third call does nothing.
     */
    int re = 0;

    final void reGetProduct(boolean isPay) {
        if (re < 2) {
            re++;
            // The timer is a daemon, so it does not keep the process alive. The retry fires after
            // 5000 ms.
            new Timer(true).schedule(new ProductRefreshTimerTask(this, isPay), 5000);
        }
    }

    public void getProductListNew(Activity activity, InitCallBack initCallback, List<String> mProductId, boolean isPay){
        PayManager.getInstance().getSkuDetail(mProductId, isPay);
    }

    /**
     * 调用支付
     *
     * @param activity 上下文环境
     * @param orderId  订单id
     */
    public void pay(final Activity activity, final String orderId, InitCallBack initCallBack) {
        this.activity = activity;
        // Replaces the callback that any earlier pay or getProductList call had set.
        PayMPay.initCallBack = initCallBack;
        NeoUtils.logOnClick("neosdk_pay_toPay_check", 4);
        NeoLog.i("pay", "PayMPay payment  pay " + orderId, "");
        ThreadUtil.runInSubThread(new PayToPayTask(this, orderId));
    }

    public void showPayCallDialog(Activity activity, String orderId) {
        // Saves the order id with the value "1" before the dialog is shown.
        ClientPayOrderStore.getInstance().saveOrder(activity, orderId, "1");
        ThreadUtil.runInUiThread(new PayWallDialogTask(this, activity));
    }

    public void getProductList(Activity activity, InitCallBack initCallBack, boolean isPay) {
        NeoLog.i("getProductList", "PayMentWall Pay  getProductList ", "");
        this.activity = activity;
        // The callback is replaced only for pay queries with a non-null callback, so a plain
        // product query keeps the earlier pay callback.
        if (isPay && initCallBack != null) {
            PayMPay.initCallBack = initCallBack;
        }
        ThreadUtil.runInSubThread(new ProductListTask2(this, activity, isPay, initCallBack));
    }

    /**
     * Each price getter returns a value only when the map holds the product id. Otherwise it
     * returns "" for the text prices or 0.00 for the SKU price.
     */
    public String getDiscountPrice(String productId) {
        if (discountMap != null && discountMap.containsKey(productId)) {
            return discountMap.get(productId);
        }
        return "";
    }

    public String getRubPrice(String productId) {
        if (rubMap != null && rubMap.containsKey(productId)) {
            return rubMap.get(productId);
        }
        return "";
    }

    public Double getSkuPrice(String productId) {
        if (skuMap != null && skuMap.containsKey(productId)) {
            return skuMap.get(productId);
        }
        return 0.00;
    }

}
