/*
 * Turns the account row into a password row: a lock icon, no length limit, and masked text input.
 * It adds a check box on the right that stays hidden until setCheckBoxVisibily shows it. Checking
 * the box swaps the field's input type between masked and visible password.
 */
package com.dalbelix.sp2p.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.dalbelix.sp2p.R;

/**
 * Password input row: icon + masked field + a "显示" check box (hidden until setCheckBoxVisibily)
 * that shows the password in clear while checked.
 */
public class PwdEditText extends AccountEditText {

    /**
     * Both types share TYPE_CLASS_TEXT and differ only in the variation, so toggling changes the
     * masking without changing the keyboard class.
     */
    private static final int HIDDEN = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
    private static final int SHOWN = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;

    private CheckBox mCheckBox;

    public interface EdtListener extends AccountEditText.EdtListener {
    }

    public PwdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIcon(R.drawable.icon_lock);
        mInputEdt.setHint(R.string.widget_pwd_hint);
        // An empty filter array removes the 11-character limit that AccountEditText set, so
        // passwords have no length cap.
        mInputEdt.setFilters(new InputFilter[0]);
        mInputEdt.setInputType(HIDDEN);
        mCheckBox = new CheckBox(context);
        mCheckBox.setText(R.string.widget_pwd_show);
        mCheckBox.setVisibility(GONE);
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // After the type changes, the cursor is put back at the end of the text so typing
                // continues after the last character.
                mInputEdt.setInputType(isChecked ? SHOWN : HIDDEN);
                mInputEdt.setSelection(mInputEdt.length());
            }
        });
        // Added after the field, so it sits to its right; while GONE it takes no width.
        addView(mCheckBox, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setCheckBoxVisibily() {
        mCheckBox.setVisibility(VISIBLE);
    }

    /**
     * Hiding the box leaves its checked state, and therefore the current masking, as it is.
     */
    public void setCheckBoxGone() {
        mCheckBox.setVisibility(GONE);
    }
}
