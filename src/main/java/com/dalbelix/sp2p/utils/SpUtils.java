/*
 * Stores and reads string values in the private SharedPreferences file sp2p_data.
 */
package com.dalbelix.sp2p.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** Text values (every key the app keeps is text) in SharedPreferences. */
public class SpUtils {
    private static final String FILE_NAME = "sp2p_data";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        // value is cast to String, so callers must pass a String; apply writes to disk
        // asynchronously.
        sp(context).edit().putString(key, (String) value).apply();
    }

    public static Object get(Context context, String key, Object defaultValue) {
        // defaultValue is cast the same way; the result is the stored string, or defaultValue when
        // the key is absent.
        return sp(context).getString(key, (String) defaultValue);
    }
}
