/*
 * A clickable span in the sign-up dialog that opens the terms URL through LoginManager.showIntent.
 * It does nothing when NeoUtils.onCheck returns true for "terms".
 */
package app.login;

import android.text.style.ClickableSpan;
import android.view.View;

import com.fenlevo.minisdk.base.NeoUrl;
import com.fenlevo.minisdk.base.NeoUtils;
import com.fenlevo.minisdk.module.login.LoginManager;

public final class TermsSpan extends ClickableSpan
{
    public final SignUpDialog owner;

    public TermsSpan(SignUpDialog owner)
    {
        super();
        this.owner = owner;
    }

    @Override
    public final void onClick(View view)
    {
        if (!NeoUtils.onCheck("terms", owner.activity, true))
        {
            LoginManager.getInstance().showIntent(NeoUrl.terms());
        }
    }
}
