/*
 * Dialog key listener that makes the delete key step backwards through a NeoCodeInput's cells
 * while that input is visible: a filled current cell is cleared, and an empty one moves focus to
 * the previous cell.
 */
package app.login;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.fenlevo.minisdk.module.login.mfa.NeoCodeInput;

/**
 * 退格键监听
 */
final public class BackspaceKeyListener implements DialogInterface.OnKeyListener {
    public final CodeInputDialog codeInputHolder;

    public BackspaceKeyListener(CodeInputDialog codeInputHolder){
        this.codeInputHolder = codeInputHolder;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the key-down of delete is handled here, so the matching key-up falls through to the
        // final return false and is not consumed.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL) {
            if(codeInputHolder.codeInput.getVisibility() == View.VISIBLE){
                NeoCodeInput codeInput = codeInputHolder.codeInput;
                EditText currentEdit = codeInput.currentEditText;
                if (currentEdit != null) {
                    // 当前格有内容则清空，否则退回上一格
                    if (!TextUtils.isEmpty(currentEdit.getText().toString())) {
                        codeInput.currentEditText.setText("");
                    } else {
                        int currentIndex = codeInput.currentIndex;
                        if (currentIndex != 0) {
                            codeInput.focusInput(currentIndex - 1);
                        }
                    }
                }
                // The press is consumed even when there is no current cell, or when the current
                // cell is the empty first one (index 0), so the dialog does no default handling of
                // delete while the code input is visible.
                return true;
            }
        }
        return false;
    }
}
