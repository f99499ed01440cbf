/*
 * Applies the server init config map to an SdkInitializer. It sets the review, maintenance,
 * notice, captcha and account-login fields, then either passes the map to onLoginInfo or starts an
 * account login. It then sets debug logging, may start Play Games, and starts the service and a
 * background IP fetch. Finally it logs any saved user, schedules ActivityTaskLauncher for 20 s
 * later and logs the active and login events. Most steps have their own try/catch, so an error in
 * one is printed or logged and the later steps still run.
 */
package app.login;

import com.google.android.gms.games.PlayGamesSdk;
import com.fenlevo.minisdk.base.NeoUtils;
import com.fenlevo.minisdk.base.baseutils.NeoLog;
import com.fenlevo.minisdk.base.baseutils.ThreadUtil;
import com.fenlevo.minisdk.module.NeoManager;
import com.fenlevo.minisdk.module.login.LoginManager;
import com.fenlevo.minisdk.module.login.UserInfo;
import com.fenlevo.minisdk.module.login.thirdLogin.ThirdLoginManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class InitRunnable implements Runnable {
    public final SdkInitializer target;
    public final Map configMap;

    public InitRunnable(SdkInitializer session, Map configMap) {
        this.target = session;
        this.configMap = configMap;
    }

    @Override
    public final void run() {
        String val;
        try {
            // A review_status of "0" sets reviewMode and any other value clears it; a missing
            // key leaves it unchanged.
            if (configMap.containsKey("review_status")) {
                this.target.reviewMode = "0".equals(configMap.get("review_status"));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            // A status of "0" sets inMaintenance true. Any other present value sets it false, and
            // a missing key leaves it as it was.
            if (configMap.containsKey("status")) {
                this.target.inMaintenance = "0".equals(configMap.get("status"));
            }
            if (configMap.containsKey("noticeContent")) {
                // A key that is present with a null value throws here, and the catch below prints
                // it.
                this.target.noticeContent = configMap.get("noticeContent").toString();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        NeoLog.s("initSucces", "initSucces!", String.valueOf(this.target.initResultJson));
        this.target.initDone = true;
        try {
            // A missing captcha_method throws here and the catch sets cloudflareCaptcha to false; only "2"
            // sets it true.
            val = configMap.get("captcha_method").toString();
            this.target.cloudflareCaptcha = "2".equals(val);
        } catch (Exception ex) {
            this.target.cloudflareCaptcha = false;
        }
        try {
            // A neoAccountSwitch of "1" turns neo account login on. Other values turn it off, and
            // a missing key keeps the current value.
            if (configMap.containsKey("neoAccountSwitch")) {
                this.target.neoAccountLogin = "1".equals(configMap.get("neoAccountSwitch"));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        StringBuilder sb = new StringBuilder().append("account switch : user guest ").append(this.target.neoAccountLogin);
        NeoLog.d(sb.toString());
        
        // With neo account login off, the map goes straight to onLoginInfo. With it on, the map is
        // kept in loginInfo and third-party login is initialized before the account login starts.
        if (!this.target.neoAccountLogin) {
            this.target.onLoginInfo(configMap);
        } else {
            this.target.loginInfo = configMap;
            ThirdLoginManager.getInstance().init(this.target.activity);
            LoginManager.getInstance().neoAccountLogin(this.target.activity);
        }
        
        // Only the first comma-separated field of client_log decides: "1,0" enables debug logging
        // and "0,1" disables it.
        boolean debugEnabled = configMap.get("client_log").toString().split(",")[0].equals("1");
        NeoLog.setDebugLog(debugEnabled);
        
        // Play Games starts only when switchList parses as JSON and its playGames value is "1". A
        // missing playGames key throws JSONException, which is printed, and initialization is
        // skipped.
        if (configMap.get("switchList") != null) {
            try {
                JSONObject switchList = new JSONObject(configMap.get("switchList").toString());
                if (switchList.getString("playGames").equals("1")) {
                    NeoLog.i("NeoPlatformGGames  PlayGamesSdk initialize getCurrentPlayer !");
                    PlayGamesSdk.initialize(this.target.activity);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        NeoUtils.logOnClick("dc_neo_sdk_init", 0);
        
        try {
            Object isIaaOpen = configMap.getOrDefault("is_iaa_open", "0");
            boolean isIaaOpenPredicate = "1".equals(isIaaOpen);
            // If scheduling the IP fetch throws, startService is skipped. Either exception is
            // logged and init goes on.
            ThreadUtil.runInSubThread(new IpFetchRunnable());
            NeoManager.getInstance().startService();
        } catch (Exception ex) {
            NeoLog.e("initSucces", "startService Exception：", ex);
        }
        
        NeoLog.s("initSucces", "init getUserInfo：", "");
        
        try {
            // The saved user, if any, is only logged here; a null result or an exception changes
            // nothing.
            UserInfo userInfo = LoginManager.getInstance().getUserLoginInfo(this.target.activity);
            if (userInfo != null) {
                StringBuilder logMsg = new StringBuilder()
                        .append("getUserLoginInfo acount:")
                        .append(userInfo.getAccount());
                NeoLog.i("initSucces", logMsg.toString(), "");
            }
        } catch (Exception ex) {
            NeoLog.i("initSucces", "init getUserLoginInfo  Exception：" + ex.getLocalizedMessage(), "");
        }
        
        // The launcher gets this runnable and runs after 20,000 ms, which is 20 s.
        ThreadUtil.runPostDelayed(new ActivityTaskLauncher(this), 20000L);
        
        SdkInitializer session = this.target;
        
        Map paramsMap = new HashMap();
        NeoManager.getInstance().logEvent(session.activity, "active", "active", 0, null);
        NeoManager.getInstance().logEvent(session.activity, "login", "login", 0, null);
    }

}
