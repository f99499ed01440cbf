/*
 * Sets the params' start margin from the scaled width and returns the scaled height, both through
 * ScreenScaler.scaleByMinSide, for the caller to apply.
 */
package app.login;

import android.widget.RelativeLayout;

public abstract class LayoutUtil 
{
    public static int applyMargins(float mWidth, RelativeLayout.LayoutParams layoutParams, float mHeight)
    {
        layoutParams.setMarginStart(ScreenScaler.scaleByMinSide(mWidth));
        return ScreenScaler.scaleByMinSide(mHeight);
    }
}
