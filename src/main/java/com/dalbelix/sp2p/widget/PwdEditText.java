package com.dalbelix.sp2p.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.utils.ScreenUtil;

/**
 * Password input row: icon + masked field + a "显示" check box (hidden until setCheckBoxVisibily)
 * that shows the password in clear while checked.
 */
public class PwdEditText extends LinearLayout {

    private static final int HIDDEN = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
    private static final int SHOWN = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;

    private EditText mInputEdt;
    private CheckBox mCheckBox;

    public interface EdtListener {
        void onTxtChangeListener(String text);
    }

    public PwdEditText(Context context) {
        this(context, null);
    }

    public PwdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(ScreenUtil.dpToPx(context, 48));
        int icon = ScreenUtil.dpToPx(context, 20);
        ImageView iconView = new ImageView(context);
        iconView.setImageResource(R.drawable.icon_lock);
        addView(iconView, new LayoutParams(icon, icon));
        mInputEdt = new EditText(context);
        mInputEdt.setBackground(null);
        mInputEdt.setSingleLine();
        mInputEdt.setTextSize(15);
        mInputEdt.setHint(R.string.widget_pwd_hint);
        mInputEdt.setInputType(HIDDEN);
        addView(mInputEdt, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mCheckBox = new CheckBox(context);
        mCheckBox.setText(R.string.widget_pwd_show);
        mCheckBox.setVisibility(GONE);
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mInputEdt.setInputType(isChecked ? SHOWN : HIDDEN);
                mInputEdt.setSelection(mInputEdt.length());
            }
        });
        addView(mCheckBox, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public String getText() {
        return mInputEdt.getText().toString();
    }

    public void setHint(String hint) {
        mInputEdt.setHint(hint);
    }

    public void setCheckBoxVisibily() {
        mCheckBox.setVisibility(VISIBLE);
    }

    public void setCheckBoxGone() {
        mCheckBox.setVisibility(GONE);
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
                listener.onTxtChangeListener(s.toString());
            }
        });
    }
}
