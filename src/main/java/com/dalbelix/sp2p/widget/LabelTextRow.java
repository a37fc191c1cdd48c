/*
 * Builds a clickable horizontal row at least 44 dp high: a label taken from android:text, a
 * right-aligned value field that fills the middle, and a " >" mark at the end.
 */
package com.dalbelix.sp2p.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbelix.sp2p.utils.ScreenUtil;

/**
 * Clickable row: label on the left (android:text), value on the right with a ">" mark; the value
 * shows android:hint until setText fills it.
 */
public class LabelTextRow extends LinearLayout {

    private TextView mValueTxt;

    public LabelTextRow(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(ScreenUtil.dpToPx(context, 44));
        // Clickable so the whole row takes the tap and its press state, not only its child views.
        setClickable(true);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text, android.R.attr.hint});
        TextView label = new TextView(context);
        label.setText(a.getText(0));
        label.setTextColor(Color.parseColor("#333333"));
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mValueTxt = new TextView(context);
        // The value starts as a grey hint rather than text, so the placeholder disappears once
        // setText puts in a non-empty value.
        mValueTxt.setHint(a.getText(1));
        mValueTxt.setGravity(Gravity.RIGHT);
        mValueTxt.setTextColor(Color.parseColor("#666666"));
        // Weight 1 on a width of 0 lets the value fill the gap, and its right gravity places it
        // next to the arrow.
        addView(mValueTxt, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        // Recycled once both attributes have been read; the arrow below needs nothing from a.
        a.recycle();
        TextView arrow = new TextView(context);
        arrow.setText(" >");
        addView(arrow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Null or empty text shows the hint again.
     */
    public void setText(String text) {
        mValueTxt.setText(text);
    }
}
