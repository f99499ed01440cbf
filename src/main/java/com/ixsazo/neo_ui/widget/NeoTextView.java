/*
 * Text view that takes its starting text from the NeoLanguageData entry for the customText
 * attribute. It gets a transparent background unless android:background resolves for the view.
 * setHtmlStr renders an HTML string as styled text.
 */
package com.ixsazo.neo_ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.neo.neosdk.R;
import com.fenlevo.minisdk.base.NeoLanguageData;

public class NeoTextView extends AppCompatTextView {
    public String text;

    public NeoTextView(Context context) {
        super(context);
        initAttrs(context, null);
    }


    public NeoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public NeoTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);

    }

    public final void initAttrs(Context context, AttributeSet attrs) {

        // This stays false when there is no AttributeSet or when the theme lookup throws, and in
        // both cases the background is cleared.
        boolean hasBackgroundSet = false;
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.neo_custom);
            text = NeoLanguageData.getInstance().getString(array.getString(R.styleable.neo_custom_customText));

            array.recycle();

            try {
                Resources.Theme theme = context.getTheme();
                TypedArray typedArray = theme.obtainStyledAttributes(attrs, new int[]{android.R.attr.background}, 0, 0);
                // hasValue(0) is true when android:background resolves to any value for these
                // attributes in this theme.
                hasBackgroundSet = typedArray.hasValue(0);
                typedArray.recycle();
            } catch (Exception ignored) {
            }
        }

        // An empty lookup keeps whatever text the parent constructor already set from the XML.
        if (!TextUtils.isEmpty(text)) {
            setText(text);
        }


        if (!hasBackgroundSet) {
            setBackgroundColor(0);
        }
    }

    public void setHtmlStr(String htmlStr) {
        // Flag 0 is FROM_HTML_MODE_LEGACY, which separates block-level elements with blank lines.
        this.setText(Html.fromHtml(htmlStr, 0));
    }
}
