/*
 * Reads and writes string and long values in one private preferences file named config. Each call
 * fetches that file from the given context again.
 */
package com.calvofen.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreUtils {
    private static final String NAME = "config";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return sp(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        // apply saves in the background. Later reads see the value at once, but the call reports
        // no success or failure.
        sp(context).edit().putString(key, value).apply();
    }

    public static long getLong(Context context, String key, long defValue) {
        return sp(context).getLong(key, defValue);
    }

    public static void putLong(Context context, String key, long value) {
        sp(context).edit().putLong(key, value).apply();
    }
}
