/*
 * Runnable that closes the shared progress dialog through ProgressUtil.
 */
package com.fenlevo.minisdk.module;

import com.fenlevo.minisdk.base.ProgressUtil;

public final class ProgressCloseTask implements Runnable {

    @Override
    public final void run() {
        ProgressUtil.getInstance().closeProgressDialog();
    }
}
