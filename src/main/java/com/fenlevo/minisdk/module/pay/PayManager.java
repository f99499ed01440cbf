/*
 * Drives one-time and subscription purchases through the Play Billing client and a backend.
 * Payment starts in getOrderId, which asks the backend for the product list (productHttp).
 * productList checks the product and creates the order (createHttp), then onPay routes it to
 * googlePay, which queries product details before pay launches the billing flow. onResume queries
 * existing purchases, and processPurchases sorts them into pre-registration items, unreported
 * in-app items and purchases to report, which are then consumed or acknowledged. The billing
 * methods share billingClient, isConnection, act, mParams, payallBack and isInpay, and most return
 * early after only starting a connection when isConnection is false, so the caller has to retry
 * later.
 */
package com.fenlevo.minisdk.module.pay;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.fenlevo.minisdk.base.NeoLanguageData;
import com.fenlevo.minisdk.base.NeoUtils;
import com.fenlevo.minisdk.base.ProgressUtil;
import com.fenlevo.minisdk.base.baseutils.NeoLog;
import com.fenlevo.minisdk.base.baseutils.ThreadUtil;
import com.fenlevo.minisdk.base.baseutils.ToastHelper;
import com.fenlevo.minisdk.callback.GoodsListCallBack;
import com.fenlevo.minisdk.callback.InitCallBack;
import com.fenlevo.minisdk.data.GameData;
import com.fenlevo.minisdk.log.Collections;
import com.fenlevo.minisdk.module.NeoManager;
import com.fenlevo.minisdk.module.login.LoginManager;
import com.fenlevo.minisdk.module.login.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.login.ClientPayOrderStore;
import app.login.LocalizedAppender;
import app.login.PayDeductionTask;
import app.login.PrefsUtil;
import app.login.SdkInitializer;
import app.login.SdkState;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayManager{

    /**
     * Built once in payInit and then reused; billing methods call payInit and return when it is
     * still null.
     */
    BillingClient billingClient = null;
    private int toConnection = 0;
    /**
     * Lazily created singleton instance returned by getInstance.
     */
    private static PayManager payManager;
    /**
     * Activity used for UI-thread posts, dialogs and SharedPreferences; replaced by payInit,
     * getOrderId and getProductList, so later calls use whichever was set last.
     */
    Activity act;
    /**
     * Set by getOrderId and cleared by closePay, so a second getOrderId while this is true fails
     * with 1903009 instead of starting another payment.
     */
    public boolean isInpay = false;
    /**
     * mParams holds the current payment request; googlePay and getOrderIdToPay read its
     * "productId" entry, so it must be set before either runs.
     */
    Map<String, String> goodsParams;
    Map<String, String> mParams;
    /**
     * Receives pay and product results; getProductList keeps the previous callback when passed
     * null.
     */
    InitCallBack payallBack;
    String mOrderId = "";
    /**
     * Cached product ids that getProductList serves directly while mListTime is fresh.
     */
    List<String> skuList;// 商品list
    /**
     * Product id to price text; getSkuPriceGoogle returns "" for ids not in it.
     */
    HashMap<String, String> skuMapGoogle = new HashMap<>();

    /**
     * Product id to purchaseOptionId, filled from every backend product entry parsed in
     * productList.
     */
    Map<String, String> productOptionMap = new HashMap<>();
    /**
     * Account to access token, kept in memory and mirrored into the "pay_account" preferences by
     * save and deletAccount.
     */
    Map<String,String> saveToken = new HashMap<>();
    /**
     * Seconds of SystemClock.elapsedRealtime, since getProductList compares it with
     * elapsedRealtime()/1000.
     */
    long mListTime = 0;// 产品信息获取时间
    /**
     * Cache lifetime in seconds for skuList; 300 means a list fetched within the last five minutes
     * is reused.
     */
    public int productTiem = 300;
    /**
     * Product ids of purchased in-app items with an empty payload, rebuilt on each purchase query
     * because onResume clears it first.
     */
    List<String> goodsList = new ArrayList<>();
    /**
     * Product id to the Purchase that processPurchases found for it, removed again by
     * clearProduct.
     */
    Map<String, Purchase> goodsMap = new HashMap<>();
    private PayManager() {

    }

    /**
     * 返回单例
     *
     * @return
     */
    public static synchronized PayManager getInstance() {
        // Runs under the class lock from the synchronized method, so concurrent first calls get
        // the same instance.
        if (payManager == null) {
            payManager = new PayManager();
        }
        return payManager;
    }
    /**
     * Starts a connection only when a client exists and is not connected; isConnection is not
     * changed here.
     */
    private void delayConnection(){
        if (billingClient!=null&&!isConnection) {
            billingClient.startConnection(new BillingConnectionListener(this));
        }
    }
    //第一步，检查google play环境
    private boolean checkGoogle(Activity context) {
        // Returns false after showing a non-cancelable resolution dialog (request code 2001) when
        // Play services are not ready, and also false with a toast if the check throws.
        try {
            int  status = GoogleApiAvailability.getInstance()
                    .isGooglePlayServicesAvailable(context);
            if (status != ConnectionResult.SUCCESS) {
                Dialog dialog = GoogleApiAvailability.getInstance().getErrorDialog(context, status,
                        2001);
                dialog.setCancelable(false);
                dialog.show();
                // Posts the status to the UI thread in addition to the dialog above.
                context.runOnUiThread(new ServiceUnavailableRunnable(this,status));
                return false;
            }
        } catch (Throwable e) {
            context.runOnUiThread(new ServiceExceptionRunnable(this,e));
            ToastHelper.toast(context,
                    NeoLanguageData.getInstance().getString("Neo_gp_payemnt_error")+" Exception:"+e.getLocalizedMessage());
            return false;
        }
        NeoLog.i("checkGoogle", "Google payment environment is not available!", "");
        return true;
    }


    /**
     * Only ids containing ".pre." are stored, in the "neo_pre_product" preferences keyed by
     * account, which is the store isHasPreId reads.
     */
    final void checkPreId(String productId){
        NeoLog.i("checkPreId", "### savePreferences  productId：", productId);
        if(productId.contains(".pre.")) {
            UserInfo userInfo = LoginManager.getInstance().getUserLoginInfo(act);
            NeoLog.i("checkPreId", "### savePreferences  set  userInfo.getAccount()：", userInfo.getAccount());
            PrefsUtil.savePreference(act,"neo_pre_product",userInfo.getAccount(),productId);
        }
    }
    /**
     * 结束支付中状态
     *
     */
    public void closePay() {
        isInpay = false;
    }
    /**
     * 连接google play
     * @param act
     */
    public void payInit(Activity act) {
        // The client is built only once, with automatic reconnection and pending purchases enabled
        // for one-time products; later calls just reconnect and reload tokens.
        this.act = act;
        try {
            if (billingClient == null) {
                billingClient = BillingClient.newBuilder(act)
                        .enableAutoServiceReconnection()
                        .enablePendingPurchases(PendingPurchasesParams.newBuilder()
                                .enableOneTimeProducts()
                                .build()).setListener(new PurchasesUpdateListener(this)).build();
            }
            delayConnection();
            // Copies every saved account token from preferences into saveToken.
            getAllAccount(act);
        } catch (Exception e) {
            NeoLog.e("payInit", "payInit Exception", e);
        }
    }

    /**
     * 设置orderid
     */
    public void setmOrderid(String orderid) {
        this.mOrderId = orderid;
    }

    public String getmOrderid() {
        return mOrderId;
    }

    public void setmListTime(long mListTime) {
        this.mListTime = mListTime;
    }

    public void setSkuList(List<String> skuList) {
        this.skuList = skuList;
    }

    public String getSkuPriceGoogle(String productId) {
        if (skuMapGoogle != null && skuMapGoogle.containsKey(productId)) {
            return skuMapGoogle.get(productId);
        }
        return "";
    }

    /**
     * True when the product list is fetched to pay (getOrderId, goodsNotify) and false when it is
     * fetched for display (getProductList); productList and productListFail branch on it.
     */
    boolean isPay = false;

    /**
     * Checked at the start of every billing call; most of them return after starting a connection
     * when it is false.
     */
    boolean isConnection = false;

    /**
     * 上传重试机制
     */
    private void retry() {
        // Blocks the calling thread for retryTime² × 2000 ms, for example 2000 ms at retryTime 1
        // and 8000 ms at 2, and then re-queries purchases through onResume.
        NeoLog.i("retry", "pay notify Will try again soon", "");
        try {
            Thread.sleep(retryTime * retryTime * 2000);
            this.onResume();
            NeoLog.i("retry", "NEO_GPA_NOTIFY_RETRY " + retryTime, "");
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * 发起Google支付并保存当前账号token
     *
     * @param orderid
     * @param productDetails
     */
    final void pay(String orderid, ProductDetails productDetails) {
        // Order matters: make sure of the connection and client, close the progress dialog, launch
        // the flow on the UI thread, then save the account token so a later purchase can be
        // reported for that account.
        NeoLog.i("pay", "ProductDetails. to pay !", "");
        // Unlike the other billing calls, this does not return after starting a connection; it
        // goes on to launch the flow.
        if (!isConnection) {
            delayConnection();
        }
        if (billingClient == null) {
            payInit(act);
            return;
        }
        ProgressUtil.getInstance().closeProgressDialog();
        act.runOnUiThread(new LaunchBillingFlowRunnable(this, productDetails, orderid));
        try {
            UserInfo userInfo = LoginManager.getInstance().getUserLoginInfo(act);
            // Failure to read the user or save the token is only logged and does not stop the
            // billing flow already posted.
            saveToken.put(userInfo.getAccount(),userInfo.getAccessToken());
            save(act, userInfo.getAccount(),userInfo.getAccessToken());
        }catch (Exception e){
            NeoLog.i("pay to save account Exception:" + e.getLocalizedMessage());

        }
    }

    /**
     * 删除保存的账号token
     *
     * @param context
     * @param orderid
     */

    final void deletAccount(Activity context, String orderid) {
        // Removes the given key from both saveToken and the "pay_account" preferences, so the two
        // stay matched.
        try {
            NeoLog.i("pay account deletAccount:" + orderid);
            saveToken.remove(orderid);
            // Same lock that getAllAccount and isHasPreId take around their preference reads.
            synchronized (PrefsUtil.class) {
                SharedPreferences mySharePreferences = context.getSharedPreferences("pay_account", 0);
                SharedPreferences.Editor editor = mySharePreferences.edit();
                editor.remove(orderid);
                // commit writes synchronously, so the removal is on disk before the method
                // returns.
                editor.commit();
            }
        } catch (Exception e) {
            NeoLog.w("pay account deletAccount catch Exception:" + e.getLocalizedMessage());
        }
    }

    /**
     * 保存账号token
     *
     * @param paramContext
     * @param key
     * @param context
     */

    final void save(Activity paramContext, String key, String context) {
        // Stores the token under the key in the "pay_account" preferences; any error is only
        // logged.
        try {
            NeoLog.i("pay account save account:" + key);
            PrefsUtil.savePreference(paramContext, "pay_account", key, context);
        } catch (Exception e) {
            NeoLog.w("pay account save account catch Exception:" + e.getLocalizedMessage());
        }
    }

    /**
     * Loads every "pay_account" entry as a string into saveToken, overwriting in-memory values
     * with the same key.
     */
    private void getAllAccount(Activity context) {
        try {
            NeoLog.i("pay account getAllAccount");
            Map<String, ?> allContent;
            synchronized (PrefsUtil.class) {
                SharedPreferences mySharePreferences = context.getSharedPreferences("pay_account", 0);
                allContent = mySharePreferences.getAll();
            }
            for (Map.Entry<String, ?> entry : allContent.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue().toString();
                saveToken.put(key, value);
                NeoLog.i("pay getAllAccount key:" + key);
            }
        } catch (Exception e) {
            NeoLog.w("pay account save account catch Exception:" + e.getLocalizedMessage());
        }
    }

    /**
     * Static entry point that runs MakeupOrderListTask off the main thread with the given
     * activity.
     */
    public static void makeupOrderList(Activity context) {
        NeoLog.i("pay account makeupOrderList");
        ThreadUtil.runInSubThread(new MakeupOrderListTask(context));
    }

    /**
     *
     *  客户端通知验单
     * @param packageName
     * @param purchase
     * @param signature
     * @param developerPayload
     */
    final void notifyHttp(String packageName, String purchase, String signature,String developerPayload) {
        // The server report runs on a background thread through NotifyOrderTask.
        NeoLog.s("notifyHttp", "android notifyHttp########", "");
        ThreadUtil.runInSubThread(new NotifyOrderTask(this,purchase,packageName,signature,developerPayload));
    }

    /**
     * Counts report attempts; processPurchases resets it to 0 before each new report.
     */
    int reNotify = 0;

    /**
     * While reNotify is 0 to 3 the report is re-sent, so four resends happen; on the fifth call
     * payNotfiyFail resets the counter to 0, and the increment below then leaves it at 1.
     */
    final void reNotifyHttp(String developerPayload, String packageName, String purchase, String signature,int code, String data, String result, String sign) {
        NeoLog.s("reNotifyHttp", "reNotifyHttp########", "");
        if (reNotify <= 3) {
            notifyHttp(packageName, purchase, signature,developerPayload);
        } else {
            payNotfiyFail(code, data, result, sign);
        }
        reNotify++;
    }

    /**
     * The argument is a product id, the key used by goodsList and goodsMap; preRegistration is
     * also cleared, so getGoodsList will query purchases again.
     */
    private void clearProduct(String orderid) {
        NeoLog.i("clearProduct", "############## clearProduct:", orderid);
        preRegistration = "";
        goodsList.remove(orderid);
        goodsMap.remove(orderid);
        NeoLog.i("clearProduct", "############## clearProduct:" + orderid + " , " + goodsList + " , " + goodsMap.toString(), "");
    }

    /**
     * The report task is started from the UI thread.
     */
    public void toNotify(Purchase purchase) {
        NeoLog.i("toNotify", "purchase toNotify!", "");
        act.runOnUiThread(new NotifyPurchaseTask(this,purchase));
    }

    public void toGoodsNotify(String productId) {
        ThreadUtil.runInSubThread(new GoodsNotifyTask(this,productId));
    }

    /**
     * Reads productId from the purchase JSON and consumes under that id; any parse or consume
     * error is only logged.
     */
    private void toConsumePurchase(Purchase purchase) {
        try {
            JSONObject jsonObject = new JSONObject(purchase.getOriginalJson());
            String orderid = jsonObject.getString("productId");
            consumePurchase(jsonObject, orderid);
        } catch (Exception e) {
            NeoLog.w("Ex:" + e);
        }
    }

    /**
     * 成功通知验单成功，需将此单号从购买列表删除
     *
     * @param json
     * @param packageName
     */
    public void payNotfiySuccess(JSONObject json, String packageName) throws JSONException {
        // Consumes the purchase before removing its product from the pending lists; the second
        // argument is passed on as the product id.
        consumePurchase(json, packageName);
        clearProduct(packageName);
    }

    /**
     * 客户端通知验单失败
     *
     * @param data 消息
     */

    public void payNotfiyFail(int code, String data, String result, String sign) {
        // Resets the resend counter so the next report cycle gets its full four resends, then
        // waits and queries purchases again.
        reNotify = 0;
        this.retry();
    }

    /**
     * 购买商品消耗
     */
    public void consumePurchase(JSONObject json, String m_orderid) throws JSONException {
        // Ids containing ".sub." are subscriptions and are not consumed; success is reported
        // straight away and the profile id is stored in ClientPayOrderStore with "1".
        if (m_orderid.contains(".sub.")) {
//            订阅没有验单
            if (payallBack != null) {
                act.runOnUiThread(new PaySuccessTask(this,m_orderid));
            }
            // getString throws JSONException when the field is absent, and that goes to the
            // caller.
            String obfuscatedProfileId = json.getString("obfuscatedProfileId");
            if(!TextUtils.isEmpty(obfuscatedProfileId)) {
                ClientPayOrderStore.getInstance().saveOrder(act, obfuscatedProfileId, "1");
            }

        } else {
            // When not connected the consume is dropped for this call; the purchase comes back on
            // the next purchase query.
            if (!isConnection) {
                delayConnection();
                return;
            }
            if (billingClient == null) {
                payInit(act);
                return;
            }
                ConsumeParams consumeParams =
                        ConsumeParams.newBuilder()
                                .setPurchaseToken(json.getString("purchaseToken"))
                                .build();

                // Consumption is asynchronous; ConsumeListener gets the product id and JSON to
                // handle the result.
                billingClient.consumeAsync(consumeParams, new ConsumeListener(this,m_orderid,json));

        }

    }

    /**
     * 确认购买
     *
     * @param purchase
     */

    public void acknowledgePurchase(Purchase purchase){
        // Only purchases in the PURCHASED state that are not yet acknowledged are sent; pending or
        // already acknowledged ones are ignored.
        NeoLog.i("acknowledgePurchase", "onConsumeResponse notifyPlatform acknowledgePurchase", "");

        if (!isConnection) {
            delayConnection();
            return;
        }
        if (billingClient == null) {
            payInit(act);
            return;
        }
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgeResponseListener(this));
            }
        }
    }

    /**
     * 创建订单失败
     *
     *
     * @param code 错误码
     * @param data 消息
     */
    public void createOrderFail(int code, String data, String result, String sign) {
        // Logs the failure click, shows the toast on the UI thread, frees isInpay so a new payment
        // can start, and saves a type-7 log with the server result.
        NeoUtils.logOnClick("neosdk_pay_orderID",1);
        ThreadUtil.runInUiThread(new PayFailToastRunnable(this,code,data));
        closePay();
        Collections.getInstance().saveLog(act, 7, "2", NeoUtils.getPostData(result,sign), "payFail code:" + code + " , msg:" + data, "");
    }


    /**
     * 检查商品id是否在商品列表中
     *
     * @param skulist
     * @param productId
     */
    private boolean checkProductId(ArrayList<String> skulist,String productId) {
        // Returns false for a missing id and also when the list is null, because the exception is
        // caught.
        try{
            if(skulist.contains(productId)) {
                return true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Saves callback and activity, marks this as a payment, checks the environment, flushes old
     * purchases, then either rejects a duplicate payment or starts the product-list request with
     * isOrder true.
     */
    public void getOrderId(Activity activity, Map<String, String> params, boolean isOpenPlatform, InitCallBack listen) {
        this.payallBack = listen;
        this.act = activity;
        isGoodsNotify = false;
        isPay = true;
        NeoLog.i("getOrderId", "isInpay:" + isInpay, "");
        NeoLog.i("getOrderId", "payParams:", params.toString());
        NeoLog.i("getOrderId", "isRecharge:", SdkInitializer.getInstance().rechargeOpen + "");
        // The Google check runs only when neither recharge nor payment wall is open and the region
        // check for "pay" passes.
        if(!SdkInitializer.getInstance().rechargeOpen&&!SdkInitializer.getInstance().paymentWall) {
            if(NeoUtils.isTransfer("pay")) {//验证地区
                // checkGoogle runs first, so its dialog appears even when defaultPay is false; the
                // payment only fails when both conditions hold.
                if (!checkGoogle(act)&&SdkInitializer.getInstance().defaultPay) {//没有google环境
                    NeoLog.e("getOrderId", "The phone does not have a Google environment and cannot be initialized！", "");
                    createOrderFail(1900005, LocalizedAppender.appendLocalized("Neo_no_gadid", new StringBuilder("")), "", "");
                    return;
                }
            }
        }
        // Pending purchases are queried before a new payment when the default pay path is active
        // in an allowed region.
        if(SdkInitializer.getInstance().defaultPay){
            if(NeoUtils.isTransfer("pay")) {
                onResume();
            }
        }

        if (isInpay) {
            NeoLog.e("getOrderId", "The payment is in progress, please do not repeat the operation!", "");
            createOrderFail(1903009, "The payment is in progress, please do not repeat the operation!", "", "");
        } else {
            ProgressUtil.getInstance().openProgressDialog(activity);
            mParams = params;
            isInpay = true;
            // PayEndTask is scheduled 10 seconds later on every started payment.
            ThreadUtil.runPostDelayed(new PayEndTask(this),10000L);
            productHttp(isOpenPlatform, true);
        }
    }

    /**
     * A product-list retry is not re-sent here; it goes straight to productListFail.
     */
    final void reproductHttp(int code, String data, String result, String sign) {
        NeoLog.i("reproductHttp", "reproductHttp########", "");
        productListFail(code, data, result, sign);
    }

    /**
     * Only logs the cancel failure; no retry or callback follows.
     */
    final void reCancelOrderHttp(String text,String data) {
        NeoLog.i("reCancelOrderHttp", "re reCancelOrderHttp ########", "");
        NeoLog.i("reCancelOrderHttp", "cancelOrder error msg:",data);
    }

    /**
     * 向后台请求购买配置
     *
     * @param isOpenPlatform
     * @param isOrder
     */
    private void productHttp(boolean isOpenPlatform, boolean isOrder) {
        // ProductListTask runs on a background thread and receives both flags for productList.
        NeoLog.i("productHttp", "android productHttp########", "");
        ThreadUtil.runInSubThread(new ProductListTask(this,isOpenPlatform,isOrder));
    }
    /**
     * Product id of a payload-less ".pre." purchase, set only when the account has no stored
     * pre-registration id; empty means getGoodsList must query again.
     */
    String preRegistration = "";
    boolean isGoodsNotify = false;
    /**
     * Multiplier for the retry delay; it is read here but not changed in this class.
     */
    int retryTime = 1;


    /**
     * 查询所有物品
     */
    public void getPurchasesSubs() {
        // Needs a connected client; otherwise it starts the connection or builds the client and
        // returns without querying.
        NeoLog.i("getPurchasesSubs", "###getPurchasesSubs retryTime:", String.valueOf(retryTime));
        if (!isConnection) {
            delayConnection();
            return;
        }
        if (billingClient == null) {
            payInit(act);
            return;
        }

        ThreadUtil.runInSubThread(new PurchasesResumeTask(this));
    }

    /**
     * 被查询接口
     */
    public void getGoodsList(GoodsListCallBack getGoods) {
        // Queries purchases when goodsList or preRegistration is empty, then answers 1500 ms later
        // so the query can finish first.
        NeoLog.i("getGoodsList", "############## getGoodsList:" + (goodsList != null && goodsList.size() > 0), "");
        NeoLog.i("############## preRegistration:"+preRegistration );
        try {
            if (goodsList == null || goodsList.size() <= 0 || TextUtils.isEmpty(preRegistration)) {
                onResume();
            }
            // new Handler() needs a Looper on the calling thread; without one the exception is
            // only logged and the callback never runs.
            new Handler().postDelayed(new GoodsListRunnable(this,getGoods),1500);

        } catch (Exception e) {
            NeoLog.e("getGoodsList", "############## getGoodsList:", e);
        }

    }

    /**
     * 取消订单
     *
     * @param orderId orderid
     */

    final void cancelOrder(String orderId) {
        // Cancellation runs off the main thread through CancelOrderTask.
        NeoLog.i("cancelOrder", "android cancelOrder########", "");
        ThreadUtil.runInSubThread(new CancelOrderTask(this,orderId));
    }

    /**
     * Three routes: the open-platform flag passed in goes to PayDeductionTask; otherwise
     * NeoManager's platform flag picks by payType; otherwise Google Billing is used directly.
     */
    public void onPay(String payOrderID, boolean isOpenPlatform) {//发起支付
        this.mOrderId = payOrderID;
        NeoLog.i("checkPlatform isOpenPlatform:" + NeoManager.getInstance().getIsOpenPlatform());
        if(isOpenPlatform){
            // SdkState is created on first use and then given the current activity and callback
            // for PayDeductionTask.
            if (SdkState.instance == null) {
                SdkState.instance = new SdkState();
            }
            SdkState state= SdkState.instance;
            Activity activity = act;
            InitCallBack callBack = payallBack;
            state.activity = activity;
            SdkState.initCallback = callBack;

            NeoUtils.logOnClick("neosdk_pay_toPay_check",3);
            NeoLog.i("pay", "neob   pay " + payOrderID, "");
            ThreadUtil.runInSubThread(new PayDeductionTask(state,activity,payOrderID,callBack));
        }else if (NeoManager.getInstance().getIsOpenPlatform()) {
            ProgressUtil.getInstance().closeProgressDialog();
            // payType 1 goes to PayMPay, 2 to googlePay only in an allowed region, and any other
            // value uses defaultPay to choose between the two.
            if (NeoPayView.getInstance().payType == 1) {
                PayMPay.getInstance().pay(act, payOrderID, payallBack);
            } else if (NeoPayView.getInstance().payType == 2) {
                if (NeoUtils.isTransfer("pay")) {
                    googlePay(payOrderID);
                } else {
                    NeoUtils.logOnClick("neosdk_pay_toPay_check", 5);
                }

            } else {
                if(SdkInitializer.getInstance().defaultPay){
                    if (NeoUtils.isTransfer("pay")) {
                        googlePay(payOrderID);
                    } else {
                        NeoUtils.logOnClick("neosdk_pay_toPay_check", 5);
                    }
                }else {
                    PayMPay.getInstance().pay(act, payOrderID, payallBack);
                }

            }


        } else {
            // When not connected, the connection is started and the pay is delayed by 1000 ms to
            // give it time; when already connected the delay is 0.
            int delay = 0;
            if (!isConnection) {
                delayConnection();
                delay = 1000;
            }
            if (billingClient == null) {
                payInit(act);
                return;
            } else {
                new Handler().postDelayed(new DelayedPayRunnable(this,payOrderID), delay);
            }
        }

    }




    /**
     * 支付
     *
     * @param payOrderID
     */
    public void googlePay(String payOrderID) {
        // Queries one product from mParams' "productId" as SUBS when it contains ".sub." and INAPP
        // otherwise; GooglePayDetailsListener receives the result with the order id.
        NeoLog.i("googlePay", "Google Pay starts：", payOrderID);
        NeoUtils.logOnClick("neosdk_pay_toPay_check", 1);
        try {

            ArrayList<QueryProductDetailsParams.Product> productList = new ArrayList<>();
            QueryProductDetailsParams.Product.Builder building = QueryProductDetailsParams.Product.newBuilder();
            if(mParams.get("productId").contains(".sub.")){
                building.setProductId(mParams.get("productId")).setProductType(BillingClient.ProductType.SUBS);
            }else {
                building.setProductId(mParams.get("productId"))
                        .setProductType(BillingClient.ProductType.INAPP);
            }
            productList.add(building.build());
            QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder().setProductList(productList).build();

            // A null client or missing params throws here and ends in createOrderFail 1903001.
            billingClient.queryProductDetailsAsync(
                    queryProductDetailsParams, new GooglePayDetailsListener(this,payOrderID));
            ProgressUtil.getInstance().closeProgressDialog();
        } catch (Exception e) {
            NeoLog.e("googlePay", "Google Pay failed to open! Exception :", e);
            createOrderFail(1903001, "Google Pay failed to open! Exception :" + e.getLocalizedMessage(), "", "");
            ProgressUtil.getInstance().closeProgressDialog();
        }

    }



    /**
     * 自动完成支付
     */
    public void onResume() {
        // Queries existing purchases so ones left unfinished can be processed; without a connected
        // client it only starts the connection.
        NeoLog.i("onResume", "queryPurchases onResume! retryTime:", String.valueOf(retryTime));
        if (!isConnection) {
            delayConnection();
            return;
        }
        if (billingClient == null) {
            payInit(act);
            return;
        }
        // Cleared before the query so processPurchases rebuilds it from the current purchases
        // only.
        goodsList.clear();
        ThreadUtil.runInSubThread(new PurchaseQueryTask(this));

    }

    /**
     * Serves the cached skuList when it was fetched within productTiem seconds, otherwise asks the
     * backend; the activity comes from NeoManager.
     */
    public void getProductList(InitCallBack listen, boolean isOrder) {
        NeoLog.i("getProductList", "google pay  getProductList!", "");
        this.act = NeoManager.getInstance().getContext();
        isPay = false;
        if (listen != null) {
            payallBack = listen;
        }
        // Example: mListTime 1000 and 1200 s uptime give 200 ≤ 300, so the cache is used; at 1400
        // s it is 400 and the list is fetched again.
        long isGet = SystemClock.elapsedRealtime() / 1000 - mListTime;
        boolean noHasProduct = isGet <= productTiem ;
        NeoLog.i("getProductList", "isGet skuList!=null:" + (skuList != null) + " , isGet:" + (SystemClock.elapsedRealtime() / 1000 - mListTime), "");

        if (skuList != null && noHasProduct) {
            NeoLog.i("getProductList", "isGet skulist:", skuList.toString());
            act.runOnUiThread(new ProductSuccessTask(this,isOrder,listen));
        } else {
            productHttp(false, isOrder);
        }
    }



    public void cancleOrder() {
        // Cancellation is handed to CancelOrderTask2 on the UI thread.
        act.runOnUiThread(new CancelOrderTask2(this));
    }

    /**
     * 断开billing连接
     */
    public void onDestory() {
        // Ends the billing connection only when connected and a client exists; isConnection and
        // billingClient are left as they are.
        try {
            if(!isConnection) {
                return;
            }
            if(billingClient == null) {
                return;
            }
                billingClient.endConnection();
        } catch (Exception e) {
            NeoLog.e("onDestory", "billingClient Exception:", e);
        }

    }

    /**
     * 查询商品信息
     */
    public void getSkuDetail(List<String> productIdList, boolean isOrder) {
        try {
            // Without a connection or client, PayMPay's product list answers the request while
            // billing reconnects or is built.
            if (!isConnection) {
                NeoLog.i("getSkuDetail", "getSkuDetail", "!isConnection");
                NeoLog.i("go to PayMPay getProductList");
                PayMPay.getInstance().getProductList(act, payallBack, isOrder);
                delayConnection();
                return;
            }
            if (billingClient == null) {
                NeoLog.i("getSkuDetail", "getSkuDetail", "billingClient == null");
                NeoLog.i("go to PayMPay getProductList");
                PayMPay.getInstance().getProductList(act, payallBack, isOrder);
                payInit(act);
                return;
            }
            NeoLog.i("getSkuDetail", "productIdList:", productIdList.toString());

            ArrayList<ProductDetails> iList = new ArrayList<>();

            ArrayList<QueryProductDetailsParams.Product> hasPreProductList = new ArrayList<>();

            // Each id becomes its own query entry, SUBS for ".sub." ids and INAPP otherwise, so
            // mixed lists go in a single query.
            for (String skuProductList : productIdList) {
                QueryProductDetailsParams.Product.Builder building = QueryProductDetailsParams.Product.newBuilder();
//                含.sub.的商品按订阅类型查询
                if (skuProductList.contains(".sub.")) {
                    building.setProductId(skuProductList).setProductType(BillingClient.ProductType.SUBS);
                }else{
                    building.setProductId(skuProductList).setProductType(BillingClient.ProductType.INAPP);
                }
                hasPreProductList.add(building.build());
            }


            QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder().setProductList(hasPreProductList).build();

            // iList starts empty; ProductDetailsListener receives it together with isOrder for the
            // async result.
            billingClient.queryProductDetailsAsync(
                    queryProductDetailsParams, new ProductDetailsListener(this,isOrder,iList));
        } catch (Exception e) {
            NeoLog.e("onProductDetailsResponse", "getSkus Exception:", e);
            // On an exception the callback is told through ProductRefreshTask, but only when one
            // is set.
            if (payallBack != null) {
                act.runOnUiThread(new ProductRefreshTask(this,isOrder));
            }
        }
    }

    public void productList(String json, boolean isOpenPlatform, boolean noHasProduct) {
            // Expects a JSON array of objects that each have productId and purchaseOptionId; a
            // missing key or bad JSON is logged and nothing else happens, so no callback runs.
            try {
                ArrayList<String> skuList = new ArrayList<>();
                JSONObject jsonObject = null;
                String productId = "", purchaseOptionId = "";
                JSONArray jsonArray = new JSONArray(json);
                NeoLog.i("productList", "productsSuccess:", jsonArray.toString());
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonObject = jsonArray.getJSONObject(i);
                    productId = jsonObject.getString("productId");
                    purchaseOptionId = jsonObject.getString("purchaseOptionId");
                    skuList.add(productId);
                    productOptionMap.put(productId, purchaseOptionId);
                }
                // A payment checks the product and creates the order; a display request goes on to
                // PayMPay's product list.
                if (isPay) {
                    NeoLog.i("productList", "to pay!", "");
                    getOrderIdToPay(skuList, isOpenPlatform);
                } else {
                    NeoLog.i("productList", "get productsSuccess!", "");
                    boolean isTransfer = NeoUtils.isTransfer("pay");//false不请求商品数据，true,请求商品数据
                    // The product data is requested unless the open platform is active and the
                    // region check fails.
                    if (!NeoManager.getInstance().getIsOpenPlatform()||isTransfer) {
                        PayMPay.getInstance().getProductListNew(act, payallBack, skuList, noHasProduct);
                    }
                }

            } catch (JSONException e) {
                NeoLog.e("productList", "products JSONException:", e);

                return;
            }

    }

    public void getOrderIdToPay(ArrayList<String> skulist,boolean isOpenPlatform){
        // The requested product must be in the backend list before an order is created; otherwise
        // the payment fails with 1903007.
        if(checkProductId(skulist, mParams.get("productId"))) {
            createHttp(isOpenPlatform);
        }else{
            NeoLog.e("getOrderIdToPay", "checkProductId is null! game productId:"+mParams.get("productId") ,"");
            createOrderFail(1903007, "checkProductId is null!", "", "");
        }
    }

    final void reCreateOrderHttp(int code, String data, String result, String sign) {
        NeoLog.i("reCreateOrderHttp", "reCreateOrderHttp########", "");
        // The map built here is not passed on; the failure goes to createOrderFail with the raw
        // values.
        Map<String,Object> params = new HashMap<>();
        params.put("code",code);
        params.put("msg",data);
        params.put("data",result);
        params.put("sign",sign);
        createOrderFail(code, data, result, sign);

    }

    public void productListFail(int code, String data, String result, String sign){
        NeoLog.i("productListFail", "productListFail:", data);
        NeoUtils.logOnClick("neosdk_pay_product_list",1);
        if (payallBack != null) {
            // isPay decides whether the failure goes to onPayFail or onProductFail; nothing is
            // reported when no callback is set.
            if (isPay) {
                NeoLog.i("productList", "to onPayFail !", "");
                payallBack.onPayFail(""+code, data);
            } else {
                payallBack.onProductFail(""+code, data);
            }
        }
    }


    /**
     * Order creation runs off the main thread through CreateOrderTask with the platform flag.
     */
    private void createHttp(boolean isOpenPlatform) {
        NeoLog.i("createHttp", "android createHttp########", "");
        ThreadUtil.runInSubThread(new CreateOrderTask(this,isOpenPlatform));
    }

    final void processPurchases(List<Purchase> purchases) {
        // Only PURCHASED purchases are handled, and only the first product id of each is used.
        NeoLog.i("processPurchases", "queryPurchases processPurchases:", purchases.size() + "");
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                continue;
            }
            NeoLog.i("processPurchases", "+purchase.getOriginalJson():", purchase.getOriginalJson());
            try {
                String payload;
                JSONObject jsonObject = new JSONObject(purchase.getOriginalJson());
                List<String> productIdList = purchase.getProducts();

                NeoLog.i("processPurchases", "###Purchase productIds size:", productIdList.size() + "");
                NeoLog.i("processPurchases", "###Purchase productIds:", productIdList.toString());
                try {
                    payload = jsonObject.getString("obfuscatedProfileId");

                } catch (Exception e) {
                    e.printStackTrace();
                    payload = "";
                }
                // An empty or missing profile id means the purchase was not tied to an order and
                // is kept locally instead of being reported.
                if (TextUtils.isEmpty(payload)) {
                    NeoLog.i("processPurchases", "###payload is null", productIdList.get(0));
                    // Pre-registration items are consumed right away and remembered in
                    // preRegistration only when the account has no stored pre id; other items go
                    // to goodsList.
                    if (productIdList.get(0).toLowerCase().contains(".pre.")) {
                        //既往未结束支付，自动完成处理,用于预注册商品
                        toConsumePurchase(purchase);
                        if(!isHasPreId()) {
                            NeoLog.i("processPurchases", "### set preRegistration!", "");
                            preRegistration = productIdList.get(0);
                        }else {
                            NeoLog.i("processPurchases", "###payload is isHasPreId!not to set preRegistration!", "");
                        }
                    } else {//用于内购
                        NeoLog.i("### set goodsList!");
                        goodsList.add(productIdList.get(0));
                    }
                    // Both kinds are also kept in goodsMap under their product id.
                    goodsMap.put(productIdList.get(0), purchase);
                } else {
                    long purchaseTime = purchase.getPurchaseTime();
                    long currentTime = System.currentTimeMillis();
                    try{
                        // Purchases older than two days (172,800,000 ms) are only logged; they are
                        // still reported.
                        if(currentTime - purchaseTime>2*24*60*60*1000L){
                            Collections.getInstance().saveLog(act, 7, "2", "","purchaseTime is big purchaseTime:"+purchaseTime+" , currentTime:"+currentTime, "");
                        }
                        //加入支付列表接口
                        UserInfo userInfo = LoginManager.getInstance().getUserLoginInfo(act);
                        saveToken.put(userInfo.getAccount(),userInfo.getAccessToken());
                        save(act, userInfo.getAccount(),userInfo.getAccessToken());
                    }catch (Exception e){
                        NeoLog.i("processPurchases", "###payload purchaseTime Exception:", e.getLocalizedMessage());
                    }
//                    增加支付拦截器,拦截无效支付。

                    if(onCheck()){
                        NeoLog.i("processPurchases interceptor toNotify!!");
                        return;
                    }
                    NeoLog.i("processPurchases", "###payload is:", payload);
                    // Each report starts with a fresh resend counter.
                    reNotify = 0;
                    toNotify(purchase);

                }
            } catch (JSONException e) {
                NeoLog.e("processPurchases", "+purchase JSONException():", e);
            }
        }
    }
