/*
 * Repeats a status request built from LoginCredentials on the main thread's Handler until polling
 * is finished or an hour has passed. checkStateAndSchedule and scheduleWhenResumed wait in 500 ms
 * steps until NeoManager.isResume is true, then schedule pollOnce after the given delay; pollOnce
 * starts one OrderInfoTask on a worker thread, whose result returns through PollingCallback.
 * finishPolling, or the one-hour timeout, sets finished, drops every pending Handler task and
 * posts a TaskResult with code 2 to each entry of the shared PendingSet.
 */
package app.login;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.fenlevo.minisdk.base.baseutils.ThreadUtil;
import com.fenlevo.minisdk.module.NeoManager;

import java.util.HashSet;

public final class StatePoller {
    public final LoginCredentials config;
    /**
     * Bound to the main looper, so every step posted through it runs on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public int retryCount = 0;
    public boolean finished = false;
    /**
     * Captured at construction, so the one-hour limit in pollOnce is measured from here rather
     * than from the first poll.
     */
    public final long startTime = System.currentTimeMillis();

    public StatePoller(LoginCredentials loginCredentials) {
        this.config = loginCredentials;
    }

    public final void checkStateAndSchedule(long delay) {
        StringBuilder sb = new StringBuilder("start polling checkStateAndSchedule:");
        sb.append(this.finished);
        sb.append(",");
        sb.append(NeoManager.isResume);
        Log.d("MiniSDK", sb.toString());
        if (NeoManager.isResume) {
            scheduleWhenResumed(delay);
        } else {
            // Not resumed yet, so the check is retried every 500 ms; this loop does not read
            // finished, but finishPolling's removeCallbacksAndMessages cancels its pending post.
            this.handler.postDelayed(() -> checkStateAndSchedule(delay), 500L);
        }
    }

    public final void scheduleWhenResumed(long delay) {
        // A finished poller ignores further scheduling.
        if (this.finished) {
            return;
        }
        if (!NeoManager.isResume) {
            this.handler.postDelayed(() -> scheduleWhenResumed(delay), 500L);
        } else {
            // The delay starts only once the app is resumed; e.g. delay 3000 requested while
            // paused waits in 500 ms steps, then 3000 ms more.
            this.handler.postDelayed(this::pollOnce, delay);
        }
    }

    public final void finishPolling() {
        this.finished = true;
        // A null token removes every callback and message of this handler, cancelling all pending
        // retries and polls.
        this.handler.removeCallbacksAndMessages(null);
        PendingSet pendingSet;
        // The PendingSet singleton is created lazily under a class lock, so concurrent callers
        // share one instance.
        synchronized (PendingSet.class) {
            if (PendingSet.instance == null) {
                PendingSet.instance = new PendingSet();
            }
            pendingSet = PendingSet.instance;
        }
        TaskResult taskResult = new TaskResult(2, this.config);
        // Every entry is cast to ClientPayOrderStore; any other observer type throws
        // ClassCastException here.
        for (MarkerInterface observer : (HashSet<MarkerInterface>) pendingSet.entries) {
            ClientPayOrderStore notifier = (ClientPayOrderStore) observer;
            // Each entry gets its own ConsumeCallTask posted to the UI thread; an empty set
            // notifies nobody.
            ThreadUtil.runInUiThread(new ConsumeCallTask(notifier, taskResult));
        }
    }

    public final void pollOnce() {
        StringBuilder sb = new StringBuilder("start polling executeRequest:");
        sb.append(this.finished);
        sb.append(",");
        sb.append(NeoManager.isResume);
        Log.d("MiniSDK", sb.toString());
        // Checked first, so a poll that runs after polling ended sends no request.
        if (this.finished) {
            return;
        }
        if (!NeoManager.isResume) {
            // While paused, the poll is retried every 500 ms instead of sending a request.
            this.handler.postDelayed(this::pollOnce, 500L);
            return;
        }
        // give up after one hour of polling
        if (System.currentTimeMillis() - this.startTime >= 3600000L) {
            // Repeats finishPolling's steps: once startTime + 3,600,000 ms has passed, the first
            // resumed poll sets finished, cancels Handler work and sends a code-2 TaskResult to
            // every PendingSet entry.
            Log.d("MiniSDK", "start polling executeRequest:");
            this.finished = true;
            this.handler.removeCallbacksAndMessages(null);
            PendingSet pendingSet;
            synchronized (PendingSet.class) {
                if (PendingSet.instance == null) {
                    PendingSet.instance = new PendingSet();
                }
                pendingSet = PendingSet.instance;
            }
            TaskResult taskResult = new TaskResult(2, this.config);
            for (MarkerInterface observer : (HashSet<MarkerInterface>) pendingSet.entries) {
                ClientPayOrderStore notifier = (ClientPayOrderStore) observer;
                ThreadUtil.runInUiThread(new ConsumeCallTask(notifier, taskResult));
            }
            return;
        }
        LoginCredentials loginCredentials = this.config;
        String account = loginCredentials.account;
        String password = loginCredentials.password;
        PollingCallback resultCallback = new PollingCallback(this);
        // The request runs on a worker thread and its outcome returns through PollingCallback.
        ThreadUtil.runInSubThread(new OrderInfoTask(account, password, resultCallback));
    }
}
