/*
 * Handles a click on one account in the drop-down list. The adapter's listener must be a
 * LoginDialog2, or the cast throws ClassCastException. The handler closes the popup, sets the
 * login mode to the clicked position, and fills the account field. It fills the password field
 * from AccountCache when that map exists. Finally it moves the chosen account to the front of the
 * list.
 */
package app.login;

import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 下拉列表项选择监听
 */
public final class ItemSelectListener implements View.OnClickListener {
    public final AccountListAdapter adapter;
    public final int position;

    public ItemSelectListener(AccountListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        UnusedCallback callback = adapter.itemClickListener;
        int position = this.position;
        LoginDialog2 loginDialog2 = (LoginDialog2) callback;
        loginDialog2.dropdownPopup.dismiss();
        // The fields are filled using the position from before the swap below, so the swap must
        // stay last.
        loginDialog2.updateCodeLayout(true, position);
        loginDialog2.loginMode = position;
        loginDialog2.emailField.setText((CharSequence) loginDialog2.accountList.get(position));
        HashMap hashMap = AccountCache.getInstance().accountCache;
        if (hashMap == null) {
            hashMap = null;
        }
        if (hashMap != null) {
            TextView textView = loginDialog2.passwordField;
            HashMap hashMap2 = AccountCache.getInstance().accountCache;
            textView.setText(((hashMap2 != null ? hashMap2 : null).get(loginDialog2.accountList.get(position))).toString());
        }
        String str = (String) loginDialog2.accountList.get(position);
        ArrayList arrayList = loginDialog2.accountList;
        if (arrayList != null && arrayList.size() > 0) {
            int size = loginDialog2.accountList.size();
            // Example: list [a, b, c], position 2 selects c; at i = 2 entries 0 and 2 are swapped,
            // giving [c, b, a].
            for (int i = 0; i < size; i++) {
                if (str.equals(loginDialog2.accountList.get(i))) {
                    String str2 = (String) loginDialog2.accountList.get(0);
                    loginDialog2.accountList.set(0, loginDialog2.accountList.get(i));
                    loginDialog2.accountList.set(i, str2);
                }
            }
        }
    }
}
