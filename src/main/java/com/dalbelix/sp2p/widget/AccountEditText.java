/*
 * Builds the input row in code: a 20 dp icon and a borderless one-line EditText that takes the
 * remaining width of a horizontal layout at least 48 dp high. Subclasses reach the field through
 * the protected mInputEdt and change the icon, hint, length filter and input type after this
 * constructor has run, so what is set here is only a default. Callers learn about edits through
 * EdtListener, which receives the whole text after each change.
 */
package com.dalbelix.sp2p.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.utils.ScreenUtil;

/**
 * Account input row: icon + one-line field. Starts as a phone-number field (11 characters). The base of
 * PwdEditText and VerificationEdt.
 */
public class AccountEditText extends LinearLayout {

    private ImageView mIcon;
    /**
     * Protected so that subclasses can set the hint, filters and input type directly.
     */
    protected EditText mInputEdt;

    /**
     * Callback for addEdtTextChangeListener; the nested interfaces in PwdEditText and
     * VerificationEdt extend it and add no methods.
     */
    public interface EdtListener {
        void onTxtChangeListener(String text);
    }

    public AccountEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(ScreenUtil.dpToPx(context, 48));
        int icon = ScreenUtil.dpToPx(context, 20);
        mIcon = new ImageView(context);
        mIcon.setImageResource(R.drawable.phone_click);
        addView(mIcon, new LayoutParams(icon, icon));
        mInputEdt = new EditText(context);
        mInputEdt.setBackground(null);
        mInputEdt.setSingleLine();
        mInputEdt.setTextSize(15);
        mInputEdt.setHint(R.string.widget_account_hint);
        // A width of 0 with weight 1 gives the field all the width left after the icon and after
        // any views that subclasses add later.
        addView(mInputEdt, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        // The default limit of 11 characters; PwdEditText clears it and VerificationEdt sets it to
        // 6.
        setInputLength(11);
    }

    public void setIcon(int drawableRes) {
        mIcon.setImageResource(drawableRes);
    }

    public void setInputLength(int max) {
        // Replaces every filter on the field with a single LengthFilter, so filters set elsewhere
        // are dropped; typed or pasted text is cut at max characters.
        mInputEdt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max)});
    }

    public void setHint(String hint) {
        mInputEdt.setHint(hint);
    }

    public void setText(String text) {
        mInputEdt.setText(text);
    }

    public String getText() {
        return mInputEdt.getText().toString();
    }

    public EditText getInputEdit() {
        return mInputEdt;
    }

    /** listener gets the whole text after every change. */
    public void addEdtTextChangeListener(final EdtListener listener) {
        mInputEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after the Editable has changed, so s holds the final text; setText called
                // from code triggers it as well.
                listener.onTxtChangeListener(s.toString());
            }
        });
    }
}
