/*
 * Static accessors for private SharedPreferences files chosen by name. Each one runs inside a lock
 * on PrefsUtil.class, so reads and writes made through this class happen one at a time. Writes use
 * commit, which writes to disk synchronously and blocks the calling thread until done.
 */
package app.login;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * String preferences kept per file name; every access holds the PrefsUtil class lock.
 */
public final class PrefsUtil {

    public static void savePreference(Context context, String file, String key, String value) {
        synchronized (PrefsUtil.class) {
            context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).commit();
        }
    }

    /** The saved text, or "" when there is none. */
    public static String readPreference(Context context, String file, String key) {
        synchronized (PrefsUtil.class) {
            return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "");
        }
    }

    public static void removePreference(Context context, String file, String key) {
        synchronized (PrefsUtil.class) {
            context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().remove(key).commit();
        }
    }

    /**
     * getAll returns every entry in the file, of any type, not only strings.
     */
    public static Map getAllPreferences(Context context, String file) {
        synchronized (PrefsUtil.class) {
            return context.getSharedPreferences(file, Context.MODE_PRIVATE).getAll();
        }
    }

    /** Read back by NeoPreferencesUtils.getBaUploadTime. */
    public static void saveUploadTime(Context context, long time) {
        synchronized (PrefsUtil.class) {
            // The time goes to the separate file "neo_time_content" under the key "baUploadTime",
            // stored as a long rather than text.
            SharedPreferences preferences = context.getSharedPreferences("neo_time_content", Context.MODE_PRIVATE);
            preferences.edit().putLong("baUploadTime", time).commit();
        }
    }
}
