/*
 * Reacts to the outcomes of a StatePoller check. onError stores the order JSON and its status on
 * the poller config and stops polling. Status "1" then sends result code 0 to every pending store,
 * and other statuses call finishPolling. onCancel and the one-hour timeout in onFinish stop
 * polling and send code 2. Otherwise onFinish reschedules with a delay that grows by 2 s per
 * retry.
 */
package app.login;

import com.fenlevo.minisdk.base.baseutils.ThreadUtil;
import com.fenlevo.minisdk.module.NeoManager;

import com.fenlevo.minisdk.base.NeoUtils;

import java.util.Iterator;
import java.util.Map;

public final class PollingCallback implements PushCallback {

    public final StatePoller poller;

    public PollingCallback(StatePoller poller) {
        this.poller = poller;
    }

    @Override
    public final void onError(String message) {
        // Store the message (the order JSON) and its status
        this.poller.config.token = message;
        Map order = NeoUtils.StringToMap(message);
        // A message that gives no map leaves the status null, which is handled like any status
        // other than "1".
        this.poller.config.status = order == null ? null : (String) order.get("status");
        // finished is set and the handler's queued work is removed before anyone is notified, so
        // no check already posted on this handler runs afterwards.
        this.poller.finished = true;
        
        // Remove all pending callbacks
        this.poller.handler.removeCallbacksAndMessages(null);
        
        // Status "1" reports result code 0 to every pending listener; any other status goes to
        // finishPolling.
        if ("1".equals(this.poller.config.status)) {
            // Get PendingSet instance (class lock)
            PendingSet pendingSet = null;
            synchronized (PendingSet.class) {
                // PendingSet is created lazily under its class lock; with no registered entries,
                // nobody is notified.
                if (PendingSet.instance == null) {
                    PendingSet.instance = new PendingSet();
                }
                pendingSet = PendingSet.instance;
            }
            
            // Notify all registered callbacks
            TaskResult result = new TaskResult(0, this.poller.config);
            Iterator iterator = pendingSet.entries.iterator();
            while (iterator.hasNext()) {
                MarkerInterface listenerHolder = (MarkerInterface)iterator.next();
                ClientPayOrderStore store = (ClientPayOrderStore)listenerHolder;
                // Each store is notified in its own UI-thread task, and every entry is cast to
                // ClientPayOrderStore.
                ThreadUtil.runInUiThread(new ConsumeCallTask(store, result));
            }
        } else {
            this.poller.finishPolling();
        }
    }

    @Override
    public final void onCancel() {
        this.poller.finished = true;
        
        // Remove all callbacks
        this.poller.handler.removeCallbacksAndMessages(null);
        
        // Get PendingSet instance (class lock)
        PendingSet pendingSet = null;
        synchronized (PendingSet.class) {
            if (PendingSet.instance == null) {
                PendingSet.instance = new PendingSet();
            }
            pendingSet = PendingSet.instance;
        }
        
        // Notify all registered callbacks
        TaskResult result = new TaskResult(2, this.poller.config);
        Iterator iterator = pendingSet.entries.iterator();
        while (iterator.hasNext()) {
            MarkerInterface listenerHolder = (MarkerInterface)iterator.next();
            ClientPayOrderStore store = (ClientPayOrderStore)listenerHolder;
            ThreadUtil.runInUiThread(new ConsumeCallTask(store, result));
        }
    }

    @Override
    public final void onFinish() {
        // Check if timeout (1 hour)
        if (System.currentTimeMillis() - this.poller.startTime >= 3600000L) {
            this.poller.finished = true;
            
            // Remove all callbacks
            this.poller.handler.removeCallbacksAndMessages(null);
            
            // Get PendingSet instance (class lock)
            PendingSet pendingSet = null;
            synchronized (PendingSet.class) {
                if (PendingSet.instance == null) {
                    PendingSet.instance = new PendingSet();
                }
                pendingSet = PendingSet.instance;
            }
            
            // Notify all registered callbacks
            TaskResult result = new TaskResult(2, this.poller.config);
            Iterator iterator = pendingSet.entries.iterator();
            while (iterator.hasNext()) {
                MarkerInterface listenerHolder = (MarkerInterface)iterator.next();
                ClientPayOrderStore store = (ClientPayOrderStore)listenerHolder;
                ThreadUtil.runInUiThread(new ConsumeCallTask(store, result));
            }
            return;
        }
        
        // While the app is not resumed, check again in 500 ms; otherwise back off by the retry count
        if (!NeoManager.isResume) {
            this.poller.handler.postDelayed(this::retryPoll, 500L);
        } else {
            // The delay is retryCount × 2000 ms after the increment: 2 s on the first retry, 4 s
            // on the second and 6 s on the third.
            ++this.poller.retryCount;
            this.poller.scheduleWhenResumed((long)(this.poller.retryCount * 2000.0));
        }
    }

    /**
     * Runs after the 500 ms wait and schedules with the current retryCount without incrementing
     * it, so time in the background does not lengthen the back-off.
     */
    public final void retryPoll() {
        this.poller.scheduleWhenResumed((long)(this.poller.retryCount * 2000.0));
    }

}
