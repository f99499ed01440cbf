package app.login;

import com.fenlevo.minisdk.base.ProgressUtil;
import com.fenlevo.minisdk.base.baseutils.NeoLog;
import com.fenlevo.minisdk.module.login.LoginManager;

/**
 * onSuccess submits the OAuth user's productId and token for login verification as type 2.
 * onFailure reports a login failure and closes the progress dialog.
 */
public final class GoogleLoginCallback implements InitListener {
   @Override
   public final void onSuccess(OrderInfo user) {
      NeoLog.i("google OAuthUser:" + user.productId);

      try {
         LoginManager.getInstance().loginVerfiy(true, user.productId, "", 2, user.token, "");
      } catch (Exception e) {
         NeoLog.e("google user is Exception:", e);
         LoginManager.getInstance().loginFail("google login verify Exception:" + e.getMessage());
         ProgressUtil.getInstance().closeProgressDialog();
      }

   }

   @Override
   public final void onFailure(String message) {
      LoginManager.getInstance().loginFail("google login onFilure:" + message);
      ProgressUtil.getInstance().closeProgressDialog();
   }
}
