/*
 * Watches one box of a NeoCodeInput. On each change it keeps only the last character and moves
 * focus forward. It then joins all boxes and, once every box holds text, schedules a debounced
 * CodeCompleteTask.
 */
package com.fenlevo.minisdk.module.login.mfa;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

public final class CodeInputTextWatcher implements TextWatcher {
	public final EditText editText;
	public final int index;
	public final NeoCodeInput codeInput;

	public CodeInputTextWatcher(NeoCodeInput codeInput, EditText editText, int index) {
		this.codeInput = codeInput;
		this.editText = editText;
		this.index = index;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		if (!TextUtils.isEmpty(s)) {
			if (s.length() > 1) {
				// When a box holds several characters, for example "47", only "7" is kept. setText
				// re-enters this watcher with one character, and that call moves focus.
				this.editText.setText(s.toString().substring(s.length() - 1));
			} else {
				// On the last box, focus stays where it is instead of moving past the end.
				if (this.index == this.codeInput.codeLength - 1) {
					this.codeInput.focusInput(this.index);
				} else {
					this.codeInput.focusInput(this.index + 1);
				}
			}

		}
	}

	@Override
	public final void afterTextChanged(Editable s) {
		StringBuffer sb = new StringBuffer();

		// 拼接各输入框的文本
		for (int i = 0; i < this.codeInput.inputViews.size(); i++) {
			String part = ((EditText) this.codeInput.inputViews.get(i)).getEditableText().toString();
			if (TextUtils.isEmpty(part)) {
				sb.append(" ");
			} else {
				sb.append(part);
			}
		}

		String text = sb.toString();
		// Each empty box adds a space, so any space means the code is incomplete. A full entry
		// such as 123456 cancels the earlier pending task and posts a new one 300 ms later, so
		// quick edits fire only once.
		if (!text.contains(" ")) {
			if (text.length() == this.codeInput.codeLength) {
				this.codeInput.handler.removeCallbacks(this.codeInput.pendingVerify);
				this.codeInput.pendingVerify = new CodeCompleteTask(this, text);
				this.codeInput.handler.postDelayed(this.codeInput.pendingVerify, 300L);
			}

		}
	}
}
