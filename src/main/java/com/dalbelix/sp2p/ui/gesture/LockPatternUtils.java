/*
 * Keeps the gesture password as the pattern string under a single key in the private "gesture"
 * SharedPreferences. Saving and clearing write with apply, and checkPattern compares the given
 * string with the stored one exactly.
 */
package com.dalbelix.sp2p.ui.gesture;

import android.content.Context;
import android.content.SharedPreferences;

/** The gesture password (the pattern string) in SharedPreferences. */
public class LockPatternUtils {
    private static final String KEY = "lock_pattern";
    private final SharedPreferences sp;

    public LockPatternUtils(Context context) {
        sp = context.getSharedPreferences("gesture", Context.MODE_PRIVATE);
    }

    public boolean savedPatternExists() {
        return sp.contains(KEY);
    }

    public void clearLock() {
        sp.edit().remove(KEY).apply();
    }

    public void saveLockPattern(String pattern) {
        sp.edit().putString(KEY, pattern).apply();
    }

    public boolean checkPattern(String pattern) {
        // With no saved pattern, getString returns null and equals gives false.
        return pattern.equals(sp.getString(KEY, null));
    }
}
