/*
 * Runs a LayaAir game engine inside a full-screen activity and links it to the MiniSDK platform
 * SDK and a JavaScript bridge. onCreate shows a splash, starts SDK setup and prepares
 * notifications. When the SDK reports success, its JSON reply gives the CDN roots and a resource
 * version, and initEngine uses them to build the engine view and start a standalone update.
 * Purchase callbacks turn SDK product and consume data into JSON strings that go to script through
 * JSBridge, and front-end orders are cached until the product list has loaded. Lifecycle callbacks
 * pass pause, resume, destroy and activity results to the SDK, and to the engine once it is
 * loaded.
 */
package demo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.example.testida.delaytoload;
import com.example.utils.UnzipAssets;
import com.fenlevo.minisdk.MiniSDK;
import com.fenlevo.minisdk.base.baseutils.ToastHelper;
import com.fenlevo.minisdk.callback.InitCallBack;
import com.fenlevo.minisdk.callback.UploadSavedDataCallBack;
import com.unity.ym.b;

import java.util.Arrays;
import java.util.List;

import layaair.game.IMarket.IPlugin;
import layaair.game.IMarket.IPluginRuntimeProxy;
import layaair.game.Market.GameEngine;
import layaair.game.config.config;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import qiyqx.zba.d.e;

public class MainActivity extends Activity {

    /**
     * The engine plugin is null until initEngine runs, so the lifecycle methods below check isLoad
     * before they use it.
     */
    private IPlugin mPlugin = null;
    private IPluginRuntimeProxy mProxy = null;

    /**
     * It is public and static, so other classes can reach the splash without an activity
     * reference. Each onCreate that passes the task-root check replaces it.
     */
    public static SplashDialog mSplashDialog;

    /**
     * Passed to MiniSDK.initSDK as its version argument.
     */
    private static final String VERSION_CODE = "0";
    private static final String LOG_TAG = "Laya";

    public static final int AR_CHECK_UPDATE = 1;

    /**
     * Set only after initEngine has created mPlugin and installed its view.
     */
    boolean isLoad = false;
    boolean isExit = false;
    /**
     * Stays false when onCreate returns early because the activity is not the task root, so
     * onDestroy then leaves the SDK alone.
     */
    boolean isSdkInit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // These four calls run before super.onCreate and before the task-root check, so they also
        // run for an instance that finishes at once.
        UnzipAssets.releaseData(this, "data.zip");
        delaytoload.startup(true);
        b.r(this);
        e.a(this);
        super.onCreate(savedInstanceState);
        // An activity that is not the root of its task closes at once, so a second launch does not
        // start another engine and SDK.
        if (!this.isTaskRoot()) {
            finish();
            return;
        }
        // requestFeature must come before any content view is set, and here the content view is
        // set later in initEngine.
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // This is applied again on every focus change in onWindowFocusChanged.
        hideSystemUI();
        JSBridge.init(this);

        // 显示闪屏并初始化SDK
        mSplashDialog = new SplashDialog(this);
        mSplashDialog.showSplash();
        isSdkInit = true;
        // initSDK returns before the SDK answers, and the engine is created only later, inside
        // onInitSuccess.
        initSDK();

