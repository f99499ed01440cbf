/*
 * Computes a push's start time and stores its JSON under a fresh time-based key. run takes the
 * current time from NeoUtils.getTimes and rounds it down to the start of the day for the offset
 * offsetHours. It then adds baseTime, builds the JSON through pushService and saves it with
 * SpProviderHelper under a key from nextKey.
 */
package app.login;

import com.fenlevo.minisdk.base.NeoUtils;
import com.fenlevo.minisdk.base.baseutils.NeoLog;

import java.util.concurrent.atomic.AtomicLong;

public final class SavePushDataTask implements Runnable {
    public final PushNotificationHelper pushService;
    public final int offsetHours;
    public final long baseTime;
    public final String pushId;
    public final int pushType;
    public final String pushContent;
    public final String pushExtra;
    public final int pushStatus;
    private static final AtomicLong LAST_KEY = new AtomicLong();

    public SavePushDataTask(PushNotificationHelper pushService, int offsetHours, long baseTime, String pushId, int pushType, String pushContent, String pushExtra, int pushStatus) {
        this.pushService = pushService;
        this.offsetHours = offsetHours;
        this.baseTime = baseTime;
        this.pushId = pushId;
        this.pushType = pushType;
        this.pushContent = pushContent;
        this.pushExtra = pushExtra;
        this.pushStatus = pushStatus;
    }

    /**
     * Lock-free: retries the compare-and-set until it wins, returning max(now, last + 1); two
     * calls within the same millisecond 5000 yield 5000 and 5001.
     */
    static long nextKey() {
        long now = System.currentTimeMillis();
        while (true) {
            long last = LAST_KEY.get();
            long next = Math.max(now, last + 1);
            if (LAST_KEY.compareAndSet(last, next)) {
                return next;
            }
        }
    }

    @Override
    public void run() {
        try {
            Long gameTime = NeoUtils.getTimes(false);
            // Zero skips the save; a null would throw on unboxing and only be logged.
            if (gameTime != 0) {
                long time = (gameTime + this.offsetHours * 60 * 60);
                // With offsetHours 8 and time 100000: adding 28800 gives 128800, subtracting
                // 128800 % 86400 = 42400 gives 86400, and subtracting 28800 gives 57600.
                time = (time - time % (24 * 60 * 60) - this.offsetHours * 60 * 60);
                long pushStartTime = time + baseTime;
                String pushContentNew = pushService.buildPushJson(pushId, pushType, pushContent, pushExtra, pushStartTime, pushStatus);
                // The key is the current time in milliseconds, moved forward when needed so
                // that every save gets its own key.
                SpProviderHelper.putString(nextKey() + "", pushContentNew);
            }
        } catch (Exception e) {
            NeoLog.w("savePushData", "savePushData:Exception:",
                    e.getLocalizedMessage());
        }

    }
}
