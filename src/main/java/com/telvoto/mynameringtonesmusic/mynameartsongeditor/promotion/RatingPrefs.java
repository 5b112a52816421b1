/*
 * Sets a named boolean flag to true in the private shared preferences file, and does nothing when
 * the context is null; commit writes synchronously.
 */
package com.telvoto.mynameringtonesmusic.mynameartsongeditor.promotion;

import android.content.Context;
import android.content.SharedPreferences;

public final class RatingPrefs {
    public static void setPrefFlag(Context context, String flag) {
        if (context != null) {
            SharedPreferences prefs = context.getSharedPreferences("CHUMOB+CO.,+LTD.", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(flag, true);
            editor.commit();
        }
    }
}
