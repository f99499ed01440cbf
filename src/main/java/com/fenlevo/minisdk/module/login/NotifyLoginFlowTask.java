package com.fenlevo.minisdk.module.login;

/**
 * Reports result code 1 with the token and the owner's third-party open id to the owner's login
 * callback.
 */
public final class NotifyLoginFlowTask implements Runnable {
    public final NewBindThirdTask owner;
    public final String token;

    public NotifyLoginFlowTask(NewBindThirdTask newBindThirdTask, String token) {
        this.owner=newBindThirdTask;
        this.token = token;
    }

    @Override
    public final void run() {
        owner.callback.onResult(1, this.token,owner.thirdOpenId);
    }
}
