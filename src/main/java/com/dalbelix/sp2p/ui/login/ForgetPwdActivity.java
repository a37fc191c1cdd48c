/*
 * Collects a phone number and a six-character SMS code and sends both to the server as OPT 120. On
 * success it opens SettingNewPwdActivity with the mobile number plus the scene and smsCodeSign
 * values the server returned, then closes itself. Each text change in either field re-runs
 * nextRead. As a result, the next button is enabled only while the number passes
 * LoginManager.isMobiPhoneNum and the code is exactly six characters long.
 */
package com.dalbelix.sp2p.ui.login;

import android.view.View;
import android.widget.Button;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.manager.LoginManager;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.widget.AccountEditText;
import com.dalbelix.sp2p.widget.VerificationEdt;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 忘记密码：手机号 + 短信验证码，验证通过后设置新密码
 */
public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener {

    private AccountEditText mAccountEdt;
    private VerificationEdt mVerificationEdt;
    private Button mNextBtn;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_forget_pwd;
    }

    @Override
    protected void initView() {
        titleManager.setLeftLayout(R.string.back, R.drawable.back);
        titleManager.setTitleTxt(R.string.find_pwd);
        mAccountEdt = find(R.id.account_layout);
        mVerificationEdt = find(R.id.verification_code_layout);
        mNextBtn = find(R.id.next_btn);
        mNextBtn.setOnClickListener(this);
        mAccountEdt.addEdtTextChangeListener(new AccountEditText.EdtListener() {
            @Override
            public void onTxtChangeListener(String s) {
                // The get-code button follows only the phone check, so a code can be requested
                // before anything is typed into the code field.
                mVerificationEdt.mGetVerificationBtn.setEnabled(LoginManager.isMobiPhoneNum(s));
                nextRead();
            }
        });
        mVerificationEdt.addEdtTextChangeListener(new VerificationEdt.EdtListener() {
            @Override
            public void onTxtChangeListener(String s) {
                nextRead();
            }
        });
        mVerificationEdt.getCodeClickListener(new VerificationEdt.BtnOnClickListener() {
            @Override
            public void OnClickListener() {
                // The account field is read at tap time, so the code goes to whatever number is
                // shown then.
                mVerificationEdt.getVerification(context, mAccountEdt.getText());
            }
        });
    }

    private void nextRead() {
        // Example: a valid number with a five-character code leaves the button disabled; typing
        // the sixth character enables it.
        mNextBtn.setEnabled(LoginManager.isMobiPhoneNum(mAccountEdt.getText()) && mVerificationEdt.getText().length() == 6);
    }

    @Override
    public void onClick(View v) {
        // The number is captured as a final local, so the callback forwards the number that was
        // submitted even if the field changes while the request is in flight.
        final String mobile = mAccountEdt.getText();
        Map<String, String> map = new HashMap<>();
        map.put("OPT", "120");
        map.put("mobile", mobile);
        map.put("verificationCode", mVerificationEdt.getText());
        NetWorkUtil.volleyHttpGet(context, map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                Map<String, Object> extra = new HashMap<>();
                extra.put("mobile", mobile);
                // optString yields an empty string when a key is absent, so the next screen always
                // receives both entries.
                extra.put("scene", obj.optString("scene"));
                extra.put("smsCodeSign", obj.optString("smsCodeSign"));
                UiManager.switcher(context, extra, SettingNewPwdActivity.class);
                // Finishing removes this screen, so pressing back on the new-password screen does
                // not return here.
                finish();
            }
        }, null);
    }
}
