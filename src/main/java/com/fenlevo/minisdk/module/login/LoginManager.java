/*
 * Manages the user's login session: a UserInfo held in memory and mirrored to a private file
 * through Java serialisation. Login, fast login, binding, MFA, support and logout flows are handed
 * off as task objects to the UI thread or a worker thread. neoAccountLogin reads the stored user
 * and either opens the login view or starts fast-login verification. fastLoginSuccess merges the
 * stored credentials into the given JSON and posts it through LoginInfoRunnable, while
 * fastLoginFail wipes the stored user and falls back to the login view. The act field set by
 * neoAccountLogin is shared with these callbacks and with loginSuccess and loginFail, so
 * neoAccountLogin has to run before them.
 */
package com.fenlevo.minisdk.module.login;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.fenlevo.minisdk.base.NeoLanguageData;
import com.fenlevo.minisdk.base.NeoUtils;
import com.fenlevo.minisdk.base.ProgressUtil;
import com.fenlevo.minisdk.base.baseutils.NeoLog;
import com.fenlevo.minisdk.base.baseutils.ThreadUtil;
import com.fenlevo.minisdk.base.baseutils.ToastHelper;
import com.fenlevo.minisdk.base.sharePreferences.NeoPreferencesUtils;
import com.fenlevo.minisdk.callback.MiniLogoutCallBack;
import com.fenlevo.minisdk.callback.TranslationCallBack;
import com.fenlevo.minisdk.data.GameData;
import com.fenlevo.minisdk.module.NeoManager;
import com.fenlevo.minisdk.module.login.thirdLogin.ThirdLoginManager;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Iterator;
import java.util.Map;

