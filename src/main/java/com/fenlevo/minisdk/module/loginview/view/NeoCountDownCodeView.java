/*
 * Compound layout for a send-code button. It inflates ui_view_count_view into itself and finds the
 * container, send-code icon and countdown text by resource name through ResUtil. It exposes them
 * as public fields that CodeCountDownTimer switches between. All three constructors go through
 * initView.
 */
package com.fenlevo.minisdk.module.loginview.view;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenlevo.minisdk.base.baseutils.ResUtil;

public class NeoCountDownCodeView extends RelativeLayout {

    public Context context;
    public View container;
    public int cornerRadius;

    public ImageView sendCodeView;
    public TextView titleView;
    public CountDownTimer countDownTimer;

    public final void initView(Context context) {
        this.context = context;
        // Inflates with attachToRoot set to true, so the inflated views become children of this
        // layout and the findViewById calls below can find them.
        LayoutInflater.from(context).inflate(ResUtil.getInstance(context).getLayoutId("ui_view_count_view"), this, true);
        container = findViewById(ResUtil.getInstance(context).getViewId("layout"));

        // The value 10 is passed straight to createRectangleDrawable and kept in cornerRadius, so
        // the timer redraws with the same corners.
        int dp = 10;
        cornerRadius = dp;

        container.setBackground(ResUtil.createRectangleDrawable(
                ResUtil.getColor(context, "main_color"), 0, 0, dp));
        sendCodeView = findViewById(ResUtil.getInstance(context).getViewId("iv_send_code"));
        titleView = findViewById(ResUtil.getInstance(context).getViewId("tv_title"));
        // Makes this layout's own background transparent, so only the container's rounded drawable
        // is drawn.
        setBackgroundColor(Color.TRANSPARENT);
    }

    public NeoCountDownCodeView(Context context) {
        super(context);
        initView(context);
    }

    public NeoCountDownCodeView(Context context, AttributeSet attr) {
        super(context, attr);
        initView(context);
    }

    public NeoCountDownCodeView(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
        initView(context);
    }
}
