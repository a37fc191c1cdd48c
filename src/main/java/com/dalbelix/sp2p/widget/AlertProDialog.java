/*
 * Shows a waiting dialog, themed with TransparentStyle, that holds an animated GIF progress
 * spinner. The constructor only records the context and its default display. builder() must run
 * before show(): it inflates the layout, sets up the GIF and creates the Dialog, and show() does
 * nothing while the dialog is still null. Both show() and dissmiss() cast the context to Activity
 * and skip their work once that activity is destroyed (checked on API 17 and later); show() also
 * skips it while the activity is finishing.
 */
package com.dalbelix.sp2p.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.ant.liao.GifView;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.utils.ScreenUtil;

public class AlertProDialog {
    private Context context;
    private Display display;
    private GifView gifView;
    private Dialog dialog;
    private RelativeLayout rootLayout;

    /**
     * The display is kept for builder(), which sizes the content to 85% of the display width.
     */
    public AlertProDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Returns this so calls chain as new AlertProDialog(ctx).builder().show(); calling it again
     * builds a new Dialog and replaces the stored views.
     */
    public AlertProDialog builder() {
        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_wait_progressbar, null);
        rootLayout = (RelativeLayout) view.findViewById(R.id.root);
        gifView = (GifView) view.findViewById(R.id.gif);
        gifView.setGifImage(R.drawable.progressbar);
        // The spinner is drawn 50 dp square, converted to pixels for the device density.
        gifView.setShowDimension(ScreenUtil.dpToPx(context, 50),
                ScreenUtil.dpToPx(context, 50));
        gifView.setGifImageType(GifView.GifImageType.COVER);

        dialog = new Dialog(context, R.style.TransparentStyle);
        dialog.setContentView(view);

        // The width is 85% of the display width, so a 1080 px display gives (int) 918.0 = 918 px;
        // the height is a fixed 300 pixels, not dp.
        FrameLayout.LayoutParams lParams = new FrameLayout.LayoutParams(
                (int) (display.getWidth() * 0.85), 300);

        rootLayout.setLayoutParams(lParams);

        return this;
    }

    public void show() {
        if (context != null) {
            // Activity.isDestroyed() exists only from API 17, so on older devices the
            // short-circuit skips that call. The context must be an Activity, or the cast throws
            // ClassCastException.
            if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !((Activity) context)
                    .isDestroyed())
                    && !((Activity) context).isFinishing()) {
                if (dialog != null) {
                    dialog.show();
                }
            }
        }
    }

    public void dissmiss() {
        if (context != null) {
            // A finishing activity still dismisses its dialog; once it is destroyed, dismiss() is
            // not called.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !((Activity) context)
                    .isDestroyed()) {
                // The isShowing() guard makes repeated or early calls do nothing instead of
                // dismissing twice.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }
    }

}
