/*
 * Uploads one stored record and decides what happens to it. run builds a payload from the record,
 * the app identifiers, the device id and a fresh timestamp, and derives the data and token that
 * HttpClient.postSync sends to NeoUrl.logPort(). It then reads code from the JSON reply. On code 0
 * the record is deleted through onLogSuccess. Other codes, a timeout or any exception call
 * Collections.reLogCheck, which schedules a new instance, so retries pass through fresh runnables
 * that share the reCheck counter.
 */
package com.fenlevo.minisdk.log;

import android.app.Activity;

import com.fenlevo.minisdk.base.NeoUrl;
import com.fenlevo.minisdk.base.NeoUtils;
import com.fenlevo.minisdk.base.baseutils.NeoLog;
import com.fenlevo.minisdk.config.NeoData;

import java.net.SocketTimeoutException;
import java.util.HashMap;

import app.login.HttpClient;
import app.login.SignatureUtils;

import org.json.JSONObject;

public final class HttpLogRunnable implements Runnable {
    public final Collections collection;
    public final Activity activity;
    public final int status;
    public final int type;
    public final String postData;
    public final String returnData;
    public final String url;
    public final long createTime;
    public final int networkType;
    public final String networkData;
    public final String account;
    /**
     * The record's preference key and file name; onLogSuccess deletes by it and reLogCheck passes
     * it along.
     */
    public final String saveKey;


    public HttpLogRunnable(Collections collection, Activity activity, int status, int type, String postData, String returnData, String url, long createTime, int networkType, String networkData, String account, String saveKey) {

        this.collection = collection;
        this.activity = activity;
        this.status = status;
        this.type = type;
        this.postData = postData;
        this.returnData = returnData;
        this.url = url;
        this.createTime = createTime;
        this.networkType = networkType;
        this.networkData = networkData;
        this.account = account;
        this.saveKey = saveKey;
    }

    @Override
    public final void run() {
        try {
            long times = NeoUtils.getTimes(false);
            // A zero timestamp counts as a failure and goes to reLogCheck without any request
            // being sent.
            if (times == 0) {
                collection.reLogCheck(activity, status, type, postData, returnData, url, createTime, networkType, networkData, account,saveKey, 1900006, "logHttp timeStamp error:getTimestamp is null", "", "");
                return;
            }

            HashMap<String, Object> map = new HashMap<>();
            map.put("opId", NeoData.getInstance().getOpId());
            map.put("gameId", NeoData.getInstance().getGameId());
            map.put("hashValue", SignatureUtils.getKeyHash(activity));
            map.put("md5Value", SignatureUtils.getSignMD5(activity));
            map.put("status", status);
            map.put("type", type);
            map.put("postData", postData);
            map.put("returnData", returnData);
            map.put("deviceId", NeoUtils.getDEVICE_ID(activity));
            map.put("timestamp", times);
            map.put("account", account);
            map.put("url", url);
            map.put("sdkCreateTime", createTime);
            map.put("networkType",networkType);
            map.put("networkData",networkData);

            String data = NeoUtils.getJson(map);
            // Line breaks are stripped from the secret, the iv and both derived strings, so each
            // one is sent as a single line.
            String secret = NeoData.getInstance().getSecret().replaceAll("\r\n|\r|\n", "");
            String iv = NeoData.getInstance().getIv().replaceAll("\r\n|\r|\n", "");
            String enData = NeoUtils.getData(data, secret, iv).replaceAll("\r\n|\r|\n", "");
            // Built from iv + secret and the public key, and sent as postSync's third argument
            // rather than in param.
            String rsaToken = NeoUtils.getRSA(iv + secret, NeoData.getInstance().getPublicKey()).replaceAll("\r\n|\r|\n", "");

            // The body carries opId, gameId, status and account outside data; every other field
            // travels only inside data.
            HashMap<String, Object> param = new HashMap<>();
            param.put("opId", NeoData.getInstance().getOpId());
            param.put("gameId", NeoData.getInstance().getGameId());
            param.put("status", status);
            param.put("account", account);
            param.put("data", enData);

            String result = HttpClient.postSync(NeoUrl.logPort(), param, rsaToken);
            NeoLog.i("logHttp", "log http result:", result);
            JSONObject json = new JSONObject(result);
            int code = json.getInt("code");
            String msg = json.getString("msg");
            // Success resets the shared count and deletes the record.
            if (code == 0) {
                collection.reCheck = 0;
                collection.onLogSuccess(saveKey);
            } else {
                // Any other code gives up once reCheck is 3 or more and deletes the unsent record.
                // From a count of 0, server errors therefore resend at counts 0, 1 and 2 and
                // delete at 3, before the delayed stage of reLogCheck.
                if (collection.reCheck >= 3) {
                    collection.reCheck = 0;
                    collection.onLogSuccess(saveKey);
                    return;
                }
                collection.reLogCheck(activity, status, type, postData, returnData, url, createTime, networkType, networkData, account,saveKey,
                        1900003, "logHttp error code:" + code + " , msg" + msg, enData, rsaToken);
            }
        } catch (final SocketTimeoutException e) {
            // Timeouts skip the cap at 3, so they can reach the 60 s delayed resends in
            // reLogCheck.
            NeoLog.e("logHttp", "logHttp SocketTimeoutException:", e);
            collection.reLogCheck(activity, status, type, postData, returnData, url, createTime, networkType, networkData, account,saveKey,
                    1900001, "logHttp SocketTimeoutException:" + e.getMessage(), "", "");
        } catch (final Exception e) {
            // Covers an unreadable reply or a missing code or msg as well as request failures;
            // like timeouts, these go to reLogCheck without the cap at 3.
            NeoLog.e("logHttp", "logHttp Exception:", e);
            collection.reLogCheck(activity, status, type, postData, returnData, url, createTime, networkType, networkData, account,saveKey,
                    1900003, "logHttp Exception:" + e.getMessage(), "", "");
        }
    }

}
