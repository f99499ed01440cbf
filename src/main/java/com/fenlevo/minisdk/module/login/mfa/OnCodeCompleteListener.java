/*
 * Receives the full code once every box of a NeoCodeInput holds a character.
 */
package com.fenlevo.minisdk.module.login.mfa;

public interface OnCodeCompleteListener {
	void onCodeComplete(String code);
}
