/*
 * Restricts text typed into a field to letters, digits and the symbols @ + - _ . by overriding
 * DigitsKeyListener's accepted characters and its input type.
 */
package com.fenlevo.minisdk.base;

import android.text.InputType;
import android.text.method.DigitsKeyListener;

public final class AccountCharKeyListener extends DigitsKeyListener {
	@Override
	public final char[] getAcceptedChars() {
		String str = "@0123456789abcdefghijklmnopqrstuvwxyzQWERTYUIOPASDFGHJKLZXCVBNM";
		str += "+-_.";
		return str.toCharArray();
	}

	@Override
	public final int getInputType() {
		return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
	}
}
