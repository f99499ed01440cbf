/*
 * Adapts TranslationCallBack results for ShowCloudflareDialogTask's callback. Errors are forwarded
 * with code -1 instead of the original code, and a success whose sign is null or empty becomes an
 * error.
 */
package com.fenlevo.minisdk.module.login;

import android.text.TextUtils;

import com.fenlevo.minisdk.callback.TranslationCallBack;

public final class VerifyTranslationCallback implements TranslationCallBack {
	public final ShowCloudflareDialogTask holder;

	public VerifyTranslationCallback(ShowCloudflareDialogTask task) {
		this.holder = task;
	}

	@Override
	public final void onError(int errorCode, String msg) {
		this.holder.callback.onError(-1, msg);
	}

	@Override
	public final void onSuccess(String sign) {
		boolean status = !TextUtils.isEmpty(sign);
		if (status) {
			holder.callback.onSuccess(sign);
		}
		else {
			holder.callback.onError(-1, "Verification failed, please try again!");
		}
	}
}
