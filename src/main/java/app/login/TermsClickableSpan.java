/*
 * Clickable span for the terms text in the email sign-up view. Unless NeoUtils.onCheck returns
 * true for "terms", a click asks LoginManager to open NeoUrl.terms().
 */
package app.login;

import android.text.style.ClickableSpan;
import android.view.View;

import com.fenlevo.minisdk.base.NeoUrl;
import com.fenlevo.minisdk.base.NeoUtils;
import com.fenlevo.minisdk.module.login.LoginManager;

public final class TermsClickableSpan extends ClickableSpan {
    public final EmailSignUpView signUpView;

    public TermsClickableSpan(EmailSignUpView emailSignUpView) {
        this.signUpView = emailSignUpView;
    }

    @Override
    public final void onClick(View view) {
        if (!NeoUtils.onCheck("terms", this.signUpView.activity, true)) {
            LoginManager.getInstance().showIntent(NeoUrl.terms());
        }
    }
}