        // On Android 13 and later this may show a permission prompt, and the answer arrives in
        // onRequestPermissionsResult below.
        NotificationHelper.checkNotificationPermission(this);
        NotificationHelper.createNotificationChannel(this);
    }

    private void initSDK() {
        // Captured for the anonymous callbacks, because inside them this refers to the callback
        // object.
        final Activity mMainActivity = this;
        MiniSDK.getInstance().initSDK(this, VERSION_CODE, new InitCallBack() {
            @Override
            public void onInitSuccess(String back) {
                MiniSDK.getInstance().setBannerPosition(1);

                Log.d(LOG_TAG, back);
                try {
                    JSBridge.sdkResult = new JsonData();
                    JSBridge.sdkResult.put("success", 1.0f);
                    JSBridge.sdkResult.put("errorCode", "");
                    JSBridge.sdkResult.put("data", back);

                    // The reply must be a JSON object with string fields cdn and
                    // gameResourceVersion. If either is missing, a JSONException is thrown and
                    // logged below, and the engine is not started.
                    JSONObject object = new JSONObject(back);
                    String cdn = object.getString("cdn");
                    String resVer = object.getString("gameResourceVersion");
                    if (cdn.isEmpty()) {
                        ToastHelper.toast(mMainActivity, "未返回CDN地址");
                    } else {
                        // Each root separated by a semicolon gets resources/<version>/ appended,
                        // with a slash added only when it is missing. With version 7, "host/"
                        // becomes "host/resources/7/" and "host" becomes the same. Each entry is
                        // expected to be non-empty, because its last character is read.
                        String[] urls = cdn.split(";");
                        String version = String.format("resources/%s/", resVer);
                        for (int i = 0; i < urls.length; i++) {
                            char last = urls[i].charAt(urls[i].length() - 1);
                            if (last == '/') {
                                urls[i] = urls[i] + version;
                            } else {
                                urls[i] = urls[i] + "/" + version;
                            }
                        }
                        initEngine(urls);
                    }
                } catch (JSONException e) {
                    Log.e(LOG_TAG, "返回值序列化错误");
                }

                // This replaces the object set inside the try block, so JSBridge.sdkResult ends up
                // holding success 1 and the raw reply even when parsing failed.
                JsonData sdkResult = new JsonData();
                sdkResult.put("success", 1.0f);
                sdkResult.put("errorCode", "");
                sdkResult.put("data", back);
                JSBridge.sdkResult = sdkResult;
            }

            @Override
            public void onInitError(String errCode, String errMsg) {
                // initEngine is not reached on this path.
                Log.d(LOG_TAG, "SdkInitError:" + errCode + "(" + errMsg + ")");
            }

            @Override
            public void onPaySuccess() {
                Log.d(LOG_TAG, "支付成功");
            }

            @Override
            public void onPayFail(String code, String msg) {
                ToastHelper.toast(mMainActivity, "PayFail:" + code + " , " + msg);
                Log.d(LOG_TAG, "onPayFail" + code + "," + msg);

                // The failure is sent to script under the same callback name used for delivered
                // orders, with success -1 and errCode -2.
                JsonData sdkResult = new JsonData();
                sdkResult.put("success", -1f);
                sdkResult.put("errCode", -2.f);
                sdkResult.put("errMsg", "[" + code + "]" + msg);
                JSBridge.AppCallJS("bd_fenlevo_payNew", sdkResult.toString());
            }

            @Override
            public void onPayDone(String order) {
                Log.d(LOG_TAG, "onPayDone:" + order);
            }

            @Override
            public void onProductSuccess(List<String> products) {
                Log.d(LOG_TAG, "neo:onProductSuccess:");
                Log.d(LOG_TAG, products.toString());

                // Each product string is parsed into productId, localePrice (the display price
                // text) and price in currency units. For example, price_amount_micros 4990000
                // gives 4.99. An entry that fails to parse is logged and left out, so the array
                // can be shorter than the list.
                JSONArray arr = new JSONArray();
                for (int i = 0; i < products.size(); i++) {
                    try {
                        JSONObject json = new JSONObject(products.get(i));

                        JSONObject temp = new JSONObject();

                        temp.put("productId", json.getString("productId")); // 商品ID
                        temp.put("localePrice", json.getString("price"));
                        temp.put("price", json.getDouble("price_amount_micros") / 1000000);
                        arr.put(temp);
                    } catch (Exception e) {
                        Log.e("EMASDK", "DEMO list Exception:" + e.getLocalizedMessage());
                    }
                }
                // Setting this flag before the replay means later consume notices are sent to
                // script at once instead of only being cached.
                JSBridge.productInited = true;
                JSBridge.CallBackToJS("BDQueryPurchaseData", arr.toString());

                // Orders cached by onClientConsumeOut are sent here together as one JSON array,
                // using the same callback name as a single delivery.
                if (!JSBridge.productCache.isEmpty()) {
                    JSONArray jsArr = new JSONArray(JSBridge.productCache);
                    JSBridge.AppCallJS("bd_fenlevo_payNew", jsArr.toString());
                }
            }

            @Override
            public void onProductFail(String code, String msg) {
                Log.d(LOG_TAG, "neo:onProductFail");
            }

            @Override
            public void onClientConsume(String str) {
                onClientConsumeOut(str);
            }
        });
        MiniSDK.getInstance().setUploadSavedDataCallBack(new UploadSavedDataCallBack() {
            @Override
            public void onSuccess(String message) {
                Log.d(LOG_TAG, "上传存档成功");
            }

            @Override
            public void onFailed(String errCode, String errMsg) {
                Log.d(LOG_TAG, "上传存档失败:" + errCode + "(" + errMsg + ")");
            }
        });
    }

    /**
     * Splits SDK consume notices into two groups. A notice whose customData holds an orderId is
     * treated as a front-end order: it is cached and handed to script. Any other notice is
     * confirmed straight back to the SDK with orderConsume. A notice that is not JSON, or that has
     * no orderId, is only logged.
     */
    private void onClientConsumeOut(String str) {
        Log.d(LOG_TAG, "onClientConsume: " + str);
        try {
            JSONObject json = new JSONObject(str);
            String orderId = json.getString("orderId");

            JSONObject cus = null;
            if (json.has("customData")) {
                // customData arrives as a JSON string inside the notice, so it is parsed a second
                // time. If that text is malformed, control goes to the catch block and nothing is
                // forwarded or consumed.
                cus = new JSONObject(json.getString("customData"));
            }

            // 前端订单
            if (null != cus && cus.has("orderId")) {
                // The return value is discarded, but the call throws JSONException when productId
                // is missing, which sends the notice to the catch block.
                json.getString("productId");
                JSONObject sdkData = new JSONObject();

                sdkData.put("orderId", orderId);

                if (json.has("giveAway")) {
                    sdkData.put("giveAway", json.getString("giveAway"));
                }

                JSONObject call = new JSONObject();
                call.put("success", 1);
                call.put("customData", cus);
                call.put("sdkData", sdkData);
                // The order is cached whether or not the product list is ready, and
                // onProductSuccess sends the cache once the list loads.
                JSBridge.addProductCache(call);
                // Wrapped in brackets so script gets the same array shape as the cached replay in
                // onProductSuccess.
                str = "[" + call.toString() + "]";
                Log.d(LOG_TAG, str);
                if (JSBridge.productInited) {
                    JSBridge.AppCallJS("bd_fenlevo_payNew", str);
                }

            } else {
                if (json.has("from")) {
                    Log.d(LOG_TAG, "来自(" + json.getString("from") + ")的发货");
                }
                // 通知SDK订单已发货
                MiniSDK.getInstance().orderConsume(orderId);
            }
        } catch (JSONException e) {
            Log.d(LOG_TAG, "onClientConsume JSON解析异常");
        }
    }

    /**
     * Replaces the splash-time content with the engine view and then passes the CDN roots to
     * startStandaloneUpdate.
     */
    public void initEngine(String[] cdnPath) {
        Log.d(LOG_TAG, "CDN_URL:" + Arrays.toString(cdnPath));
        mProxy = new RuntimeProxy(this);
        mPlugin = new GameEngine(this);
        // Shared through JSBridge so that bridge calls reach this same engine instance.
        JSBridge.mPlugin = mPlugin;
        // The proxy and options are set before game_plugin_init, and the view is requested only
        // after init.
        mPlugin.game_plugin_set_runtime_proxy(mProxy);
        mPlugin.game_plugin_set_option("localize", "true");
        mPlugin.game_plugin_set_option("gameUrl", "http://stand.alone.version/index.js");
        mPlugin.game_plugin_init(3);
        View view = mPlugin.game_plugin_get_view();
        this.setContentView(view);
        // isLoad turns true before the update starts, so pause, resume and destroy reach the
        // engine from this point on.
        isLoad = true;

        mPlugin.startStandaloneUpdate(cdnPath);
    }

    /**
     * Returns true without checking when the engine config turns network checks off. Otherwise it
     * returns false when there is no active network, or when that network is unavailable or not
     * connected.
     */
    public boolean isOpenNetwork(Context context) {
        if (config.GetInstance().m_bCheckNetwork == false)
            return true;

        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean bNet = true;
        if (connManager.getActiveNetworkInfo() == null || connManager.getActiveNetworkInfo().isAvailable() == false || connManager.getActiveNetworkInfo().isConnected() == false)
            bNet = false;

        return bNet;
    }

    /**
     * Shows a dialog with two choices. Yes opens the wireless settings through
     * startActivityForResult with requestCode, and the result comes back through onActivityResult.
     * No closes the activity. context must be an Activity, because both buttons cast it to one.
     */
    public void settingNetwork(final Context context, final int requestCode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("连接失败，请检查网络或与开发商联系").setMessage("是否对网络进行设置?");
        builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = null;
                try {
                    //判断手机系统的版本  即API大于10 就是3.0或以上版本
                    if (Integer.valueOf(Build.VERSION.SDK).intValue() > 10) {
                        intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                    } else {
                        intent = new Intent();
                        ComponentName component = new ComponentName("com.android.settings", "com.android.settings.WirelessSettings");
                        intent.setComponent(component);
                        intent.setAction("android.intent.action.VIEW");
                    }
                    ((Activity) context).startActivityForResult(intent, requestCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                ((Activity) context).finish();
            }
        });
        AlertDialog dialog = builder.create();
        // Touches outside the dialog do not dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, including one from the network settings screen, is also passed to the SDK.
        MiniSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isLoad)
            mPlugin.game_plugin_onPause();
        MiniSDK.getInstance().onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Two exit reminders are scheduled here and cancelled in onResume, so they fire only if
        // the user stays away for their whole delay.
        NotificationHelper.createCloseNote(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isLoad)
            mPlugin.game_plugin_onResume();
        NotificationHelper.cancelCloseNote(this);
        MiniSDK.getInstance().onResume();
    }

    @Override
    protected void onDestroy() {
        // The SDK is torn down before super.onDestroy, only by the instance that initialised it;
        // the engine only after it, and only if it was created.
        if (isSdkInit)
            MiniSDK.getInstance().onDestroy();
        super.onDestroy();
        if (isLoad)
            mPlugin.game_plugin_onDestory();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        hideSystemUI();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        NotificationHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    private void hideSystemUI() {
        final WindowManager.LayoutParams attrs = this.getWindow().getAttributes();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // The @TargetApi helper is reached only behind this SDK_INT check.
            ApiCompat.setLayoutInDisplayCutoutMode(
                    attrs,
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            );
        }
        // With SYSTEM_UI_FLAG_IMMERSIVE, a swipe brings the bars back, and the flags are set again
        // on the next focus change.
        this.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide nav bar
                        View.SYSTEM_UI_FLAG_FULLSCREEN | // hide status bar
                        View.SYSTEM_UI_FLAG_IMMERSIVE
        );
    }
}
