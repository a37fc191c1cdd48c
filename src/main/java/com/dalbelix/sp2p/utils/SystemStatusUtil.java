/*
 * Sets an activity's status-bar colour from a colour resource and, when that colour is not fully
 * opaque, lays the window content out under the bar so the content shows through it.
 */
package com.dalbelix.sp2p.utils;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class SystemStatusUtil {

    /** Colours the status bar; with a see-through colour the content is laid out beneath it. */
    public static void setTranslucentStatus(Activity activity, int colorRes) {
        Window window = activity.getWindow();
        int color = ContextCompat.getColor(activity, colorRes);
        // The translucent flag is cleared and the bar-background flag added because
        // setStatusBarColor only takes effect with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and
        // FLAG_TRANSLUCENT_STATUS unset.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        // An alpha below 255 (for example 0x80, about half transparent) means the content must lie
        // beneath the bar to be seen through it; an opaque colour keeps the normal layout.
        if (Color.alpha(color) < 255) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }
}
