/*
 * On every change to the email field, rebuilds the suggestion list from the text before "@" and
 * installs a fresh adapter. This happens only while the ratio of decor height to visible height is
 * under 2.2. The shared emailHistory list is cleared first on every change.
 */
package app.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.AutoCompleteTextView;

import com.fenlevo.minisdk.base.baseutils.ResUtil;

public final class SuggestTextWatcher implements TextWatcher {
    public final EmailSignUpView holder;

    public SuggestTextWatcher(EmailSignUpView paramEmailRegisterView) {
        this.holder = paramEmailRegisterView;
    }

    public final void afterTextChanged(Editable paramEditable) {
    }

    public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int tickCountNotify) {
    }

    public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int tickCount) {
        String str1 = paramCharSequence.toString();
        AutoCompleteTextView localAutoCompleteTextView = this.holder.emailInput;
        this.holder.emailHistory.clear();
        // If either height is zero, the update is skipped, leaving the list cleared but the old
        // adapter in place.
        if ((this.holder.visibleHeight > 0) && (this.holder.decorHeight > 0)) {
            // For example, decorHeight 1920 and visibleHeight 1000 give 1.92, which is below 2.2,
            // so suggestions update. visibleHeight 800 gives 2.4, and the update is skipped.
            double d = (double) this.holder.decorHeight * 1.0D / (double) this.holder.visibleHeight;
            if (d < 2.2D) {
                // "@" must follow at least one character. "@x" gives index 0 and adds nothing, but
                // an empty adapter is still set.
                if (str1.indexOf("@") > 0) {
                    String[] arrayOfString = str1.split("@");
                    String str2 = arrayOfString[0];
                    this.holder.emailHistory.addAll(EmailGenerator.generateEmails(str2));
                }
                ResUtil.getInstance(this.holder.activity);
                localAutoCompleteTextView.setAdapter(new SimpleTextAdapter(this.holder.activity, this.holder.emailHistory));
            }
        }
    }
}
