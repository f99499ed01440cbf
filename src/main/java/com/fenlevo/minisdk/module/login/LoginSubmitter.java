/*
 * Starts OTP verification for the MFA code screen. It builds an OtpVerifyRequest from the
 * manager's activity and the two texts of ShowMfaCodeViewTask, with init and retry callbacks that
 * point back to this submitter, and runs it through ThreadUtil.runInSubThread.
 */
package com.fenlevo.minisdk.module.login;

import android.app.Activity;

import com.fenlevo.minisdk.base.baseutils.ThreadUtil;

import app.login.MarkerInterface;
import app.login.OtpVerifyRequest;
import app.login.VerifyLoginSender;

public final class LoginSubmitter
		implements MarkerInterface {
	public final ShowMfaCodeViewTask loginContext;

	public LoginSubmitter(ShowMfaCodeViewTask loginContext) {
		this.loginContext = loginContext;
	}

	public final void loginInBackground(String code, String value, final String extra) {
		// Creates the shared sender on first use if it does not exist yet.
		if (VerifyLoginSender.instance == null) {
			VerifyLoginSender.instance = new VerifyLoginSender();
		}

		LoginInitCallback initCallback = new LoginInitCallback(this);
		RetryLoginCallback resultCallback = new RetryLoginCallback(this);

		Activity localActivity = this.loginContext.manager.act;
		String lang = this.loginContext.firstText;
		String marker = loginContext.secondText;

		OtpVerifyRequest localVerifyRequest = new OtpVerifyRequest(localActivity, code, marker, lang, value, extra, initCallback, resultCallback);
		ThreadUtil.runInSubThread(localVerifyRequest);
	}
}
