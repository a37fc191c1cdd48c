/*
 * Every switcher overload funnels through intent, which builds an explicit Intent for cls and
 * copies only the Serializable map values as extras. The overloads that take an Activity start the
 * screen for a result.
 */
package com.dalbelix.sp2p.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;
import java.util.Map;

/**
 * Starts screens; each map entry becomes an extra of its own runtime type (the bundle keeps the boxed
 * String/Integer/Boolean/Double as it is, and parcels it by type).
 */
public final class UiManager {

    private UiManager() {
    }

    public static void switcher(Context context, Class<?> cls) {
        switcher(context, null, cls);
    }

    public static void switcher(Context context, Map<String, Object> map, Class<?> cls) {
        Intent intent = intent(context, map, cls);
        // Starting an activity from a non-Activity context, such as the application, requires
        // NEW_TASK.
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void switcher(Activity context, Class<?> cls, int requestCode) {
        switcher(context, null, cls, requestCode);
    }

    public static void switcher(Activity context, Map<String, Object> map, Class<?> cls, int requestCode) {
        // The result comes back in context's onActivityResult with this requestCode.
        context.startActivityForResult(intent(context, map, cls), requestCode);
    }

    private static Intent intent(Context context, Map<String, Object> map, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        if (map == null) return intent;
        for (Map.Entry<String, Object> e : map.entrySet()) {
            // Null values and non-Serializable objects fail the instanceof test and are dropped
            // without notice; for example {"id": 5} yields an Integer extra named "id".
            if (e.getValue() instanceof Serializable) intent.putExtra(e.getKey(), (Serializable) e.getValue());
        }
        return intent;
    }
}
