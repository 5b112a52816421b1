/*
 * Reads and writes strings in one private SharedPreferences file named by PREFS_NAME.
 */
package com.telvoto.mynameringtonesmusic.mynameartsongeditor.qn1.utils;

import android.content.Context;
import android.content.SharedPreferences;

public final class PreferenceUtils {

    private static final String PREFS_NAME = "MyNameRingtonePrefs";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        // apply saves to disk in the background without waiting, but a getString right after
        // already sees the new value.
        prefs(context).edit().putString(key, value).apply();
    }
}
