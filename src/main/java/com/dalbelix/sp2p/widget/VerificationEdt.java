package com.dalbelix.sp2p.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.ScreenUtil;
import com.dalbelix.sp2p.utils.T;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * SMS-code input row: icon + field (6 characters) + a get-code button, disabled until the screen
 * enables it. setBtnVisibily() hides the button, for rows reused as plain code fields.
 */
public class VerificationEdt extends LinearLayout {

    public Button mGetVerificationBtn;
    private ImageView mIcon;
    private EditText mInputEdt;

    public interface EdtListener {
        void onTxtChangeListener(String text);
    }

    public interface BtnOnClickListener {
        void OnClickListener();
    }

    public VerificationEdt(Context context) {
        this(context, null);
    }

    public VerificationEdt(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight(ScreenUtil.dpToPx(context, 48));
        int icon = ScreenUtil.dpToPx(context, 20);
        mIcon = new ImageView(context);
        mIcon.setImageResource(R.drawable.verification_code);
        addView(mIcon, new LayoutParams(icon, icon));
        mInputEdt = new EditText(context);
        mInputEdt.setBackground(null);
        mInputEdt.setSingleLine();
        mInputEdt.setTextSize(15);
        mInputEdt.setHint(R.string.widget_code_hint);
        addView(mInputEdt, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        setMaxLength(6);
        mGetVerificationBtn = new Button(context);
        mGetVerificationBtn.setText(R.string.widget_get_code);
        mGetVerificationBtn.setTextSize(13);
        mGetVerificationBtn.setEnabled(false);
        addView(mGetVerificationBtn, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public String getText() {
        return mInputEdt.getText().toString();
    }

    public EditText getInputEdt() {
        return mInputEdt;
    }

    public void setIcon(int drawableRes) {
        mIcon.setImageResource(drawableRes);
    }

    public void setHintText(String hint) {
        mInputEdt.setHint(hint);
    }

    public void setMaxLength(int max) {
        mInputEdt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max)});
    }

    public void setBtnVisibily() {
        mGetVerificationBtn.setVisibility(GONE);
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

    /** Runs listener when the get-code button is tapped. */
    public void getCodeClickListener(final BtnOnClickListener listener) {
        mGetVerificationBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.OnClickListener();
            }
        });
    }

    /**
     * Asks the server to send an SMS code to phone (OPT 102). The button stays disabled while the
     * request runs; on success it counts down 60 s, otherwise it is enabled again.
     */
    public void getVerification(final Context ctx, String phone) {
        mGetVerificationBtn.setEnabled(false);
        Map<String, String> map = new HashMap<String, String>();
        map.put("OPT", "102");
        map.put("mobile", phone);
        NetWorkUtil.volleyHttpGetOnlyOneWithFail(ctx, map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                T.showShort(ctx, obj.optString("msg"));
                if (obj.optInt("code") == 1) {
                    new ButtonsCd(60 * 1000, 1000, mGetVerificationBtn).start();
                } else {
                    mGetVerificationBtn.setEnabled(true);
                }
            }
        }, null);
    }
}
