/*
 * Every read and write goes through the static prefs field, so configure must run with the
 * Application first. A value's Java type picks which SharedPreferences getter or setter is used,
 * so a key should always be read with a default of the type it was written with.
 */
package com.cynemex.ai31_version2.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/** Small app settings store (SharedPreferences "app_config"). */
public class AppConfigurator {
    /**
     * Null until configure runs.
     */
    private static SharedPreferences prefs;

    public static void configure(Application application) {
        prefs = application.getSharedPreferences("app_config", Context.MODE_PRIVATE);
    }

    /** The stored value, read as the type of the default. */
    public static Object getValue(String key, Object defValue) {
        if (defValue instanceof Boolean) return prefs.getBoolean(key, (Boolean) defValue);
        if (defValue instanceof Integer) return prefs.getInt(key, (Integer) defValue);
        if (defValue instanceof Long) return prefs.getLong(key, (Long) defValue);
        if (defValue instanceof Float) return prefs.getFloat(key, (Float) defValue);
        // Double, String, null and any other default fall through to a string read using toString,
        // so getValue(k, 2.5) returns the String 2.5 when nothing is stored.
        return prefs.getString(key, defValue == null ? null : defValue.toString());
    }

    public static void putValue(String key, Object value) {
        SharedPreferences.Editor editor = prefs.edit();
        if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
        else if (value instanceof Integer) editor.putInt(key, (Integer) value);
        else if (value instanceof Long) editor.putLong(key, (Long) value);
        else if (value instanceof Float) editor.putFloat(key, (Float) value);
        else editor.putString(key, value == null ? null : value.toString());
        // apply makes the value visible to later reads at once but writes it to disk in the
        // background.
        editor.apply();
    }
}
