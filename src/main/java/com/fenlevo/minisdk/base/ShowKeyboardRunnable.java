/*
 * Requests the soft keyboard for one EditText when run, getting the InputMethodManager through
 * that field's own context.
 */
package com.fenlevo.minisdk.base;

import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public final class ShowKeyboardRunnable implements Runnable {
    public final EditText editText;

    public ShowKeyboardRunnable(EditText editText) {
        this.editText = editText;
    }

    @Override
    public final void run() {
        InputMethodManager imm = (InputMethodManager) this.editText.getContext().getSystemService("input_method");

        imm.showSoftInput(this.editText, 2);
    }
}
