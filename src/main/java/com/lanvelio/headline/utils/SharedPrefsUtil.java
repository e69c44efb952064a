/*
 * Wraps one private SharedPreferences file, headline_prefs, with typed getters that return the
 * default when a key is absent and setters that each store a single value.
 */
package com.lanvelio.headline.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's single private preferences file
 */
public class SharedPrefsUtil {

    private static final String NAME = "headline_prefs";

    private static SharedPreferences prefs(Context c) {
        return c.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean getValue(Context c, String key, boolean def) {
        return prefs(c).getBoolean(key, def);
    }

    public static int getValue(Context c, String key, int def) {
        return prefs(c).getInt(key, def);
    }

    public static String getValue(Context c, String key, String def) {
        return prefs(c).getString(key, def);
    }

    public static void putValue(Context c, String key, boolean value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // following getValue already sees the new value.
        prefs(c).edit().putBoolean(key, value).apply();
    }

    public static void putValue(Context c, String key, int value) {
        prefs(c).edit().putInt(key, value).apply();
    }

    public static void putValue(Context c, String key, String value) {
        prefs(c).edit().putString(key, value).apply();
    }
}
