/*
 * Single-line text field set up by init from each constructor. It gets a rectangular background,
 * fixed padding, vertically centered text and no fullscreen input editor. Autofill can be switched
 * off for each instance. setNeoTransformationMethod applies a transformation and sets the text
 * direction from the layout direction.
 */
package com.ixsazo.neo_ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.widget.AppCompatEditText;

import com.fenlevo.minisdk.base.baseutils.ResUtil;

import app.login.DensityHelper;

public class NeoEditText extends AppCompatEditText {

    public boolean disableAutofill;

    public NeoEditText(Context context) {
        super(context);
        init(context);
    }

    public NeoEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NeoEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public final void init(Context context) {

        // The background uses the neo_backgroud_color resource together with white; the zero width
        // and zero radius values are passed through to ResUtil unchanged.
        setBackground(ResUtil.createRectangleDrawable(
                ResUtil.getColor(context, "neo_backgroud_color")
                , Color.WHITE, 0, 0.0F));
        setImeOptions(EditorInfo.IME_FLAG_NO_FULLSCREEN);
        setSingleLine();
        setGravity(Gravity.CENTER_VERTICAL);
        // Padding is 20 raw pixels on each side and is not scaled for density, so it looks smaller
        // on denser screens.
        this.setPadding(20, 20, 20, 20);
    }


    @Override
    public int getAutofillType() {
        // Returning AUTOFILL_TYPE_NONE makes the autofill framework skip this field; the flag
        // starts out false.
        return disableAutofill ? View.AUTOFILL_TYPE_NONE : super.getAutofillType();
    }

    public void setDisableAutofillType(boolean disableAutofill) {
        this.disableAutofill = disableAutofill;
    }

    public void setNeoTransformationMethod(TransformationMethod method) {
        setTransformationMethod(method);
        // The text direction comes from DensityHelper.isRtl rather than from the content, so RTL
        // layouts get RTL text and all others get LTR.
        if (DensityHelper.isRtl(getContext())) {
            setTextDirection(TEXT_DIRECTION_RTL);
        } else {
            setTextDirection(TEXT_DIRECTION_LTR);
        }
    }

}
