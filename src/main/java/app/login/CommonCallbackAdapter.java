/*
 * Bridges a CommonManager call made for PayDeductionTask through ThreadUtil.runInUiThread. An
 * error is logged and its code and text go to PayFailRunnable; success ignores the body and runs
 * PayAccountCheckTask.
 */
package app.login;

import com.fenlevo.minisdk.base.baseutils.NeoLog;
import com.fenlevo.minisdk.base.baseutils.ThreadUtil;
import com.fenlevo.minisdk.module.common.CommonManager;

public final class CommonCallbackAdapter implements CommonManager.CommonCallBack {
    public final PayDeductionTask owner;

    public CommonCallbackAdapter(PayDeductionTask owner) {
        this.owner = owner;
    }

    @Override
    public final void onError(int code, String error) {
        NeoLog.i("pay", "callCommon onError code:" + code + " , error:" + error, "");
        ThreadUtil.runInUiThread(new PayFailRunnable(this, code, error));
    }

    @Override
    public final void onSuccess(String body) {
        ThreadUtil.runInUiThread(new PayAccountCheckTask(this));
    }
}
