/*
 * Reads and writes single values in the private "share_data" preferences file. The runtime type of
 * the value or default picks the typed setter or getter.
 */
package com.cynemex.ai31_version2.net.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.cynemex.ai31_version2.net.NetApplication;

/** App flags in SharedPreferences; the type of the default value picks the stored type. */
public class SharePreferenceUtils {
    private static SharedPreferences sp() {
        return NetApplication.getContext().getSharedPreferences("share_data", Context.MODE_PRIVATE);
    }

    public static void put(String key, Object value) {
        // apply writes to disk in the background, but it updates memory at once, so a get right
        // after put sees the new value.
        SharedPreferences.Editor editor = sp().edit();
        // Any other type, Double and null included, is stored as text: put(k, null) stores "null".
        if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
        else if (value instanceof Integer) editor.putInt(key, (Integer) value);
        else if (value instanceof Long) editor.putLong(key, (Long) value);
        else if (value instanceof Float) editor.putFloat(key, (Float) value);
        else editor.putString(key, String.valueOf(value));
        editor.apply();
    }

    /**
     * The default picks the getter, so its type must match the stored one: get(k, 0L) on a key
     * written as an int throws ClassCastException. A null default reads a String with default
     * "null".
     */
    public static Object get(String key, Object defaultValue) {
        SharedPreferences sp = sp();
        if (defaultValue instanceof Boolean) return sp.getBoolean(key, (Boolean) defaultValue);
        if (defaultValue instanceof Integer) return sp.getInt(key, (Integer) defaultValue);
        if (defaultValue instanceof Long) return sp.getLong(key, (Long) defaultValue);
        if (defaultValue instanceof Float) return sp.getFloat(key, (Float) defaultValue);
        return sp.getString(key, String.valueOf(defaultValue));
    }
}