//判断prefs里是否已有当前账号的预注册商品
    private boolean isHasPreId(){
        // True only when the "neo_pre_product" preferences hold a key equal to the current
        // account; any error gives false.
        try {
            UserInfo userInfo = LoginManager.getInstance().getUserLoginInfo(act);
            Map<String, ?> allContent ;
            synchronized (PrefsUtil.class) {
                SharedPreferences mySharePreferences = act.getSharedPreferences("neo_pre_product", 0);
                allContent = mySharePreferences.getAll();
            }
            NeoLog.i("isHasPreId", "allContent.size："+allContent.size(), "");
            if(!allContent.isEmpty()){
                if(allContent.containsKey(userInfo.getAccount())){
                    return true;
                }
            }

        }catch (Exception e){
            NeoLog.i("isHasPreId", "### isHasPreId  Exception：", e.getMessage());
        }
        return false;
    }

    /**
     * Time of the last onCheck call in ms; 0 means it has not been called yet.
     */
    static private long firstTime = 0;

    /**
     * Example: the first call at t=0 returns false; t=1000 is within 2500 ms and returns true;
     * t=4000 is 3000 ms later and returns false. Each call moves the timestamp, so calls closer
     * than 2.5 s apart keep being blocked.
     */
    public static boolean onCheck() {//两次调用间隔不超过2.5秒时拦截
        synchronized (PayManager.class) {
            long secondTime = System.currentTimeMillis();
            if(firstTime == 0) {
                firstTime = secondTime;
                return false;
            }

            if(firstTime != 0 && (secondTime - firstTime)> 2500) {
                firstTime = secondTime;
                return false;
            } else{
                firstTime = secondTime;
                NeoLog.e( " onCheck: Do not click more than 2 seconds!:");
                return true;
            }
        }
    }

    public void goodsNotify(Activity context, Map<String, String> params, GameData data,InitCallBack listen) {
        this.payallBack = listen;
        // Flags the payment as a goods notify and sets isPay, so the product list goes on to the
        // order check.
        isGoodsNotify = true;
        mParams = params;
        goodsParams = params;
        isPay = true;
        NeoLog.i("goodsNotify", "payParams:", params.toString());
        // Checks the stored act, not the context argument, so act must already be set.
        if (!checkGoogle(act)) {
            NeoLog.e("goodsNotify", "The phone does not have a Google environment and cannot be initialized！", "");
            createOrderFail(1900005, LocalizedAppender.appendLocalized("Neo_no_gadid", new StringBuilder("")), "", "");
            return;
        }
        // Pending purchases are queried before the recharge check below, so they are queried even
        // when recharge is closed.
        onResume();
        if (!SdkInitializer.getInstance().rechargeOpen) {
            NeoLog.e("goodsNotify", "The recharge has been closed and cannot be recharged！", "");
            createOrderFail(1903009, "Recharge is closed！", "", "");
            return;
        }
        // Requests the product list for ordering without the open-platform flag.
        productHttp(false, true);
    }
}
