package com.fenlevo.minisdk.log;

/**
 * Only sleeps delayUnits × 10 ms on the worker thread, so 50 gives 500 ms. A value of 0 skips the
 * sleep.
 */
public final class RetryDelayRunnable implements Runnable {
    public final int delayUnits;


    public RetryDelayRunnable(int delayUnits) {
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
    }

}
