/*
 * Posts an IP request, parses the nested JSON in the reply's data field, and stores the client IP
 * and its type in NeoUtils. Whether that succeeds or fails, it then asks NeoData to refresh DNS if
 * the router map is still empty.
 */
package com.fenlevo.minisdk.base;

import com.fenlevo.minisdk.base.baseutils.NeoLog;
import com.fenlevo.minisdk.config.NeoData;

import java.util.HashMap;
import java.util.Map;

import app.login.HttpClient;

import org.json.JSONObject;

public final class ClientIpFetcher implements Runnable {
	@Override
	public final void run() {
		try {
			Map<String, String> paramsIp = new HashMap<String, String>();
			paramsIp.put("client_ip", "1");
			String url = NeoUrl.getIPUrl();
			String string = HttpClient.postWithToast(url, paramsIp);
			NeoLog.i("getClientIp  Str:" + string);
			JSONObject jo = new JSONObject(string);
			String str1 = jo.getString("data");
			// The data field holds JSON text, so it is parsed a second time.
			JSONObject jo1 = new JSONObject(str1);
			NeoUtils.ip = jo1.getString("client_ip");
			NeoUtils.IPtype = jo1.getInt("type");
			if (NeoData.getInstance().routerMap.isEmpty()) {
				NeoData.getInstance().refreshDns();
			}
		} catch (Exception e) {
			NeoLog.e("getIP", "getClientIp Exception:", e);
			e.printStackTrace();
			if (NeoData.getInstance().routerMap.isEmpty()) {
				NeoData.getInstance().refreshDns();
			}
		}
	}
}
