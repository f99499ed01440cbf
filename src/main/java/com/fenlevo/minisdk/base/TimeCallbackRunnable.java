/*
 * Wraps one call to InfoCallBack.onTimeSucces with a fixed time string, so delivery can be handed
 * to any executor or Handler as a Runnable.
 */
package com.fenlevo.minisdk.base;

import com.fenlevo.minisdk.callback.InfoCallBack;

public final class TimeCallbackRunnable implements Runnable {

    public final InfoCallBack callback;
    public final String time;

    public TimeCallbackRunnable(InfoCallBack callback, String time) {
        this.callback = callback;
        this.time = time;
    }

    @Override
    public final void run() {
        this.callback.onTimeSucces(this.time);
    }
}
