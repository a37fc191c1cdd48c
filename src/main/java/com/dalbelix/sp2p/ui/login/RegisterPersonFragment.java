/*
 * Lets a personal user register with a phone number, password, SMS code and optional invitation
 * code. initView attaches listeners that all call registerContent, which enables the register
 * button only while phone, password length, code length and the agreement box pass their checks.
 * registerAgreementTitle fetches the agreement title in the background, and onClick dispatches
 * taps on the register button, the agreement text and the login link. Building and sending the
 * registration request is handed to WebDataManager.register.
 */
package com.dalbelix.sp2p.ui.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseFragment;
import com.dalbelix.sp2p.manager.LoginManager;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.manager.WebDataManager;
import com.dalbelix.sp2p.ui.WebView2Activity;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.widget.AccountEditText;
import com.dalbelix.sp2p.widget.PwdEditText;
import com.dalbelix.sp2p.widget.VerificationEdt;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RegisterPersonFragment extends BaseFragment implements View.OnClickListener{

    private View mView;

    private AccountEditText mAccount_layout;
    private PwdEditText mPwd_layout;
    private VerificationEdt mVerification_code_layout;
    private VerificationEdt mInvitation_code_layout;
    private CheckBox mCb_protocol;
    private TextView mAgreement;
    private Button mRegister_btn;
    private TextView mLogin_txt;
    /**
     * Filled by the OPT 115 response; it stays null until then and is handed as-is to
     * WebView2Activity on an agreement tap.
     */
    private String title;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.layout_person,container,false);
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run before registerAgreementTitle, whose callback writes into mAgreement.
        initView();
        registerAgreementTitle();
    }

    private void initView(){
        mAccount_layout = find(R.id.account_layout, mView);
        mAccount_layout.setIcon(R.drawable.phone_click);
        // Phone input is capped at 11 characters, and its text gates both the get-code button and
        // the register button.
        mAccount_layout.setInputLength(11);

        mPwd_layout = find(R.id.pwd_layout, mView);
        mVerification_code_layout = find(R.id.verification_code_layout, mView);
        mInvitation_code_layout = find(R.id.invitation_code_layout, mView);

        mCb_protocol = find(R.id.cb_protocol, mView);
        mAgreement = find(R.id.agreement, mView);
        mRegister_btn= find(R.id.register_btn, mView);
        mLogin_txt = find(R.id.login_txt, mView);

        // The invitation field is a VerificationEdt with its own hint, icon and 20-character
        // limit; registerContent never reads it, so it never blocks registration.
        mInvitation_code_layout.setBtnVisibily();
        mInvitation_code_layout.setHintText(ac.getResources().getString(R.string.register_invitation_code_hint));
        mInvitation_code_layout.setIcon(R.drawable.invitation_code_click);
        mInvitation_code_layout.setMaxLength(20);

        mRegister_btn.setOnClickListener(this);
        mAgreement.setOnClickListener(this);
        mCb_protocol.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                registerContent();
            }
        });
        mLogin_txt.setOnClickListener(this);

        mAccount_layout.addEdtTextChangeListener(new AccountEditText.EdtListener() {
            @Override
            public void onTxtChangeListener(String txt) {
                // The get-code button is enabled only while LoginManager.isMobiPhoneNum accepts
                // the current text.
                mVerification_code_layout.mGetVerificationBtn.setEnabled(LoginManager.isMobiPhoneNum(txt));

                registerContent();
            }
        });

        mPwd_layout.addEdtTextChangeListener(new PwdEditText.EdtListener() {
            @Override
            public void onTxtChangeListener(String txt) {
                // The visibility checkbox appears once the password is non-empty and disappears
                // when the field is cleared.
                if(txt.length()>0){
                    mPwd_layout.setCheckBoxVisibily();
                }else{
                    mPwd_layout.setCheckBoxGone();
                }


                registerContent();
            }
        });

        mVerification_code_layout.addEdtTextChangeListener(new VerificationEdt.EdtListener() {
            @Override
            public void onTxtChangeListener(String txt) {

                // The highlighted icon is used only while the code input is focused and non-empty.
                mVerification_code_layout.setIcon(mVerification_code_layout.getInputEdt().isFocused() && txt.length() > 0 ? R.drawable.verification_code_click : R.drawable.verification_code);

                registerContent();

            }
        });

        mVerification_code_layout.getCodeClickListener(new VerificationEdt.BtnOnClickListener() {
            @Override
            public void OnClickListener() {
                // Uses the phone text current at tap time as the SMS target.
                mVerification_code_layout.getVerification(ac, mAccount_layout.getText());
            }
        });
    }

    private void registerContent(){
        // The result is recomputed from scratch on every change, so the button always reflects the
        // latest field values.
        boolean isRegisterPhone = LoginManager.isMobiPhoneNum(mAccount_layout.getText());

        int pwdCount = mPwd_layout.getText().length();
        boolean isPwd ;
        // Password must be 6 to 15 characters inclusive: 5 or 16 disable the button, while 6 and
        // 15 pass.
        if(pwdCount>=6 &&  pwdCount<=15){
            isPwd = true;
        }else{
            isPwd = false;
        }

        boolean isVerificationCode ;
        int verifcationCount = mVerification_code_layout.getText().length();

        // The code must be exactly 6 characters; 5 or 7 disable the button.
        if(verifcationCount==6){
            isVerificationCode = true;
        }else{
            isVerificationCode = false;
        }

        mRegister_btn.setEnabled(
                isRegisterPhone &&
                        isPwd            &&
                        isVerificationCode &&
                        mCb_protocol.isChecked());
    }

    //注册协议
    private void registerAgreementTitle(){

        //获取用户协议title
        Map<String, String> map = new HashMap<>();
        map.put("OPT", "115");

        NetWorkUtil.volleyHttpGet(ac, map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                title = obj.optString("title");
                // An empty or missing title keeps the default text; otherwise it is shown wrapped
                // in 《 》.
                if(!StringUtils.isEmpty(title)){
                    mAgreement.setText("《"+title+"》");
                }
            }
        }, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.register_btn:     //注册
                // Nothing is re-validated on click; the enabled state kept by registerContent is
                // the only gate.
                register();
                break;

            case R.id.agreement:        //注册协议
                Map<String, Object> map = new HashMap<>();
                map.put("title", title);
                UiManager.switcher(ac, map, WebView2Activity.class);
                break;

            case R.id.login_txt:        //马上登录
                // The login link only finishes the host activity.
                getActivity().finish();
                break;
        }
    }

    //注册
    private void register(){

        // Fields are read at tap time and passed to WebDataManager.register, which owns the
        // request and what follows it; the password goes as read from the field.
        String phone = mAccount_layout.getText();
        String pwd = mPwd_layout.getText();
        String verficationCode = mVerification_code_layout.getText().toString() ;
        String invitationCode = mInvitation_code_layout.getText().toString();
        WebDataManager.register(ac,phone,pwd,verficationCode,invitationCode);
    }
}
