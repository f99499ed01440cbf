/*
 * Opens the player questionnaire in a WebView. run gathers app signature hashes, version and id
 * values, the account, token, role and device data into one map. It serializes and encrypts that
 * map with the configured key and iv, and wraps iv plus key with the public key. Those two values,
 * URL-encoded, go with version, id and language fields into a query appended to the questionnaire
 * URL, which LoginManager loads. Any exception is logged and no WebView is opened.
 */
package app.login;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.fenlevo.minisdk.base.NeoUrl;
import com.fenlevo.minisdk.base.NeoUtils;
import com.fenlevo.minisdk.base.baseutils.NeoLog;
import com.fenlevo.minisdk.config.NeoData;
import com.fenlevo.minisdk.data.GameData;
import com.fenlevo.minisdk.module.login.LoginManager;
import com.fenlevo.minisdk.module.login.UserInfo;

public final class QuestionnaireRunnable implements Runnable {

    public final Activity activity;
    public final GameData gameData;

    public QuestionnaireRunnable(Activity activity, GameData gameData) {
        this.activity = activity;
        this.gameData = gameData;
    }

    @Override
    public void run() {
        try {
            long timestamp = NeoUtils.getTimes(false);
            // With no logged-in user, the account and the token are sent as empty strings.
            final UserInfo userInfo = LoginManager.getInstance().getUserLoginInfo(activity);
            final String account = userInfo == null ? "" : userInfo.getAccount();
            final String token = userInfo == null ? "" : userInfo.getAccessToken();

            // 公共参数 + 特有参数，然后生成 JSON 并加密
            final java.util.HashMap<String, Object> map = new java.util.HashMap<>();
            map.put("hashValue", SignatureUtils.getKeyHash(activity));
            map.put("md5Value", SignatureUtils.getSignMD5(activity));
            map.put("sdkVersion", Long.valueOf(NeoData.getInstance().getSdkVersion()));
            map.put("sdkResourceVersion", Long.valueOf(NeoData.getInstance().getSdkResourceVersion()));
            map.put("gameVersion", SdkInitializer.getInstance().versionCode);
            map.put("opId", Long.valueOf(NeoData.getInstance().getOpId()));
            map.put("gameId", Long.valueOf(NeoData.getInstance().getGameId()));
            map.put("account", account);
            // 角色ID / 角色名称 可从 gameData 中读取（如果有）
            String roleId = TextUtils.isEmpty(gameData.getRoleId()) ? account : gameData.getRoleId();
            String roleName = TextUtils.isEmpty(gameData.getRoleName()) ? account : gameData.getRoleName();
            map.put("roleId", roleId);
            map.put("roleName", roleName);
            map.put("serverId", Long.valueOf(gameData.getServerId()));
            map.put("token", token);
            map.put("deviceName", NeoUtils.getDeviceName());
            map.put("deviceOs", NeoUtils.getOS());
            map.put("deviceId", NeoUtils.getDEVICE_ID(activity));
            map.put("timestamp", timestamp);
            map.put("ip", NeoUtils.getIP());

            String jsonBody = NeoUtils.getJson(map);

            String key = NeoData.getInstance().getSecret().replaceAll("\r\n|\r|\n", "");
            String iv = NeoData.getInstance().getIv().replaceAll("\r\n|\r|\n", "");
            String data = NeoUtils.getData(jsonBody, key, iv).replaceAll("\r\n|\r|\n", "");
            String strRSA = NeoUtils.getRSA(iv + key, NeoData.getInstance().getPublicKey()).replaceAll("\r\n|\r|\n", "");

            // 拼接参数成 url
            final java.util.HashMap<String, Object> map2 = new java.util.HashMap<>();
            map2.put("sdkVersion", Long.valueOf(NeoData.getInstance().getSdkVersion()));
            map2.put("sdkResourceVersion", Long.valueOf(NeoData.getInstance().getSdkResourceVersion()));
            map2.put("opId", Long.valueOf(NeoData.getInstance().getOpId()));
            map2.put("gameId", Long.valueOf(NeoData.getInstance().getGameId()));
            map2.put("lang", LanguageUtil.getLanguage(activity));
            // Uri.encode percent-encodes characters such as '+', '/' and '=', which would
            // otherwise change meaning inside a query string.
            map2.put("sign", Uri.encode(strRSA));
            map2.put("data", Uri.encode(data));

            String params = LoginManager.buildGetParams(map2);
            // The built query is joined to the base questionnaire URL with a single '?'.
            String token2 = NeoUrl.getQuestionnaire() + "?" + params;

            // 显示 WebView 问卷
            LoginManager.getInstance().loadWebView(activity, token2, false);
        } catch (Exception e) {
            NeoLog.e("callQuestionnaire", "Exception:", e);
            e.printStackTrace();
        }
    }
}
