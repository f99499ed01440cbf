/*
 * Touch handler for one box that moves focus to that box, using the last box when index equals
 * codeLength. Returning false leaves the touch to the EditText's own handling.
 */
package com.fenlevo.minisdk.module.login.mfa;

import android.view.MotionEvent;
import android.view.View;

public final class CodeInputTouchListener implements View.OnTouchListener {
	public final int index;
	public final NeoCodeInput codeInput;

	public CodeInputTouchListener(NeoCodeInput NeoCodeInput, int index) {
		this.codeInput = NeoCodeInput;
		this.index = index;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (this.index == this.codeInput.codeLength) {
			this.codeInput.focusInput(this.index - 1);
		} else {
			this.codeInput.focusInput(this.index);
		}

		return false;
	}
}
