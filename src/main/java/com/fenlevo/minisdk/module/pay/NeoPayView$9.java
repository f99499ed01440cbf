/*
 * Strikethrough span that draws its text in the fixed color 0xFFBB4040 and sets the strike-through
 * flag.
 */
package com.fenlevo.minisdk.module.pay;

import android.text.TextPaint;
import android.text.style.StrikethroughSpan;

class NeoPayView$9 extends StrikethroughSpan {
    public NeoPayView$9() {}

    @Override
    public final void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(0xFFBB4040);
        ds.setStrikeThruText(true);
    }
}
