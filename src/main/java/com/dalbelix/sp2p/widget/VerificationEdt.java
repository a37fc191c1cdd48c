package com.dalbelix.sp2p.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.T;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * SMS-code input row: icon + field (6 characters) + a get-code button, disabled until the screen
 * enables it. setBtnVisibily() hides the button, for rows reused as plain code fields.
 */
public class VerificationEdt extends AccountEditText {

    public Button mGetVerificationBtn;

    public interface EdtListener extends AccountEditText.EdtListener {
    }

    public interface BtnOnClickListener {
        void OnClickListener();
    }

    public VerificationEdt(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIcon(R.drawable.verification_code);
        mInputEdt.setHint(R.string.widget_code_hint);
        setInputLength(6);
        mGetVerificationBtn = new Button(context);
        mGetVerificationBtn.setText(R.string.widget_get_code);
        mGetVerificationBtn.setTextSize(13);
        mGetVerificationBtn.setEnabled(false);
        addView(mGetVerificationBtn, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public EditText getInputEdt() {
        return mInputEdt;
    }

    public void setHintText(String hint) {
        setHint(hint);
    }

    public void setMaxLength(int max) {
        setInputLength(max);
    }

    public void setBtnVisibily() {
        mGetVerificationBtn.setVisibility(GONE);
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
