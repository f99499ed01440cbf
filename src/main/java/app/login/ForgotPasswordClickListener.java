/*
 * Opens the account site's forgot-password page through LoginManager when clicked, unless
 * NeoUtils.onCheck for "forgot" returns true.
 */
package app.login;

import android.app.Activity;
import android.view.View;

import com.fenlevo.minisdk.base.NeoUrl;
import com.fenlevo.minisdk.base.NeoUtils;
import com.fenlevo.minisdk.config.NeoData;
import com.fenlevo.minisdk.module.login.LoginManager;

/**
 * 忘记密码点击事件
 */
final public class ForgotPasswordClickListener implements View.OnClickListener {
    public final Activity activity;

    public ForgotPasswordClickListener(Activity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!NeoUtils.onCheck("forgot", activity, true)) {
            String gid = NeoData.getInstance().getGameId();
            String opId = NeoData.getInstance().getOpId();
            String lang = LanguageUtil.getLanguage(activity);
            // The host is either the test or the production accounts host, chosen by
            // NeoUrl.getIsTest(). The game id, op id and language go into the query unencoded, and
            // locate is fixed to forgot.
            String url = (NeoUrl.getIsTest() ? "https://accounts-test.sdk.example" : "https://accounts.sdk.example")
                    + "/?game_id=" + gid + "&op_id=" + opId + "&locate=forgot&lang="
                    + lang;
            LoginManager.getInstance().showIntent(url);
        }
    }
}
