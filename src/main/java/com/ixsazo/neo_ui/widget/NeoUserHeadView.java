/*
 * Header bar that inflates ui_view_user_head_view into itself and exposes its back arrow and
 * title. Every constructor calls init. init finds iv_left and tv_title in the inflated layout and
 * sets the back image, mirrored in right-to-left layouts. Callers attach a click handler with
 * setLeftOnclick and change the title with setTitle.
 */
package com.ixsazo.neo_ui.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenlevo.minisdk.base.baseutils.ResUtil;

import app.login.DensityHelper;

public class NeoUserHeadView extends RelativeLayout {

    public ImageView ivBack;
    public TextView titleView;
    public NeoUserHeadView(Context context) {
        super(context);
        init(context);
    }

    public NeoUserHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NeoUserHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public NeoUserHeadView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    public final void init(Context context) {
        // Inflating with this view as the root and attachToRoot set to true adds the layout's
        // views as children. The returned view is the header itself, so the lookups below search
        // inside it.
        View view = LayoutInflater.from(context).inflate(
                ResUtil.getInstance(context).getLayoutId("ui_view_user_head_view"),this,true);
        ivBack = view.findViewById(ResUtil.getInstance(context).getViewId("iv_left"));
        titleView = view.findViewById(ResUtil.getInstance(context).getViewId("tv_title"));
        // The bitmap is loaded by path through ResUtil. Auto-mirroring flips it horizontally in
        // RTL layouts, so the back arrow points the other way.
        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), ResUtil.getBitmap(context, "fenlevo/img/new_back"));
        if(DensityHelper.isRtl(context)){
            drawable.setAutoMirrored(true);
        }
        ivBack.setImageDrawable(drawable);
    }

    /**
     * ivBack is assigned in every constructor, so this can be called right after the header is
     * built.
     */
    public void setLeftOnclick(View.OnClickListener listener){
        ivBack.setOnClickListener(listener);
    }

    public void setTitle(String title){
        // If the layout has no tv_title, titleView is null and the title is ignored.
        if(titleView != null){
            titleView.setText(title);
        }
    }
}
