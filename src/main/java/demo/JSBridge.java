/*
 * Static methods called from the game script reach Android, the splash dialog and the SDK. Most of
 * them post their work to m_Handler so it runs on the main thread, and replies go back through
 * CallBackToJS, which posts again. Save data is written as JSON under the app's external files
 * directory and uploaded. getSaveData downloads a zip, unzips it and picks the local or remote
 * copy by loginTime. Purchases not yet consumed are kept in productCache, loaded from disk by init
 * and rewritten on each add or delete, so init must run before any method that uses mMainActivity.
 */
package demo;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.browser.customtabs.CustomTabsIntent;

import com.fenlevo.minisdk.MiniSDK;
import com.fenlevo.minisdk.callback.OnAdCallBack;
import com.fenlevo.minisdk.callback.OnDownCallBack;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import layaair.game.IMarket.IPlugin;
import layaair.game.browser.ConchJNI;
import layaair.game.browser.ExportJavaFunction;
import layaair.game.conch.LayaConch5;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JavaScriptBridge 交互接口
 */
public class JSBridge {

    /**
     * Bound to the main looper, so each posted task runs on the UI thread whichever thread the
     * script engine calls from, and tasks run in the order they were posted.
     */
    public static Handler m_Handler = new Handler(Looper.getMainLooper());
    /**
     * Set only by init and dereferenced without a null check by the file, ad, intent and clipboard
     * code, so those calls need init to have run first.
     */
    public static Activity mMainActivity = null;
    public static boolean sdkInited = false;
    public static String[] CDN_LIST = {"https://cdn.example/"};

    /**
     * initSDK calls toString on this, so it has to be assigned before the script calls initSDK.
     */
    public static JsonData sdkResult = null;

    /**
     * Read by getStandaloneUpdateStateObject. It is not assigned in this class, so it must be set
     * before that call.
     */
    public static IPlugin mPlugin = null;

    public static boolean productInited = false;
    // ===========================================游戏存档================================================

    private static final String SavePath = "/savedata/game_data.json";
    /**
     * Downloaded archives are unzipped into this path's parent folder, and the file itself is then
     * read as the remote save.
     */
    private static final String RemoteSavePath = "/remoteSaveData/game_data.json";
    /**
     * Holds a JSON array of pending purchase objects. init reads it and saveProductCache
     * overwrites it.
     */
    private static final String ProductCachePath = "/product_data/product.json";


