/*
 * Clickable text span in the email sign-up view that opens the privacy page through LoginManager.
 * If NeoUtils.onCheck with "privacy" returns true, the click does nothing.
 */
package app.login;

import android.text.style.ClickableSpan;
import android.view.View;

import com.fenlevo.minisdk.base.NeoUrl;
import com.fenlevo.minisdk.base.NeoUtils;
import com.fenlevo.minisdk.module.login.LoginManager;

public final class PrivacySpan extends ClickableSpan {
    public final EmailSignUpView owner;

    public PrivacySpan(EmailSignUpView emailSignUpView) {
        this.owner = emailSignUpView;
    }

    public final void onClick(View view) {
        if (!NeoUtils.onCheck("privacy", this.owner.activity, true)) {
            LoginManager.getInstance().showIntent(NeoUrl.privacy());
        }
    }
}
