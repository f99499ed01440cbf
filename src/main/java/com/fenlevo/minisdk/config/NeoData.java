/*
 * Holds process-wide SDK configuration and session state in one lazily created instance from
 * getInstance: ids, versions, network info, language, server JSON, keys, mode flags and link
 * settings. Several boolean checks compare gameId or opId against fixed string ids, and
 * isClientInit and isClientPay test for "1". It also keeps a set of registered URLs that
 * refreshDns walks, a set of failing URLs that refreshDns clears, and a routing map read by
 * findDns. Fields without defaults start null, so those checks return false until the setters have
 * run.
 */
package com.fenlevo.minisdk.config;

import android.text.TextUtils;

import com.fenlevo.minisdk.base.NeoUtils;
import com.fenlevo.minisdk.base.baseutils.NeoLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONObject;

public class NeoData {
    private NeoData() {
    }

    /**
     * URLs registered through addDnsUrl and walked by refreshDns; being a set, adding the same URL
     * twice keeps a single entry.
     */
    HashSet<String> urls = new HashSet<>();
    /**
     * URLs marked by addError; refreshDns clears them all at once, never one by one.
     */
    HashSet<String> errorUrls = new HashSet<>();

    public void addError(String url) {
        errorUrls.add(url);
    }

    public boolean isErrorUrl(String url) {
        return errorUrls.contains(url);
    }

    public void lookUpDns(String host) {
    }

