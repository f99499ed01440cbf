package com.fenlevo.minisdk.module.login;

/**
 * Reports result code 1 with the bind reply and the owner's third-party open id to the owner's login
 * callback.
 */
public final class NotifyLoginFlowTask implements Runnable {
    public final NewBindThirdTask owner;
    public final String responseJson;

    public NotifyLoginFlowTask(NewBindThirdTask newBindThirdTask, String responseJson) {
        this.owner=newBindThirdTask;
        this.responseJson = responseJson;
    }

    @Override
    public final void run() {
        owner.callback.onResult(1, this.responseJson,owner.thirdOpenId);
    }
}
