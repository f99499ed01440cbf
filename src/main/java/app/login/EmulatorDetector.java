/*
 * Decides whether the app runs on an emulator in two stages. It checks the Build fingerprint,
 * model, hardware, product and brand first. Then, only if appContext has been set, it treats a
 * missing sensor service or missing light sensor as an emulator.
 */
package app.login;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;

/**
 * Tells an emulator from a device by its build fingerprint and hardware names, and by a missing
 * light sensor.
 */
public final class EmulatorDetector {
    public static Context appContext;

    public static boolean isEmulator() {
        if (Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu")
                || Build.PRODUCT.contains("sdk") || Build.BRAND.startsWith("generic")) {
            return true;
        }
        // Without appContext the sensor check is skipped, so a device that passes the Build checks
        // returns false; appContext must be set beforehand for the sensor test to run.
        if (appContext != null) {
            SensorManager sensorManager = (SensorManager) appContext.getSystemService(Context.SENSOR_SERVICE);
            return sensorManager == null || sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT) == null;
        }
        return false;
    }
}
