package com.dalbelix.sp2p.utils;

import android.content.Context;

/** The display density of a context. */
public class DensityUtil {
    private final float density;

    public DensityUtil(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }
}
