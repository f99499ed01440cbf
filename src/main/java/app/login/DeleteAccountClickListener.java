/*
 * Click handler that assembles an account-deletion page address with game_id, op_id, lang, login,
 * server and role query parameters and opens it through LoginManager.showIntent.
 */
package app.login;

import android.text.TextUtils;
import android.view.View;

import com.fenlevo.minisdk.base.NeoUtils;
import com.fenlevo.minisdk.config.NeoData;
import com.fenlevo.minisdk.module.NeoManager;
import com.fenlevo.minisdk.module.login.LoginManager;
import com.fenlevo.minisdk.module.login.UserInfo;

public final class DeleteAccountClickListener implements View.OnClickListener {
    public final LoginDialogBuilder2 holder;

    public DeleteAccountClickListener(LoginDialogBuilder2 loginDialogBuilder2) {
        this.holder = loginDialogBuilder2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // When NeoUtils.onCheck returns true for the "delete" action, the click ends here and no
        // page is opened.
        if (NeoUtils.onCheck("delete", this.holder.activity, true)) {
            return;
        }
        // isPix() selects which of the two base addresses is used.
        String baseUrl = NeoData.getInstance().isPix() ? "https://accounts.alpha-games.example/delete"
                : "https://accounts.beta-games.example/delete";
        StringBuffer buffer = new StringBuffer(baseUrl);
        String gameId = NeoData.getInstance().getGameId();
        String opId = NeoData.getInstance().getOpId();
        String language = LanguageUtil.getLanguage(this.holder.activity);
        buffer.append("?game_id=").append(gameId).append("&op_id=").append(opId).append("&lang=").append(language);
        UserInfo userLoginInfo = LoginManager.getInstance().getUserLoginInfo(this.holder.activity);
        // account and token are added only when a stored login exists; without one the query goes
        // straight from lang to server_id or role_id.
        if (userLoginInfo != null) {
            buffer.append("&account=").append(userLoginInfo.getAccount()).append("&token=")
                    .append(userLoginInfo.getAccessToken());
        }
        String serverId = NeoManager.getInstance().getServerId();
        // server_id is skipped when null or empty, while role_id is always appended; e.g. game 7,
        // op 3, lang en, no login and no server give ?game_id=7&op_id=3&lang=en&role_id= followed
        // by the role id.
        if (!TextUtils.isEmpty(serverId)) {
            buffer.append("&server_id=").append(serverId);
        }
        buffer.append("&role_id=").append(NeoManager.getInstance().getRoleId());
        LoginManager.getInstance().showIntent(buffer.toString());
    }
}
