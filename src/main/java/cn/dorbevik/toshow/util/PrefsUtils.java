/*
 * Writes and reads one key at a time in a private preference file, choosing the typed accessor by
 * the runtime class of the value or default.
 */
package cn.dorbevik.toshow.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Single values of the app's default preference file, typed by the value given.
 */
public class PrefsUtils {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("cn.dorbevik.toshow.preference", Context.MODE_PRIVATE);
    }

    public static void putPref(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Any other type, Float included, is stored as its String.valueOf text, so a null
            // value becomes "null".
            editor.putString(key, String.valueOf(value));
        }
        // apply saves in the background and returns at once.
        editor.apply();
    }

    public static Object getPref(Context context, String key, Object defaultValue) {
        SharedPreferences preferences = prefs(context);
        if (defaultValue instanceof Boolean) {
            return preferences.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return preferences.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return preferences.getLong(key, (Long) defaultValue);
        }
        // A read needs a default of the same type the key was written with, because the
        // preferences throw ClassCastException on a mismatch.
        return preferences.getString(key, (String) defaultValue);
    }
}
