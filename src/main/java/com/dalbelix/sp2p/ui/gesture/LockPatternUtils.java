package com.dalbelix.sp2p.ui.gesture;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.MessageDigest;

/** The gesture password, kept as a SHA-256 hash of the pattern string in SharedPreferences. */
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
        sp.edit().putString(KEY, hash(pattern)).apply();
    }

    public boolean checkPattern(String pattern) {
        return savedPatternExists() && hash(pattern).equals(sp.getString(KEY, null));
    }

    private static String hash(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(s.getBytes("UTF-8")))
                sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
