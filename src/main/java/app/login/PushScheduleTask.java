/*
 * Computes two trigger times for one push message and stores each one as JSON built by
 * owner.buildPushJson, under a fresh key from SavePushDataTask.nextKey. The first time is
 * timeOffset seconds after the start of the current day, with the day boundary shifted by
 * hoursOffset hours. The second time is one week later.
 */
package app.login;

import com.fenlevo.minisdk.base.NeoUtils;
import com.fenlevo.minisdk.base.baseutils.NeoLog;

public final class PushScheduleTask implements Runnable {

    public final int hoursOffset;
    public final long timeOffset;
    public final String pushType;
    public final int pushId;
    public final String payload;
    public final String title;
    public final int channel;
    public final PushNotificationHelper owner;

    public PushScheduleTask(PushNotificationHelper owner, int hoursOffset, long timeOffset, String pushType, int pushId, String payload, String title, int channel) {
        this.owner = owner;
        this.hoursOffset = hoursOffset;
        this.timeOffset = timeOffset;
        this.pushType = pushType;
        this.pushId = pushId;
        this.payload = payload;
        this.title = title;
        this.channel = channel;
    }

    @Override
    public void run() {
        try {
            long nowSeconds = NeoUtils.getTimes(false);
            // A zero time from NeoUtils.getTimes means nothing is stored.
            if (nowSeconds != 0) {
                Long timesStart = Long.valueOf(nowSeconds);

                for (int i = 0; i < 2; i++) {
                    long hoursOffsetSeconds = this.hoursOffset * 3600;
                    long shiftedTime = timesStart + hoursOffsetSeconds;
                    // Example: nowSeconds 100000 and hoursOffset 8 give a shift of 28800, shifted
                    // 128800 and remainder 42400, so dayStart is 86400 - 28800 = 57600, and a
                    // timeOffset of 36000 then gives 93600. The result is never compared with the
                    // current time, so it can be earlier than now.
                    long dayStart = shiftedTime - shiftedTime % (24 * 60 * 60L) - hoursOffsetSeconds;
                    long nextTriggerTime = dayStart + this.timeOffset;
                    if (i != 0) {
                        // The second pass adds 7 × 86400 = 604800 seconds, one week after the
                        // first trigger.
                        nextTriggerTime += i * 7 * 86400L;
                    }

                    String pushJson = owner.buildPushJson(pushType, pushId, payload, title, nextTriggerTime, channel);
                    SpProviderHelper.putString("" + SavePushDataTask.nextKey(), pushJson);


                }
            }
        } catch (Exception e) {
            // An exception stops the loop, and entries stored before it stay saved.
            NeoLog.w("savePushData","savePushData:Exception:", e.getLocalizedMessage());

        }
    }
}
