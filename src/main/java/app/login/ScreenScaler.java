package app.login;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Scales design units to pixels. scaleByMinSide works on the screen size captured once in
 * NeoManager.initSDK, with the shorter side 375 units; scaleToDisplay reads the context's display,
 * with the shorter side 1200 units.
 */
public final class ScreenScaler {
    public static int screenWidth;
    public static int screenHeight;
    public static boolean initialized;

    public static int scaleByMinSide(float units) {
        return Math.round(units * Math.min(screenWidth, screenHeight) / 375f);
    }

    public static int scaleByMinSide(int units) {
        return scaleByMinSide((float) units);
    }

    public static int scaleToDisplay(Context context, int units) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.round(units * Math.min(metrics.widthPixels, metrics.heightPixels) / 1200f);
    }
}
