/*
 * Check box whose button tint comes from a color state list built in each constructor. The list
 * uses the neo_main_color resource for the pressed, focused, activated and checked states and
 * neo_gray otherwise.
 */
package com.ixsazo.neo_ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.fenlevo.minisdk.base.baseutils.ResUtil;

public class NeoCheckBox extends AppCompatCheckBox {

    /**
     * getColorList reads its colors through this field, so each constructor assigns it before
     * calling that method.
     */
    public final Context context;

    public NeoCheckBox(Context context) {
        super(context);
        this.context = context;
        this.setSupportButtonTintList(getColorList());
    }


    public NeoCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.setSupportButtonTintList(getColorList());

    }

    public NeoCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.setSupportButtonTintList(getColorList());
    }

    /**
     * ColorStateList picks the first state set that matches, so the order matters. The empty set
     * at the end is the fallback; for example, a box that is unchecked and not pressed matches
     * only that set and gets neo_gray. Each entry in colors pairs with the state set at the same
     * index.
     */
    private ColorStateList getColorList() {
        int[][] states ;
        states =new int[][]{
                new int[]{ android.R.attr.state_pressed},
                new int[]{ android.R.attr.state_focused},
                new int[]{ android.R.attr.state_activated},
                new int[]{ android.R.attr.state_checked},
                new int[]{ android.R.attr.colorControlActivated},
                new int[]{ }
        };

        int[] colors = new int[]{ResUtil.getColor(context, "neo_main_color"),
                ResUtil.getColor(context, "neo_main_color"),
                ResUtil.getColor(context, "neo_main_color"),
                ResUtil.getColor(context, "neo_main_color"),
                ResUtil.getColor(context, "neo_main_color"),
                ResUtil.getColor(context, "neo_gray")};
        ColorStateList colorList = new ColorStateList(states,colors);
        return colorList;
    }
}
