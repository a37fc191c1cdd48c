/*
 * Reads the app's own versionName from PackageManager.
 */
package com.dalbelix.sp2p.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtils {

    /** The manifest's versionName, e.g. "1.0.0". */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Looking up the app's own package is not expected to fail, so the checked exception
            // is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}
