/*
 * Holds a callback and an IP string and, when run, hands the IP to the callback's success method.
 */
package com.fenlevo.minisdk.base;

import com.fenlevo.minisdk.callback.InfoCallBack;

public final class IpSuccessNotifier implements Runnable {
	public final InfoCallBack callback;

	public final String ip;

	public IpSuccessNotifier(InfoCallBack callback1, String ip1) {
		this.callback = callback1;
		this.ip = ip1;
	}

	@Override
	public final void run() {
		callback.onIPSucces(ip);
	}
}
