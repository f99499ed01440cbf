/*
 * Lazily creates the shared HotFixManager and starts a ConfigLoaderTask for it on a worker thread,
 * using the activity held by the owning InitRunnable's target.
 */
package app.login;

import android.app.Activity;

import com.fenlevo.minisdk.base.baseutils.ThreadUtil;

public final class ActivityTaskLauncher implements Runnable {
    public final InitRunnable owner;

    public ActivityTaskLauncher(InitRunnable initRunnable) {
        this.owner = initRunnable;
    }

    public final void run() {
        if (HotFixManager.instance == null) {
            HotFixManager.instance = new HotFixManager();
        }
        HotFixManager hotFixManager = HotFixManager.instance;
        Activity activity = this.owner.target.activity;
        hotFixManager.getClass();
        ThreadUtil.runInSubThread(new ConfigLoaderTask(hotFixManager, activity));
    }
}
