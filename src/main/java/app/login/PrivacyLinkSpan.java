/*
 * Clickable span for the sign-up dialog's privacy text. On tap, it opens the privacy address from
 * NeoUrl through LoginManager.
 */
package app.login;

import android.text.style.ClickableSpan;
import android.view.View;

import com.fenlevo.minisdk.base.NeoUrl;
import com.fenlevo.minisdk.base.NeoUtils;
import com.fenlevo.minisdk.module.login.LoginManager;

public final class PrivacyLinkSpan extends ClickableSpan {
   public final SignUpDialog settings;

   public PrivacyLinkSpan(SignUpDialog settings) {
      this.settings = settings;
   }

   @Override
   public final void onClick(View view) {
      // A true result from NeoUtils.onCheck for "privacy" suppresses opening the page.
      if (!NeoUtils.onCheck("privacy", settings.activity, true)) {
         LoginManager.getInstance().showIntent(NeoUrl.privacy());
      }
   }
}
