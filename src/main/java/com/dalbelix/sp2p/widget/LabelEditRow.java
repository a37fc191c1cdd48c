/*
 * Builds a horizontal row at least 44 dp high: a dark grey label and a one-line field that fills
 * the rest of the width. The label, the hint and the input type come from the view's XML
 * attributes.
 */
package com.dalbelix.sp2p.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalbelix.sp2p.utils.ScreenUtil;

/**
 * Row with a label (android:text) and an input field taking android:hint and android:inputType
 * (a decimal number when absent).
 */
public class LabelEditRow extends LinearLayout {

    private EditText mEditText;

    public LabelEditRow(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(ScreenUtil.dpToPx(context, 44));
        // Values are read from a by position in this array: 0 is the text, 1 the hint and 2 the
        // input type.
        TypedArray a = context.obtainStyledAttributes(attrs,
                new int[]{android.R.attr.text, android.R.attr.hint, android.R.attr.inputType});
        TextView label = new TextView(context);
        label.setText(a.getText(0));
        label.setTextColor(Color.parseColor("#333333"));
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mEditText = new EditText(context);
        mEditText.setSingleLine();
        mEditText.setHint(a.getText(1));
        // Without android:inputType the field accepts decimal numbers such as 12.5 but no minus
        // sign, because the signed flag is not set.
        mEditText.setInputType(a.getInt(2, InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL));
        addView(mEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        // Recycled only after all three values have been read; a must not be used after this.
        a.recycle();
    }

    /**
     * Callers read and set the value through the returned EditText itself.
     */
    public EditText getEditText() {
        return mEditText;
    }
}
