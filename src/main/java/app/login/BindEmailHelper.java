/*
 * Starts an email-binding request off the UI thread, or reports failure at once when there is no
 * network. Failure handling closes the shared progress dialog and logs a bind event with the error
 * code.
 */
package app.login;

import android.app.Activity;

import com.fenlevo.minisdk.base.NeoLanguageData;
import com.fenlevo.minisdk.base.NeoUtils;
import com.fenlevo.minisdk.base.ProgressUtil;
import com.fenlevo.minisdk.base.baseutils.NeoLog;
import com.fenlevo.minisdk.base.baseutils.ThreadUtil;
import com.fenlevo.minisdk.module.NeoManager;

public abstract class BindEmailHelper {
    public static void bindEmail(Activity activity, String email, String pwd, String code, BindResultCallback callback) {
        NeoLog.i("bindEmail", "android bindEmail########", "");
        if (!NeoUtils.isNetworkConnected(NeoManager.getInstance().getContext())) {
            // The offline case uses code -1 and the localized poor-network text, and the callback
            // is not invoked here.
            bindFailed(-1, NeoLanguageData.getInstance().getString("Neo_poor_network"));
        } else {
            // The request carries every input and runs on a worker thread through ThreadUtil.
            ThreadUtil.runInSubThread(new BindEmailRequest(activity, email, pwd, code, callback));
        }

    }

    public static void bindFailed(int code, String msg) {
        // Exceptions from logging or closing the dialog are caught and printed, so reporting a
        // failure never throws to the caller.
        try {
            NeoLog.s("bindFailed", "bindFailed:" + code + " , msg:" + msg, "");
            ProgressUtil.getInstance().closeProgressDialog();
            NeoUtils.logOnClick("dc_neo_sdk_bind", code);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
