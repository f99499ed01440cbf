/*
 * Retries SDK initialization from the init error dialog's button, unless the dialog was raised for
 * code 146. It checks that the game id and op id are set before retrying. If they are not, it
 * reloads the game data once before giving up with error 1901007.
 */
package app.login;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.fenlevo.minisdk.base.baseutils.NeoLog;
import com.fenlevo.minisdk.config.NeoData;
import com.fenlevo.minisdk.module.NeoManager;

public final class InitRetryClickListener implements View.OnClickListener {
    public final ErrorDialogTask holder;

    public InitRetryClickListener(ErrorDialogTask holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        ErrorDialogTask task = this.holder;
        // For code 146 the click does nothing: there is no retry and the dialog stays open.
        if (task.code != 146) {
            SdkInitializer session = task.owner;
            Activity activity = session.activity;
            if (!TextUtils.isEmpty(NeoData.getInstance().getGameId()) && !TextUtils.isEmpty(NeoData.getInstance().getOpId())) {
                session.initSdk(activity);
            } else {
                NeoLog.e("initSDK", "gameId or opId is null!", "");
                // gameData is asked to fill in the missing ids, and the check below sees whatever
                // it set.
                NeoManager.getInstance().gameData(activity);
                if (TextUtils.isEmpty(NeoData.getInstance().getGameId()) || TextUtils.isEmpty(NeoData.getInstance().getOpId())) {
                    session.logInitError(1901007, "gameId or opId is null!packagename:" + activity.getPackageName());
                } else {
                    session.initSdk(activity);
                }
            }

            // The dialog is dismissed after initSdk or logInitError has run, whichever path was
            // taken.
            this.holder.owner.initErrorDialog.dismiss();
        }

    }
}
