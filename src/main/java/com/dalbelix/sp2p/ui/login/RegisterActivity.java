/*
 * Registers a new account with a phone number, password, SMS verification code and an optional
 * invitation code. Text listeners re-run registerContent, which enables the register button only
 * when phone, password and code all pass. In parallel, the OPT 115 request fetches the agreement
 * title, used as the link text and passed on to the agreement web page. A BusOpenAccount event or
 * an activity result of 1 moves the user on to gesture-password creation and closes this screen. A
 * root layout listener hides view_layout while the soft keyboard is open.
 */
package com.dalbelix.sp2p.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.bus.BusOpenAccount;
import com.dalbelix.sp2p.manager.LoginManager;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.manager.WebDataManager;
import com.dalbelix.sp2p.ui.WebView2Activity;
import com.dalbelix.sp2p.ui.gesture.CreateGesturePasswordActivity;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.ScreenUtil;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.widget.AccountEditText;
import com.dalbelix.sp2p.widget.PwdEditText;
import com.dalbelix.sp2p.widget.VerificationEdt;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements
        View.OnClickListener, View.OnLayoutChangeListener {

    private Button mRegisterBtn;
    private AccountEditText mAccountEdt;
    private PwdEditText mPwdEditText;
    private VerificationEdt mVerificationEdt;
    private VerificationEdt mInvitationEdt;
    /**
     * One third of the screen height, used as the threshold in onLayoutChange.
     */
    private int keyHeight = 0;
    /**
     * Null until the OPT 115 response arrives, and left unchanged if the response has no title.
     */
    private String title;
    /**
     * Read from the launching intent; it decides whether the login link opens LoginActivity or
     * just finishes this screen.
     */
    boolean isFromAppStore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isSetStatusBar = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        setupView();
        registerAgreementTitle();
    }

    private void setupView() {
        int screenHeight = ScreenUtil.getScreenHeight(this);
        keyHeight = screenHeight / 3;
        mAccountEdt = find(R.id.account_layout);
        mPwdEditText = find(R.id.pwd_layout);
        mPwdEditText.setCheckBoxVisibily();
        mVerificationEdt = find(R.id.verification_code_layout);
        mInvitationEdt = find(R.id.invitation_code_layout);
        mInvitationEdt.setBtnVisibily();
        mInvitationEdt.setHintText(rs
                .getString(R.string.register_invitation_code_hint));
        mInvitationEdt.setIcon(R.drawable.invitation_code_click);
        mInvitationEdt.setMaxLength(20);
        mRegisterBtn = find(R.id.register_btn);
        mRegisterBtn.setOnClickListener(this);
        find(R.id.agreement).setOnClickListener(this);
        find(R.id.login_txt).setOnClickListener(this);

        mAccountEdt.addEdtTextChangeListener(new AccountEditText.EdtListener() {
            @Override
            public void onTxtChangeListener(String s) {
                // The get-code button follows the phone check, so a code can only be requested for
                // a number LoginManager accepts as a mobile number.
                mVerificationEdt.mGetVerificationBtn.setEnabled(LoginManager
                        .isMobiPhoneNum(s));
                registerContent();
            }
        });

        mPwdEditText.addEdtTextChangeListener(new PwdEditText.EdtListener() {
            @Override
            public void onTxtChangeListener(String s) {
                registerContent();
            }
        });

        mVerificationEdt
                .addEdtTextChangeListener(new VerificationEdt.EdtListener() {
                    @Override
                    public void onTxtChangeListener(String s) {
                        // The highlighted icon shows only while the code field has focus and holds
                        // at least one character.
                        mVerificationEdt.setIcon(mVerificationEdt.getInputEdt()
                                .isFocused()
                                && s.length() > 0 ? R.drawable.verification_code_click
                                : R.drawable.verification_code);
                        registerContent();
                    }
                });

        mVerificationEdt
                .getCodeClickListener(new VerificationEdt.BtnOnClickListener() {
                    @Override
                    public void OnClickListener() {
                        // The code is requested for whatever is currently in the phone field.
                        mVerificationEdt.getVerification(context, mAccountEdt.getText());
                    }
                });

        // isFromAppStore stays false unless the intent carries the extra.
        if (getIntent() != null && (getIntent().hasExtra("isFromAppStore"))) {
            isFromAppStore = getIntent().getBooleanExtra("isFromAppStore", false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        find(R.id.root_layout).addOnLayoutChangeListener(this);
    }

    /**
     * 注册设置协议
     */
    private void registerAgreementTitle() {
        Map<String, String> map = new HashMap<>();
        map.put("OPT", "115");
        NetWorkUtil.volleyHttpGet(context, map,
                new NetWorkUtil.ResponseCallBack() {

                    @Override
                    public void response(JSONObject obj) {
                        title = obj.optString("title");
                        // The agreement label is replaced only by a non-empty title; otherwise the
                        // layout's text stays.
                        if (!StringUtils.isEmpty(title)) {
                            TextView tv = find(R.id.agreement);
                            tv.setText(title);
                        }

                    }
                }, null);
    }

    private void registerContent() {

        boolean isPhone = LoginManager.isMobiPhoneNum(mAccountEdt.getText());
        int length = mPwdEditText.getText().length();
        boolean isPwd = length >= 6 && length <= 15;

        // The code must be exactly 6 characters: "12345" keeps the button disabled and "123456"
        // allows it, given a valid phone and a 6 to 15 character password.
        boolean isVerificationCode = mVerificationEdt.getText().length() == 6;

        mRegisterBtn.setEnabled(isPhone && isPwd && isVerificationCode);
    }

    private void register() {
        String account = mAccountEdt.getText();
        String pwd = mPwdEditText.getText();
        String verficationCode = mVerificationEdt.getText().toString();
        // The invitation code is sent as typed, and may be empty since registerContent does not
        // check it.
        String invitationCode = mInvitationEdt.getText().toString();

        WebDataManager.register(this,account,pwd,verficationCode,invitationCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Moves on only when result data exists and the result code is 1; other results leave the
        // user here.
        if (data != null) {
            if (resultCode == 1) {
                UiManager.switcher(context, CreateGesturePasswordActivity.class);
                context.finish();

            }
        }

    }

    @Override
    protected boolean enableEventBus() {
        return true;
    }

    /**
     * Registration success arrives on the event bus, which enableEventBus turns on; the user goes
     * to gesture-password creation and this screen closes.
     */
    public void onEventMainThread(BusOpenAccount busOpenAccount) {
        UiManager.switcher(context, CreateGesturePasswordActivity.class);
        context.finish();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_btn:
                register();
                break;
            case R.id.agreement:
                Map<String, Object> map = new HashMap<>();
                // title may still be null if the agreement request has not answered yet.
                map.put("title", title);
                UiManager.switcher(context, map, WebView2Activity.class);
                break;
            case R.id.login_txt:
                if (isFromAppStore) {
                    UiManager.switcher(context, LoginActivity.class);
                } else {
                    finish();
                }
                break;
        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right,
                               int bottom, int oldLeft, int oldTop, int oldRight,
                               int oldBottom) {
        // Same rule as on the login screen: both bottoms non-zero, and a shrink greater than
        // keyHeight hides view_layout while a growth greater than keyHeight shows it again.
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyHeight)) {
            find(R.id.view_layout).setVisibility(View.INVISIBLE);
        } else if (oldBottom != 0 && bottom != 0
                && (bottom - oldBottom > keyHeight)) {
            find(R.id.view_layout).setVisibility(View.VISIBLE);
        }
    }
}
