package app.login;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public abstract class SpProviderHelper {
    /**
     * While this is null, readAll and putString throw IllegalStateException, but clearData and
     * hasData catch it.
     */
    public static Context appContext;

    public static void clearData() {
        try {
            if (appContext == null) {
                throw new IllegalStateException("context has not been initialed");
            }
            // Any failure, including a provider error, is printed and never thrown.
            appContext.getContentResolver().delete(Uri.parse("content://" + appContext.getPackageName() + ".sphelper/clean"), null, null);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public static boolean hasData() {
        // The map is filled only so it can be checked for emptiness, so the decoded values do not
        // change the result.
        HashMap<String, Object> map = new HashMap<>();
        Cursor cursor = null;
        try {
            if (appContext == null) {
                throw new IllegalStateException("context has not been initialed");
            }
            cursor = appContext.getContentResolver().query(Uri.parse("content://" + appContext.getPackageName() + ".sphelper/get_all"), null, null, null, null);
            // A null cursor or an empty result leaves the map empty, which gives false.
            if (cursor != null && cursor.moveToFirst()) {
                int index_cursor_name = cursor.getColumnIndex("cursor_name");
                int index_cursor_type = cursor.getColumnIndex("cursor_type");
                int index_cursor_value = cursor.getColumnIndex("cursor_value");
                do {
                    String name = cursor.getString(index_cursor_name);
                    String type = cursor.getString(index_cursor_type);
                    Object value = null;
                    if (type.equalsIgnoreCase("string")) {
                        value = cursor.getString(index_cursor_value);
                        // A string that contains __COMMA__ and is wrapped in brackets becomes a
                        // string set. For example, "[a__COMMA__b, c]" loses its brackets, splits
                        // on ", " and has each __COMMA__ turned back into ", ", giving {"a, b",
                        // "c"}. "[x, y]" has no marker and stays a plain string.
                        if (((String) value).contains("__COMMA__") && ((String) value).matches("\\[.*\\]")) {
                            // STRING SET;
                            String []strs = ((String) value).substring(1, ((String) value).length() - 1).split(", ");
                            Set<String> set = new HashSet<>();
                            for (String str : strs) {
                                set.add(str.replace("__COMMA__", ", "));
                            }
                            value = set;
                        }
                    } else if (type.equalsIgnoreCase("boolean")) {
                        // Booleans come back as their stored string, not as Boolean objects.
                        value = cursor.getString(index_cursor_value);
                    } else if (type.equalsIgnoreCase("int")) {
                        value = cursor.getInt(index_cursor_value);
                    } else if (type.equalsIgnoreCase("long")) {
                        value = cursor.getLong(index_cursor_value);
                    } else if (type.equalsIgnoreCase("float")) {
                        value = cursor.getFloat(index_cursor_value);
                    } else if (type.equalsIgnoreCase("string_set")){
                        // string_set rows stay as raw strings; only the string type gets the set
                        // conversion above.
                        value = cursor.getString(index_cursor_value);
                    }
                    map.put(name, value);
                } while (cursor.moveToNext());
            }
            return !map.isEmpty();
        } catch (Exception e) {
            return !map.isEmpty();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public static HashMap readAll() {
        if (appContext == null) {
            throw new IllegalStateException("context has not been initialed");
        }
        // The query runs outside the try, so a provider exception goes to the caller. Errors while
        // reading rows also propagate, after the cursor is closed.
        Cursor cursor = appContext.getContentResolver().query(Uri.parse("content://" + appContext.getPackageName() + ".sphelper/get_all"), null, null, null, null);
        HashMap<String, Object> map = new HashMap<>();
        try {
            // A null cursor or no rows returns an empty map.
            if (cursor != null && cursor.moveToFirst()) {
                int index_cursor_name = cursor.getColumnIndex("cursor_name");
                int index_cursor_type = cursor.getColumnIndex("cursor_type");
                int index_cursor_value = cursor.getColumnIndex("cursor_value");
                do {
                    String name = cursor.getString(index_cursor_name);
                    String type = cursor.getString(index_cursor_type);
                    Object value = null;
                    if (type.equalsIgnoreCase("string")) {
                        value = cursor.getString(index_cursor_value);
                        // This is the same bracketed __COMMA__ decoding as in hasData.
                        if (((String) value).contains("__COMMA__") && ((String) value).matches("\\[.*\\]")) {
                            String []strs = ((String) value).substring(1, ((String) value).length() - 1).split(", ");
                            Set<String> set = new HashSet<>();
                            for (String str : strs) {
                                set.add(str.replace("__COMMA__", ", "));
                            }
                            value = set;
                        }
                    } else if (type.equalsIgnoreCase("boolean")) {
                        value = cursor.getString(index_cursor_value);
                    } else if (type.equalsIgnoreCase("int")) {
                        value = cursor.getInt(index_cursor_value);
                    } else if (type.equalsIgnoreCase("long")) {
                        value = cursor.getLong(index_cursor_value);
                    } else if (type.equalsIgnoreCase("float")) {
                        value = cursor.getFloat(index_cursor_value);
                    } else if (type.equalsIgnoreCase("string_set")) {
                        value = cursor.getString(index_cursor_value);
                    }
                    // Unrecognized types store null under the name, and a repeated name keeps the
                    // last row's value.
                    map.put(name, value);
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return map;
    }

    /**
     * Synchronized on the class, so writes from this process go one at a time.
     */
    public static synchronized void putString(String key, String value) {
        if (appContext == null) {
            throw new IllegalStateException("context has not been initialed");
        }
        ContentResolver contentResolver = appContext.getContentResolver();
        // The key becomes the last path segment after /string/, and the value goes in the "value"
        // column.
        Uri parse = Uri.parse("content://" + appContext.getPackageName() + ".sphelper/string/" + key);
        ContentValues values = new ContentValues();
        values.put("value", value);
        contentResolver.update(parse, values, null, null);
    }
}
