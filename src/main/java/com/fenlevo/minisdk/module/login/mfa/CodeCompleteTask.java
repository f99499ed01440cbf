/*
 * Delayed Runnable that hands the finished code to the NeoCodeInput's completion listener.
 */
package com.fenlevo.minisdk.module.login.mfa;

public final class CodeCompleteTask implements Runnable {
	public final CodeInputTextWatcher watcher;
	public final String code;

	public CodeCompleteTask(CodeInputTextWatcher watcher, String code) {
		this.watcher = watcher;
		this.code = code;
	}

	@Override
	public final void run() {
		NeoCodeInput codeInput = this.watcher.codeInput;
		String code = this.code;
		// A missing listener, or any exception the listener throws, is swallowed here.
		try {
			codeInput.completeListener.onCodeComplete(code);
		} catch (Exception e) {
		}
	}
}
