/*
 * Detects foldable and tablet-like devices. isFoldDevice matches lowercased build strings against
 * fold keywords and against manufacturer and model pairs. isTablet returns true for a hinge angle
 * sensor, for a maximum window wider than the current display, or for a positive isFoldDevice, and
 * caches that answer in tabletCache. appContext has to be assigned before the first isTablet call,
 * because a null context caches false.
 */
package app.login;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import androidx.window.layout.WindowMetricsCalculator;

import java.util.Arrays;
import java.util.List;

public final class FoldDeviceUtil {
    public static volatile Context appContext;
    public static volatile FoldDeviceUtil instance;
    /**
     * Null means not computed yet; isTablet assigns it only while it is null, so the first answer
     * holds for the rest of the process.
     */
    public static volatile Boolean tabletCache;

    public static boolean isFoldDevice() {
        String manufacturer = Build.MANUFACTURER != null ? Build.MANUFACTURER.toLowerCase() : "";
        String model = Build.MODEL != null ? Build.MODEL.toLowerCase() : "";
        String product = Build.PRODUCT != null ? Build.PRODUCT.toLowerCase() : "";
        String device = Build.DEVICE != null ? Build.DEVICE.toLowerCase() : "";
        // These are substring matches against model, product and device only, so a model string
        // such as "x flip 2" matches "flip".
        List<String> foldKeywords = Arrays.asList("fold", "flip", "razr", "open", "mate x", "mix fold", "magic v");
        for (String keyword : foldKeywords) {
            if (model.contains(keyword) || product.contains(keyword) || device.contains(keyword)) {
                return true;
            }
        }
        if ((manufacturer.contains("samsung") && (model.contains("sm-f"))) || (manufacturer.contains("google") && model.contains("pixel fold")) || ((manufacturer.contains("huawei") && model.contains("mate x")) || ((manufacturer.contains("xiaomi") && model.contains("mix fold")) || ((manufacturer.contains("honor") && model.contains("magic v")) || (manufacturer.contains("oneplus") && model.contains("open")))))) {
            return true;
        }
        return false;
    }

    public static boolean isTablet() {
        if (tabletCache == null) {
            // The second null check inside the lock keeps two racing threads from both running the
            // detection.
            synchronized (FoldDeviceUtil.class) {
                if (tabletCache == null) {
                    Context context = appContext;
                    if (context == null) {
                        tabletCache = false;
                    } else {
                        boolean z = true;
                        if (!context.getPackageManager().hasSystemFeature("android.hardware.sensor.hinge_angle")) {
                            boolean wideWindow = false;
                            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                            if (windowManager != null) {
                                float maxWidth = WindowMetricsCalculator.getOrCreate().computeMaximumWindowMetrics(context).getBounds().width();
                                DisplayMetrics displayMetrics = new DisplayMetrics();
                                Display display = windowManager.getDefaultDisplay();
                                if (display != null) {
                                    display.getRealMetrics(displayMetrics);
                                }
                                // currentWidth is in dp while maxWidth is in pixels, so maxWidth
                                // is divided by density in both tests. Example: density 2.75 and a
                                // maximum width of 2208 px give about 803 dp, which is over 720; a
                                // current width of 1080 px gives about 393 dp, which is smaller,
                                // so wideWindow becomes true.
                                float currentWidth = ((float) displayMetrics.widthPixels) / displayMetrics.density;
                                // The maximum window is wider than the current one, e.g. an unfolded inner screen
                                if (maxWidth / displayMetrics.density > 720.0f && currentWidth < maxWidth / displayMetrics.density) {
                                    wideWindow = true;
                                }
                            }
                            if (!wideWindow && !isFoldDevice()) {
                                z = false;
                            }
                        }
                        tabletCache = z;
                    }
                }
            }
        }
        return tabletCache;
    }
}
