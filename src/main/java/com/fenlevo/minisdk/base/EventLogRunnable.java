/*
 * Builds one analytics event as a flat map of game, device, account and hardware fields, turns it
 * into JSON, and sends it. With a session token it goes through OpenAdSdk; without one it goes to
 * NeoUtils.aliLogEvent. The constructor stores the event name, the result code, an optional email,
 * and whether NeoLog.aMI also receives the event. run does all the gathering on whatever thread
 * executes it. Keys are written in a fixed order into one HashMap, so a later put replaces an
 * earlier value under the same key.
 */
package com.fenlevo.minisdk.base;

import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import com.fenlevo.minisdk.ad.applovin.MiniApplovinImpl;
import com.fenlevo.minisdk.base.baseutils.NeoLog;
import com.fenlevo.minisdk.config.NeoData;
import com.fenlevo.minisdk.module.NeoManager;
import com.fenlevo.minisdk.module.login.LoginManager;
import com.fenlevo.minisdk.module.login.UserInfo;
import com.fenlevo.minisdk.openadsdk.OpenAdSdk;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import app.login.LanguageUtil;
import app.login.RendererProbe;
import app.login.SdkInitializer;
import app.login.SessionHolder;

public final class EventLogRunnable implements Runnable {
        public final String eventName;
        public final int result;
        /**
         * Added to the payload only when it is non-empty.
         */
        public final String email;
        /**
         * When true and a session token is present, run also passes the event to NeoLog.aMI. It
         * has no effect on the no-token path.
         */
        public final boolean sendToThirdParty;

        public EventLogRunnable(String eventName, int result, String email, boolean sendToThirdParty) {
            this.eventName = eventName;
            this.result = result;
            this.email = email;
            this.sendToThirdParty = sendToThirdParty;
        }

