/*
 * Runs the countdown of a NeoCountDownCodeView. Every second it disables the view, hides the send
 * icon and shows the whole seconds left on a fixed-color background. When it finishes it enables
 * the view again, shows the icon and restores the main_color background. It reads the view's
 * public fields, so the view must already have run initView.
 */
package com.fenlevo.minisdk.module.loginview.view;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.View;

import com.fenlevo.minisdk.base.NeoLanguageData;
import com.fenlevo.minisdk.base.baseutils.NeoLog;
import com.fenlevo.minisdk.base.baseutils.ResUtil;

public final class CodeCountDownTimer extends CountDownTimer {

    public final NeoCountDownCodeView countDownView;

    public CodeCountDownTimer(NeoCountDownCodeView countDownView, long millisInFuture) {
        // Ticks every 1000 ms; the total length comes from millisInFuture.
        super(millisInFuture, 1000L);
        this.countDownView = countDownView;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        try {
            // The looked-up string is discarded and does not change the view.
            NeoLanguageData.getInstance().getString("Neo_getbindcode");
            countDownView.setEnabled(false);
            countDownView.sendCodeView.setVisibility(View.GONE);
            countDownView.titleView.setVisibility(View.VISIBLE);
            // Integer division truncates, so 59,800 ms left shows "59".
            countDownView.titleView.setText(String.valueOf(millisUntilFinished / 1000));
            int color = Color.parseColor("#8d8d8d");
            // Uses the radius stored by initView, so the background keeps the same corners while
            // counting.
            int dp1 = countDownView.cornerRadius;
            countDownView.container.setBackground(ResUtil.createRectangleDrawable(color, -1, 0, dp1));
        } catch (Exception e) {
            NeoLog.e("setRefresh", "onTick Exception:", e);
        }
    }

    @Override
    public final void onFinish() {
        try {
            NeoLanguageData.getInstance().getString("Neo_getbindcode");
            countDownView.setEnabled(true);
            countDownView.sendCodeView.setVisibility(View.VISIBLE);
            countDownView.titleView.setVisibility(View.GONE);
            // Rebuilds the same main_color drawable that initView first set, so the finished state
            // matches the start.
            countDownView.container.setBackground(ResUtil.createRectangleDrawable(ResUtil.getColor(countDownView.context, "main_color"), 0, 0, countDownView.cornerRadius));
        } catch (Exception e) {
            NeoLog.e("setRefresh", "onFinish Exception:", e);
        }
    }
}
