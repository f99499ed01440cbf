/*
 * Converts a value in the given TypedValue unit to pixels using the activity's display metrics.
 */
package app.login;

import android.app.Activity;
import android.util.TypedValue;

public abstract class DimensionUtil {
    public static float applyDimension(Activity activity, int unit, float value) {
        return TypedValue.applyDimension(unit, value, activity.getResources().getDisplayMetrics());
    }
}
