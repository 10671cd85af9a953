/*
 * Reads and writes string settings in one private preferences file named after the package, which
 * every Context of the app shares.
 */
package com.brinedor.weather.widget.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String settings of the app, kept in its SharedPreferences.
 */
public final class PreferenceUtils {

    private PreferenceUtils() {
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        // apply updates memory at once and disk later, so the next getString already sees the
        // value.
        preferences(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defaultValue) {
        return preferences(context).getString(key, defaultValue);
    }
}
