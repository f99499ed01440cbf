/*
 * Image view that loads its picture by name from the customImg attribute through ResUtil and
 * mirrors it in right-to-left layouts. It always clears its background. setImageSrcText loads
 * another named image at runtime.
 */
package com.ixsazo.neo_ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.neo.neosdk.R;
import com.fenlevo.minisdk.base.baseutils.ResUtil;

import app.login.DensityHelper;

public class NeoImageView extends AppCompatImageView {
    /**
     * This field is set only from the customImg attribute; setImageSrcText does not update it.
     */
    public String imageSrc;

    public NeoImageView(Context context) {
        super(context);
        initAttrs(context, null);
    }


    public NeoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public NeoImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);

    }

    public final void initAttrs(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.neo_custom);
            imageSrc = array.getString(R.styleable.neo_custom_customImg);
            array.recycle();
        }

        // A view created in code, or one without customImg, keeps no image here.
        if (!TextUtils.isEmpty(imageSrc)) {
            BitmapDrawable drawable = (BitmapDrawable) ResUtil.getBitmapDrawable(context, imageSrc);
            if(DensityHelper.isRtl(context)){
                // Auto-mirroring flips the bitmap horizontally when the view's layout direction is
                // RTL, so a left-pointing arrow points right.
                drawable.setAutoMirrored(true);
            }
            setImageDrawable(drawable);
        }
        setBackgroundColor(0);
    }

    /**
     * A null or empty name leaves the current image in place; unlike initAttrs, this method
     * applies no RTL mirroring.
     */
    public void setImageSrcText(String imageUrl){
        if (!TextUtils.isEmpty(imageUrl)) {
            this.setImageDrawable(ResUtil.getBitmapDrawable(getContext(), imageUrl));
        }
    }

}
