package app.login;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.ref.SoftReference;
import java.util.Map;

/**
 * The preferences that SPContentProvider serves, with a soft cache of the values it last read or
 * wrote.
 */
public final class PreferenceCache {
    public static SoftReference<Map<String, Object>> cache;

    public static SharedPreferences getPreferences(Context context) {
        return context == null ? null : context.getSharedPreferences("neo_sp_provider", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String name) {
        SharedPreferences preferences = getPreferences(context);
        return preferences != null && preferences.getBoolean(name, false);
    }
}
