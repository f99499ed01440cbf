/*
 * Supplies client IP data to a callback on a worker thread. It reuses the value cached in NeoUtils
 * while that value is under five minutes old, and otherwise asks the server again and caches the
 * reply.
 */
package com.fenlevo.minisdk.base;

import android.os.SystemClock;

import com.fenlevo.minisdk.base.baseutils.NeoLog;
import com.fenlevo.minisdk.callback.InfoCallBack;

import java.util.HashMap;
import java.util.Map;

import app.login.HttpClient;

import org.json.JSONObject;

public final class CachedIpLoader implements Runnable {
	public final InfoCallBack callback;
	public CachedIpLoader(InfoCallBack cb) {
		callback = cb;
	}
	@Override
	public final void run() {
		// cached ip data is reused for five minutes
		boolean shouldFetch = SystemClock.elapsedRealtime() - NeoUtils.ipTime > 300000;
		final String ipData = NeoUtils.ipData;
		if (ipData != null && !shouldFetch) {
			NeoUtils.ipCallBack(callback, ipData);
		} else {
			try {
				Map<String, String> paramsIp = new HashMap<String, String>();
				paramsIp.put("client_ip", "1");
				String url = NeoUrl.getIPUrl();
				String string = HttpClient.postWithToast(url, paramsIp);
				// The fetch time is stamped before parsing, so a reply that fails to parse still
				// restarts the five-minute window, and later calls reuse the older cached data if
				// there is any.
				NeoUtils.ipTime = SystemClock.elapsedRealtime();
				JSONObject jo = new JSONObject(string);
				String str1 = jo.getString("data");
				NeoUtils.ipData = str1;
			} catch (Exception e) {
				NeoLog.e("getClientIp", "getClientIp ex:", e);
			}
			// Runs after both success and failure; after a failure the callback gets the previous
			// cached data, which can be null.
			NeoUtils.ipCallBack(callback, NeoUtils.ipData);
		}
	}
}