    /**
     * Keeps the activity for later calls, then reloads the pending purchases from
     * ProductCachePath, appending each array element to productCache as it is.
     */
    public static void init(Activity instance){
        mMainActivity = instance;

        //=======================初始化product缓存信息=========================
        try {
            //获取游戏内部存档路径
            File SaveFile = mMainActivity.getExternalFilesDir(null);
            // When the read yields null or an empty string the cache stays empty. Malformed JSON
            // throws and is only printed, so startup goes on with whatever elements were added
            // before the failure.
            String info = FileHelper.readJsonStr(new File(SaveFile, ProductCachePath).getPath());
            if(info!=null && !info.isEmpty()){
                JSONArray jsonArray = new JSONArray(info);
                //遍历JSON数组
                for (int i = 0; i < jsonArray.length(); i++) {
                    // 获取当前对象
                    JSONObject json = jsonArray.getJSONObject(i);
                    productCache.add(json);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //未处理的product缓存数据
    public static ArrayList<JSONObject> productCache = new ArrayList<>();


    /**
     * Adds a purchase keyed by sdkData.orderId and writes the whole list back to disk. It returns
     * early when an entry with the same orderId already exists, so repeated delivery of one order
     * keeps one copy. Example: with order A cached, adding A again returns without writing, and
     * adding B appends it and saves two entries.
     */
    public static void addProductCache(JSONObject json){
        //判断一下是否有相同orderId
        //获取新数据的orderId
        String newOrderId = null;
        try {
            // If the new object has no sdkData.orderId, newOrderId stays null. equals(null) is
            // then false for every entry, so the object is appended.
            newOrderId = json.getJSONObject("sdkData").getString("orderId");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        for (JSONObject jsonObject : productCache) {
            try {
                String orderId = jsonObject.getJSONObject("sdkData").getString("orderId");
                // A cached entry without an orderId throws before this test and is skipped by the
                // catch, so it never counts as a match.
                if(orderId.equals(newOrderId)){
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        productCache.add(json);
        saveProductCache();
    }
    /**
     * Removes every entry whose orderId matches, using the iterator's own remove so the list is
     * not changed under a for-each, which would throw ConcurrentModificationException. The file is
     * rewritten only when at least one entry was removed.
     */
    public static void delProductCache(String orderId){
        boolean save = false;
        Iterator<JSONObject> iterator = productCache.iterator();
        while (iterator.hasNext()){
            JSONObject jsonObject = iterator.next();
            try {
                String odId = jsonObject.getJSONObject("sdkData").getString("orderId");
                if(odId.equals(orderId)){
                    save = true;
                    iterator.remove();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if(save)
            saveProductCache();
    }

    /**
     * Serializes all of productCache as one JSON array and overwrites the cache file. A write
     * error is only printed, and the in-memory list stays as it is for this run.
     */
    private static void saveProductCache() {
        try {
            //获取游戏内部存档路径
            File SaveFile = mMainActivity.getExternalFilesDir(null);
            FileHelper.writeJsonToFile(new File(SaveFile, ProductCachePath).getPath(),new JSONArray(productCache).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ===========================================开屏处理================================================

    //游戏加载结束
    public static void hideSplash() {
        // The dialog is a view, so it is changed only from the posted task on the main thread. The
        // same holds for the splash setters below.
        m_Handler.post(new Runnable() {
            public void run() {
                MainActivity.mSplashDialog.dismissSplash();
            }
        });
    }

    //设置文字颜色
    public static void setFontColor(String fontColor) {
        m_Handler.post(new Runnable() {
            public void run() {
                // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and some color
                // names.
                MainActivity.mSplashDialog.setFontColor(Color.parseColor(fontColor));
            }
        });
    }

    //设置加载提示文本
    public static void setTips(JSONArray tips) {
        m_Handler.post(new Runnable() {
            public void run() {
                try {
                    // If any element throws, the whole update is abandoned and the tips shown
                    // before stay.
                    String[] tipsArr = new String[tips.length()];
                    for (int i = 0; i < tips.length(); i++) {
                        tipsArr[i] = tips.getString(i);
                    }
                    MainActivity.mSplashDialog.setTips(tipsArr);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //设置背景颜色
    public static void bgColor(String color) {
        m_Handler.post(new Runnable() {
            public void run() {
                MainActivity.mSplashDialog.setBackgroundColor(Color.parseColor(color));
            }
        });
    }

    //设置加载进度
    public static void loading(double percent) {
        m_Handler.post(new Runnable() {
            public void run() {
                // The cast truncates toward zero, so 99.9 shows as 99.
                MainActivity.mSplashDialog.setPercent((int) percent);
            }
        });
    }

    //是否隐藏加载文本
    public static void showTextInfo(boolean show) {
        m_Handler.post(new Runnable() {
            public void run() {
                MainActivity.mSplashDialog.showTextInfo(show);
            }
        });
    }

    // ===========================================游戏存档================================================


    //保存存档
    public static void saveData(String data) {

        // Writes data verbatim to SavePath. Only when the write succeeds does it upload the
        // containing folder (the file's parent) rather than the single file. A failed write skips
        // the upload, so the remote copy keeps its earlier contents.
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                Log.d("Laya", "---saveData---");
                //获取游戏内部存档路径
                File SaveFile = mMainActivity.getExternalFilesDir(null);
                //存储本地
                File file = new File(SaveFile, SavePath);
                //写入文件
                boolean success = FileHelper.writeJsonToFile(file.toString(), data);
                if (success) {
                    Log.d("Laya", "保存存档(本地)成功");
                    //文件夹路径
                    String path = file.getParent();
                    Log.d("Laya", "neoUploadSaveData:" + path);
                    //上传游戏存档
                    MiniSDK.getInstance().uploadSavedData(path);
                } else {
                    Log.d("Laya", "保存存档(本地)失败");
                }
            }
        });
    }

    //获取唯一标识
    public static void getAppUID() {
        // Replies with an empty string.
        CallBackToJS("getAppUID", "");
    }

    //获取游戏存储信息
    public static void getSaveData() {
        // Reads the local save, then downloads the archive named by the save folder path plus
        // ".zip". Every outcome ends in exactly one getSaveData reply, and the local string is the
        // fallback when the download or the unzip fails.
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                Log.d("Laya", "getSaveData");
                //获取游戏内部存档路径
                File SaveFile = mMainActivity.getExternalFilesDir(null);
                //存储本地
                File file = new File(SaveFile, SavePath);
                // Read before the download starts so both callbacks below can use it. The
                // anonymous classes capture it, so it is effectively final.
                String localSaveDataStr = FileHelper.readJsonStr(file.toString());
                //存储远程
                String remoteFilePath = file.getParent() + ".zip";//文件夹路径需要加.zip后缀
                Log.d("Laya", "开始下载存档:" + remoteFilePath);
                MiniSDK.getInstance().downloadSavedData(remoteFilePath, new OnDownCallBack() {
                    @Override
                    public void onSuccess(String savePath) {
                        Log.d("Laya", "下载存档成功:" + savePath);
                        String useSaveDataStr = null;
                        //解压缩
                        File RemoteSaveFile = new File(SaveFile, RemoteSavePath);
                        // The read below expects game_data.json directly inside RemoteSavePath's
                        // folder after extraction.
                        boolean success = FileHelper.unzip(savePath, RemoteSaveFile.getParent());
                        if (success) {
                            String remoteSaveDataStr = FileHelper.readJsonStr(RemoteSaveFile.getPath());

                            //将result转为json格式
                            JsonData remoteJsonData = JsonData.Create(remoteSaveDataStr);
                            // Create returns null for null, empty or unparseable text, so a
                            // corrupt save counts the same as no save in the choice below.
                            JsonData localJsonData = JsonData.Create(localSaveDataStr);
                            if (localJsonData == null) {
                                //本地和远程都没存档
                                if (remoteJsonData == null) {
                                    useSaveDataStr = null;
                                }
                                //本地无 远程有
                                else {
                                    Log.d("Laya", "使用远程存档1");
                                    useSaveDataStr = remoteSaveDataStr;
                                }
                            } else {
                                //本地有 远程无
                                if (remoteJsonData == null) {
                                    Log.d("Laya", "使用本地存档2");
                                    useSaveDataStr = localSaveDataStr;
                                } else {
                                    //本地有 远程有 远程存档数据较新
                                    if (remoteJsonData.getLong("loginTime") > localJsonData.getLong("loginTime")) {
                                        Log.d("Laya", "使用远程存档3");
                                        useSaveDataStr = remoteSaveDataStr;
                                    } else {
                                        Log.d("Laya", "使用远程本地3");
                                        useSaveDataStr = localSaveDataStr;
                                    }
                                }
                            }
                        } else {
                            //解压失败
                            Log.d("Laya", "解压存档失败，使用本地存档");
                            useSaveDataStr = localSaveDataStr;
                        }
                        // Holds null when neither side has a save, and that null is passed on to
                        // the script.
                        CallBackToJS("getSaveData", useSaveDataStr);
                    }

                    @Override
                    public void onError(int code, String error) {
                        Log.d("Laya", "下载存档失败:" + code + error);
                        CallBackToJS("getSaveData", localSaveDataStr);
                    }
                });
            }
        });
    }




    public static void getAnitIsSuccess() {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                // Always replies with the fixed string "false", calling the library directly
                // inside its own posted task.
                ExportJavaFunction.CallBackToJS(JSBridge.class, "getAnitIsSuccess", "false");
            }
        });
    }

    //初始化SDK
    public static void initSDK() {
        // sdkResult is read on the calling thread, and only the reply is posted.
        CallBackToJS("initSDK", sdkResult.toString());
    }

    // ===========================================语言================================================

    //获取语言
    public static void getAppLang() {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                String lang = MiniSDK.getInstance().getLanguage();
                Log.d("Laya", "---getAppLang(" + lang + ")---");
                CallBackToJS("getAppLang", lang);
            }
        });
    }

    //设置语言
    public static void setAppLang(String lang) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                Log.d("Laya", "---setAppLang(" + lang + ")---");
                MiniSDK.getInstance().setLanguage(lang);
            }
        });
    }


    // ===========================================广告================================================

    //展示视频广告
    public static void showAdVideo() {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                // One reply object serves the whole flow. If no rewarded ad is loaded, the script
                // gets success -1 with errMsg at once. Otherwise only status 2 (reward) and status
                // 4 (error) send a reply, while statuses 0, 1 and 3 only log, so closing the ad
                // without a reward sends nothing back.
                JsonData data = new JsonData();
                if (!MiniSDK.getInstance().isRewardedAdLoaded()) {
                    data.put("success", -1.0f);
                    data.put("errMsg", "广告正在加载");
                    Log.d("Laya", "广告未加载完成");
                    CallBackToJS("showAdVideo", data.toString());
                } else {
                    String sdkData = "{\"pos\":0}";
                    MiniSDK.getInstance().showAd(mMainActivity, sdkData, "default", new OnAdCallBack() {
                        @Override
                        public void onAdStatus(int code, String msg) {
                            Log.d("Laya", "[AdStatus] code:"+ code + ", msg:" + msg);
                            switch (code) {
                                case 1: {
                                    //广告加载失败
                                    Log.d("Laya", "广告加载失败");
                                    break;
                                }
                                case 0: {
                                    //广告加载成功
                                    Log.d("Laya", "广告加载成功");
                                    break;
                                }
                                case 3: {
                                    //广告关闭
                                    Log.d("Laya", "广告已关闭");

                                    break;
                                }
                                case 2: {
                                    //广告播放完成，发放奖励
                                    Log.d("Laya", "看广告成功");
                                    data.put("success", 1.0f);
                                    CallBackToJS("showAdVideo", data.toString());
                                    break;
                                }
                                case 4: {
                                    //广告播放异常
                                    Log.d("Laya", "广告播放异常");
                                    data.put("success", -1.0f);
                                    data.put("errMsg", "广告播放异常");
                                    CallBackToJS("showAdVideo", data.toString());
                                    break;
                                }
                            }
                        }
                    });
                }
            }
        });
    }