    /**
     * The error set is cleared before the loop, so every URL counts as healthy again even if a
     * lookup then throws; an exception ends the loop at that URL and is only printed.
     */
    public void refreshDns() {
        errorUrls.clear();
        try {
            for (String url : urls) {
                lookUpDns(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when nothing was put under this exact URL key; the list returned is the one
     * held in the map, so changes to it show up in routerMap.
     */
    public ArrayList<Object> findDns(String url) {
        return routerMap.get(url);
    }

    public void addDnsUrl(String url) {
        urls.add(url);
    }

    private String gameId;
    private String opId;
    private int networkType = 0;
    private String networkData = "";
    private String sdkVersion;
    private String newSDKResourceVersion;
    private String sdkVersionTime;
    private String sdkResourceVersion;
    private String languageType = "";
    private boolean isPix = false;
    private boolean isJP = false;
    private String serverJson;
    private JSONObject neoData;
    /**
     * Public and mutable, so other code fills it directly; findDns is its only reader in this
     * class.
     */
    public HashMap<String, ArrayList<Object>> routerMap = new HashMap<>();
    private String publicKey;
    private String secret;
    private String iv;
    private String initMode;
    private String payMode;
    private long time;
    private String discordUrl;
    private String discordId;
    private String discordFansUrl = "";
    private int PlayerSaveDataSize = 0;

    public String getDiscordFansUrl() {
        return discordFansUrl;
    }

    public void setDiscordFansUrl(String discordFansUrl) {
        this.discordFansUrl = discordFansUrl;
    }

    public void setSdkResourceVersion(String sdkResourceVersion) {
        this.sdkResourceVersion = sdkResourceVersion;
    }

    public String getSdkResourceVersion() {
        return sdkResourceVersion;
    }

    public String getDiscordId() {
        return discordId;
    }

    public void setDiscordId(String discordId) {
        this.discordId = discordId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * TextUtils.equals accepts null, so an unset mode gives false rather than throwing.
     */
    public boolean isClientInit() {
        return TextUtils.equals(initMode, "1");
    }

    public boolean isClientPay() {
        return TextUtils.equals(payMode, "1");
    }

    public void setInitMode(String initMode) {
        this.initMode = initMode;
    }

    public void setPayMode(String payMode) {
        this.payMode = payMode;
    }

    /**
     * An unset or empty URL is logged and replaced by the four-character string "null", not a Java
     * null, so callers must compare against that string.
     */
    public String getDiscordUrl() {
        if (TextUtils.isEmpty(discordUrl)) {
            NeoLog.i("getDiscordUrl", "discord url miss config", "");
            return "null";
        }
        return discordUrl;
    }

    public void setDiscordUrl(String discordUrl) {
        this.discordUrl = discordUrl;
    }

    /**
     * Replaces the stored secret on every call with new data from
     * NeoUtils.createRandomCharData(16), so calling it is not a plain read; keep the returned
     * value if it is needed again.
     */
    public String getSecret() {
        secret = NeoUtils.createRandomCharData(16);
        getInstance().setSecret(secret);
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    /**
     * Same pattern as getSecret: each call overwrites iv with new 16-character data.
     */
    public String getIv() {
        iv = NeoUtils.createRandomCharData(16);
        getInstance().setIv(iv);
        return iv;
    }

    public void setIv(String iv) {
        this.iv = iv;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    public static final NeoData getInstance() {
        if (mNeoData == null) {
            mNeoData = new NeoData();
        }
        return mNeoData;
    }

    public void setLanguageType(String languageType) {
        this.languageType = languageType;
    }

    public String getLanguageType() {
        return languageType;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getNewSDKResourceVersion() {
        return newSDKResourceVersion;
    }

    public void setOpId(String opId) {
        this.opId = opId;
    }

    public String getOpId() {
        return opId;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setSdkVersionTime(String sdkVersionTime) {
        this.sdkVersionTime = sdkVersionTime;
    }

    public void setNewSDKResourceVersion(String resourceVersion) {
        this.newSDKResourceVersion = resourceVersion;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getSdkVersionTime() {
        return sdkVersionTime;
    }

    public String getGameId() {
        return gameId;
    }

    public void setNetworkType(int type) {
        this.networkType = type;
    }

    public int getNetworkType() {
        return networkType;
    }

    public void setNetworkData(String msg) {
        this.networkData = msg;
    }

    public String getNetworkData() {
        return networkData;
    }

    /**
     * True for gameId "183" or "187"; an unset gameId matches none of these id checks.
     */
    public boolean isFa() {
        return TextUtils.equals("183", gameId) || TextUtils.equals("187", gameId);
    }

    public boolean isZD() {
        return TextUtils.equals("200", gameId);
    }

    public boolean isIAJP() {
        return TextUtils.equals("192", gameId);
    }

    public boolean isGOC() {
        return TextUtils.equals("181", gameId);
    }

    public boolean isPix() {
        return isPix;
    }

    public boolean isWifi() {
        // network type 2 means Wi-Fi
        return networkType == 2;

    }

    public void setPix(boolean pix) {
        isPix = pix;
    }

    public void setJP(boolean b) {
        isJP = b;
    }

    public boolean isJP() {
        return isJP;
    }

    /**
     * Any non-empty server JSON turns this on; null and "" both count as off.
     */
    public boolean isServerJsonMode() {
        return !TextUtils.isEmpty(serverJson);
    }

    /**
     * True only when opId is exactly "2"; a null opId gives false because the literal is the
     * receiver of equals.
     */
    public boolean isHw() {
        return "2".equals(getInstance().getOpId());
    }

    public void setServerJson(String serverJson) {
        this.serverJson = serverJson;
    }

    public String getServerJson() {
        return serverJson;
    }

    public boolean isTestServerMode() {
        return isServerJsonMode();
    }

    /**
     * True for gameId 181 (through isGOC), 172, 186, 191, 200 or 195; for example "186" returns
     * true while "187" returns false.
     */
    public boolean closeUdpVk() {
        return isGOC()
                || TextUtils.equals("172", gameId)
                || TextUtils.equals("186", gameId)
                || TextUtils.equals("191", gameId)
                || TextUtils.equals("200", gameId)
                || TextUtils.equals("195", gameId);
    }

    /**
     * Same test as isVnCoi below; both are true only for gameId "186".
     */
    public boolean isVNCoi() {
        return TextUtils.equals("186", gameId);
    }

    public boolean isVnCoi() {
        return TextUtils.equals("186", gameId);
    }

    private static NeoData mNeoData;

    public void setNeoData(JSONObject neoData) {
        this.neoData = neoData;
    }

    public JSONObject getNeoData() {
        return neoData;
    }

    public void setPlayerSaveDataSize(int size) {
        this.PlayerSaveDataSize = size;
    }

    public int getPlayerSaveDataSize() {
        return PlayerSaveDataSize;
    }
}
