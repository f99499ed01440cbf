package com.fenlevo.minisdk.log;

import android.app.Activity;

/**
 * Sleeps delayUnits × 10 ms on the worker thread, so 50 gives 500 ms (a value of 0 skips the
 * sleep), then sends the pending records.
 */
public final class RetryDelayRunnable implements Runnable {
    public final Collections collection;
    public final Activity activity;
    public final int delayUnits;


    public RetryDelayRunnable(Collections collection, Activity activity, int delayUnits) {
        this.collection = collection;
        this.activity = activity;
        this.delayUnits = delayUnits;
    }

    @Override
    public final void run() {
        if (delayUnits != 0) {
            try {
                Thread.sleep(delayUnits * 10);
            } catch (final InterruptedException e) {
                e.printStackTrace();
            }
        }
        collection.fecthLogs(activity);
    }

}
