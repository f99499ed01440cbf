/*
 * Runnable that dismisses a ProgressUtil's dialog, logging any error from the dismissal instead of
 * throwing it.
 */
package com.fenlevo.minisdk.base;

import com.fenlevo.minisdk.base.baseutils.NeoLog;

public final class ProgressDialogCloser implements Runnable {
	public final ProgressUtil progressUtil;
	public ProgressDialogCloser(ProgressUtil p) {
		progressUtil = p;
	}
	@Override
	public final void run() {
		try {
			// Dismisses when a dialog exists and either its activity is still alive or the dialog
			// reports that it is showing.
			if (progressUtil.progressDialog != null && ((progressUtil.mActivity != null && !progressUtil.mActivity.isFinishing())
							|| progressUtil.progressDialog.isShowing())) {
				progressUtil.progressDialog.dismiss();
			}
		} catch (Throwable e) {
			NeoLog.i("openProgressDialog", "closeProgressDialog error: ", e.getLocalizedMessage());
		}
	}
}
