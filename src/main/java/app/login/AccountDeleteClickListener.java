/*
 * Handles a tap on the delete control of one saved-account row in the login dialog's dropdown. The
 * click closes the dropdown and calls updateCodeLayout(false, position). It then deletes the
 * account in three places: every record for it in the "account_info" preferences, its entry in the
 * AccountCache map, and its row in the dialog's accountList. When the deleted account is the one
 * shown in the email field, the email and password fields are refilled from the first remaining
 * account; otherwise they are left as they are.
 */
package app.login;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.fenlevo.minisdk.base.baseutils.NeoLog;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public final class AccountDeleteClickListener implements View.OnClickListener {
    /**
     * The adapter's delClickListener field holds the owning LoginDialog2, and position is the
     * index into that dialog's accountList that this listener deletes.
     */
    public final AccountListAdapter holder;
    public final int position;

    public AccountDeleteClickListener(AccountListAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // holder.delClickListener must be a LoginDialog2, or the click throws ClassCastException
        // before anything is deleted.
        LoginDialog2 dialog = (LoginDialog2) this.holder.delClickListener;
        int position = this.position;
        dialog.dropdownPopup.dismiss();
        dialog.updateCodeLayout(false, position);
        Context context = dialog.activity;
        String account = (String) dialog.accountList.get(position);
        // remove every stored login record that belongs to this account
        try {
            Map all;
            // Reading under the PrefsUtil class lock keeps this snapshot from interleaving with
            // other code that synchronizes on the same class.
            synchronized (PrefsUtil.class) {
                all = context.getSharedPreferences("account_info", 0).getAll();
            }
            NeoLog.i("deletAccountInfo", "allContent.account\uff1a", account);
            for (Map.Entry entry : (Set<Map.Entry>) all.entrySet()) {
                // Each key must be a login time written as a number and each value a JSON object
                // with an "account" field. Any key or value that breaks this throws, which ends
                // the whole scan in the catch below and leaves the later records in place.
                long logTime = Long.valueOf((String) entry.getKey());
                NeoLog.i("deletAccountInfo", "deletsPreferences logTime:" + logTime, "");
                String userName = new JSONObject(entry.getValue().toString()).getString("account");
                NeoLog.i("deletAccountInfo", "deletsPreferences userName:" + userName, "");
                if (userName.equals(account)) {
                    NeoLog.i("deletAccountInfo", "deletsPreferences account!", "");
                    PrefsUtil.removePreference(context, "account_info", "" + logTime);
                }
            }
        } catch (Exception e) {
            NeoLog.e("deletAccountInfo", "checkAccountInfo Exception:", e);
            e.printStackTrace();
        }
        if (dialog.emailField.getText().toString().equals(dialog.accountList.get(position))) {
            NeoLog.i("onDelBtnClicked", "onDelBtnClicked:", "");
            if (AccountCache.getInstance().accountCache != null) {
                AccountCache cache = AccountCache.getInstance();
                String removed = (String) dialog.accountList.get(position);
                HashMap cachedAccounts = cache.accountCache;
                if (cachedAccounts != null) {
                    cachedAccounts.remove(removed);
                }
            }

            // The list row is removed only after the cache removal, because both look the account
            // up through accountList.get(position).
            dialog.accountList.remove(position);
            String firstAccount = "";
            if (dialog.accountList.size() != 0) {
                // For example, deleting "a" from [a, b] while "a" is shown puts "b" in the email
                // field and b's cached password in the password field. Deleting the last account
                // leaves both fields empty.
                firstAccount = (String) dialog.accountList.get(0);
            }

            dialog.emailField.setText(firstAccount);
            if (AccountCache.getInstance().accountCache != null && !TextUtils.isEmpty(firstAccount)) {
                TextView passwordField = dialog.passwordField;
                Map cachedAccounts = AccountCache.getInstance().accountCache;
                passwordField.setText(cachedAccounts.get(firstAccount).toString());
            } else {
                dialog.passwordField.setText("");
            }
        } else {
            NeoLog.i("onDelBtnClicked", "onDelBtnClicked not NUM 1 user:", "");
            if (AccountCache.getInstance().accountCache != null) {
                AccountCache cache = AccountCache.getInstance();
                String removed = (String) dialog.accountList.get(position);
                HashMap cachedAccounts = cache.accountCache;
                if (cachedAccounts != null) {
                    cachedAccounts.remove(removed);
                }
            }

            // The shown account is a different one, so the email and password fields keep their
            // current text.
            dialog.accountList.remove(position);
        }

    }
}
