/*
 * UI-thread task run after VerifyResultCallback sees result code 0: it restarts the countdown on
 * the dialog's NeoCountDownCodeView and dismisses imageCodeDialog if one exists.
 */
package app.login;

import android.app.Dialog;
import android.os.CountDownTimer;

import com.fenlevo.minisdk.module.loginview.view.CodeCountDownTimer;
import com.fenlevo.minisdk.module.loginview.view.NeoCountDownCodeView;

public final class CountdownResetTask implements Runnable {
    public final VerifyResultCallback holder;

    public CountdownResetTask(VerifyResultCallback verifyResultCallback) {
        this.holder = verifyResultCallback;
    }

    @Override
    public final void run() {
        NeoCountDownCodeView neoCountDownCodeView = this.holder.dialogHolder.countDownView;
        if (neoCountDownCodeView != null) {
            CountDownTimer countDownTimer = neoCountDownCodeView.countDownTimer;
            // The running timer is cancelled before it is replaced, so two countdowns never tick
            // on the same view.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            // CountDownTimer.start() returns the timer itself, so the field holds the running
            // instance that the next reset cancels.
            neoCountDownCodeView.countDownTimer = new CodeCountDownTimer(neoCountDownCodeView, 120000).start();
        }
        Dialog dialog = this.holder.dialogHolder.imageCodeDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
