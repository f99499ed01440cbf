/*
 * Shows the saved-account picker. On click, when the owning login dialog holds at least one
 * account, it swaps the arrow image to its up state and inflates a list layout. It fills that
 * layout through an AccountListAdapter and shows it in a focusable PopupWindow anchored under the
 * email field. The dialog itself receives item clicks, delete clicks and the popup's dismissal.
 * The popup is stored in the dialog's dropdownPopup field, replacing any earlier one.
 */
package app.login;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.fenlevo.minisdk.base.baseutils.NeoLog;
import com.fenlevo.minisdk.base.baseutils.ResUtil;

/**
 * Opens the saved account list as a drop-down below the account field.
 */
public final class AccountDropdownClickListener implements View.OnClickListener {
    public final LoginDialog2 owner;

    public AccountDropdownClickListener(LoginDialog2 loginwindow) {
        this.owner = loginwindow;
    }

    public final void onClick(View view) {
        // An empty account list shows nothing and leaves the arrow image unchanged.
        if (this.owner.accountList.size() != 0) {
            this.owner.dropdownArrow.setBackground(new BitmapDrawable(this.owner.activity.getResources(), ResUtil.getBitmap(this.owner.activity, "fenlevo/img/dropup")));
            final LoginDialog2 loginWindow = this.owner;
            ResUtil instance = ResUtil.getInstance(loginWindow.activity);
            View contentView = loginWindow.inflater.inflate(instance.getLayoutId("neo_select_list"), null);
            RelativeLayout listLayout = (RelativeLayout) contentView.findViewById(instance.getIdentifier("input_select_listlayout", "id"));
            ListView listView = (ListView) contentView.findViewById(instance.getIdentifier("input_select_list", "id"));
            listView.setDividerHeight(0);
            NeoLog.i("showAccountChoiceWindow", "showAccountChoiceWindow mAccounts:", String.valueOf(loginWindow.accountList.size()));
            AccountListAdapter accountListAdapter = new AccountListAdapter(loginWindow.activity, loginWindow.accountList);
            accountListAdapter.setOnItemClickListener(loginWindow);
            accountListAdapter.setOnDelBtnClickListener(loginWindow);
            listView.setAdapter(accountListAdapter);
            // The popup width matches the email field's measured width, so the field must already
            // have been laid out; -2 is WRAP_CONTENT for the height, and true makes the popup
            // focusable.
            loginWindow.dropdownPopup = new PopupWindow(listLayout, loginWindow.emailField.getMeasuredWidth(), -2, true);
            loginWindow.dropdownPopup.setOutsideTouchable(true);
            loginWindow.dropdownPopup.setFocusable(true);
            loginWindow.dropdownPopup.setOnDismissListener(loginWindow);
            // Offsets of 0, 0 place the list directly under the email field, aligned with its left
            // edge.
            loginWindow.dropdownPopup.showAsDropDown(loginWindow.emailField, 0, 0);
        }
    }
}
