/*
 * Looks up the title bar views once in the constructor and keeps them, null where a layout lacks
 * one, and every setter checks its view before use. The left side always finishes the host screen
 * on tap, while the right side runs a RightLayoutListener supplied by the caller.
 */
package com.dalbelix.sp2p.manager;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalbelix.sp2p.R;

/**
 * Title bar (layout/title_bar.xml) of a screen. Every view is optional, so screens without a title bar
 * are left alone.
 */
public class TitleManager {

    public interface RightLayoutListener {
        void rightOnListener();
    }

    private View leftLayout, rightLayout;
    private ImageView leftImg;
    private TextView leftTxt, titleTxt, rightTxt;

    /**
     * Lookups happen only here, so the views must already be in root's hierarchy when the manager
     * is created.
     */
    public TitleManager(View root) {
        leftLayout = root.findViewById(R.id.left_layout);
        leftImg = (ImageView) root.findViewById(R.id.left_img);
        leftTxt = (TextView) root.findViewById(R.id.left_txt);
        titleTxt = (TextView) root.findViewById(R.id.title_txt);
        rightLayout = root.findViewById(R.id.right_layout);
        rightTxt = (TextView) root.findViewById(R.id.right_txt);
    }

    public void setTitleTxt(String title) {
        if (titleTxt != null) titleTxt.setText(title);
    }

    public void setTitleTxt(int resId) {
        if (titleTxt != null) titleTxt.setText(resId);
    }

    /** Shows the left layout (text 0 = icon only); a tap finishes the screen. */
    public void setLeftLayout(int textRes, int iconRes) {
        if (leftLayout == null) return;
        leftLayout.setVisibility(View.VISIBLE);
        if (leftTxt != null) {
            if (textRes != 0) leftTxt.setText(textRes);
            // The text is set to GONE, so an icon-only button reserves no width for it.
            leftTxt.setVisibility(textRes != 0 ? View.VISIBLE : View.GONE);
        }
        // An iconRes of 0 keeps whatever icon the layout declares.
        if (leftImg != null && iconRes != 0) leftImg.setImageResource(iconRes);
        // The tap casts the view's context to Activity, so the bar must be inflated with an
        // activity context.
        leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) v.getContext()).finish();
            }
        });
    }

    public void setRightTxt(String text) {
        if (rightTxt != null) rightTxt.setText(text);
        // Setting the right text also reveals the right layout, which may start hidden.
        if (rightLayout != null) rightLayout.setVisibility(View.VISIBLE);
    }

    public void setRightTxt(int resId) {
        if (rightTxt != null) rightTxt.setText(resId);
        if (rightLayout != null) rightLayout.setVisibility(View.VISIBLE);
    }

    public void setRightLayoutListener(final RightLayoutListener listener) {
        if (rightLayout == null) return;
        rightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // listener must be non-null, and it runs on every tap.
                listener.rightOnListener();
            }
        });
    }

    /** Shows the right layout with a text and an optional icon (0 = none). */
    public void setRightLayout(int textRes, int iconRes, RightLayoutListener listener) {
        if (textRes != 0) setRightTxt(textRes);
        else if (rightLayout != null) rightLayout.setVisibility(View.VISIBLE);
        // The icon is drawn at the end of the text at its intrinsic size; an iconRes of 0 leaves
        // existing drawables untouched.
        if (rightTxt != null && iconRes != 0) rightTxt.setCompoundDrawablesWithIntrinsicBounds(0, 0, iconRes, 0);
        setRightLayoutListener(listener);
    }
}