    //点击视频广告位置
    public static void videoClick() {
        Log.d("Laya", "videoClick");
    }


    //展示插屏广告
    public static void showInterAds() {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                JsonData data = new JsonData();
                // success 2 means the ad was not shown (not loaded, or status 4) and 1 means it
                // finished. Any other status sends no reply.
                if (!MiniSDK.getInstance().isInterstitialAdLoaded()) {
                    //未加载好
                    data.put("success", 2f);
                    CallBackToJS("showInterAds", data.toString());
                } else {
                    MiniSDK.getInstance().showInterstitialAd(mMainActivity, "default", new OnAdCallBack() {
                        @Override
                        public void onAdStatus(int code, String msg) {
                            Log.d("MiniSDKDEMO", "插页广告 show："+"code:"+code +", msg:"+msg);
                            switch (code) {
                                case 2: {
                                    //广告展示完成
                                    data.put("success", 1f);
                                    CallBackToJS("showInterAds", data.toString());
                                    break;
                                }
                                case 4: {
                                    //广告播放异常
                                    data.put("success", 2f);
                                    CallBackToJS("showInterAds", data.toString());
                                    break;
                                }
                            }
                        }
                    });
                }
            }

        });

    }


    //展示banner广告
    public static void showBanner() {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                MiniSDK.getInstance().showBannerAd(mMainActivity, "none");
            }
        });
    }

    //关闭banner广告
    public static void closeBanner() {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                MiniSDK.getInstance().hideBannerAd();
            }
        });
    }


    // ===========================================审核================================================

    //判断是否处于审核状态
    public static void isReview() {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {

                boolean isReview = MiniSDK.getInstance().isReview();
                Log.d("Laya", "isReview:" +isReview);
                // Sent as the literal text "true" or "false", not as a boolean.
                String result = isReview ? "true" : "false";
                ExportJavaFunction.CallBackToJS(JSBridge.class, "isReview", result);
            }
        });
    }

    // ===========================================客服================================================

    //意见反馈
    public static void feedBack() {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                Log.d("Laya", "neoFeedBack");
                MiniSDK.getInstance().openSupport();
            }
        });
    }

    // ===========================================评分================================================
    //用户评分
    public static void userRating(int star) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                Log.d("Laya", "neoUserRating");
                MiniSDK.getInstance().userRating();
            }
        });
    }

    // ===========================================外部链接================================================
    //跳转浏览器
    public static void openLink(String url) {
        Uri uri =  Uri.parse((url.startsWith("http://") || url.startsWith("https://") ) ? url : ("https://" + url) );
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                CustomTabsIntent intent = new CustomTabsIntent.Builder()
                        .build();
                intent.launchUrl(mMainActivity, uri);
            }
        });
    }

    // ===========================================第三方绑定================================================

    //第三方绑定
    public static void thirdBind() {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                Log.d("Laya", "neoThirdBind");
                MiniSDK.getInstance().thirdBind(2);
            }
        });
    }

    // ===========================================分享================================================

    //分享
    public static void share(String param) {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                Log.d("Laya", "neoShare");
                try {
                    // shareType must be an int, and content and uriPath must be present. A missing
                    // key throws, so the share is skipped with only an error log.
                    JSONObject jsonObject = new JSONObject(param);
                    int type = jsonObject.getInt("shareType");
                    String text = jsonObject.getString("content");
                    String image = jsonObject.getString("uriPath");
                    MiniSDK.getInstance().share(type, text, image);
                } catch (JSONException e) {
                    Log.e("Laya", e.getMessage());
                }
            }
        });
    }


    /**
     * Restarts the app with its own launch intent. CLEAR_TOP with NEW_TASK starts it from this
     * static context, then the activity finishes and the process kills itself so the new launch
     * starts in a fresh process. When the package has no launch intent, nothing happens.
     */
    public static void restartApp() {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                Activity activity = mMainActivity;
                PackageManager packageManager = activity.getPackageManager();
                Intent intent = packageManager.getLaunchIntentForPackage(activity.getPackageName());
                if (intent != null) {

                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); //IntentFlag 清除top
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // IntentFlag
                    activity.startActivity(intent);
                    activity.finish();
                    // This comes after startActivity so the intent has already been handed to the
                    // system before the process ends.
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }
        });
    }


    //拉取商品列表
    public static void BDQueryPurchaseData() {
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                Log.d("Laya", "neoGetProductList");
                // No reply is sent to the script from here.
                MiniSDK.getInstance().getProductList();
            }
        });

    }


    //购买道具
    public static void BDBuyItem(String productsJsonStr) {
        m_Handler.post(new Runnable() {
            public void run() {
                try {
                    // id, gameItemId and customData are required, and customData must be an object
                    // that is sent on re-serialized as text. Quantity is fixed at "1". A missing
                    // key throws before pay is called.
                    JSONObject json = new JSONObject(productsJsonStr);
                    HashMap<String, String> extrsMap = new HashMap<>();
                    Log.d("Laya", json.getJSONObject("customData").toString());
                    extrsMap.put("quantity", "1");
                    extrsMap.put("productId", json.getString("id"));
                    extrsMap.put("gameItemId", json.getString("gameItemId"));
                    extrsMap.put("customData", json.getJSONObject("customData").toString());
                    MiniSDK.getInstance().pay(extrsMap);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    //核销商品
    public static void BDConsumePurchase(String userExtras) {
        m_Handler.post(new Runnable() {
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(userExtras);
                    // The SDK consume call comes before the cache delete. When sdkData.orderId is
                    // missing, neither runs, and the cached entry is reloaded on the next launch.
                    String orderId = jsonObject.getJSONObject("sdkData").getString("orderId");
                    MiniSDK.getInstance().orderConsume(orderId);

                    //如果处理完毕删除缓存数据
                    delProductCache(orderId);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    // ===========================================埋点================================================


    //SDK自定义事件上报
    public static void logEvent(String productsJsonStr) {
        m_Handler.post(new Runnable() {
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(productsJsonStr);
                    String eventName = jsonObject.getString("eventName");
                    String eventValue = jsonObject.getString("trigger");
                    // code defaults to 0, and a missing params object becomes an empty map through
                    // jsonToHashMap. eventName and trigger are required, and the event is dropped
                    // with a log if either is absent.
                    int id = jsonObject.has("code") ? jsonObject.getInt("code") : 0;
                    JSONObject params = jsonObject.has("params") ? jsonObject.getJSONObject("params") : null;
                    HashMap<String, String> param =JsonData.jsonToHashMap(params);
                    Log.d("Laya", "logEvent:" + eventName + "," + eventValue + "," + id + ",param(" + (params != null ? params.toString() : "") + ")");
                    MiniSDK.getInstance().logEvent(mMainActivity, eventName, eventValue, id, param);
                } catch (JSONException e) {
                    Log.d("Laya", "logEvent Fail:" + e.getMessage());
                }
            }
        });
    }


    public static void stat(String productsJsonStr) {

    }
    // ===========================================复制================================================

    //复制文本到剪切板
    public static void setClipboardData(String text) {
        m_Handler.post(new Runnable() {
            public void run() {
                ClipboardManager clipboard = (ClipboardManager)mMainActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                JsonData result = new JsonData();

                // getSystemService can return null. The script then gets success false; otherwise
                // it gets success true after the plain-text clip labelled "text" is set.
                if (clipboard == null) {
                    result.put("success", false);
                    CallBackToJS("setClipboardData", result.toString());
                } else {
                    ClipData clip = ClipData.newPlainText("text", text);
                    clipboard.setPrimaryClip(clip);

                    result.put("success", true);
                    CallBackToJS("setClipboardData", result.toString());
                }

            }
        });
    }


    // ===========================================H5热更新================================================

    public static void getStandaloneUpdateStateObject() {

        m_Handler.post(new Runnable() {
            public void run() {

                // mPlugin is dereferenced here, so it must be assigned before the script asks.
                ExportJavaFunction.CallBackToJS(JSBridge.class, "getStandaloneUpdateStateObject",mPlugin.getStandaloneUpdateStateObject().toString());
            }
        });
    }

    public static void applyStandaloneUpdate() {

        m_Handler.post(new Runnable() {
            public void run() {

                LayaConch5.ms_layaConche.applyStandaloneUpdate();
            }
        });
    }

    // ===========================================JS交互,固定写法================================================

    public static void AppCallJS(String funcName) {
        m_Handler.post(new Runnable() {
            public void run() {
                // MessageFormat puts funcName in place of {0}, so "onPause" runs
                // eval("window.onPause()").
                ConchJNI.RunJS(MessageFormat.format("eval(\"window.{0}()\")", funcName));
            }
        });
    }

    public static void AppCallJS(String funcName, String params) {
        m_Handler.post(new Runnable() {
            public void run() {
                //转义参数，使其在JS单引号字符串中保持原样
                String safeParams = params == null ? null : params.replace("\\", "\\\\").replace("'", "\\'")
                        .replace("\n", "\\n").replace("\r", "\\r");
                // The call runs only when window has a property named funcName, and the bare name
                // resolves to that same global.
                ConchJNI.RunJS("if(window." + funcName + ")" + funcName + "('" + safeParams + "')");
            }
        });
    }


    /**
     * The three exceptions aside, every reply in this class goes through here; isReview,
     * getAnitIsSuccess and getStandaloneUpdateStateObject call ExportJavaFunction directly inside
     * their own posted task. Posting means a reply raised from an SDK callback still reaches the
     * library on the main thread.
     */
    public static void CallBackToJS(String funcName, Object params) {
        m_Handler.post(new Runnable() {
            public void run() {
                ExportJavaFunction.CallBackToJS(JSBridge.class, funcName, params);
            }
        });
    }

}
