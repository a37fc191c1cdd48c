/*
 * Thin wrappers over android.util.Log that check ServiceConfig.isDebugMode on each call, so the
 * same calls are silent outside debug mode. Methods without a tag use "sp2p".
 */
package com.dalbelix.sp2p.utils;

import android.util.Log;

import com.dalbelix.sp2p.common.ServiceConfig;

/** Logs only in debug mode (ServiceConfig.isDebugMode()). */
public class L {
    private static final String TAG = "sp2p";

    public static void v(String msg) {
        if (ServiceConfig.isDebugMode()) Log.v(TAG, msg);
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (ServiceConfig.isDebugMode()) Log.d(tag, msg);
    }

    /**
     * Errors are suppressed outside debug mode too; none of these methods logs unconditionally.
     */
    public static void e(String tag, String msg) {
        if (ServiceConfig.isDebugMode()) Log.e(tag, msg);
    }
}
