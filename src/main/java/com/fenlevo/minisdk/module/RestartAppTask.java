/*
 * Runnable that restarts the app through NeoManager, using the activity reached through the bind
 * callback's task and manager.
 */
package com.fenlevo.minisdk.module;

public final class RestartAppTask implements Runnable {

    public final ThirdBindCallBack bindTask;

    public RestartAppTask(ThirdBindCallBack task) {
        this.bindTask = task;
    }

    @Override
    public final void run() {
        NeoManager.restartApp(this.bindTask.task.manager.act);
    }
}
