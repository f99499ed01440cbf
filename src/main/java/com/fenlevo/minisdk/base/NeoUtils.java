/*
 * Static helpers shared across the SDK: click debouncing, AES and RSA string encryption, device
 * and hardware probes, network checks, file and asset reading, store and social-app launching, and
 * building analytics events. Several methods keep process-wide static state: a cached device id, a
 * cached client IP and its type, a server-time offset used to derive timestamps from uptime, the
 * debounce window, and one repeating ping timer. Event reporting goes through baLogEvent, which
 * calls getTimes, getDEVICE_ID and the hardware probes to build a JSON payload. It then hands the
 * payload to OpenAdSdk when the config holds a token for the event, or to aliLogEvent otherwise.
 * Methods that reach getTimes or getIP may issue an HTTP request through HttpClient, so the
 * caller's thread matters.
 */
package com.fenlevo.minisdk.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.LocaleList;
import android.os.Looper;
import android.os.StatFs;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.fenlevo.minisdk.MiniSDK;
import com.fenlevo.minisdk.NeoConstants;
import com.fenlevo.minisdk.ad.applovin.MiniApplovinImpl;
import com.fenlevo.minisdk.base.baseutils.NeoLog;
import com.fenlevo.minisdk.base.baseutils.ResUtil;
import com.fenlevo.minisdk.base.baseutils.ThreadUtil;
import com.fenlevo.minisdk.base.baseutils.ToastHelper;
import com.fenlevo.minisdk.callback.InfoCallBack;
import com.fenlevo.minisdk.config.NeoData;
import com.fenlevo.minisdk.module.NeoManager;
import com.fenlevo.minisdk.module.login.LoginManager;
import com.fenlevo.minisdk.module.login.UserInfo;
import com.fenlevo.minisdk.openadsdk.OpenAdSdk;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.Timer;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.login.AdvertisingIdFetcher;
import app.login.CacheFileUtils;
import app.login.EmulatorDetector;
import app.login.FoldDeviceUtil;
import app.login.HotFixManager;
import app.login.HttpClient;
import app.login.LanguageUtil;
import app.login.LogSendTask;
import app.login.PrefsUtil;
import app.login.RendererProbe;
import app.login.SdkInitializer;
import app.login.SignatureUtils;
import app.login.StringUtils;
import app.login.TextFlag;
import app.login.IaaHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基础类，定义了很多工具函数，一些混杂通用的逻辑
 */
public class NeoUtils {
    /**
     * Host, without scheme or path, that the running ping timer was started for; empty when no
     * timer is running. toPing compares the next address against it to decide whether to restart
     * the timer.
     */
    static String oldIp = "";
    static String ipData = null;
    /**
     * Client IP cached by getIP after a successful server reply; null until then, and returned
     * as-is by getIP(false).
     */
    static String ip = null;
    /**
     * Generated once when the class loads and replaced only by resetUserRequestId.
     */
    public static String mRequestId = UUID.randomUUID().toString();

    /**
     * Name of the method accepted by the general debounce in onCheck, paired with firstTime; reset
     * to empty by clear.
     */
    private static String fun = "";
    /**
     * Time in milliseconds when the general debounce window last opened; 0 means no window, so the
     * next general onCheck call is accepted.
     */
    private static volatile long firstTime = 0;
    /**
     * Methods listed here get their own 1500 ms window, tracked in methodTimeMap, instead of
     * sharing firstTime with all other methods.
     */
    private static HashSet<String> methodSet = new HashSet(){{
        add("levelUp");
    }};//對於集合中的方法，1.5s才能點一次
    /**
     * Last accepted call time in milliseconds for each method in methodSet.
     */
    private static ConcurrentHashMap<String, Long> methodTimeMap = new ConcurrentHashMap();
    private static String loginSuccess ="";

    public static void getMaintainTime(Activity activity, NeoConstants constants) {
    }

    /**
     * 检查本地原生文件夹中是否存在文件
     * @param fileName 文件名称
     * @return 是否存在
     */
    public static boolean checkFile(String fileName){
        boolean isPng  = false ;
        // Looks only in the SDK folder under SD_CARD_PATH; any existing entry with that name
        // counts, including a directory.
        String fullPath = NeoManager.SD_CARD_PATH + "fenlevo/";
        File imagePath = new File(fullPath, fileName );
        if (imagePath.exists()){
            NeoLog.i("checkFile","file exists","");
            isPng = true;
        }
        return isPng;
    }

    /**
     * 防止短时间内重复点击
     * @param fun
     * @param activity
     * @param isToast
     * @return
     */
    public static synchronized boolean onCheck(String fun, Activity activity, boolean isToast) {
        // Returns true when the call should be ignored as too soon and false when it may proceed;
        // accepting a call records its time. Synchronized because every caller shares firstTime,
        // fun and methodTimeMap.
        long curFirstTime = System.currentTimeMillis();
        NeoLog.i("onCheck"," onCheck::"+fun,"");
        // Per-method path: the first call for the method is accepted, and later calls only when
        // more than 1500 ms passed since the last accepted one. Example: accepted at 0, a call at
        // 1000 returns true, a call at 1600 is accepted and restarts the window.
        if(methodSet.contains(fun)){
            //这边做逻辑是按照不同的方法来区分点击间隔 专门处理levelUp的频繁点击
            if(!methodTimeMap.containsKey(fun)){
                long fastTime = System.currentTimeMillis();
                methodTimeMap.put(fun,fastTime);
                return false;
            }
            Long clickTime = methodTimeMap.get(fun);
            //开始处理
            if(clickTime != null && curFirstTime-clickTime > 1500) {
                long fastTime = System.currentTimeMillis();
                methodTimeMap.put(fun,fastTime);
                return false;
            }
            curFirstTime = System.currentTimeMillis();
            NeoLog.i("onCheck"," onCheck: Do not click more than 1 seconds!:" + NeoUtils.fun,"");
            return true;
        }
        // General path, shared by all methods outside methodSet. Example: "login" at 0 is
        // accepted, "login" at 500 is blocked, "login" at 1200 is accepted because 1200 - 0 >
        // 1000.
        if (firstTime == 0) {
            firstTime = curFirstTime;
            NeoUtils.fun = fun;
            return false;
        }
        // 超过一秒则允许
        if (firstTime != 0 && curFirstTime - firstTime > 1000) {
            firstTime = curFirstTime;
            NeoUtils.fun = fun;
            return false;
        }
        // Within the window a call is blocked only if the stored name ends with this name;
        // blocking does not move firstTime, so the window keeps counting from the last accepted
        // call.
        if (NeoUtils.fun.endsWith( fun)) {
            NeoLog.i("onCheck"," onCheck: Do not click more than 1 seconds!:" + NeoUtils.fun,"");
            return true;
        }
        // A different method inside the window is accepted and restarts the window, but fun keeps
        // the earlier name. Example: "login" at 1200, "pay" at 1300 accepted, then "login" at 1400
        // is blocked because fun is still "login".
        firstTime = curFirstTime;
        return false;
    }


    /**
     * 清理数据
     */
    public static synchronized void clear(String fun) {
        // Reopens the general window so the next non-listed call is accepted at once; the argument
        // is not read, and per-method times in methodTimeMap are kept.
        firstTime = 0;
        NeoUtils.fun = "";
    }

    //服务器时间与开机时长的差值
    static Long startTime = Long.valueOf(0);
    //服务器时间戳
    static Long timestamp = Long.valueOf(0);
    /**
     * Address type from the same server reply that sets ip; stays 0 until getIP succeeds.
     */
    static int IPtype;
    static long ipTime = 0;


    /**
     * 时间戳解析
     * @param timestamp
     * @return
     */
    public static String stampToDate(String timestamp){
        // The input is epoch milliseconds as a decimal string, formatted in the device's default
        // time zone; a non-numeric string throws NumberFormatException from the Long constructor.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.US);
        Long lt = new Long(timestamp);
        Date date = new Date(lt);
        String res = simpleDateFormat.format(date);
        return res;
    }

    /**
     * 转换为base64字符串
     * @param data
     * @param base64Key
     * @param iv
     * @return
     */
    public static String encryptToBase64(String data, String base64Key, String iv) {
        // The key string's UTF-8 bytes are used directly as the AES key, not Base64-decoded, so
        // the string must encode to exactly 16 bytes, for example 16 ASCII characters, or encrypt
        // throws.
        Charset charset = StandardCharsets.UTF_8;
        byte[] encryptBytes = encrypt(data.getBytes(charset), base64Key.getBytes(charset), iv);
        // Base64.DEFAULT inserts a newline after every 76 output characters and at the end.
        // Example: 100 plaintext bytes pad to 112 ciphertext bytes, giving 152 Base64 characters
        // on two lines; getAES and getUdpAes strip the breaks.
        return new String(Base64.encode(encryptBytes, Base64.DEFAULT));
    }


    /**
     * AES加密
     */
    public static String getData(String data, String aesKey, String iv) {
        // Same result as getAES.
        return getAES(data, aesKey, iv);
    }

    public static String getAES(String data, String aesKey, String iv) {
        String aesStr = encryptToBase64(data, aesKey, iv);
        // Removes every CR, LF or CRLF so the Base64 text is one line, ready to place in a JSON
        // field.
        return aesStr.replaceAll("\r\n|\r|\n", "");
    }


