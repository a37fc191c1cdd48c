/*
 * Thin wrappers that build a Toast and show it at once; showShort and showLong fix the duration,
 * and showToast passes a String on to showShort.
 */
package com.dalbelix.sp2p.utils;

import android.content.Context;
import android.widget.Toast;

public class T {

    /**
     * Each call makes a new Toast, so several quick calls are shown one after another rather than
     * replacing the one on screen.
     */
    public static void show(Context context, CharSequence msg, int duration) {
        Toast.makeText(context, msg, duration).show();
    }

    public static void showShort(Context context, CharSequence msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showLong(Context context, CharSequence msg) {
        show(context, msg, Toast.LENGTH_LONG);
    }

    public static void showToast(Context context, String msg) {
        showShort(context, msg);
    }
}
