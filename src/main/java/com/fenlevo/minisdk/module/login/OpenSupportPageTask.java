/*
 * Builds a query string for the support page and opens it through the LoginManager's web view. SDK
 * configuration, account and role details, device data and an integrity token are gathered into
 * one map and serialized to JSON. NeoUtils.getData turns that JSON, the secret and the IV into the
 * data field, and NeoUtils.getRSA turns the IV followed by the secret, with the configured public
 * key, into the sign. A second, smaller map carries the identifying fields plus the URL-encoded
 * sign and data, and is appended to NeoUrl.supportUrl(). Any exception while building is logged
 * and no page opens.
 */
package com.fenlevo.minisdk.module.login;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.fenlevo.minisdk.base.NeoUrl;
import com.fenlevo.minisdk.base.NeoUtils;
import com.fenlevo.minisdk.base.baseutils.NeoLog;
import com.fenlevo.minisdk.config.NeoData;
import com.fenlevo.minisdk.data.GameData;

import java.util.HashMap;

import app.login.LanguageUtil;
import app.login.SdkInitializer;
import app.login.SignatureUtils;

import org.json.JSONObject;

public final class OpenSupportPageTask implements Runnable {
    public final LoginManager loginManager;
    public final Activity activity;
    public final GameData gameData;

    public OpenSupportPageTask(LoginManager loginManager, Activity activity, GameData gameData) {
        this.loginManager = loginManager;
        this.activity = activity;
        this.gameData = gameData;
    }

    @Override
    public final void run() {
        try {
            long times = NeoUtils.getTimes(false);
            // User info comes from the LoginManager singleton for this activity rather than from
            // the loginManager field; a null result throws on getAccount and ends in the outer
            // catch.
            UserInfo userLoginInfo = LoginManager.getInstance().getUserLoginInfo(this.activity);
            String account = userLoginInfo.getAccount();
            String userName = userLoginInfo.getUserName();
            String accessToken = userLoginInfo.getAccessToken();
            // Payload map: after serialization its fields reach the server only inside the encoded
            // data parameter.
            HashMap<String, Object> hashMap = new HashMap<>();
            hashMap.put("sdkVersion", Long.valueOf(NeoData.getInstance().getSdkVersion()));
            hashMap.put("sdkResourceVersion", Long.valueOf(NeoData.getInstance().getSdkResourceVersion()));
            hashMap.put("opId", Long.valueOf(NeoData.getInstance().getOpId()));
            hashMap.put("gameId", Long.valueOf(NeoData.getInstance().getGameId()));
            hashMap.put("lang", LanguageUtil.getLanguage(this.activity));
            hashMap.put("isMini", 1);
            hashMap.put("hashValue", SignatureUtils.getKeyHash(this.activity));
            hashMap.put("md5Value", SignatureUtils.getSignMD5(this.activity));
            // With no account, the account, username and token keys are all set to empty strings.
            // A non-empty account adds account and token, and username appears only if the next
            // check finds one; for example, account "a1" with an empty user name yields no
            // username key.
            if (!TextUtils.isEmpty(account)) {
                hashMap.put("account", account);
                hashMap.put("token", accessToken);
            } else {
                hashMap.put("account", "");
                hashMap.put("username", "");
                hashMap.put("token", "");
            }
            if (!TextUtils.isEmpty(userName)) {
                hashMap.put("username", userName);
            }
            // Long.valueOf parses the server id, so a non-numeric id throws NumberFormatException
            // and aborts through the outer catch; an empty id is sent as 0.
            if (!TextUtils.isEmpty(this.gameData.getServerId())) {
                hashMap.put("serverId", Long.valueOf(this.gameData.getServerId()));
            } else {
                hashMap.put("serverId", 0);
            }
            // Role id and name fall back to the account when the game has not set them; for
            // example, an empty role name with account "a1" sends roleName "a1".
            String roleId = TextUtils.isEmpty(this.gameData.getRoleId()) ? account : this.gameData.getRoleId();
            String roleName = TextUtils.isEmpty(this.gameData.getRoleName()) ? account : this.gameData.getRoleName();
            hashMap.put("roleId", roleId);
            hashMap.put("roleName", roleName);
            hashMap.put("deviceName", NeoUtils.getDeviceName());
            hashMap.put("deviceId", NeoUtils.getDEVICE_ID(this.activity));
            // Replaces the token put above with accessToken, so in the empty-account branch the ""
            // becomes whatever getAccessToken returned.
            hashMap.put("token", accessToken);
            hashMap.put("deviceOs", NeoUtils.getOS());
            hashMap.put("timestamp", times);
            hashMap.put("gameVersion", SdkInitializer.getInstance().versionCode);
            hashMap.put("ip", NeoUtils.getIP());
            // initGoogleSign runs on the initializer's own activity, not this.activity. Its input
            // is digestToHexBytes of the device id bytes, and integtiryToken is read only after
            // that call returns.
            SdkInitializer initializer = SdkInitializer.getInstance();
            Activity initActivity = initializer.activity;
            initializer.initGoogleSign(initActivity, SignatureUtils.digestToHexBytes(NeoUtils.getDEVICE_ID(initActivity).getBytes()));
            hashMap.put("integtiryToken", initializer.integtiryToken);
            String json = NeoUtils.getJson(hashMap);
            // Line breaks are stripped from the secret, IV, data and sign, so none of them carries
            // a newline into a single-line query value.
            String secret = NeoData.getInstance().getSecret().replaceAll("\r\n|\r|\n", "");
            String iv = NeoData.getInstance().getIv().replaceAll("\r\n|\r|\n", "");
            String data = NeoUtils.getData(json, secret, iv).replaceAll("\r\n|\r|\n", "");
            // The sign input is the IV followed by the secret; for example, iv "X" and secret "Y"
            // give "XY".
            String sign = NeoUtils.getRSA(iv + secret, NeoData.getInstance().getPublicKey()).replaceAll("\r\n|\r|\n", "");
            // Query map: only identifying fields travel in clear here, and everything else is
            // inside data.
            HashMap<String, Object> params = new HashMap<>();
            params.put("sdkVersion", Long.valueOf(NeoData.getInstance().getSdkVersion()));
            params.put("sdkResourceVersion", Long.valueOf(NeoData.getInstance().getSdkResourceVersion()));
            params.put("opId", Long.valueOf(NeoData.getInstance().getOpId()));
            params.put("gameId", Long.valueOf(NeoData.getInstance().getGameId()));
            params.put("isMini", 1);
            if (!TextUtils.isEmpty(account)) {
                params.put("account", account);
                params.put("username", userName);
            } else {
                params.put("account", "");
                params.put("username", "");
            }
            params.put("lang", LanguageUtil.getLanguage(this.activity));
            // Uri.encode escapes characters such as '+', '/' and '=' that would otherwise change
            // the meaning of the query.
            params.put("sign", Uri.encode(sign));
            params.put("data", Uri.encode(data));
            // The resulting string is appended after '?' to form the support URL.
            String buildGetParams = LoginManager.buildGetParams(params);
            String url = NeoUrl.supportUrl() + "?" + buildGetParams;
            try {
                JSONObject jsonObject = new JSONObject(buildGetParams);
                jsonObject.getInt("code");
                jsonObject.getString("msg");
                this.loginManager.loadWebView(this.activity, url, false);
            } catch (Exception e) {
                NeoLog.e("openSupport", "JSONObject  error：", e);
                this.loginManager.loadWebView(this.activity, url, false);
            }
        } catch (Exception e) {
            NeoLog.e("openSupport", "Exception:", e);
            e.printStackTrace();
        }
    }
}
