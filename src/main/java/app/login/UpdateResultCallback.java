/*
 * Handles the update result. "1" as the first argument runs InitRunnable on the UI thread and adds
 * the ClientPayOrderStore instance to the shared PendingSet; anything else logs init error
 * 1901005.
 */
package app.login;

import com.fenlevo.minisdk.base.baseutils.ThreadUtil;
import com.fenlevo.minisdk.callback.LVCallback;

import java.util.Map;

public final class UpdateResultCallback implements LVCallback {
    public final SdkInitializer session;
    public final Map map;

    public UpdateResultCallback(SdkInitializer session, Map map) {
        this.session = session;
        this.map = map;
    }

    @Override
    public final boolean call(Object... args) {
        String result = args[0].toString();
        // The first argument is parsed as an integer, so "1" and "01" both succeed; text that is
        // not a number throws NumberFormatException.
        boolean success = Integer.valueOf(result).intValue() == 1;
        if (success) {
            SdkInitializer session = this.session;
            Map map = this.map;

            ThreadUtil.runInUiThread(new InitRunnable(session, map));

            ClientPayOrderStore instance = ClientPayOrderStore.getInstance();
            PendingSet pendingSet;
            // lazily create the shared pending set
            synchronized (PendingSet.class) {
                if (PendingSet.instance == null) {
                    PendingSet.instance = new PendingSet();
                }
                pendingSet = PendingSet.instance;
            }
            pendingSet.entries.add(instance);
        } else {
            this.session.logInitError(1901005, "onUpdataOver error!");
        }
        // Returns false on both paths.
        return false;
    }
}
