/*
 * Button that applies default colors and translated text from custom attributes. initAttrs runs
 * from every constructor. It sets the background and text colors from the main_color and
 * main_text_color resources unless the layout set android:background or android:textColor. It then
 * replaces the text with the NeoLanguageData entry for the customText attribute when that lookup
 * is non-empty. setRadius rounds the outline at runtime.
 */
package com.ixsazo.neo_ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.neo.neosdk.R;
import com.fenlevo.minisdk.base.NeoLanguageData;
import com.fenlevo.minisdk.base.baseutils.ResUtil;

public class NeoButton extends AppCompatButton {


    public NeoButton(Context context) {
        super(context);
        initAttrs(context, null);
    }


    public NeoButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public NeoButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    public final void initAttrs(Context context, AttributeSet attrs) {
        // Each flag ends up true when its attribute is absent from the XML, which means the
        // default color applies; with no AttributeSet, both defaults apply.
        boolean isBackGroundSet = true;
        boolean isTextColorSet = true;

        if (attrs != null) {
            isBackGroundSet = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "background") == null;
            isTextColorSet = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "textColor") == null;
        }
        if (isBackGroundSet)
            setBackgroundColor(ResUtil.getColor(getContext(), "main_color"));
        if (isTextColorSet)
            setTextColor(ResUtil.getColor(getContext(), "main_text_color"));

        // Text is set only from XML, so a button created in code keeps its text empty.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.neo_custom);
            String text = NeoLanguageData.getInstance().getString(typedArray.getString(R.styleable.neo_custom_customText));
            if (!TextUtils.isEmpty(text)) {
                setText(text);
            }
            typedArray.recycle();
        }
    }

    /**
     * A positive radius clips the button to a rounded outline. Zero or a negative value turns
     * clipping off but keeps whatever outline provider was set before.
     */
    public void setRadius(int radius) {
        if(radius > 0){
            setClipToOutline(true);
            setOutlineProvider(new RoundOutlineProvider(radius));
        }else {
            setClipToOutline(false);
        }
    }

}
