/*
 * Static helpers that read the context's current display metrics and configuration to convert dp
 * to pixels and to classify the screen by layout direction, size class, smallest width and
 * orientation.
 */
package app.login;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

/**
 * Density and screen-class helpers.
 */
public final class DensityHelper {

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive values: 10 dp at
        // density 2.625 gives 26.25 + 0.5 = 26.75, cast to 26.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(Context context, int dp) {
        return dpToPx(context, (float) dp);
    }

    public static boolean isRtl(Context context) {
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    public static boolean isTablet(Context context) {
        // The mask isolates the size bits, so both the LARGE and XLARGE size classes count as
        // tablet.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isLargeScreen(Context context) {
        // The 600 dp smallest width does not change with orientation.
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
