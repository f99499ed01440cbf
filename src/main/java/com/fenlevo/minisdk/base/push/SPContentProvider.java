package com.fenlevo.minisdk.base.push;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.login.PreferenceCache;

/**
 * uri形式为：content://<authority>/<type>/<name>
 */
public class SPContentProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri path, ContentValues values) {
        // getPath starts with '/', so split yields an empty first element: "/string/token" gives
        // ["", "string", "token"], making type index 1 and name index 2. A path with fewer than
        // two segments throws ArrayIndexOutOfBoundsException.
        String[] paths = path.getPath().split("/");
        String type = paths[1];
        String name = paths[2];


        // Only the ContentValues entry "value" is written; a null value makes insert a no-op.
        Object value = values.get("value");
        if (value != null) {
            Context context = getContext();
            synchronized (PreferenceCache.class) {
                SharedPreferences preferences = PreferenceCache.getPreferences(context);
                // The write is skipped when the cached value for name already equals the new one.
                // A missing cache or cache entry counts as different, so the value is written.
                if (preferences != null && (!value.equals(PreferenceCache.cache != null ? PreferenceCache.cache.get() != null ? PreferenceCache.cache.get().get(name) : null : null))) {
                    SharedPreferences.Editor editor = preferences.edit();
                    // A value of any other class puts nothing, yet commit still runs and the value
                    // still goes into the cache.
                    if (value instanceof Boolean) {
                        editor.putBoolean(name, (Boolean) value);
                    }
                    if (value instanceof String) {
                        editor.putString(name, (String) value);
                    }
                    if (value instanceof Integer) {
                        editor.putInt(name, (Integer) value);
                    }
                    if (value instanceof Long) {
                        editor.putLong(name, (Long) value);
                    }
                    if (value instanceof Float) {
                        editor.putFloat(name, (Float) value);
                    }
                    // commit writes synchronously, so the value is stored before insert returns.
                    editor.commit();

                    // 持有强引用，避免新建的缓存在写入前被回收
                    Map<String, Object> cacheMap = PreferenceCache.cache != null ? PreferenceCache.cache.get() : null;
                    if (cacheMap == null) {
                        cacheMap = new HashMap<String, Object>();
                        PreferenceCache.cache = new SoftReference<Map<String, Object>>(cacheMap);
                    }
                    cacheMap.put(name, value);
                }
            }
        }
        // Returns null instead of a row URI.
        return null;
    }

    @Override
    public int delete(Uri path, String arg1, String[] arg2) {
        String[] paths = path.getPath().split("/");
        String type = paths[1];
        // clean wipes the whole file. The clear runs outside the lock, and then the cache is
        // emptied under it. The result is 0, as on every path here, not a count of deleted rows.
        if (type.equals("clean")) {
            SharedPreferences.Editor edit = PreferenceCache.getPreferences(getContext()).edit();
            edit.clear();
            edit.commit();
            synchronized (PreferenceCache.class) {
                if (PreferenceCache.cache != null) {
                    Map<String, Object> map = PreferenceCache.cache.get();
                    if (map != null) {
                        map.clear();
                    }
                }
            }
            return 0;
        }
        // Removing a single key also drops its cached value, so a later getType reads storage.
        String name = paths[2];
        // Storage is touched only if the key exists, but the cache entry below is dropped either
        // way.
        SharedPreferences preferences = PreferenceCache.getPreferences(getContext());
        if (preferences != null) {
            if (preferences.contains(name)) {
                SharedPreferences preferences2 = PreferenceCache.getPreferences(getContext());
                if (preferences2 != null) {
                    final SharedPreferences.Editor editor = preferences2.edit();
                    editor.remove(name);
                    editor.commit();
                }
            }
        }
        synchronized (PreferenceCache.class) {
            Map<String, Object> cacheMap = PreferenceCache.cache != null ? PreferenceCache.cache.get() : null;
            if (cacheMap != null) {
                cacheMap.remove(name);
            }
        }
        return 0;
    }

    @Override
    public int update(Uri path, ContentValues values, String arg2, String[] arg3) {
        // Same as insert; returns 0 whether or not anything changed.
        insert(path, values);
        return 0;
    }

    @Override
    public Cursor query(Uri path, String[] projection, String arg2, String[] arg3, String sortOrder) {
        String[] paths = path.getPath().split("/");
        String type = paths[1];
        // Only get_all is answered; any other type, or a null map, returns null instead of a
        // cursor.
        if (type.equals("get_all")) {
            // Reads straight from SharedPreferences, bypassing the cache.
            Map<String, ?> all = PreferenceCache.getPreferences(getContext()).getAll();
            if (all != null) {
                MatrixCursor cursor = new MatrixCursor(new String[]{"cursor_name", "cursor_type", "cursor_value"});
                Iterator localIterator1 = all.keySet().iterator();
                while (localIterator1.hasNext()) {
                    Object obj = localIterator1.next();
                    Object[] newRow = new Object[3];
                    newRow[0] = obj;
                    Object value = all.get(obj);
                    newRow[2] = value;
                    // Each row is name, type label, value; a value of any other class, such as a
                    // string set, leaves the type column null.
                    if ((value instanceof Boolean)) {
                        newRow[1] = "boolean";
                    } else if ((value instanceof String)) {
                        newRow[1] = "string";
                    } else if ((value instanceof Integer)) {
                        newRow[1] = "int";
                    } else if ((value instanceof Long)) {
                        newRow[1] = "long";
                    } else if ((value instanceof Float)) {
                        newRow[1] = "float";
                    }
                    cursor.addRow(newRow);
                }
                return cursor;
            }
        }

        return null;
    }

    @Override
    public String getType(Uri uri) {
        String[] paths = uri.getPath().split("/");
        String type = paths[1];
        String name = paths[2];
        // contain reports whether the key exists in storage, as the text "true" or "false",
        // without using the cache.
        if (type.equals("contain")) {
            StringBuilder localStringBuilder = new StringBuilder();
            SharedPreferences preferences = PreferenceCache.getPreferences(getContext());
            boolean isContain = false;
            if (preferences != null) {
                isContain = preferences.contains(name);
            }
            localStringBuilder.append(isContain);
            localStringBuilder.append("");
            return localStringBuilder.toString();
        }

        StringBuilder builder = new StringBuilder("");

        Context context = this.getContext();

        // The cache lookup, the storage read and the cache write hold the lock that insert and
        // delete take, so a value read here cannot overwrite a newer one in the cache.
        synchronized (PreferenceCache.class) {
            Object value = null;

            Map<String, Object> cachedMap = PreferenceCache.cache != null ? PreferenceCache.cache.get() : null;
            if (cachedMap != null) {
                value = cachedMap.get(name);
            }


            // A cached non-null value wins over storage and is returned through its toString
            // whatever type is requested. Example: a cached Integer 5 requested as string returns
            // "5".
            if (value != null) {
                builder.append(value);
            }
            else{
                boolean isContain = false;
                SharedPreferences preferences = PreferenceCache.getPreferences(context);
                if (preferences != null) {
                    isContain = preferences.contains(name);
                }
                // An absent key or an unrecognized type leaves value null.
                if (isContain) {
                    if (type.equalsIgnoreCase("string")) {
                        value = PreferenceCache.getPreferences(context) != null ? PreferenceCache.getPreferences(context).getString(name, null) : null;
                    } else if (type.equalsIgnoreCase("boolean")) {
                        value = Boolean.valueOf(PreferenceCache.getBoolean(context, name));
                    } else if (type.equalsIgnoreCase("int")) {
                        value = Integer.valueOf(PreferenceCache.getPreferences(context) != null ? PreferenceCache.getPreferences(context).getInt(name, 0) : 0);
                    } else if (type.equalsIgnoreCase("long")) {
                        value = Long.valueOf(PreferenceCache.getPreferences(context) != null ? PreferenceCache.getPreferences(context).getLong(name, 0L) : 0L);
                    } else if (type.equalsIgnoreCase("float")) {
                        value = Float.valueOf(PreferenceCache.getPreferences(context) != null ? PreferenceCache.getPreferences(context).getFloat(name, 0.0F) : 0.0F);
                    } else if (type.equalsIgnoreCase("string_set")) {
                        value = PreferenceCache.getPreferences(context) != null ? PreferenceCache.getPreferences(context).getString(name, null) : null;
                    }
                }

                // 持有强引用，避免新建的缓存在写入前被回收
                Map<String, Object> cacheMap = PreferenceCache.cache != null ? PreferenceCache.cache.get() : null;
                if (cacheMap == null) {
                    cacheMap = new HashMap<String, Object>();
                    PreferenceCache.cache = new SoftReference<Map<String, Object>>(cacheMap);
                }

                // The result is cached even when null. Because the lookup above treats null as a
                // miss, an absent key is read from storage again on each call.
                cacheMap.put(name,value);


                // StringBuilder.append(null) adds the text "null", so a missing key returns "null"
                // rather than an empty string.
                builder.append(value);
            }
        }
        return builder.toString();

    }
}
