/*
 * Supplies a server-based time in seconds to a callback. It fetches the server timestamp when
 * forced or when none is stored yet, and records that timestamp's offset from device uptime.
 * Otherwise it derives the time from that offset without a network call.
 */
package com.fenlevo.minisdk.base;

import android.os.SystemClock;

import com.fenlevo.minisdk.base.baseutils.NeoLog;
import com.fenlevo.minisdk.callback.InfoCallBack;

import java.util.HashMap;
import java.util.Map;

import app.login.HttpClient;

public final class TimestampFetcher implements Runnable {

	public final InfoCallBack callback;

	public final boolean forceRefresh;

	public TimestampFetcher(final boolean forceRefresh1, final InfoCallBack callback1) {
		this.forceRefresh = forceRefresh1;
		this.callback = callback1;
	}

	@Override
	public final void run() {
		try {
			// Uptime in whole seconds; unlike wall-clock time, it does not move when the device
			// clock is changed.
			long currentTime = SystemClock.elapsedRealtime() / 1000;
			boolean forceRefresh1 = this.forceRefresh || NeoUtils.timestamp.longValue() == 0;

			if (forceRefresh1) {
				NeoLog.i("getTimestamp", "getTimestamp old timestamp:" + NeoUtils.startTime, "");
				Map<String, String> paramsIp = new HashMap<String, String>();
				paramsIp.put("timestamp", "1");
				String url = NeoUrl.getTimeUrl();
				String timestampStr = HttpClient.postWithToast(url, paramsIp);
				NeoLog.i("getTimestamp", "getTimestamp timestampStr:" + timestampStr, "");
				NeoUtils.timestamp = Long.valueOf(timestampStr);
				// Offset that later calls add to uptime: a reply of 5000 at 200 seconds of uptime
				// gives 4800, and 60 seconds later the cached branch reports 4800 + 260 = 5060.
				NeoUtils.startTime = NeoUtils.timestamp - currentTime;
				NeoUtils.timeCallBack(callback, "" + NeoUtils.timestamp);
				NeoLog.i("getTimestamp", "getTimestamp timestamp:" + NeoUtils.timestamp + " , startTime:" + NeoUtils.startTime, "");
			} else {
				long timeS = NeoUtils.startTime + currentTime;
				NeoUtils.timeCallBack(callback, "" + timeS);
			}
		} catch (Exception e) {
			// Reached when the request fails or the reply is not a plain number, since
			// Long.valueOf throws on any other text.
			NeoLog.e("getTimestamp", "not Exception getTimestamp:", e);
			// With no server time yet, this falls back to device seconds. Otherwise it returns the
			// start time plus uptime, as a normal call without a refresh does.
			if (NeoUtils.timestamp == 0) {
				long timestamp1 = System.currentTimeMillis() / 1000;
				NeoUtils.timeCallBack(callback, "" + timestamp1);
			} else {
				long timeS = NeoUtils.startTime + SystemClock.elapsedRealtime() / 1000;
				NeoUtils.timeCallBack(callback, "" + timeS);
			}
		}
	}

}
