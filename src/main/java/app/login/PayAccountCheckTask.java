/*
 * Decides what happens after a payment account check. If recharging is closed, it shows a
 * not-enough notice, logs a pay-fail event and, when an init callback is set, posts a PayFailTask
 * on the activity's UI thread. Otherwise it opens the recharge dialog on the UI thread.
 */
package app.login;

import android.app.Activity;

import com.fenlevo.minisdk.base.NeoLanguageData;
import com.fenlevo.minisdk.base.NeoUtils;
import com.fenlevo.minisdk.base.baseutils.ThreadUtil;
import com.fenlevo.minisdk.base.baseutils.ToastHelper;

public final class PayAccountCheckTask implements Runnable {
    public final CommonCallbackAdapter outer;

    public PayAccountCheckTask(CommonCallbackAdapter outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        if (!SdkInitializer.getInstance().rechargeOpen) {
            // A failing toast is swallowed so that the fail event and the fail task still run.
            try {
                ToastHelper.toast(outer.owner.activity, NeoLanguageData.getInstance().getString("Neo_Pay_Account_Not_Enough"));
            } catch (Exception e) {
            }
            SdkState sdkState = outer.owner.owner;
            //上报支付失败事件
            NeoUtils.logOnClick("neosdk_pay_fail", 0);

            if (SdkState .initCallback != null) {
                sdkState.activity.runOnUiThread(new PayFailTask("NEOB error"));
            }
            return;
        }
        PayDeductionTask controller = outer.owner;
        SdkState sdkState = controller.owner;
        Activity activity = controller.activity;
        ThreadUtil.runInUiThread(new RechargeDialogRunnable(sdkState, activity));
    }
}
