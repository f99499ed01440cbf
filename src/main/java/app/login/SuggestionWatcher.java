/*
 * Refreshes the email auto-complete suggestions of a SignUpDialog on every text change. The
 * history list is cleared each time. When the dialog's height-ratio check passes, the list is
 * refilled from EmailGenerator using the part before "@" and set on a new adapter.
 */
package app.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.AutoCompleteTextView;

import com.fenlevo.minisdk.base.baseutils.ResUtil;

public final class SuggestionWatcher implements TextWatcher {
    public final SignUpDialog host;

    public SuggestionWatcher(SignUpDialog host) {
        this.host = host;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        String inputStr = s.toString();
        SignUpDialog dialog = this.host;
        AutoCompleteTextView accountText = dialog.emailInput;
        dialog.emailHistory.clear();
        // Suggestions need both heights above zero and decorHeight/visibleHeight below 2.2. For
        // example, 4 over 2 is 2.0 and passes; 5 over 2 is 2.5 and does not. The zero checks also
        // prevent division by zero.
        if (dialog.visibleHeight > 0 && dialog.decorHeight > 0 && (dialog.decorHeight * 1.0d) / dialog.visibleHeight < 2.2d) {
            // indexOf greater than 0 requires at least one character before "@", so input such as
            // "@x" or text with no "@" gives an empty list, yet the adapter is still reset. For
            // "bob@g", generateEmails receives "bob".
            if (inputStr.indexOf("@") > 0) {
                String indexStr = inputStr.split("@")[0];
                dialog.emailHistory.addAll(EmailGenerator.generateEmails(indexStr));
            }
            ResUtil.getInstance(dialog.activity);
            SimpleTextAdapter arrayAdapter = new SimpleTextAdapter(dialog.activity, dialog.emailHistory);
            accountText.setAdapter(arrayAdapter);
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}