        @Override
        public final void run() {
            // A raw map lets strings, longs, ints and other objects share one payload.
            // NeoUtils.mapToJSON converts it to JSON at the end.
            HashMap jsonMap = new HashMap();
            // The pattern begins with a space, which is why the formatted date is trimmed before
            // it is stored.
            SimpleDateFormat dateFormat = new SimpleDateFormat(" yyyy-MM-dd HH:mm:ss", Locale.US);
            // This value is multiplied by 1000 to build the Date, so it is treated as seconds.
            // event_time stores the seconds value unchanged.
            long currentTimeMillis = NeoUtils.getTimes(false);

            try {
                // Fixes the date string to UTC+8 whatever the device zone is. For example, a time
                // of 0 formats as " 1970-01-01 08:00:00" and is stored as "1970-01-01 08:00:00".
                dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
                Date value = new Date(currentTimeMillis * 1000L);

                String timeDateNow = dateFormat.format(value);
                jsonMap.put("game_id", NeoData.getInstance().getGameId());
                if(!TextUtils.isEmpty(SdkInitializer.getInstance().versionCode)){
                    jsonMap.put("gameVersion", SdkInitializer.getInstance().versionCode);
                }
                jsonMap.put("event_date", timeDateNow.trim());
                jsonMap.put("event_time", currentTimeMillis);
                jsonMap.put("platform", "android");
                jsonMap.put("channel", NeoData.getInstance().getOpId());
                jsonMap.put("device_id", NeoUtils.getDEVICE_ID(NeoManager.getInstance().getContext()));
                jsonMap.put("device_model", NeoUtils.getDeviceName());
                jsonMap.put("device_os_version", NeoUtils.getOS());
                jsonMap.put("device_brand", NeoUtils.getDeviceBrand());
                jsonMap.put("g_distinct_id", MiniApplovinImpl.adId);
                UserInfo userInfo = LoginManager.getInstance().getUserLoginInfo(NeoManager.getInstance().getContext());
                // Account fields are added only for a logged-in user. A null userInfo leaves
                // token, account, server and role_id out of the map.
                if (userInfo != null) {
                    jsonMap.put("token", userInfo.getAccessToken());
                    jsonMap.put("account", userInfo.getAccount());
                    jsonMap.put("server", NeoManager.getInstance().getServerId());
                    jsonMap.put("role_id", NeoManager.getInstance().getRoleId());
                }
            } catch (Exception e2) {
                // A failure here stops this block only. Keys put before the throw stay in the map,
                // and the event is still sent.
                NeoLog.e("logOnClick", "logOnClick account server role_id Exception:", e2);
            }

            try {
                // Caller-supplied extra fields are copied after the identity fields, so they can
                // replace any of them. The device fields written after this block replace them in
                // turn.
                if (NeoManager.getInstance().getEventData() != null) {
                    for (Map.Entry entry : NeoManager.getInstance().getEventData().entrySet()) {
                        NeoLog.i("baLogEvent", "adEvent EventData key :" + (String) entry.getKey() + ", EventData value:" + entry.getValue(), "");
                        jsonMap.put((String) entry.getKey(), entry.getValue());
                    }
                }
            } catch (Exception e3) {
                NeoLog.e("baLogEvent", "logOnClick map_id Exception:", e3);
            }

            // These puts sit outside any try, so an exception from one of these calls escapes run
            // and no event is sent.
            jsonMap.put("network", NeoData.getInstance().getNetworkData());
            jsonMap.put("cpu_num", NeoUtils.getCpuNuw());
            jsonMap.put("cpu_hardware", NeoUtils.getCpuName());
            jsonMap.put("cpu_ghz", NeoUtils.getCpughz());
            jsonMap.put("cpu_abi", Build.CPU_ABI);
            jsonMap.put("screen_h", NeoUtils.getHeight(NeoManager.getInstance().getContext()));
            jsonMap.put("memory", NeoUtils.getRam());
            StringBuilder gpuBuilder = new StringBuilder("");
            // The renderer string comes from a shared RendererProbe that is created on first use.
            // Appending a null result to the builder stores the text "null".
            if (RendererProbe.instance == null) {
                RendererProbe.instance = new RendererProbe();
            }
            jsonMap.put("gpu", gpuBuilder.append(RendererProbe.instance.getRenderer()).toString());
            jsonMap.put("storage_total", NeoUtils.getRom());
            jsonMap.put("storage_remain", NeoUtils.getAvailableInternalMemorySize());
            jsonMap.put("network_details", "");
            jsonMap.put("screen_w", NeoUtils.getWidth(NeoManager.getInstance().getContext()));

            try {
                // Version and both languages are each added only when non-empty. A failure such as
                // a missing package stops the rest of this block but not the event.
                PackageInfo pi = NeoManager.getInstance().getContext().getPackageManager().getPackageInfo(NeoManager.getInstance().getContext().getPackageName(), 0);
                String version = pi.versionName;
                if(!TextUtils.isEmpty(version)){
                    jsonMap.put("client_version", version);
                }

                String language = LanguageUtil.getLanguage(NeoManager.getInstance().getContext());
                if(!TextUtils.isEmpty(language)){
                    jsonMap.put("language", language);
                }

                String systemLanguage = LanguageUtil.getSystemLanguage();
                if(!TextUtils.isEmpty(systemLanguage)){
                    jsonMap.put("language_device", systemLanguage);
                }
            } catch (Exception e7) {
                NeoLog.e("logOnClick", " logOnClick client_version Exception:", e7);
            }

            // The caller's event name travels under neo_reserved_trigger, while the event name
            // handed to the SDK is always dc_sdk_log.
            jsonMap.put("neo_reserved_trigger", this.eventName);

            jsonMap.put("result", this.result);
            if (!TextUtils.isEmpty(this.email)) {
                jsonMap.put("email", this.email);
            }
            // Serialized here, so keys added afterwards, such as event_name in the fallback
            // branch, are not in this JSON.
            String baLogStr = NeoUtils.mapToJSON(jsonMap).toString();
            HashMap<String, String> map = new HashMap<>();
            map.put("data", baLogStr);

            // A missing SessionHolder is created on demand, so the token check below never
            // dereferences null.
            if(SessionHolder.instance == null){
                SessionHolder.instance = new SessionHolder();
            }

            // With a token, the payload goes as a JSON string under data, plus the token under
            // dc_sdk_log. Without one, the map itself goes to aliLogEvent.
            if (!TextUtils.isEmpty(SessionHolder.instance.token)) {

                if(SessionHolder.instance == null){
                    SessionHolder.instance = new SessionHolder();
                }

                map.put("dc_sdk_log", SessionHolder.instance.token);

                // All three third-party channels are switched on for every event. The same control
                // map and payload go to both NeoLog.aMI and OpenAdSdk.
                HashMap<String, String> eventControl = new HashMap<>();
                eventControl.put("firebase", "true");
                eventControl.put("facebook", "true");
                eventControl.put("adjust", "true");

                if (sendToThirdParty) {
                    NeoLog.aMI(this.eventName, String.valueOf(this.result), this.email, eventControl, map);
                }

                // Sent in the token branch whether or not sendToThirdParty is set.
                OpenAdSdk.getInstance().adEvent(NeoManager.getInstance().getContext(), eventControl, "dc_sdk_log", map);
            } else {
                NeoLog.d("baLogEvent eventName:" + this.eventName + " , token is null!");
                // Added only on this path and after serialization, so aliLogEvent receives the
                // event type as a field inside the map.
                jsonMap.put("event_name", "dc_sdk_log");
                NeoUtils.aliLogEvent(jsonMap);
            }

        }
    }