import app.login.EmailSignUpView;
import app.login.EmailTab;
import app.login.FinishFlagSetter;
import app.login.GoogleSignInHelper;
import app.login.InstanceHolder2;
import app.login.LoginDialog;
import app.login.LoginDialog2;
import app.login.LoginInfoRunnable;
import app.login.OauthUrlLauncher;
import app.login.PrefsUtil;
import app.login.ResultCallback;
import app.login.SdkInitializer;
import app.login.SignUpDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginManager {
    /**
     * Activity saved by neoAccountLogin and used by the fast-login callbacks, loginSuccess and
     * loginFail; showIntent fills it from NeoManager when it is still null.
     */
    Activity act;
    private static LoginManager loginManager;
    static String cfToken;

    /**
     * Name of the file in the app's private storage that holds the session: saveUserInfo writes a
     * UserInfo there, delateUserInfo overwrites it with an empty string, and getUserInfo reads it
     * back.
     */
    public static final String LOGIN_INFO_SAVE_NAME = "NeoUserInfo";
    /**
     * In-memory session, set by either setLoginInfo and cleared by clearLoginInfo; while it is
     * null, getUserLoginInfo falls back to the file.
     */
    private UserInfo mUserLoginInfo;

    private LoginManager() {

    }

    /**
     * Lazily created singleton, shared by every caller and by the task objects this class creates.
     */
    public static final LoginManager getInstance() {
        if (loginManager == null) {
            loginManager = new LoginManager();
        }
        return loginManager;
    }

    public void fastLoginSuccess(String msg, int type, String data) {
        NeoLog.s("fastLoginSuccess", "fastLoginSuccess########", "");
        UserInfo ywUserInfo = getUserLoginInfo(act);
        JSONObject obj;
        try {
            // The incoming data is kept and gains account, username, accessToken and type from the
            // stored user, replacing any keys with the same names.
            obj = new JSONObject(data);
            obj.put("account", ywUserInfo.getAccount());
            obj.put("username", ywUserInfo.getUserName());
            obj.put("accessToken", ywUserInfo.getAccessToken());
            obj.put("type", ywUserInfo.getType());

            NeoLog.d("fastLoginSuccess jsonObject ready");
            SdkInitializer initializer = SdkInitializer.getInstance();
            String loginInfo = obj.toString();
            if (TextUtils.isEmpty(loginInfo)) {
                NeoLog.e("init login failed login info is null");
            } else {
                NeoLog.d("init login success");
                // The merged JSON goes to LoginInfoRunnable on the UI thread together with two
                // true flags.
                ThreadUtil.runInUiThread(new LoginInfoRunnable(initializer, loginInfo, true, true));
            }
        } catch (JSONException e) {
            // Data that is not valid JSON is treated as a failed fast login, so the user ends up
            // on the login view.
            fastLoginFail(-1, "fast login error ", "", "");
        }
    }

    public void fastLoginFail(int code, String msg, String adId, String refer) {
        NeoLog.i("fastLoginFail", "fastLoginFail to ShowLoginView", "");
        ProgressUtil.getInstance().closeProgressDialog();
        // The stored user is wiped before the login view opens, so the next neoAccountLogin will
        // not try fast login with the same credentials.
        delateUserInfo(act);
        //failed to fast login, display the sdk login view
        NeoUtils.logOnClick("dc_neo_sdk_login", code);
        openLoginView(act);
    }

    /**
     * 使用本地保存的账号快速登录, 否则打开登录界面
     */
    public void neoAccountLogin(Activity activity) {
        act = activity;
        UserInfo ywUserInfo = getUserInfo(activity);
        // Fast login needs both an account and an access token; a missing file, object or field
        // sends the user to the login view.
        if (ywUserInfo == null || TextUtils.isEmpty(ywUserInfo.getAccount())
                || TextUtils.isEmpty(ywUserInfo.getAccessToken())) {
            openLoginView(activity);
        } else {
            // Type is stored as a string and parsed back here; only type 2 is checked with
            // ThirdLoginManager, and if that check fails the login view opens instead.
            int type = Integer.parseInt(ywUserInfo.getType());
            if (type == 2 && !ThirdLoginManager.getInstance().checkLogin(type)) {
                openLoginView(activity);
            } else {
                NeoUtils.logOnClick("dc_neo_sdk_fastlogin_call", 0);
                // Starts verification with an empty gToken.
                fasetLoginVerfiy("");
            }

        }
    }

    /**
     * 快速登录验证
     */
    public void fasetLoginVerfiy(String gToken) {
        NeoLog.i("fast login", "android fast login########", "");
        // FastLoginTask receives this manager and the token and runs on a worker thread.
        ThreadUtil.runInSubThread(new FastLoginTask(this, gToken));
    }

    public void setLoginInfo(Context context, String info, String openId) {
        try {
            NeoLog.d("setLoginInfo");
            // The JSON must contain account, token, an integer userType and username; a missing
            // key is logged and leaves the previous session untouched, because mUserLoginInfo is
            // only replaced after all reads succeed.
            JSONObject jsonObject = new JSONObject(info);
            String account = jsonObject.getString("account");
            String accessToken = jsonObject.getString("token");
            int type = jsonObject.getInt("userType");
            String userName = jsonObject.getString("username");
            mUserLoginInfo = new UserInfo();
            mUserLoginInfo.setAccessToken(accessToken);
            mUserLoginInfo.setAccount(account);
            // The int type is kept as text, for example 2 becomes "2", which neoAccountLogin later
            // parses back.
            mUserLoginInfo.setType(type + "");
            mUserLoginInfo.setUserName(userName);
            mUserLoginInfo.setOpenId(openId);
            // Besides the file, the last account and open id are written to preferences.
            NeoPreferencesUtils.setLastLoginAccount(account);
            NeoLog.d("save open id:" + openId);
            NeoPreferencesUtils.setLastLoginOpenId(openId);
            saveUserInfo(context, mUserLoginInfo);
        } catch (Exception e) {
            NeoLog.i("setLoginInfo", "setLoginInfo:", e.getMessage());
        }

    }

    public void setLoginInfo(Context context, Map info) {
        try {
            // account, token and userType are required, and a missing one throws and is only
            // logged; userName is optional, and this variant sets no open id and writes no
            // last-open-id preference.
            String account = info.get("account").toString();
            String accessToken = info.get("token").toString();
            NeoLog.i("init login:" + account);
            String type = info.get("userType").toString();
            mUserLoginInfo = new UserInfo();
            mUserLoginInfo.setAccessToken(accessToken);
            mUserLoginInfo.setAccount(account);
            mUserLoginInfo.setType(type);
            Object userName = info.get("userName");
            if (userName != null)
                mUserLoginInfo.setUserName(userName.toString());
            NeoPreferencesUtils.setLastLoginAccount(account);
            saveUserInfo(context, mUserLoginInfo);
        } catch (Exception e) {
            NeoLog.i("setLoginInfo", "setLoginInfo:", e.getMessage());
        }

    }

    /**
     * Prefers the in-memory session and otherwise reads the file, so it returns null when neither
     * holds a user.
     */
    public UserInfo getUserLoginInfo(Context context) {
        if (mUserLoginInfo == null)
            return getUserInfo(context);
        return mUserLoginInfo;
    }

    public void saveUserInfo(Context context, UserInfo info) {

        try {
            // Each call replaces the whole file; a failed write is only printed, so an in-memory
            // session can exist with no stored copy.
            FileOutputStream fileOutputStream = context.openFileOutput(LOGIN_INFO_SAVE_NAME, Context.MODE_PRIVATE);
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutputStream);
            objectOutputStream.writeObject(info);
            objectOutputStream.close();
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void delateUserInfo(Context context) {
        try {
            FileOutputStream fileOutputStream = context.openFileOutput(LOGIN_INFO_SAVE_NAME, Context.MODE_PRIVATE);
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutputStream);
            // Writes an empty string instead of removing the file, so getUserInfo later finds a
            // non-UserInfo object and returns null.
            objectOutputStream.writeObject("");
            objectOutputStream.close();
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins entries as key=value separated by &, in map iteration order, e.g. {a=1, b=null} gives
     * "a=1&b=". Values are appended through their toString, and a null map gives "".
     */
    public static String buildGetParams(Map<String, Object> params) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            Iterator<String> it = params.keySet().iterator();

            while (it.hasNext()) {
                String key = it.next();
                Object value = null != params.get(key) ? params.get(key) : "";

                sb.append(key);
                sb.append("=");
                sb.append(value);

                // The separator goes only between entries, never after the last one.
                if (it.hasNext()) {
                    sb.append("&");
                }
            }
        }

        return sb.toString();
    }

    private UserInfo getUserInfo(Context context) {
        FileInputStream inputStream = null;
        try {
            inputStream = context.openFileInput(LOGIN_INFO_SAVE_NAME);
            ObjectInputStream objectInputStream = new ObjectInputStream(inputStream);
            Object uinfo = objectInputStream.readObject();
            // Anything other than a UserInfo, including the empty string written by
            // delateUserInfo, gives null.
            if (uinfo instanceof UserInfo)
                return (UserInfo) uinfo;
        } catch (Exception e) {
            // A missing or unreadable file also lands here, is logged, and getUserInfo returns
            // null.
            NeoLog.i("getUserInfo", "UserInfo Exception:", e.getMessage());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ignored) {
                }
            }
        }
        return null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        GoogleSignInHelper helper;
        // Creates the shared GoogleSignInHelper under a lock on its class, so every result reaches
        // the same instance.
        synchronized (GoogleSignInHelper.class) {
            if (GoogleSignInHelper.instance == null)
                GoogleSignInHelper.instance = new GoogleSignInHelper();
            helper = GoogleSignInHelper.instance;
        }
        // Every activity result is forwarded with its requestCode and data; resultCode is not
        // passed on.
        helper.handleActivityResult(requestCode, data);
    }

    /**
     * 打开登陆界面
     */
    public void openLoginView(Activity activity) {
        // OpenLoginViewTask is always posted to the UI thread, so this can be called from worker
        // threads such as the fast-login path.
        ThreadUtil.runInUiThread(new OpenLoginViewTask(this, activity));
    }

    public void thirdBind(Activity activity, int type, ResultCallback resultCallback) {
        // Uses the current session; type 2 is compared with the stored type as a string.
        UserInfo userLoginInfo = LoginManager.getInstance().getUserLoginInfo(activity);
        if (type == 2) {
            // A session that already has type 2 only gets a toast; otherwise Google sign-in
            // starts, and GoogleSignInCallback carries the type and resultCallback. Other types
            // are only logged.
            if (TextUtils.equals(userLoginInfo.getType(), String.valueOf(type))) {
                NeoLog.d("check token " + type);
                ToastHelper.toast(activity, NeoLanguageData.getInstance().getString("Neo_UC_BOUND"));
            } else {
                ThirdLoginManager.getInstance().googleLogin(activity, new GoogleSignInCallback(this, activity, type, resultCallback));
                NeoLog.d("other login:" + type);
            }
        } else {
            NeoLog.d("other bind:" + type);
        }
    }

    /**
     * change bind third account
     */

    public void changeBindThird(Context context, String accessToken, int type, String googleId, ResultCallback resultCallback) {
        // BindAccountTask runs on the UI thread, while toChangeBind and toThirdBind run their
        // tasks on worker threads.
        ThreadUtil.runInUiThread(new BindAccountTask(this, accessToken, context, type, googleId, resultCallback));
    }

    public void toChangeBind(final Context context, final int type, final String acToken, final ResultCallback resultCallback) {
        ThreadUtil.runInSubThread(new BindThirdTask(context, type, acToken, resultCallback));
    }

    public void toThirdBind(final Context context, final int type, final String token, final ResultCallback resultCallback) {
        ThreadUtil.runInSubThread(new NewBindThirdTask(this, context, type, token, resultCallback));
    }

    public void showIntent(String content) {
        // Falls back to NeoManager's context when called before neoAccountLogin has set act.
        if (act == null)
            act = NeoManager.getInstance().getContext();
        try {
            // content is parsed as a URI without checks; if no app can open it, the error is
            // logged and nothing else happens.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri = Uri.parse(content);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(uri);
            act.startActivity(intent);
        } catch (android.content.ActivityNotFoundException anfe) {
            NeoLog.e("No application found to open this link:" + content);
        }
    }

    EmailTab neoMFACodeView;

    public void checkOtp(String accessToken, String googleAuth, String mfa, String code, String account, String type) {
        // Posts the MFA code view task to the UI thread with the token, mfa, account, code and
        // type.
        ThreadUtil.runInUiThread(new ShowMfaCodeViewTask(this, accessToken, mfa, account, code, type));
    }


    public void openSupport(Activity act, GameData param) {
        NeoLog.i("openSupport", "openSupport！", "");
        // The support page task runs on a worker thread, while loadWebView posts
        // StartSupportActivityTask to the UI thread with the URL and auth flag.
        ThreadUtil.runInSubThread(new OpenSupportPageTask(this, act, param));
    }

    public void loadWebView(Activity context, String url, boolean isAuth) {
        NeoLog.i("loadWebView", "loadWebView: ", url);
        ThreadUtil.runInUiThread(new StartSupportActivityTask(context, url, isAuth));
    }

    public static void getCloudflareToken(Activity context, TranslationCallBack callBack) {
        // Static and independent of any session; the dialog task runs on the UI thread and reports
        // back through callBack.
        ThreadUtil.runInUiThread(new ShowCloudflareDialogTask(context, callBack));
    }

    /**
     * game logout
     */
    public void logout(Activity activity, MiniLogoutCallBack cback) {
        UserInfo userInfo = getUserInfo(activity);
        doLogout(activity, cback);
    }

    /**
     * The local session, in memory and on file, is cleared before third-party logout, game data
     * deletion and the request id reset; the callback is posted last, on the UI thread.
     */
    private void doLogout(Activity activity, MiniLogoutCallBack cback) {
        ThreadUtil.checkThread(new FinishFlagSetter());
        if (InstanceHolder2.instance == null)
            InstanceHolder2.instance = new InstanceHolder2();
        clearLoginInfo(activity);
        ThirdLoginManager.getInstance().logout();
        NeoManager.getInstance().deletGameData();
        if (OauthUrlLauncher.instance == null)
            OauthUrlLauncher.instance = new OauthUrlLauncher();
        NeoUtils.resetUserRequestId();
        NeoLog.d("logout success, please reset init");
        activity.runOnUiThread(new LogoutCallbackTask(cback));
    }

    /**
     * clear local user info
     */
    public void clearLoginInfo(Context context) {
        // Clearing memory first makes getUserLoginInfo go to the file, which delateUserInfo then
        // empties, so later reads return null.
        mUserLoginInfo = null;
        delateUserInfo(context);
    }

    public void loginFail(String msg) {
        ProgressUtil.getInstance().closeProgressDialog();
        NeoUtils.showToast(act, msg, -1);
    }

    public void loginSuccess(JSONObject json, boolean isLocalType, boolean showTip) {

        if (InstanceHolder2.instance == null)
            InstanceHolder2.instance = new InstanceHolder2();
        // The has-login flag is written before the progress and login dialogs are closed.
        NeoPreferencesUtils.setHasLogin();
        try {
            ProgressUtil.getInstance().closeProgressDialog();
        } catch (Exception e) {
        }
        LoginDialog.getInstance().dismiss();
        try {
            LoginDialog.getInstance();
        } catch (Exception e) {
            NeoLog.e("loginSuccess", "NeoLoginDialog getAct Exception:", e);
        }

        NeoUtils.logOnClick("dc_neo_sdk_login", 1);

        try {
            String account = json.optString("account");
            String type = json.optString("type");
            // Only type 0 saves account details in dialogs: isLocalType picks LoginDialog2,
            // otherwise SignUpDialog and EmailSignUpView both save. A non-numeric type throws, is
            // logged, and skips the Firebase user id and the login_type preference.
            if (Integer.parseInt(type) == 0) {
                if (isLocalType) {
                    if (LoginDialog2.instance == null)
                        LoginDialog2.instance = new LoginDialog2();
                    LoginDialog2.instance.saveAccountInfo();
                } else {
                    if (SignUpDialog.instance == null)
                        SignUpDialog.instance = new SignUpDialog();
                    SignUpDialog.instance.saveUser();
                    if (EmailSignUpView.instance == null)
                        EmailSignUpView.instance = new EmailSignUpView();
                    EmailSignUpView.instance.saveUser();
                }
            }
            // The Firebase user id is the account text, which is "" when the JSON has no account.
            FirebaseAnalytics.getInstance(act).setUserId("" + account);
            NeoLog.i("loginSuccess", "login_type set type:" + type, "");
            // Stores the login type as text under login_type / login_type_key.
            PrefsUtil.savePreference(act, "login_type", "login_type_key", type);
        } catch (Exception e) {
            NeoLog.e("loginSuccess", "setUserId Exception:", e);
        }
    }

    public void LoginFail(int code, String msg, String adId, String refer, boolean isLocalType) {
        try {
            // Only closes progress and records the code; unlike fastLoginFail, it does not open
            // the login view.
            NeoLog.s("LoginFail", "LoginFail:" + code + " , msg:" + msg, "");
            ProgressUtil.getInstance().closeProgressDialog();
            NeoUtils.logOnClick("dc_neo_sdk_login", code);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void loginVerfiy(final boolean localLogin, final String phoneAndEmail, String password, int type, String areaCode, String token) {
        // Each shorter overload fills one default and delegates: showTip false, then isFastLogin
        // 0, then an empty mfaCodeOtp, then an empty deviceToken.
        loginVerfiy(false, localLogin, phoneAndEmail, password, type, areaCode, token);
    }

    public void loginVerfiy(final boolean showTip, final boolean localLogin, final String phoneAndEmail,
            final String password, final int type, final String areaCode, final String token) {
        loginVerfiy(showTip, localLogin, phoneAndEmail, password, type, areaCode, token, 0);
    }

    public void loginVerfiy(final boolean showTip, final boolean localLogin,
                            final String phoneAndEmail, final String password, final int type, final String areaCode,
                            final String token, final int isFastLogin) {
        loginVerfiy(showTip, localLogin, phoneAndEmail, password, type, areaCode, token, isFastLogin, "");
    }

    public void loginVerfiy(final boolean showTip, final boolean localLogin,
                            final String phoneAndEmailCoupon, final String passwordOldPlayer, final int type, final String areaCode,
                            final String token, final int isFastLogin, final String mfaCodeOtp) {
        loginVerfiy(showTip, localLogin, phoneAndEmailCoupon, passwordOldPlayer, type, areaCode, token, isFastLogin, mfaCodeOtp, "");
    }

    /**
     * account login verification
     */
    public void loginVerfiy(final boolean showTip, final boolean localLogin,
                            final String phoneAndEmailCoupon, final String passwordOldPlayer, final int type, final String areaCode,
                            final String token, final int isFastLogin, final String mfaCodeOtp, final String deviceToken) {

        final String account = phoneAndEmailCoupon;
        final String password = passwordOldPlayer;
        NeoLog.i("loginVerfiy", "android loginVerfiy########", "");
        // Without a network, loginFail closes progress and shows the message, and no task is
        // queued.
        if (!NeoUtils.isNetworkConnected(NeoManager.getInstance().getContext())) {
            loginFail(NeoLanguageData.getInstance().getString("Neo_poor_network"));
            return;
        }
        // LoginVerifyTask receives every value plus this manager and runs on a worker thread.
        ThreadUtil.runInSubThread(new LoginVerifyTask(this, localLogin, account, type, password, mfaCodeOtp, areaCode, token, deviceToken, showTip));
    }
}
