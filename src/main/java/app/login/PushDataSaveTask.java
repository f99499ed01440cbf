/*
 * Runnable that saves seven daily push entries, one per day starting today, each built as JSON by
 * the PushNotificationHelper and stored under a fresh key from SavePushDataTask.nextKey.
 */
package app.login;

import com.fenlevo.minisdk.base.NeoUtils;
import com.fenlevo.minisdk.base.baseutils.NeoLog;

public final class PushDataSaveTask implements Runnable {
    public final PushNotificationHelper store;
    public final int offsetHours;
    public final long baseTime;
    public final String pushType;
    public final int msgType;
    public final String title;
    public final String content;
    public final int badge;

    public PushDataSaveTask(PushNotificationHelper store, int offset, long baseTime, String pushType, int msgType, String title, String content, int badge) {
        this.store = store;
        this.offsetHours = offset;
        this.baseTime = baseTime;
        this.pushType = pushType;
        this.msgType = msgType;
        this.title = title;
        this.content = content;
        this.badge = badge;
    }

    @Override
    public final void run() {
        try {
            long times = NeoUtils.getTimes(false);
            // A zero time from NeoUtils.getTimes saves nothing.
            if (times != 0L) {
                // Schedule one entry per day for the next seven days
                for (int i = 0; i < 7; i++) {
                    String str;
                    long offset = offsetHours * 3600;
                    long now = times + offset;
                    // Rounds down to the start of the day in the offsetHours zone, then adds
                    // baseTime seconds. For example, an offset of 8 hours is 28800; times 100000
                    // gives 128800, minus 42400 is 86400, minus 28800 is 57600, plus baseTime 3600
                    // is 61200. Day i then adds 86400 times i.
                    now = now - now % 86400L - offset + baseTime;

                    if (i != 0) {
                        now = now + (86400 * i);
                    }
                    str = store.buildPushJson(pushType, msgType, title, content, now, badge);
                    SpProviderHelper.putString("" + SavePushDataTask.nextKey(), str);
                }

            }
        } catch (Exception e) {
            NeoLog.w("savePushData", "savePushData:Exception:", e.getLocalizedMessage());
        }

    }
}
