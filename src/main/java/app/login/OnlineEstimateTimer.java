/*
 * Logs periodic online-estimate events on a single background thread. start schedules the first
 * report at once, and each reportEstimate logs one event through NeoManager and schedules the
 * next. Reports come every 60 s in first-estimate mode and every 180 s otherwise. stop is final:
 * it cancels the pending report and shuts the executor down, and the stopped flag keeps start and
 * scheduleTick from running afterwards.
 */
package app.login;

import com.fenlevo.minisdk.module.NeoManager;

import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class OnlineEstimateTimer {

    public final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    public final boolean firstEstimate;
    public volatile boolean stopped = false;
    public boolean scheduled = false;
    public ScheduledFuture pendingTask;
    public int tickCount = 0;

    public OnlineEstimateTimer(boolean firstEstimate) {
        this.firstEstimate = firstEstimate;
    }

    public synchronized void scheduleTick(long delay) {
        if (stopped) return;
        // The tick count is checked before scheduling, so first-estimate mode reports exactly ten
        // times, at 0, 60 s and so on up to 540 s, then stops itself.
        if (firstEstimate && tickCount >= 10) {
            stop();
            return;
        }
        pendingTask = scheduler.schedule(this::reportEstimate, delay, TimeUnit.MILLISECONDS);
    }

    public synchronized void stop() {
        stopped = true;
        scheduled = false;
        if (pendingTask != null) {
            pendingTask.cancel(false);
            pendingTask = null;
        }
        scheduler.shutdown();
    }

    public synchronized void start() {
        // Only the first call schedules anything; repeated calls and calls after stop do nothing.
        if (scheduled || stopped) return;
        scheduled = true;
        scheduleTick(0);
    }

    public void reportEstimate() {
        // Runs on the executor thread. stopped is volatile, so a stop from another thread is seen
        // here even though this method is not synchronized.
        if (stopped) return;
        tickCount++;
        if (firstEstimate) {
            NeoManager.getInstance().logEvent(
                    NeoManager.getInstance().getContext(),
                    "first_online_estimate_log",
                    "first_online_estimate_log",
                    1,
                    null
            );
        } else {
            HashMap<String, String> additionalMsg = new HashMap<>();
            // The first regular report carries duration 0 and every later one 180, matching the
            // 180 s spacing.
            additionalMsg.put("duration", tickCount == 1 ? "0" : "180");
            NeoManager.getInstance().logEvent(
                    NeoManager.getInstance().getContext(),
                    "online_estimate_log",
                    "online_estimate_log",
                    1,
                    additionalMsg
            );
        }
        scheduleTick(firstEstimate ? 60000 : 180000);
    }
}