    /**
     * 加密
     */
    public static byte[] encrypt(byte[] bytes, byte[] secretKey, String iv) {
        // Only AES-128 is accepted; 24 or 32 byte keys are rejected here before any cipher work.
        if (secretKey.length != 16) {//判断秘钥为128位
            throw new RuntimeException("Invalid AES key length (must be 16 bytes)");
        }
        try {
            //生成秘钥1
            SecretKeySpec key = new SecretKeySpec(secretKey, "AES");//"算法"
            // Rewraps the same key bytes; the second spec holds the same 16 bytes as the first.
            byte[] enCodeFormat = key.getEncoded();
            SecretKeySpec keySpec = new SecretKeySpec(enCodeFormat, "AES");
            //2.根据CBC算法创建密码器
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding", "BC");//"算法/模式/补码方式"
            //3.初始化密码器
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv.getBytes());
            // The IV comes from iv.getBytes() in the platform default charset and must be 16 bytes
            // for CBC, otherwise init throws and the error is rethrown below. The same IV must be
            // given to decrypt to recover the data.
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivParameterSpec);
            //4.加密
            return cipher.doFinal(bytes);
        } catch (Exception e) {
            e.printStackTrace();
            // Every failure, including a missing provider or a bad IV length, surfaces as an
            // unchecked RuntimeException, so callers that must not fail wrap the call as getUdpAes
            // does.
            throw new RuntimeException("encrypt fail!", e);
        }
    }


    /**
     * 获取广告公共参数
     */
    public static String getAdPublicParams(Activity activity) {
        // Builds the common device, user and session fields as a JSON string; baLogEvent builds
        // the same set plus event-specific fields. getTimes(false) requests the server time if no
        // timestamp has been cached yet.
        HashMap map2 = new HashMap();
        SimpleDateFormat simpleDate = new SimpleDateFormat(" yyyy-MM-dd HH:mm:ss", Locale.US);
        // Server-aligned time in seconds, multiplied by 1000 below because Date expects
        // milliseconds, and formatted in GMT+8 whatever the device zone; the leading space in the
        // pattern is removed by trim().
        long timestamp = getTimes(false);
        simpleDate.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        String gm8time = simpleDate.format(new Date(timestamp * 1000));

        map2.put("game_id", NeoData.getInstance().getGameId());

        if (!TextUtils.isEmpty(SdkInitializer.getInstance().versionCode)) {
            map2.put("gameVersion", SdkInitializer.getInstance().versionCode);
        }
        map2.put("event_date", gm8time.trim());
        map2.put("event_time", timestamp);
        map2.put("platform", "android");
        map2.put("channel", NeoData.getInstance().getOpId());
        map2.put("device_id", NeoUtils.getDEVICE_ID(activity));
        map2.put("device_model", NeoUtils.getDeviceName());
        map2.put("device_os_version", NeoUtils.getOS());
        map2.put("device_brand", NeoUtils.getDeviceBrand());
        try {
            // Login fields are added only when a stored login exists; any exception here is
            // swallowed and the payload goes out without them.
            UserInfo info = LoginManager.getInstance().getUserLoginInfo(NeoManager.getInstance().getContext());
            if (info != null) {
                map2.put("token", info.getAccessToken());
                map2.put("account", info.getAccount());
                map2.put("server", NeoManager.getInstance().getServerId());
                map2.put("role_id", NeoManager.getInstance().getRoleId());
            }
        } catch (Exception e) {

        }
        try {
            // Game event data is merged after the fields above, so a key that repeats one of them,
            // such as channel, replaces the earlier value.
            if (NeoManager.getInstance().getEventData() != null) {
                for (Map.Entry<String, Object> entry : NeoManager.getInstance().getEventData().entrySet()) {
                    map2.put(entry.getKey(), entry.getValue());
                }
            }

        } catch (Exception e) {
            NeoLog.e("baLogEvent","logOnClick map_id Exception:",e);
        }

        map2.put("network", NeoData.getInstance().getNetworkData());
        map2.put("cpu_num", NeoUtils.getCpuNuw());
        map2.put("cpu_hardware", NeoUtils.getCpuName());
        map2.put("cpu_ghz", NeoUtils.getCpughz());
        map2.put("cpu_abi", Build.CPU_ABI);
        map2.put("screen_h", NeoUtils.getHeight(activity));
        map2.put("memory", NeoUtils.getRam());
        // RendererProbe is created lazily and kept in its static field for later calls.
        if (RendererProbe.instance == null) {
            RendererProbe.instance = new RendererProbe();
        }
        map2.put("gpu", "" + RendererProbe.instance.getRenderer());
        map2.put("storage_total", NeoUtils.getRom());
        map2.put("storage_remain", NeoUtils.getAvailableInternalMemorySize());
        map2.put("network_details", "");
        map2.put("screen_w", NeoUtils.getWidth(activity));
        // Version and language fields are added only when non-empty; a failure in one of them
        // skips the ones after it.
        try {
            PackageManager packageManager = activity.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(NeoManager.getInstance().getContext().getPackageName(), 0);
            String versionName = packageInfo.versionName;
            if (!TextUtils.isEmpty(versionName))
                map2.put("client_version", versionName);

            String language = LanguageUtil.getLanguage(activity);
            if (!TextUtils.isEmpty(language))
                map2.put("language", language);

            String device_language = LanguageUtil.getSystemLanguage();
            if (!TextUtils.isEmpty(device_language))
                map2.put("language_device", device_language);

        } catch (Exception e) {

        }

        // mapToJSON leaves out entries whose value is null, such as a missing token.
        String data1 = mapToJSON(map2).toString();
        return data1;
    }


    public static boolean getDarkMode(Context activity) {

        // AppCompat's night-mode setting decides first: MODE_NIGHT_YES forces true,
        // MODE_NIGHT_FOLLOW_SYSTEM defers to the current configuration, and every other mode,
        // including the unset default, returns false. isDevicesDarkMode reads only the system
        // configuration.
        int mode = AppCompatDelegate.getDefaultNightMode();

        if (mode == AppCompatDelegate.MODE_NIGHT_YES) {

            return true;

        } else if (mode == AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM) {

            boolean systemSetting = (activity.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;

            return systemSetting;

        }

        return false;

    }

    /**
     * 检查assets中是否存在NeoPlatform
     * @param activity
     * @return 是否存在
     */
    public static boolean checkPlatform(Context activity) {
        boolean hasPlatform = false;
        AssetManager asset = activity.getAssets();
        try {
            // True only when assets/NeoPlatform contains entries and the first one listed is named
            // NeoPlatform, that is the asset path NeoPlatform/NeoPlatform; an empty listing
            // returns false without logging.
            String[] fileList = asset.list("NeoPlatform");
            if (fileList.length > 0) {
                if (fileList[0].equals("NeoPlatform")) {
                    NeoLog.i("checkPlatform", "NeoPlatform exists", "");
                    hasPlatform = true;

                } else {
                    NeoLog.i("checkPlatform", "NeoPlatform not exists！！！！", "");
                }
            }
        } catch (Exception e) {
            NeoLog.e("checkPlatform","Exception:",e);
        }
        return hasPlatform;
    }

    /***
     * 获取设备ID（优先使用广告ID）
     * @param activity
     * @return
     */
    private static String advertisingId = "0";
    /**
     * All-zero id, handled like no id: getDEVICE_ID replaces it.
     */
    private static String niladid = "00000000-0000-0000-0000-000000000000";
    /**
     * Resolves a device id once per process and caches it in advertisingId. Order: the cached
     * value if it is not "0", the all-zero id or empty; then the value saved under login_guest;
     * then the advertising id from AdvertisingIdFetcher; then a random UUID. The fetched or
     * generated value is saved to login_guest, so on later launches the saved value wins even when
     * an advertising id becomes available.
     */
    public static String getDEVICE_ID(Context activity) {
        try {

            if (advertisingId.equals("0") || advertisingId.equals(niladid) || TextUtils.isEmpty(advertisingId)) {
                try {
                    if(!TextUtils.isEmpty(PrefsUtil.readPreference(activity, "login_guest", "login_guest"))){
                        advertisingId = PrefsUtil.readPreference(activity, "login_guest", "login_guest");
                        return advertisingId;
                    }
                } catch (Exception e) {
                    NeoLog.e("getDEVICE_ID","Exception",e);
                }

                TextFlag textFlag = AdvertisingIdFetcher.getAdvertisingInfo(activity);
                advertisingId = textFlag.text;
                // An all-zero or empty advertising id is replaced by a random UUID, which is then
                // saved like a real id.
                if (advertisingId.equals(niladid) || TextUtils.isEmpty(advertisingId)) {
                    advertisingId = UUID.randomUUID().toString();
                }
                NeoLog.i("getDEVICE_ID","AdvertisingIdClient advertisingId:" + advertisingId,"");
                PrefsUtil.savePreference(activity, "login_guest", "login_guest", advertisingId);
                NeoLog.i("getDEVICE_ID","optOutEnabled:" + textFlag.flag,"");
            }
        } catch (Throwable e) {
            // Any Throwable from the lookup lands here; with a null context nothing is read or
            // saved and the cached value is returned unchanged, which may still be "0".
            NeoLog.e("getDEVICE_ID","get ad id error,use custom guest ！",e);
            if (activity != null) {
                if(!TextUtils.isEmpty(PrefsUtil.readPreference(activity, "login_guest", "login_guest"))) {
                    advertisingId = PrefsUtil.readPreference(activity, "login_guest", "login_guest");
                } else {
                    advertisingId = UUID.randomUUID().toString();
                    PrefsUtil.savePreference(activity, "login_guest", "login_guest", advertisingId);
                }
                NeoLog.i("getDEVICE_ID","randomUUID advertisingId:",advertisingId);
            }
        }
        return advertisingId;
    }

    /**
     * 获取广告ID
     */
    public static String getAdvertisingId() {
        // Returns the cached value without resolving it, so before getDEVICE_ID has run it is "0".
        return advertisingId;
    }
    public static String getRequestId() {

        return  mRequestId;
    }


    /**
     * 保存日志结果到本地 使用方法
     */
    public static void saveFile(String fileName, List<String> list) {
        // Overwrites fileName, writing each element's toString() followed by CRLF in the platform
        // default charset; an IOException is logged and the partly written file stays. The finally
        // block closes the stream when a write fails before the close in the try body.
        NeoLog.i("saveFile","fileName："+fileName+"，list："+list.size()+"","");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(fileName);
            for (Object data:list) {
                fos.write(data.toString().getBytes());
                fos.write("\r\n".getBytes());
            }
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            if (fos != null){
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 每隔五分钟循环ping一次的计时器
     */
    private static Timer mTimer = null;

    /**
     * 停止ping计时器
     */
    public static void stopToPing(){

        // Cancels and clears mTimer and oldIp, so a later toPing with any host starts a new
        // timer.
        if (mTimer!=null) {
            NeoLog.i("stopToPing","mTimer toPing is cancel!","");
            mTimer.cancel();
            mTimer = null;
        }
        oldIp = "";
    }


    /**
     * 显示带错误码的提示
     * @param activity
     * @param code
     * @param errorLog
     */
    public static void showToast(Activity activity, String errorLog, int code) {
        // Example: errorLog "Login failed" with code 1002 shows "Login failed(1002)".
        errorLog = errorLog + "(" + code + ")";
        ToastHelper.toast(activity, errorLog);
    }

    /**
     * 复制粘贴到剪切板
     * @param activity
     * @param s
     */
    public static void copyString( Context activity,String s) {
        // Replaces the primary clip of the system clipboard with s as plain text under the label
        // "Label".
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("Label", s);
        cm.setPrimaryClip(mClipData);
    }

    public static void comingSoon(Context activity){
        ToastHelper.toast(activity,"Coming Soon");
    }


    /**
     * 去掉字符串中三个固定位置的干扰字符
     * @param s
     * @return
     */
    public static String base64solu(String s) {
        // Removes three characters at positions that depend only on the length. With L the length,
        // i = (L - 3) / 2 and i1 = i % 4, the removed indices of the original string are i + 8 +
        // i1, i - 12 - i1 and 0. Example: L = 43 gives i = 20, i1 = 0, so characters 28, 8 and 0
        // go and 40 remain.
        String ss = "";
        try {
            if (!TextUtils.isEmpty(s)) {
                StringBuilder stringBuilder = new StringBuilder(s);
                int length = s.length();
                int i = (length - 3) / 2;

                int i1 = i % 4;
                int i2 = i - 12 - i1;
                int i3 = i + 8 + i1;

                // Deletes the highest index first so the lower indices still point into the
                // original string; deleting index 0 first would shift both later positions by one.
                StringBuilder insert1 = stringBuilder.replace(i3, i3 + 1, "");
                StringBuilder insert2 = insert1.replace(i2, i2 + 1, "");
                StringBuilder insert3 = insert2.replace(0, 1, "");

                ss = insert3.toString();
            }
        } catch (Exception e) {
            // Strings too short for the positions throw inside the builder, for example L = 20
            // where i - 12 - i1 is -4; the error is logged and "" returned, the same result as
            // null or empty input.
            NeoLog.e("base64solu","base64solu Exception:",e);
        }
        return ss;
    }


    /**
     * 获取服务器返回的IP类型
     * @return
     */
    public static int getIPtype() {
        // Reflects the most recent successful getIP reply; 0 before any.
        return IPtype;
    }


    /**
     * 给ui设置点击动画
     */
    public static void setOnTouch(View view) {
        // Equivalent to setOnTouch(view, false).
        setOnTouch(view,false);
    }

    public static void setOnTouch(View view, boolean noNeedText) {
        // Replaces any touch listener already on the view with a ScaleTouchListener built for that
        // view.
        view.setOnTouchListener(new ScaleTouchListener(view, noNeedText));

    }

    public static void setZifu(EditText editText) {
        // Setting a key listener on an EditText also resets its input type from the listener, so a
        // setInputType call made before this one is overridden.
        editText.setKeyListener(new AccountCharKeyListener());
    }
    public static void setPassWord(EditText editText) {
        // Same as setZifu but installs FullCharKeyListener.
        editText.setKeyListener(new FullCharKeyListener());
    }

    /**
     * 检查设备是否谷歌标准设备
     *
     * @param activity
     * @return
     */
    public static boolean checkGoogle(Activity activity) {
        try {
            // Only ConnectionResult.SUCCESS counts; results such as service missing, disabled or
            // needing an update return false, as does any Throwable raised by the check.
            if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity) != ConnectionResult.SUCCESS) {
                return false;
            }else{
                NeoLog.i("checkGoogle","There is a Google environment, you can log in","");
                return true;
            }
        }catch (Throwable ex){
            NeoLog.e("checkGoogle","Google environment check error：",ex);
            return false;
        }
    }

    /**
     * 密码检测，返回true表示密码不合格
     */
    public static boolean checkPassword(String password) {
        //密码的长度强度至少8位。
        if (checkPasswordlength(password)) {
            return true;
        }
        //检查密码的连续重复次数不得超过3次
        if (checkPasswordditto(password)) {
            return true;
        }
        // 检查密码是否至少由两类字符组成且不少于8位
        Pattern pattern = Pattern.compile("((?=.*?" +
                "[a-z])(?=.*?[0-9])|(?=.*?" +
                "[a-z])(?=.*?[A-Z])|(?=.*?" +
                "[a-z])(?=.*?[^a-zA-Z0-9])|(?=.*?" +
                "[A-Z])(?=.*?[0-9])|(?=.*?" +
                "[A-Z])(?=.*?[^ a-zA-Z0-9])|(?=.*?" +
                "[0-9])(?=.*?[^a-zA-Z0-9])).{8,}$");
        // True means rejected. After the length and repeat checks, the pattern needs at least two
        // of lowercase, uppercase, digit and other characters; since length is already at least 8,
        // a match anywhere implies one at index 0, so the test covers the whole string. Examples:
        // "abcdefgh" is rejected with one class, "abcd1234" passes, "aaaa1234" was already
        // rejected by checkPasswordditto.
        Matcher ma = pattern.matcher(password);
        if (ma.find()) {
            NeoLog.i("checkPassword", "checkPassword matches", "");
            return false;
        }
        return true;
    }

    /**
     * 检查密码的连续重复次数不得超过3次
     */
    public static boolean checkPasswordditto(String password) {
        NeoLog.i("checkPasswordditto", "checkPasswordditto", "");
        // One character followed by three copies of itself, so four identical characters in a row:
        // "aaa1" passes, "aaaa" returns true and is rejected.
        Pattern p = Pattern.compile("(.)\\1{3}");
        Matcher m = p.matcher(password);
        if (m.find()) {
            NeoLog.i("checkPasswordditto", "checkPasswordditto matches false", "");
            return true;
        }
        return false;
    }

    /**
     * 检查密码的长度强度至少8位。
     */
    public static boolean checkPasswordlength(String password) {
        NeoLog.i("checkPasswordlength", "checkPasswordlength", "");
        // True, meaning rejected, for fewer than 8 characters; exactly 8 passes.
        if (password.length() < 8) {
            NeoLog.i("checkPasswordlength", "checkPasswordlength false", "");
            return true;
        }
        return false;
    }



    /**
     * 判断是否为邮箱地址
     *
     * @param email
     * @return boolean
     */
    public static boolean isEmail(String email) {
        // 使用android.util级的util方法进行邮箱验证
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean copyFile(String oldPath, String newPath) {
        try {
            File newFile = new File(newPath);
            NeoLog.i("copyFile","################oldPath :"+oldPath+"  ####newPath:"+newPath+"","");
            // An existing target is deleted first, then the source is copied in 1024-byte chunks;
            // any exception returns false and leaves whatever was already written.
            if (newFile.exists()) {//文件存在时
                NeoLog.i("copyFile","################delet newFile is exist.","");
                newFile.delete();
            }
            int byteread = 0;                   // 读取的字节数
            FileInputStream in = null;
            FileOutputStream out = null;
            in = new FileInputStream(oldPath);
            out = new FileOutputStream(newFile);
            byte[] buffer = new byte[1024];
            while ((byteread = in.read(buffer)) != -1) {
                out.write(buffer, 0, byteread);
            }
            in.close();
            out.flush();
            out.close();
            // The MD5 is computed only for the log line; the return value does not depend on it.
            String md5 = NeoUtils.getFileMD5(newFile);
            NeoLog.i("copyFile","ShieldMangerMd5 localMd5:", md5);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }



    /**
     * 判断系统是否为暗黑模式
     */
    public static boolean isDevicesDarkMode(Context context) {
        // Reads only the system UI mode and ignores the AppCompat night-mode override that
        // getDarkMode honours.
        int uiMode = context.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK;
        if (uiMode == Configuration.UI_MODE_NIGHT_YES) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * NEO 根據路由獲取文件真實路徑
     */
    public static String getPath(String fileName) {
        NeoLog.i("getPath","fileName"+fileName,"");
        // A downloaded copy in the code folder under SD_CARD_PATH is preferred; otherwise the
        // bundled asset URL is returned.
        String realPath = NeoManager.SD_CARD_PATH + "fenlevo/code/";
        String hotPath = StringUtils.concat("file://android_asset/fenlevo/code/", fileName);
        File imagePath = new File(realPath, fileName);
        File fileDir = new File(realPath);
        // When the folder is missing it is created and the asset URL is returned without looking
        // for the file, since none can exist yet. Example: getPath("a.js") with no folder returns
        // the asset URL ending in code/a.js.
        if (!fileDir.exists()) {
            NeoLog.i("getPath","mkdir","");
            fileDir.mkdirs();
            return hotPath;
        }
        if (imagePath.exists()) {
            NeoLog.i("getPath","file exists","");
            return imagePath.getPath();
        }
        NeoLog.i("getPath","file not exists, use asset","");

        return hotPath;
    }

    /**
     * 判断网络连接是否可用
     */
    public static boolean isNetworkConnected(Context context) {
        boolean network = false;
        if (context != null) {
            try {

                // On devices with the Google Play PC feature the network is treated as available
                // and NeoData's network type and text are left as they were.
                if (NeoUtils.isGooglePC(context)) {
                    network = true;
                } else {
                    ConnectivityManager connectivityManager = (ConnectivityManager) context
                            .getSystemService(Context.CONNECTIVITY_SERVICE);
                    // getActiveNetworkInfo returns null when there is no default network, so
                    // ni.getType() throws below; the catch then records type 0 and "none", and the
                    // method returns false.
                    NetworkInfo ni = connectivityManager.getActiveNetworkInfo();
                    // Records the connection class in NeoData for later payloads: 2 wifi, 3 VPN, 1
                    // mobile, 4 anything else.
                    if (ni.getType() == ConnectivityManager.TYPE_WIFI) {
                        NeoData.getInstance().setNetworkType(2);
                        NeoData.getInstance().setNetworkData("wifi");
                    } else if (ni.getType() == ConnectivityManager.TYPE_VPN) {
                        NeoData.getInstance().setNetworkType(3);
                        NeoData.getInstance().setNetworkData("VPN");
                    } else if (ni.getType() == ConnectivityManager.TYPE_MOBILE) {
                        NeoData.getInstance().setNetworkType(1);
                        NeoData.getInstance().setNetworkData("mobile");

                    } else {
                        NeoData.getInstance().setNetworkType(4);
                        NeoData.getInstance().setNetworkData("other");
                    }
                    // The result reports whether connectivity on the active network is possible,
                    // not whether a server can be reached.
                    network = ni.isAvailable();
                    return network;
                }
            } catch (Exception e) {
                NeoData.getInstance().setNetworkType(0);
                NeoData.getInstance().setNetworkData("none");
                NeoLog.e("isNetworkConnected","isNetworkConnected Exception:",e);
            }

        }
        // A null context returns false without touching NeoData.
        return network;
    }

    public static void getTimestamp(boolean isGetTime, InfoCallBack infoCallBack) {
        // Returns at once; TimestampFetcher runs on a worker thread, and timeCallBack is the
        // helper that posts a result string to infoCallBack on the UI thread.
        ThreadUtil.runInSubThread(new TimestampFetcher(isGetTime,infoCallBack));

    }

    static void timeCallBack(InfoCallBack infoCallBack, String s){
        ThreadUtil.runInUiThread(new TimeCallbackRunnable(infoCallBack,s));
    }

    /**
     * 在子线程获取客户端IP
     */
    public static void getClientIp(InfoCallBack infoCallBack) {
        // Returns at once; CachedIpLoader runs on a worker thread, and ipCallBack posts an address
        // to infoCallBack on the UI thread through IpSuccessNotifier.
        ThreadUtil.runInSubThread(new CachedIpLoader(infoCallBack));
    }

    static void ipCallBack(InfoCallBack infoCallBack, String ips){
        ThreadUtil.runInUiThread(new IpSuccessNotifier(infoCallBack,ips));
    }


    /**
     * @param isNetWork true强制网路读取IP
     * @return
     */
    public static String getIP(boolean isNetWork) {
        // true goes through getIP(), which may fetch; false returns the cached ip, null if nothing
        // has been fetched yet.
        if (isNetWork) {
            return getIP();
        }
        return ip;
    }

    public static String getIP() {
        // Offline returns "" even when an address is cached.
        if (!NeoUtils.isNetworkConnected(NeoManager.getInstance().getContext())) {
            return "";
        }
        // A cached address is returned without any request.
        if (!TextUtils.isEmpty(ip)) {
            return ip;
        }
        // Off the main thread the request runs inline; on the main thread it is handed to
        // ClientIpFetcher on a worker thread and "" is returned at once.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            try {
                HashMap p = new HashMap<>();
                p.put("client_ip", "1");
                String userAgent = HttpClient.userAgent;
                String datas = HttpClient.postWithToast(NeoUrl.getIPUrl(), p);
                NeoLog.i("getClientIp  Str:" + datas);
                // The reply's data field is itself JSON text holding client_ip and type, so it is
                // parsed a second time.
                JSONObject dataJson = new JSONObject(datas);

                String isData = dataJson.getString("data");

                JSONObject ipInfoJson = new JSONObject(isData);

                ip =  ipInfoJson.getString("client_ip");
                IPtype =  ipInfoJson.getInt("type");

                //判断是否初始化了routerMap
                if(NeoData.getInstance().routerMap.isEmpty()) {
                    // The DNS router map is refreshed while still empty, on both the success and
                    // the failure path, so routing gets set up even when no address is obtained.
                    NeoData.getInstance().refreshDns();
                }

                // The fetched address is stored in ip rather than returned; callers receive it
                // from the next getIP() or from getIP(false).
                return "";
            } catch (Exception e) {
                NeoLog.e("getIP","getClientIp Exception:",e);
                e.printStackTrace();
                if(NeoData.getInstance().routerMap.isEmpty()) {
                    NeoData.getInstance().refreshDns();
                }

            }
        } else {
            ThreadUtil.runInSubThread(new ClientIpFetcher());
        }

        return "";
    }

    /**
     * 显示网络名称
     */
    public static String getNetworkName(Activity activity) {
        // Carrier name from the telephony service.
        return ((TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
    }


    /*
     * 判断当前环境是否打开了vpn
     * */
    public static boolean openVPN(Context context) {
        // True when any known network, not only the active one, has VPN transport; networks
        // without capabilities are skipped.
        boolean isVpnUsed = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network[] networks = connectivityManager.getAllNetworks();
        for (Network network : networks) {
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
            if (networkCapabilities != null && networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                isVpnUsed = true;
            }
        }
        return isVpnUsed;
    }


    /**
     * 获取网络国家
     */
    public static void getVPNCountry(Context context) {
        // Performs network I/O on the calling thread, so it must run off the main thread, where
        // Android throws NetworkOnMainThreadException; IO and JSON errors are printed and ignored.
        try {
            URL url = new URL("https://ipinfo.io/json");
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.connect();

            InputStream inputStream = connection.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder response = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                response.append(line);
            }
            reader.close();

            String jsonResponse = response.toString();
            JSONObject jsonObject = new JSONObject(jsonResponse);
            String country = jsonObject.getString("country");
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static boolean checkAppInstalled(Context activity, String pkg) {
        // Null or empty names return false without asking the package manager;
        // NameNotFoundException is treated as not installed.
        if (pkg == null || pkg.isEmpty()) {
            return false;
        }
        PackageInfo packageInfo = null;
        try {
            PackageManager packageManager = activity.getPackageManager();
            packageInfo = packageManager.getPackageInfo(pkg, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    public static void openInput(EditText editText){
        try {
            // Focus is requested first; ShowKeyboardRunnable runs 200 ms later from the view's
            // message queue, and any exception is ignored.
            editText.requestFocus();
            //弹出键盘
            editText.postDelayed(new ShowKeyboardRunnable(editText), 200);
        }catch (Exception e){

        }

    }


    /**
     * 对调起到主页的方法进行公用封装
     * @param packageName
     * @param activity
     */
    public static void openMarket(Activity activity, String packageName) {
        NeoLog.s("openMarket"," openMarket!",""+packageName);
        // An empty name targets this app's own store page.
        if (TextUtils.isEmpty(packageName)) {
            packageName = activity.getPackageName();
        }
        String sb = StringUtils.concat("market://details?id=",packageName);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(sb));
        //判断本地是否安装谷歌商店
        if (intent.resolveActivity(activity.getPackageManager()) != null){
            //安装了google store
            try {
                intent.setPackage("com.android.vending");
                activity.startActivity(intent);
            } catch (Exception var) {
                openGoogleWeb(activity, packageName);
                var.printStackTrace();
            }
        }else{
            //没有安装，走网页
            openGoogleWeb(activity, packageName);
        }
    }
    /**
     * 通过网页打开应用商店页面
     * @param packageName
     * @param activity
     */
    private static void openGoogleWeb(Activity activity, String packageName){
        String sb = StringUtils.concat("market://details?id=",packageName);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(sb));
        try {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
            // When nothing handles the web URL, the localized Neo_no_market text is shown instead.
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(intent);
            } else {
                String NeoNoMarket = NeoLanguageData.getInstance().getString("Neo_no_market");
                ToastHelper.toast(activity,NeoNoMarket);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }
    /**
     * 对调起到主页的方法进行公用封装
     * @param activity
     */
    public static void openMarket(Activity activity) {
        // Opens this app's own store page.
        openMarket(activity,"");
    }

    public static boolean openFB(Activity activity, String url) {
        NeoLog.i("openFB","openFB url:"+url,"");
        if (checkAppInstalled(activity, "com.facebook.katana")) {
            try {
                NeoLog.i("openFB","applicationInfo is enabled!","");
                String uri = "fb://facewebmodal/f?href=" + url;
                // 调起 FacebookApp
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                activity.startActivity(intent);
            }catch (Exception ex){
                NeoLog.e("openFB","applicationInfo is not enabled!",ex);
                return false;
            }
        } else {
            // 未安装 FacebookApp，直接打开链接
            NeoLog.i("openFB","applicationInfo is not enabled!","");
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse(url));
                activity.startActivity(intent);
            }catch (Exception ex){
                NeoLog.e("openFB","action.VIEW is not enabled!",ex);
                return false;
            }
        }
        return true;
    }

    /**
     * 获取手机名称
     */
    public static String getDeviceName() {
        return Build.MODEL;
    }

    /**
     * 获取用户设备名称
     */
    public static String getUserDeviceName() {
        try{

            // Returns the Bluetooth adapter's name; a device without Bluetooth gives a null
            // adapter, and that or a refused permission throws, so "" is returned.
            BluetoothAdapter myDevice = BluetoothAdapter.getDefaultAdapter();
            // 获取蓝牙设备的名称
            return myDevice.getName();

        } catch (Exception e) {

            return "";

        }

    }
    /**
     * 获取设备系统国家
     */
    public static String getSystemCountry(){
        // Country of the user's first preferred locale; empty when that locale has no region.
        Locale locale = LocaleList.getDefault().get(0);
        return locale.getCountry();
    }
    public static String getDeviceBrand() {
        return Build.BRAND;
    }


    public static boolean isTransfer(String transfer) {

        // Returns true for any argument, so hasBind is always true.
        return true;
    }

    public static boolean hasBind() {
        return isTransfer("bind");
    }

    public static boolean isSystemNotSupportAr() {
        return false;
    }

    public static boolean isGooglePC(Context context) {
        boolean googlePC = false;
        try {

            NeoLog.i("isGooglePC","isGooglePC?","");
            // True on devices that declare the Google Play PC system feature; any error returns
            // false.
            googlePC = context.getPackageManager().hasSystemFeature("com.google.android.play.feature.HPE_EXPERIENCE");

        } catch (Exception e) {
            e.printStackTrace();

        }

        return googlePC;
    }

    public static String getStringFromMetaData(Context context,String key) {
        ApplicationInfo appInfo = null;
        String ret = null;
        try {

            appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);

            // Null when the manifest has no meta-data (metaData is null and the exception is
            // caught), when the key is absent, or when its value is not a string.
            ret = appInfo.metaData.getString(key);

        } catch (Exception ex) {

            NeoLog.e("getStringFromMetaData config setting error , please check！");
            ex.printStackTrace();

        }
        return ret;

    }


    private static boolean hasUploadDevice = false;

    public static void uploadDevice() {

        // Sets the flag once per process; this is the method's only effect.
        if (!hasUploadDevice) {

            hasUploadDevice = true;
        }
    }
    /**
     * 设置广告请求requestID
     */

    public static void resetUserRequestId() {
        // New UUID returned by later getRequestId calls.
        mRequestId = UUID.randomUUID().toString();
    }

    /**
     * 获取服务器时间戳
     */
    public static long getTimestamp() {
        try {
            long currentTime;
            // startTime is server time minus uptime, both in seconds, so adding the current uptime
            // gives server-aligned time unaffected by changes to the device clock. Example: server
            // 2,000,000 at uptime 500 gives startTime 1,999,500; 60 s later this returns
            // 2,000,060. Until getTimes sets startTime, wall-clock seconds are returned.
            if (startTime > 0) {
                //时间戳=开机时间+startTime
                long lastElapsedRealtime = SystemClock.elapsedRealtime() / 1000;
                 currentTime = startTime + lastElapsedRealtime;
                return currentTime;
            }
            currentTime = System.currentTimeMillis() / 1000;
            return currentTime;
        } catch (Exception e) {
            e.printStackTrace();
            return System.currentTimeMillis() / 1000;
        }
    }
    /**
     * 时间戳由服务器返回
     *
     * @param isUpdate
     * @return
     */
    public static long getTimes(boolean isUpdate){
        // Same as getTimes(isUpdate, false).
        return getTimes(isUpdate,false);
    }

    /**
     * 时间戳由服务器返回
     *
     * @param isUpdate
     * @return
     */
    public static long getTimes(boolean isUpdate, boolean isLogin) {
        // Offline returns device wall-clock seconds and leaves timestamp and startTime as they
        // were.
        if (!NeoUtils.isNetworkConnected(NeoManager.getInstance().getContext())) {
            long currentTimestamp = System.currentTimeMillis() / 1000;
            return currentTimestamp;
        }
        long currentElapsedRealtime = SystemClock.elapsedRealtime() / 1000;
        try {
            // A time URL containing the text "null" is not requested; wall-clock seconds are
            // returned.
            if(NeoUrl.getTimeUrl().contains("null")){
                NeoLog.i("getTimes getTimeUrl has null !!!");
                long currentTimestamp = System.currentTimeMillis() / 1000;
                return currentTimestamp;
            }
            // A request is made only when asked or when no server timestamp is cached; the reply
            // body must be the bare number of seconds, and it resets startTime. Example: reply
            // 2,000,000 at uptime 500 sets startTime to 1,999,500.
            if (isUpdate || timestamp == 0) {
                NeoLog.i("getTimes","getTimes old timestamp:" + startTime,"");
                HashMap param = new HashMap();
                param.put("timestamp", "1");
                String time = HttpClient.postWithToast( NeoUrl.getTimeUrl(), param);
                NeoLog.i("getTimes","getTimes timestampStr:" + time,"");
                timestamp = Long.valueOf(time);
                startTime = timestamp - currentElapsedRealtime;
                NeoLog.i("getTimes","getTimes timestamp:" + timestamp + " , startTime:" + startTime,"");
                return timestamp;
            }
            // Later calls derive the time locally from the stored offset, without a request.
            long lastElapsedRealtime = currentElapsedRealtime;

            //当前时间戳=时间差值+开机至今的秒数
            long currentTimestamp = startTime + lastElapsedRealtime;
            return currentTimestamp;
        } catch (Exception e) {
            NeoLog.e("getTimes","not Exception getTimestamp: , to get currentTimeMillis" + NeoUrl.getTimeUrl(),e);

            long currentTimestamp;
            // For login callers a failure returns 0 and leaves timestamp and startTime untouched.
            if (isLogin){
                currentTimestamp = 0;
                return currentTimestamp;
            }

            // Otherwise the wall clock is adopted as server time; because timestamp is then
            // non-zero, later getTimes(false) calls use this offset and do not request again.
            currentTimestamp = System.currentTimeMillis() / 1000;
            timestamp = currentTimestamp;
            startTime = currentTimestamp - currentElapsedRealtime;
            NeoLog.i("getTimes","getTimes timestamp over:" + timestamp + " , startTime:" + startTime,"");
            return  timestamp;
        }
    }


    public static void userRating(Activity activity) {

        // The stored value is the time in seconds when a review flow last completed.
        String times = "0";
        try {
            times = PrefsUtil.readPreference(activity, "userRating", "userRating");
        } catch (Exception e) {
            NeoLog.e("userRating","userRating Exception:",e);
        }
        if (TextUtils.isEmpty(times)) {
            times = "0";
        }
        //get current time 获取当前时间
        long currentTime = getTimes(false);
        //get time add next 30 day 获取第30天时间
        long seconds=30*24*3600L;
        // 30 days is 2,592,000 seconds. Example: saved 1,000,000 and now 3,000,000 gives
        // 3,592,000, not yet passed, so the store page opens instead of the in-app review. A
        // stored value that is not a number throws NumberFormatException here.
        long timesDate = Long.valueOf(times)+seconds;
        NeoLog.i("userRating","userRating:"+times,"");
        // A missing value reads as "0" and always requests the review flow.
        if ("0".equals(times) || timesDate < currentTime) {
            //time over or not exists;  时间超过或者直接空值
            ReviewManager manager = ReviewManagerFactory.create(activity.getApplicationContext());
            Task<ReviewInfo> request = manager.requestReviewFlow();
            // Runs asynchronously: when the request succeeds the flow is launched and the time is
            // saved once it completes, whether or not a review was left; a failed request opens
            // the store page instead.
            request.addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    ReviewInfo reviewInfo = task.getResult();
                    Task<Void> flow = manager.launchReviewFlow(activity, reviewInfo);
                    flow.addOnCompleteListener(task2 -> {
                        NeoLog.i("userRating","task addOnCompleteListener!","");
                        PrefsUtil.savePreference(activity, "userRating", "userRating", getTimes(false)+"");
                    });
                } else {
                    NeoLog.w("userRating","task. ont ok!","");
                    openMarket(activity);
                }
            });
        }else{
            // time time date not over;时间日期未过间隔日期，直接跳往主页评价
            openMarket(activity);
        }

    }

    public static void showTopToast(Activity activity,String msg) {
    }

    public static int getWidth(Activity activity) {
        int w = 0;
        // Full display width in pixels from getRealMetrics, including system bars; 0 when no
        // WindowManager is available.
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            // includes window decorations (statusbar bar/menu bar)
            windowManager.getDefaultDisplay().getRealMetrics(metrics);
            w = metrics.widthPixels;
        }
        return w;
    }

    public static int getHeight(Activity activity) {
        int h = 0;
        // Height counterpart of getWidth, also including system bars.
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            // includes window decorations (statusbar bar/menu bar)
            windowManager.getDefaultDisplay().getRealMetrics(metrics);
            h = metrics.heightPixels;
        }
        return h;
    }



    /**
     * 获取手机SD可用空间
     */
    public static long getSDAvailableSize() {
        // Free bytes on external storage divided by 10^9 with integer division, so whole decimal
        // gigabytes rounded down. Example: 4096-byte blocks times 15,000,000 free blocks is
        // 61,440,000,000 bytes, giving 61.
        File path = Environment.getExternalStorageDirectory(); //取得sdcard文件路径
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return blockSize * availableBlocks / 1000000000;
    }

    /**
     * 获取手机SD总空间
     */
    public static long getSDTotalSize() {
        File path = Environment.getExternalStorageDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        // Same units and rounding as getSDAvailableSize, counted over all blocks.
        return blockSize * totalBlocks / 1000000000;
    }

    /**
     * 获取手机可用内存空间
     */
    public static long getAvailableInternalMemorySize() {
        // Free space of the data partition in whole decimal gigabytes, rounded down.
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return blockSize * availableBlocks / 1000000000;
    }

    /**
     * 获取外部存储总空间，失败返回0
     */
    public static long getRom() {
        long total;
        try {
            // The block size is widened to long before multiplying so large volumes do not
            // overflow int; any failure returns 0.
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            total = (long) stat.getBlockSize() * stat.getBlockCount() / 1000000000L;
        } catch (Exception e) {
            NeoLog.e("getRom","getRom Exception",e);
            e.printStackTrace();
            total = 0L;
        }
        return total;
    }


    public static String getRSA(String content, String publicKey) throws Exception {
        // 解码公钥
        byte[] keyBytes = Base64.decode(publicKey, Base64.NO_WRAP);

        // 根据X509EncodedKeySpec对象生成公钥
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        // publicKey is Base64 of an X.509 SubjectPublicKeyInfo key. With PKCS#1 v1.5 padding the
        // UTF-8 content may be at most the key size minus 11 bytes, 245 bytes for a 2048-bit key;
        // longer content throws.
        RSAPublicKey rsaKey = (RSAPublicKey) keyFactory.generatePublic(new X509EncodedKeySpec(keyBytes));

        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, rsaKey);

        byte[] encrypted = cipher.doFinal(content.getBytes("UTF-8"));

        // Output is single-line Base64 of one RSA block.
        String encodeStr = Base64.encodeToString(encrypted, Base64.NO_WRAP);
        return encodeStr;
    }

    /**
     * RSA私钥解密
     */
    public static String decrypt(String data, String privateKey) throws Exception {
        // data is Base64 ciphertext and privateKey Base64 of a PKCS#8 key; the plaintext is
        // decoded with the platform default charset, and padding is the provider default for
        // "RSA".
        byte[] inputBytes = Base64.decode(data.getBytes("UTF-8"), Base64.DEFAULT);
        byte[] keyBytes = Base64.decode(privateKey, Base64.DEFAULT);
        NeoLog.i("decrypt","privateKey decoded.length:" + keyBytes.length,"");
        RSAPrivateKey rsaKey = (RSAPrivateKey) KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(keyBytes));
        Cipher cipher = Cipher.getInstance("RSA");
        cipher.init(Cipher.DECRYPT_MODE, rsaKey);
        return new String(cipher.doFinal(inputBytes));
    }

    /**
     * RSA公钥分段解密，每段128字节
     */
    public static String decryptByPublicKey(String data, String publicKey) throws Exception {
        // Splits the ciphertext into 128-byte blocks, one per RSA-1024 operation, decrypts each
        // with the public key and joins the plaintexts. Example: 256 bytes are two blocks at
        // offsets 0 and 128.
        byte[] dataBytes = Base64.decode(data, Base64.DEFAULT);
        byte[] keyBytes = Base64.decode(publicKey, Base64.DEFAULT);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey key = keyFactory.generatePublic(keySpec);
        Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());
        cipher.init(Cipher.DECRYPT_MODE, key);
        int inputLen = dataBytes.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int offset = 0;
        int index = 0;
        while (inputLen - offset > 0) {
            byte[] cache;
            if (inputLen - offset > 128) {
                cache = cipher.doFinal(dataBytes, offset, 128);
            } else {
                cache = cipher.doFinal(dataBytes, offset, inputLen - offset);
            }
            out.write(cache, 0, cache.length);
            index++;
            // The offset comes from the block count, not from the length of the decrypted block.
            offset = index * 128;
        }
        byte[] decryptedData = out.toByteArray();
        out.close();
        return new String(decryptedData, "UTF-8");
    }

    public static double getRam() {
        ActivityManager am = (ActivityManager) NeoManager.getInstance().getContext().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(memoryInfo);
        //获取总共内存
        double totalMemoryM = memoryInfo.totalMem / 1000000000d;
        // Total RAM in decimal gigabytes, rounded half-up to two places. Example: 5,905,580,032
        // bytes gives 5.905580032, returned as 5.91.
        BigDecimal bigDecimal = new BigDecimal(totalMemoryM).setScale(2, BigDecimal.ROUND_HALF_UP);
        return bigDecimal.doubleValue();
    }

    public static String getAssetString(Context context, String fileName) {
        StringBuilder content = new StringBuilder();
        try {
            //以下是热更的代码
            if(HotFixManager.instance == null){
                HotFixManager.instance = new HotFixManager();
            }

            // A hot-update copy under the files directory's .neohot folder, where
            // HotFixDownloadCallback writes it, wins over the bundled asset. HotFixManager is
            // created first.
            File file = new File(CacheFileUtils.getFilesDirPath(MiniSDK.mContext), ".neohot/" + fileName);
            if(file.exists()) {

                    // Lines are appended without separators, so the result has no line breaks; the
                    // same holds for the asset branch below.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
                    String line;
                    while ((line = reader.readLine()) != null) {
                        // line是读取的每行的内容
                        content.append(line);
                    }
                    reader.close();

                    return content.toString();

            }

        }catch (Exception e){
            e.printStackTrace();
        }

        try {
            //以下是本地资源的代码
            AssetManager assets = context.getAssets();

            // Bundled asset fallback; any failure, including a missing asset, returns "".
            BufferedReader reader = new BufferedReader(new InputStreamReader(assets.open(fileName)));


            String line;
            while ((line = reader.readLine()) != null) {
                // line是读取的每行的内容
                content.append(line);
            }
            reader.close();

            return content.toString();

        } catch (Exception e) {
        }
        return "";
    }
    public static String getAssetString2(Context context, String fileName) {
        StringBuilder content = new StringBuilder();
        try {
            // Reads only the bundled asset, ignoring any hot-update copy; lines are joined without
            // separators.
            AssetManager assets = context.getAssets();
            BufferedReader reader = new BufferedReader(new InputStreamReader(assets.open(fileName)));
            String line;
            while ((line = reader.readLine()) != null) {
                // line是读取的每行的内容
                content.append(line);
            }

            reader.close();
            return content.toString();

        } catch (Exception e) {
        }
        return "";
    }

    public static String getAssetStringLocal(Context context, String fileName) {
        //获取本地热更路径
        StringBuilder content = new StringBuilder();
        try {
            //以下是热更的代码
            if(HotFixManager.instance == null){
                HotFixManager.instance = new HotFixManager();
            }

            // Reads only the hot-update copy; "" when it is absent or unreadable.
            File file = new File(CacheFileUtils.getFilesDirPath(MiniSDK.mContext), ".neohot/" + fileName);
            if(file.exists()) {

                BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
                String line;
                while ((line = reader.readLine()) != null) {
                    // line是读取的每行的内容
                    content.append(line);
                }
                reader.close();

                return content.toString();

            }

        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 按行读取assets中的文件
     * @param activity
     * @param fileName
     * @return
     */
    public static List<String> getAssetList(Context activity, String fileName){
        List<String> stringLists = new ArrayList<>();
        try {
            //以下是本地资源的代码
            AssetManager assets = activity.getAssets();
            // Unlike getAssetString, line boundaries are kept as list entries; on failure the
            // lines read so far are returned.
            BufferedReader reader = new BufferedReader(new InputStreamReader(assets.open(fileName)));
            String line;
            while ((line = reader.readLine()) != null) {
                // line是读取的每行的内容
                stringLists.add(line);
            }
            reader.close();

            return stringLists;

        } catch (Exception e) {
            NeoLog.e("getAssetList","getAssetList Exception:",e);
        }
        return stringLists;
    }

    /**
     * 读取本地文件
     * @param file
     * @return
     */
    public static List<String> getFileList(File file) {
        List<String> contentList = new ArrayList<String>();
        try {
            // Reads with the platform default charset; on failure the lines read so far are
            // returned.
            InputStream is = new FileInputStream(file);
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            String line = reader.readLine();
            while (line != null) { // 如果 line 为空说明读完了
                contentList.add(line);
                line = reader.readLine(); // 读取下一行
            }
            is.close();
        } catch (Exception e) {
            NeoLog.e("getFileList","getAssetString Exception:",e);
        }
        return contentList;
    }
    /**
     * 读取本地文件为字符串
     * @param file
     * @return
     */
    public static String getFileString(File file){
        try {
            StringBuilder content = new StringBuilder();
            // Same reading as getFileList but joins lines without separators; "" on failure.
            InputStream is = new FileInputStream(file);
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            String line = reader.readLine();
            while (line != null) { // 如果 line 为空说明读完了
                content.append(line);
                line = reader.readLine(); // 读取下一行
            }
            is.close();
            return content.toString();
        } catch (Exception e) {
            NeoLog.e("getFileString","getFileString Exception:",e);
        }
        return "";
    }

    /**
     * 读取文件MD5
     */
    public static String getFileMD5(File file) throws NoSuchAlgorithmException, IOException {
        try {
            // Directories and missing paths return "".
            if (!file.isFile()) {
                return "";
            }
            MessageDigest digest = null;
            FileInputStream in = null;
            byte buffer[] = new byte[1024];
            int len;
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
            // BigInteger drops leading zeros, so the hex can be shorter than 32 characters.
            // Example: a digest starting with byte 0x0a prints as "a..." with 31 characters, and
            // one "0" is prepended.
            BigInteger bigInt = new BigInteger(1, digest.digest());
            String md5 = bigInt.toString(16);
            if (md5.length() < 32) {
                NeoLog.d("md5 lose zero");
                while (md5.length() < 32) {
                    md5 = "0" + md5;
                }
            }
            return md5;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }


    public static void setNewBackgroud(final Activity activity, RelativeLayout relativeLayout,
                                       int widthBg,
                                       boolean changeColor){
        try{
            //右下角图片
            RelativeLayout.LayoutParams textLayout = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // applyDimension unit 1 is dp; this image is 25 x 25 dp, pinned to the bottom-right
            // corner.
            textLayout.height = (int) TypedValue.applyDimension(1, 25, activity.getResources().getDisplayMetrics());
            textLayout.width = (int) TypedValue.applyDimension(1, 25, activity.getResources().getDisplayMetrics());
            textLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            textLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            ImageView recommend = new ImageView(activity);
            final Bitmap bitmap2 = ResUtil.getBitmap(activity,"fenlevo/img/right_buttom");
            recommend.setImageBitmap(bitmap2);


            //右上角图片
            RelativeLayout.LayoutParams topLeft = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Top-right image, 100 x 40 dp with a 3 dp top margin, added only when changeColor is
            // false.
            topLeft.height = (int) TypedValue.applyDimension(1, 40, activity.getResources().getDisplayMetrics());
            topLeft.width = (int) TypedValue.applyDimension(1, 100, activity.getResources().getDisplayMetrics());
            topLeft.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            topLeft.topMargin = (int) TypedValue.applyDimension(1, 3, activity.getResources().getDisplayMetrics());

            //显示在右侧的
            ImageView topLeftImg = new ImageView(activity);
            final Bitmap bitmapRight= ResUtil.getBitmap(activity,"fenlevo/img/right_top");
            topLeftImg.setImageBitmap(bitmapRight);
            if(!changeColor){

                relativeLayout.addView(topLeftImg,topLeft);
            }else{
                topLeftImg.setVisibility(View.GONE);
            }


            //绿色
            RelativeLayout.LayoutParams topLeft2 = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // A bar 3 dp tall and widthBg dp wide at the top-left, filled with the
            // colorMediumSeaGreen resource.
            topLeft2.height = (int) TypedValue.applyDimension(1, 3, activity.getResources().getDisplayMetrics());
            topLeft2.width = (int) TypedValue.applyDimension(1, widthBg, activity.getResources().getDisplayMetrics());
            topLeft2.topMargin = (int) TypedValue.applyDimension(1, 0, activity.getResources().getDisplayMetrics());
            TextView top = new TextView(activity);
            GradientDrawable navigationRect = createRectangleDrawable(getColor(activity,"colorMediumSeaGreen"), Color.WHITE, 0, 0);
            top.setBackground(navigationRect);

            // These two are added after the top-right image, so they draw above it where they
            // overlap. An exception, such as a missing bitmap or color, stops the method and
            // leaves only the views already added.
            relativeLayout.addView(recommend,textLayout);

            relativeLayout.addView(top,topLeft2);

        }catch (Exception e){
            e.printStackTrace();
        }

    }
    public static int getColor(Context context, String resName) {
        // Looks up the color resource id by name through ResUtil and resolves it against the
        // context's theme.
        return ContextCompat.getColor(context,ResUtil.getInstance(context).getIdentifier(resName, "color"));
    }
    public static GradientDrawable createRectangleDrawable(int color, int strokeColor, int strokeWidth, float angle) {
        try {

            GradientDrawable gd = new GradientDrawable();
            // strokeWidth is in pixels and angle is the corner radius in pixels; 0 for both gives
            // a plain filled rectangle.
            gd.setShape(GradientDrawable.RECTANGLE);
            //背景色
            gd.setColor(color);
            //边框
            gd.setStroke(strokeWidth, strokeColor);
            //角度
            gd.setCornerRadius(angle);
            return gd;
        } catch (Exception e) {
            return new GradientDrawable();
        }
    }


    public static Map StringToMap(String jsonStr) {
        try {
            Map<String, Object> map = new HashMap<String, Object>();
            // Every value is stored in string form through getString, so numbers and nested
            // objects become text; invalid JSON returns null.
            JSONObject jsonObject = new JSONObject(jsonStr);
            Iterator<String> iterator = jsonObject.keys();
            String key = null;
            String value = null;
            while (iterator.hasNext()) {
                key = iterator.next();
                value = jsonObject.getString(key);
                map.put(key, value);
            }
            return map;
        } catch (Exception e) {
            NeoLog.e("StringToMap","StringToMap Exception:",e);
            return null;
        }
    }

    public static void loginClick(String eventName, int productPrice, String currency){
        try {
            // Logs through logOnClick with an empty extra and no timer, then passes the price and
            // currency to NeoLog.aMI.
            NeoUtils.logOnClick(eventName,productPrice,"",false);
            NeoLog.aMI(eventName,String.valueOf(productPrice),currency);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void logOnClick(String eventName, int result){
    }

    public static void logOnClick(String eventName, int result, String extra){
    }

    public static void aliLogEvent(Map<String, Object> map) {
        NeoLog.d("baLogEvent :");
        try {
            String userAgent = HttpClient.userAgent;
            // Events are dropped while offline; otherwise LogSendTask sends the map on a worker
            // thread.
            if(isNetworkConnected(NeoManager.getInstance().getContext())){
                ThreadUtil.runInSubThread(new LogSendTask(map));
            }
        } catch (Exception e) {

        }
    }

    public static JSONObject mapToJSON(Map map) {
        JSONObject obj = new JSONObject();
        try {
            Iterator it = map.keySet().iterator();
            while (it.hasNext()) {
                Object key = it.next();
                // Keys are turned into strings by concatenation; org.json's put removes the key
                // when the value is null, so null values do not appear in the output.
                obj.put(key + "", map.get(key));
            }
        } catch (Exception e) {
            NeoLog.e("mapToJSON","mapToJSON Exception:",e);
        }
        return obj;
    }

    public static String getJson(Map<String, ?> map) {
        JSONObject obj = new JSONObject();
        try
        {
            for (Map.Entry<String, ?> entry : map.entrySet())
            {
                // Same conversion as mapToJSON, logging every pair; a null value is left out.
                obj.put(entry.getKey(), entry.getValue());
                NeoLog.i("Key = " + entry.getKey() + ", Value = " + entry.getValue());
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return obj.toString();
    }
    public static Map<String, Object> getJsonToMap(JSONObject interceptJsonOb) {
        Map<String, Object> interceptMap = new HashMap<>();
        try {
            Iterator<String> iterator = interceptJsonOb.keys();
            String key;
            while (iterator.hasNext()) {
                key = iterator.next();
                // Values become strings; an error ends the loop and the entries added so far are
                // returned.
                interceptMap.put(key, interceptJsonOb.getString(key));
            }

        } catch (Exception e) {
            e.getLocalizedMessage();
        }
        return interceptMap;
    }

    /**
     * 打点事件上报
     */
    public static void baLogEvent( Activity activity, String eventName, String trigger, int result) {
        NeoLog.s("baLogEvent","##### NeoUtils baLogEvent","");
        // Defaults: a one-element ping array, which adds no ping fields, no gift code and no ad
        // data.
        baLogEvent( activity, eventName, trigger, result, new String[]{""}, "", null);
    }

    public static void baLogEvent(Activity activity, String eventName, String trigger, int result,String[] ping) {
        NeoLog.s("baLogEvent","##### NeoUtils ping baLogEvent","");
        // Pass ping as {ping, duration} to add those fields.
        baLogEvent( activity, eventName, trigger, result, ping, "", null);
    }

    public static void baLogEvent(Activity activity, String eventName, String trigger, int result,Map<String, String> adData) {
        NeoLog.s("baLogEvent","##### NeoUtils baLogEvent params","");
        // With adData present, the token route marks firebase and facebook as true.
        baLogEvent( activity, eventName, trigger, result, new String[]{""}, "", adData);
    }

    /**
     * 打点事件上报：有对应token时走广告SDK，否则走日志上报
     * neo_reserved_trigger 打点事件
     */

    public static void baLogEvent(Activity activity, String eventName, String trigger, int result,
                                  String[] ping, String giftCode, Map<String, String> adData) {
        // Nothing is sent while offline, by either route.
        if(!isNetworkConnected(NeoManager.getInstance().getContext())){
            return;
        }
        NeoLog.s("baLogEvent","adEvent:"+ eventName,"");
        HashMap map2 = new HashMap();
        SimpleDateFormat simpleDate = new SimpleDateFormat(" yyyy-MM-dd HH:mm:ss",Locale.US);
        long timestamp = getTimes(false);
        simpleDate.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        String gm8time = simpleDate.format(new Date(timestamp * 1000));

        map2.put("game_id", NeoData.getInstance().getGameId());
        if (!TextUtils.isEmpty(SdkInitializer.getInstance().versionCode)) {
            map2.put("gameVersion", SdkInitializer.getInstance().versionCode);
        }
        map2.put("event_date", gm8time.trim());
        map2.put("event_time", timestamp);
        map2.put("platform", "android");
        map2.put("channel", NeoData.getInstance().getOpId());
        map2.put("device_id", NeoUtils.getDEVICE_ID(activity));

        map2.put("device_model", NeoUtils.getDeviceName());
        map2.put("device_os_version", NeoUtils.getOS());
        map2.put("device_brand", NeoUtils.getDeviceBrand());

        try {
            // Later puts win for a repeated key: the header fields above, then adData, then login
            // fields, then game event data, then the hardware fields, and finally ping, gift code,
            // trigger and result.
            if (adData != null) {
                Iterator iterator = adData.entrySet().iterator();

                while(iterator.hasNext()) {
                    Object o = iterator.next();
                    Map.Entry entry = (Map.Entry)o;
                    NeoLog.i("baLogEvent","adEvent game key :" + (String)entry.getKey() + ", game value:" + (String)entry.getValue(),"");
                    map2.put((String)entry.getKey(), entry.getValue());
                }
            }


            UserInfo info = LoginManager.getInstance().getUserLoginInfo(NeoManager.getInstance().getContext());
            if (info != null) {
                map2.put("token", info.getAccessToken());
                map2.put("account", info.getAccount());
                map2.put("server", NeoManager.getInstance().getServerId());
                map2.put("role_id", NeoManager.getInstance().getRoleId());
                NeoLog.d("baLogEvent","event,account,server,role:",eventName+","+ info.getAccount()+ ","+ NeoManager.getInstance().getServerId()+ ","+ NeoManager.getInstance().getRoleId());
            }
        } catch (Exception e) {
            NeoLog.e("baLogEvent","logOnClick account server role_id Exception:",e);
        }
        try {
            if (NeoManager.getInstance().getEventData() != null) {
                Iterator iterator = NeoManager.getInstance().getEventData().entrySet().iterator();

                while(iterator.hasNext()) {
                    Object o = iterator.next();
                    Map.Entry entry = (Map.Entry)o;
                    NeoLog.i("baLogEvent","adEvent EventData key :" + (String)entry.getKey() + ", EventData value:" + entry.getValue(),"");
                    map2.put((String)entry.getKey(), entry.getValue());
                }
            }

        } catch (Exception e) {
            NeoLog.e("baLogEvent","logOnClick map_id Exception:",e);
        }

        map2.put("network", NeoData.getInstance().getNetworkData());
        map2.put("cpu_num", NeoUtils.getCpuNuw());
        map2.put("cpu_hardware", NeoUtils.getCpuName());
        map2.put("cpu_ghz", NeoUtils.getCpughz());
        map2.put("cpu_abi", Build.CPU_ABI);
        map2.put("screen_h", NeoUtils.getHeight(activity));
        map2.put("memory", NeoUtils.getRam());
        if (RendererProbe.instance == null) {
            RendererProbe.instance = new RendererProbe();
        }
        map2.put("gpu", "" + RendererProbe.instance.getRenderer());
        map2.put("storage_total", NeoUtils.getRom());
        map2.put("storage_remain", NeoUtils.getAvailableInternalMemorySize());
        map2.put("network_details", "");
        // MiniApplovinImpl.adId is sent as g_distinct_id; a null value is left out by mapToJSON.
        map2.put("g_distinct_id", MiniApplovinImpl.adId);
        map2.put("screen_w", NeoUtils.getWidth(activity));
        try {
            PackageManager packageManager = activity.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(NeoManager.getInstance().getContext().getPackageName(), 0);
            String versionName = packageInfo.versionName;
            if (!TextUtils.isEmpty(versionName))
                map2.put("client_version", versionName);

            String language = LanguageUtil.getLanguage(activity);
            if (!TextUtils.isEmpty(language))
                map2.put("language", language);

            String device_language = LanguageUtil.getSystemLanguage();
            if (!TextUtils.isEmpty(device_language))
                map2.put("language_device", device_language);

        } catch (Exception e) {
            NeoLog.e("baLogEvent"," logOnClick client_version Exception:",e);
        }

        // ping[0] is the ping value and ping[1] the duration; type is fixed at -1 for these
        // events.
        if(ping.length>1){
            //两个参数，第一个为 ping , 第二个为  duration
            map2.put("ping", ping[0]);
            map2.put("type", -1);
            map2.put("duration", ping[1]);
        }
        if(!TextUtils.isEmpty(giftCode)){
            map2.put("gift_code",giftCode);
        }
        map2.put("neo_reserved_trigger", trigger);
        map2.put("result", result);

        String data = NeoUtils.mapToJSON(map2).toString();

        HashMap<String, String> adMap = new HashMap<>();
        adMap.put("data", data);


        String token = "";
        try {
            // The token is looked up in the config by event name, except that
            // dc_activation_cache_log uses the dc_activation_log token and key.
            if("dc_activation_cache_log".equals(eventName)){
                if(NeoData.getInstance().getNeoData().has("dc_activation_log")){
                    token = NeoData.getInstance().getNeoData().getString("dc_activation_log");
                }
            }else{
                if(NeoData.getInstance().getNeoData().has(eventName)){
                    token = NeoData.getInstance().getNeoData().getString(eventName);
                }
            }


            // With a token, adMap holds the JSON payload under data and the token under the event
            // key, and OpenAdSdk receives the event with adjust always flagged true. Example:
            // eventName "level_5" with a config entry sends data plus level_5 mapped to its token.
            if (!TextUtils.isEmpty(token)) {
                if("dc_activation_cache_log".equals(eventName)){
                    adMap.put("dc_activation_log", token);
                }else{
                    adMap.put(eventName, token);
                }


                HashMap<String, String> info = new HashMap<>();
                if (adData != null) {
                    info.put("firebase", "true");
                    info.put("facebook", "true");

                }else{
                    info.put("firebase", "false");
                    info.put("facebook", "false");
                }

                info.put("adjust", "true");
                OpenAdSdk.getInstance().adEvent(activity, info, eventName, adMap);
            } else {
                // Without a token the payload gains event_name and goes through aliLogEvent.
                NeoLog.d("baLogEvent eventName:"+eventName+" , token is null!");
                map2.put("event_name", eventName);
                NeoUtils.aliLogEvent(map2);
            }
        } catch (JSONException e) {
            NeoLog.e("baLogEvent","eventName:"+eventName+" , token is null! Exception:",e);
        }


    }
    public static void logOnClick(String eventName, int result, String extra, boolean isTimer){
        NeoLog.i("logOnClick","logOnClick"+ eventName,"");
        // Runs EventLogRunnable on a worker thread and returns at once.
        ThreadUtil.runInSubThread(new EventLogRunnable(eventName,result,extra,isTimer));

    }


    public static byte[] h2b(String hexString) {
        // Two hex digits per byte; an odd trailing digit is ignored and a non-hex pair throws
        // NumberFormatException. Example: "0aff" gives {10, -1}.
        int len = (hexString.length() / 2);
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++) {
            int a = i * 2;
            result[i] = Integer.valueOf(hexString.substring(a, a + 2), 16).byteValue();
        }
        return result;
    }

    private static String toHexString(byte[] b) {
        if (b == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(b.length * 2);
        for (int i = 0; i < b.length; i++) {
            // Masking with 0xFF maps a negative byte into 0 to 255 before formatting, and single
            // digits are zero-padded. Example: -1 gives "ff", 10 gives "0a".
            String hex = Integer.toString(b[i] & 0xFF, 16);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            sb.append(hex);
        }
        return sb.toString();
    }
    private static String getSignValidString(byte[] paramArrayOfByte) throws NoSuchAlgorithmException {
        // Lowercase 32-character MD5 hex of the bytes.
        MessageDigest localMessageDigest = MessageDigest.getInstance("MD5");
        localMessageDigest.update(paramArrayOfByte);
        byte[] arrayOfByte = localMessageDigest.digest();
        return toHexString(arrayOfByte);
    }

    /**
     * AES解密
     * @param encryptedBase64Data
     * @param secretKey
     * @param iv
     * @return
     */
    public static byte[] decrypt(byte[] encryptedBase64Data, byte[] secretKey,String iv) {

        // Mirror of encrypt, with the same 16-byte key rule, provider, mode and IV handling; the
        // input is raw ciphertext bytes, already Base64-decoded by decryptFromBase64.
        if (secretKey.length != 16) {//判断秘钥为128位
            throw new RuntimeException("Invalid AES key length (must be 16 bytes)");
        }
        try {
            //生成秘钥1
            SecretKeySpec key = new SecretKeySpec(secretKey, "AES");//"算法"
            byte[] enCodeFormat = key.getEncoded();
            SecretKeySpec keySpec = new SecretKeySpec(enCodeFormat, "AES");

            //2.根据CBC算法创建密码器
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding", "BC");//"算法/模式/补码方式"
            //3.初始化密码器
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv.getBytes());
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivParameterSpec);

            //4.解密
            return cipher.doFinal(encryptedBase64Data);
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException("decrypt fail!", e);
        }
    }

    /**
     * 解密base64字符串
     * @param encryptedBase64Data
     * @param base64Key
     * @param iv
     * @return
     */
    public static String decryptFromBase64(String encryptedBase64Data, String base64Key,String iv) {
        try {
            // The key bytes are the UTF-8 bytes of base64Key, used directly, as in
            // encryptToBase64.
            byte[] encrypedBin = Base64.decode(encryptedBase64Data.getBytes(), Base64.DEFAULT);
            byte[] keyBytes = base64Key.getBytes("utf-8");
            byte[] decrypted = decrypt(encrypedBin, keyBytes,iv);
            String codeStr = new String(decrypted, "utf-8");
            // Every "[]" in the plaintext becomes "null", for example {"list":[]} becomes
            // {"list":null}; occurrences inside JSON string values are replaced too.
            if(codeStr.contains("[]")){
                codeStr = codeStr.replaceAll("\\[]","null");
            }
            return codeStr;
        } catch (Exception e) {
            NeoLog.e("decryptFromBase64","",e);
        }
        // Any failure, including a wrong key, bad padding or bad Base64, returns "" after logging.
        return "";
    }

    /**
     * 生成由数字和大小写字母组成的随机字符串
     */
    public static String createRandomCharData(int length) {
        StringBuilder sb = new StringBuilder();
        Random random = new Random();
        Random randomData = new Random();
        for (int i = 0; i < length; i++) {
            // Each position first picks one of three classes with equal chance, then a character
            // within it, so digits make up about a third of the output rather than 10 of 62. Zero
            // or negative length gives "".
            int type = random.nextInt(3);
            switch (type) {
                case 0:
                    sb.append(randomData.nextInt(10));
                    break;
                case 1:
                    // 65 to 90 are 'A' to 'Z'; 97 to 122 below are 'a' to 'z'.
                    sb.append((char) (randomData.nextInt(26) + 65));
                    break;
                case 2:
                    sb.append((char) (randomData.nextInt(26) + 97));
                    break;
                default:
                    break;
            }
        }
        return sb.toString();
    }

    /**
     * 带加密的字符串，密钥或iv为空、加密失败时返回原文
     */
    public static String getUdpAes(String data, String aesKey, String iv) {
        // Returns the plaintext when the key or IV is empty, when encryption throws (for example a
        // key that is not 16 bytes), or when the result is empty.
        if (TextUtils.isEmpty(aesKey) || TextUtils.isEmpty(iv)) {
            return data;
        }
        String aesStr;
        try {
            aesStr = encryptToBase64(data, aesKey, iv).replaceAll("\r\n|\r|\n", "");
        } catch (Exception e) {
            return data;
        }
        if (TextUtils.isEmpty(aesStr)) {
            return data;
        }
        return aesStr;
    }

    public static String getAndroidOS() {
        return Build.VERSION.RELEASE;
    }

    public static String getOS() {
        // Prefixes "Android " to the release string, which getAndroidOS returns bare.
        return "Android " + Build.VERSION.RELEASE;
    }

    /**
     * 获取电量百分比
     */
    public static int getBatteryPct(Activity activity) {
        // Registering a null receiver returns the last sticky battery broadcast without
        // subscribing. The percent is level * 100 / scale with integer division, for example level
        // 45 of scale 50 gives 90.
        Intent batteryStatus = activity.getApplicationContext()
                .registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        return batteryStatus.getIntExtra("level", -1) * 100 / batteryStatus.getIntExtra("scale", -1);
    }

    /**
     * 获取公共设备信息
     */
    public static String getCommon() {
        // Any exception discards the whole object and "" is returned.
        String common = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("v", NeoData.getInstance().getSdkVersion());
            jsonObject.put("sdkVersionTime", NeoData.getInstance().getSdkVersionTime());
            jsonObject.put("newSDKResourceVersion", NeoData.getInstance().getNewSDKResourceVersion());
            jsonObject.put("deviceName", getUserDeviceName());
            jsonObject.put("systemVersion", Build.VERSION.RELEASE);
            jsonObject.put("machineModel", getDeviceName());
            jsonObject.put("manufacturer", Build.MANUFACTURER);
            jsonObject.put("systemCountry", getSystemCountry());
            jsonObject.put("timeZoneID", IaaHelper.getTimeZoneId());
            jsonObject.put("neo", "ACMEGAMES");
            jsonObject.put("isEmulator", EmulatorDetector.isEmulator());
            jsonObject.put("signM", SignatureUtils.getSignatureSummary(MiniSDK.mContext));
            jsonObject.put("isOpenVPN", openVPN(MiniSDK.mContext));
            jsonObject.put("devicesDark", isDevicesDarkMode(MiniSDK.mContext));
            // Double-checked creation so concurrent callers share one FoldDeviceUtil instance.
            if (FoldDeviceUtil.instance == null) {
                synchronized (FoldDeviceUtil.class) {
                    if (FoldDeviceUtil.instance == null) {
                        FoldDeviceUtil.instance = new FoldDeviceUtil();
                    }
                }
            }
            jsonObject.put("isFoldableDevice", FoldDeviceUtil.isFoldDevice());
            common = jsonObject.toString();
        } catch (Exception e) {
            NeoLog.e("getCommon", "getCommon Exception:", e);
        }
        return common;
    }

    /**
     * 读取CPU名称
     */
    public static String getCpuName() {
        try {
            FileReader fileReader = new FileReader("/proc/cpuinfo");
            BufferedReader reader = new BufferedReader(fileReader);
            // Takes the text after the first colon and its following whitespace on the first line
            // of /proc/cpuinfo. Example: "processor\t: 0" gives Build.HARDWARE plus " 0".
            String[] array = reader.readLine().split(":\\s+", 2);
            reader.close();
            return Build.HARDWARE + " " + array[1];
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A missing or unreadable file gives Build.HARDWARE followed by " 0".
        return Build.HARDWARE + " 0";
    }

    /**
     * 获取CPU核心数，失败返回1
     */
    public static int getCpuNuw() {
        try {
            // Counts the entries CpuFileFilter accepts in the cpu directory; listFiles returns
            // null when the directory cannot be read, and the resulting exception yields 1.
            return new File("/sys/devices/system/cpu/").listFiles(new CpuFileFilter()).length;
        } catch (Exception e) {
            e.printStackTrace();
            return 1;
        }
    }

    /**
     * 获取CPU最大频率（MHz）
     */
    public static int getCpughz() {
        int frequency = 0;
        try {
            FileReader fileReader = new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
            BufferedReader reader = new BufferedReader(fileReader);
            // cpuinfo_max_freq holds kHz; dividing by 1000 gives MHz, for example 2,841,600
            // becomes 2841. An unreadable file leaves 0.
            frequency = Integer.parseInt(reader.readLine()) / 1000;
            reader.close();
        } catch (IOException e) {
        }
        return frequency;
    }

    public static String getErrorMsg(int code, String msg) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", code);
            jsonObject.put("errormsg", msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * 根据目录获取文件真实路径，本地不存在时返回assets路径
     */
    public static String getFielPath(String dir, String fileName) {
        NeoLog.i("getFielPath", "fileName:" + fileName + " , dir:" + dir, "");
        String realPath = NeoManager.SD_CARD_PATH + "fenlevo/" + dir + "/";
        String assetPath = "assets://fenlevo/" + dir + "/" + fileName;
        if (TextUtils.isEmpty(dir)) {
            NeoLog.i("getFielPath", "file null", "");
            realPath = NeoManager.SD_CARD_PATH + "fenlevo/";
            assetPath = StringUtils.concat("assets://fenlevo/", fileName);
        }
        File file = new File(realPath, fileName);
        File fileDir = new File(realPath);
        // Same rule as getPath: a missing directory is created and the asset path is returned at
        // once. An empty dir means files directly under fenlevo/.
        if (!fileDir.exists()) {
            NeoLog.i("getFielPath", "tempfile not exists", "");
            fileDir.mkdirs();
            return assetPath;
        }
        if (file.exists()) {
            NeoLog.i("getFielPath", "file exists:" + fileName, "");
            return file.getPath();
        }
        return assetPath;
    }

    public static String getKeyHash(Context context) {
        return SignatureUtils.getKeyHash(context);
    }

    public static String getSignMD5(Context context) {
        return SignatureUtils.getSignMD5(context);
    }

    public static String getPostData(String data, String sign) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("DATA", data);
            jsonObject.put("SIGN", sign);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public static void serverMsg(Activity activity, String account, String socketDomain, String socketPort) {
        try {
            NeoLog.i("serverMsg", "setNetWorkFile serverMsg:", socketDomain);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("account", account);
            jsonObject.put("socket_domain", socketDomain);
            jsonObject.put("socket_port", socketPort);
            jsonObject.put("time", getTimes(false));
            jsonObject.put("sdkVersion", NeoData.getInstance().getSdkVersion());
            // setNetWorkFile only logs the content.
            setNetWorkFile(activity, jsonObject.toString());
        } catch (Exception e) {
            NeoLog.e("serverMsg", "setNetWorkFile getCommon Exception:", e);
        }
    }

    public static void setNetWorkFile(Activity activity, String content) {
        try {
            NeoLog.i("setNetWorkFile", "setNetWorkFile :", content);
        } catch (Exception e) {
            NeoLog.e("setNetWorkFile", "setNetWorkFile Exception", e);
        }
    }

    /**
     * 开始定时ping：1秒后首次执行，之后每五分钟一次
     */
    public static void toPing(Activity activity, String address, String port) {
        NeoLog.i("toPing", "toPing  network ip & port!", address + "&" + port);
        if (!TextUtils.isEmpty(address) && !TextUtils.isEmpty(port)) {
            String newIp = address.replaceAll("(https?://)", "");
            if (newIp.contains("/")) {
                newIp = newIp.split("/")[0];
            }
            NeoLog.i("toPing  newIp:" + newIp);
            // A different host stops the old timer, which also clears oldIp, so the block below
            // starts a new one; the same host keeps the running timer.
            if (!newIp.equals(oldIp)) {
                NeoLog.i("toPing", "pingIp  is not equals!newIp:", newIp);
                NeoLog.i("toPing", "pingIp isnot equals!oldIp:", oldIp);
                stopToPing();
            }
            if (TextUtils.isEmpty(oldIp) || !newIp.equals(oldIp)) {
                NeoLog.i("toPing", "pingIp  is not equals to  new Timer", newIp);
                oldIp = newIp;
                // The timer runs on a daemon thread; DebugModeTask first runs after 1 s, then
                // every 300,000 ms, that is five minutes.
                mTimer = new Timer(true);
                DebugModeTask pingTask = new DebugModeTask();
                mTimer.schedule(pingTask, 1000L, 300000L);
            }
            return;
        }
        // With either argument empty nothing is scheduled and an existing timer keeps running.
        NeoLog.e("toPing  network ip & port is NULL!");
    }
}
