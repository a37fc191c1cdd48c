/*
 * Lets a company user register by collecting company name, company code, address, phone, password,
 * SMS code and an optional invitation code. onActivityCreated first wires views and listeners
 * through initView, then asks the server for the agreement title. Each text or checkbox change
 * calls registerContent, which recomputes from the current field values whether the register
 * button is enabled. A register click copies the fields into member strings and sends them with
 * the password 3DES-encrypted. On a response it stores the user state, posts a BusUser event,
 * saves company data in preferences and opens CompanyMemberInfoActivity.
 */
package com.dalbelix.sp2p.ui.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.dalbelix.sp2p.BaseApplication;
import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseFragment;
import com.dalbelix.sp2p.bus.BusUser;
import com.dalbelix.sp2p.manager.LoginManager;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.ui.WebView2Activity;
import com.dalbelix.sp2p.ui.mywealth.CompanyMemberInfoActivity;
import com.dalbelix.sp2p.utils.EncryptUtil;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.SpUtils;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.widget.AccountEditText;
import com.dalbelix.sp2p.widget.PwdEditText;
import com.dalbelix.sp2p.widget.VerificationEdt;
import com.shove.security.Encrypt;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RegisterCompanyFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Root view inflated in onCreateView; initView finds every child through it, so initView must
     * run after onCreateView.
     */
    private View mView;

    private AccountEditText mCompany_name_layout;
    private AccountEditText mCompany_code_layout;
    private AccountEditText mInstitution_code_layout;
    private AccountEditText mAccount_layout;
    private PwdEditText mPwd_layout;
    private VerificationEdt mVerification_code_layout;
    private VerificationEdt mInvitation_code_layout;
    private CheckBox mCb_protocol;
    private TextView mAgreement;
    private Button mRegister_btn;
    private TextView mLogin_txt;

    /**
     * Agreement title from the OPT 115 response; it stays null until that response arrives and is
     * passed as-is to WebView2Activity when the agreement text is tapped.
     */
    private String title;

    /**
     * Snapshot of the fields taken on a register click; the asynchronous success callback reads
     * mCompanyName and mPwd from here, so it uses the values from click time, not later edits.
     */
    private String mCompanyName;
    private String mCompanyCode;
    private String mAddress;
    private String mPhone;
    private String mPwd;
    private String mVerifyCode;
    private String mInvitationCode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment framework attaches the returned
        // view itself.
        mView = inflater.inflate(R.layout.layout_company,container,false);
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must come first, because the callback in registerAgreementTitle writes into
        // mAgreement, which initView assigns.
        initView();
        registerAgreementTitle();
    }

    private void initView(){
        mCompany_name_layout = find(R.id.company_name_layout, mView);
        EditText edt = mCompany_name_layout.getInputEdit();
        mCompany_name_layout.setIcon(R.drawable.icon_company);
        edt.setInputType(InputType.TYPE_CLASS_TEXT);
        edt.setHint(ac.getResources().getString(R.string.inpt_company_name));
        // Name input is capped at 50 characters; the code and address inputs below get 25 and 20.
        mCompany_name_layout.setInputLength(50);

        mCompany_code_layout = find(R.id.company_code_layout, mView);
        EditText edtCode = mCompany_code_layout.getInputEdit();
        mCompany_code_layout.setIcon(R.drawable.icon_company_code);
        edtCode.setInputType(InputType.TYPE_CLASS_TEXT);
        edtCode.setHint(ac.getResources().getString(R.string.inpt_company_code));
        mCompany_code_layout.setInputLength(25);

        // Despite the field's name, it collects the address: its hint is input_addr and its text
        // is sent as addr on register.
        mInstitution_code_layout = find(R.id.institution_code_layout, mView);
        mInstitution_code_layout.setIcon(R.drawable.icon_institution);
        EditText institutionEdt = mInstitution_code_layout.getInputEdit();
        institutionEdt.setInputType(InputType.TYPE_CLASS_TEXT);
        institutionEdt.setHint(ac.getResources().getString(R.string.input_addr));
        mInstitution_code_layout.setInputLength(20);

        mAccount_layout = find(R.id.account_layout, mView);
        mAccount_layout.setIcon(R.drawable.phone_click);
        // Phone input is limited to 11 characters; the same text is the account and the number the
        // SMS code is requested for.
        mAccount_layout.setInputLength(11);

        mPwd_layout = find(R.id.pwd_layout, mView);
        mVerification_code_layout = find(R.id.verification_code_layout, mView);
        mInvitation_code_layout = find(R.id.invitation_code_layout, mView);

        mCb_protocol = find(R.id.cb_protocol, mView);
        mAgreement = find(R.id.agreement, mView);
        mRegister_btn= find(R.id.register_btn, mView);
        mLogin_txt = find(R.id.login_txt, mView);

        // The invitation field is a VerificationEdt with its own hint, icon and 20-character
        // limit; registerContent never reads it, so it does not gate the register button.
        mInvitation_code_layout.setBtnVisibily();
        mInvitation_code_layout.setHintText(ac.getResources().getString(R.string.register_invitation_code_hint));
        mInvitation_code_layout.setIcon(R.drawable.invitation_code_click);
        mInvitation_code_layout.setMaxLength(20);

        mRegister_btn.setOnClickListener(this);
        mAgreement.setOnClickListener(this);
        // Ticking or unticking the agreement box re-evaluates the button, since
        // mCb_protocol.isChecked() is one of its conditions.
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
                // The get-code button follows LoginManager.isMobiPhoneNum on every edit, so
                // requesting a code stays blocked while the number fails that check.
                mVerification_code_layout.mGetVerificationBtn.setEnabled(LoginManager.isMobiPhoneNum(txt));

                registerContent();
            }
        });

        mPwd_layout.addEdtTextChangeListener(new PwdEditText.EdtListener() {
            @Override
            public void onTxtChangeListener(String txt) {
                // The password-visibility checkbox shows once anything is typed, and clearing the
                // field hides it again.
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

                // The highlighted icon shows only while the code input has focus and is non-empty;
                // otherwise the plain icon is used.
                mVerification_code_layout.setIcon(mVerification_code_layout.getInputEdt().isFocused() && txt.length() > 0 ? R.drawable.verification_code_click : R.drawable.verification_code);

                registerContent();

            }
        });

        mVerification_code_layout.getCodeClickListener(new VerificationEdt.BtnOnClickListener() {
            @Override
            public void OnClickListener() {
                // Requests the SMS code for whatever phone text is current at the moment of the
                // tap.
                mVerification_code_layout.getVerification(ac, mAccount_layout.getText());
            }
        });
    }

    //监听注册按钮是否可以点击
    private void registerContent(){
        // Name and code only need to be non-empty; the address is not checked, so an empty address
        // still allows registration.
        String companyName = mCompany_name_layout.getText().toString();
        boolean isCompanyNameEmpty = TextUtils.isEmpty(companyName);

        String compangyCode = mCompany_code_layout.getText().toString();
        boolean isCompanyCodeEmpty = TextUtils.isEmpty(compangyCode);

        boolean isRegisterPhone = LoginManager.isMobiPhoneNum(mAccount_layout.getText());

        int pwdCount = mPwd_layout.getText().length();
        boolean isPwd ;
        // Password length must be 6 to 15 inclusive: 5 characters gives false, 6 and 15 give true,
        // and 16 gives false.
        if(pwdCount>=6 &&  pwdCount<=15){
            isPwd = true;
        }else{
            isPwd = false;
        }

        boolean isVerificationCode ;
        int verifcationCount = mVerification_code_layout.getText().length();

        // The SMS code must be exactly 6 characters; only its length is checked, not its content.
        if(verifcationCount==6){
            isVerificationCode = true;
        }else{
            isVerificationCode = false;
        }

        // All six conditions must hold; a single failure, such as a 5-character code or an
        // unticked box, disables the button.
        mRegister_btn.setEnabled(
                !isCompanyNameEmpty &&
                !isCompanyCodeEmpty &&
                isRegisterPhone &&
                isPwd            &&
                isVerificationCode &&
                mCb_protocol.isChecked());
    }

    //注册协议
    private void registerAgreementTitle(){

        //获取用户协议title
        Map<String, String> map = new HashMap<>();
        // The request carries only OPT=115, and its response is read for a title field.
        map.put("OPT", "115");

        NetWorkUtil.volleyHttpGet(ac, map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                title = obj.optString("title");
                // org.json optString returns an empty string when title is missing, which keeps
                // the layout's default text; otherwise the title is wrapped in 《 》, so Terms
                // becomes 《Terms》.
                if(!StringUtils.isEmpty(title)){
                    mAgreement.setText("《"+title+"》");
                }
            }
        }, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.register_btn: //注册

                // Values are copied into members because the success callback below runs after
                // onClick returns and still needs mCompanyName and mPwd.
                mCompanyName = mCompany_name_layout.getText().toString();
                mCompanyCode = mCompany_code_layout.getText().toString();
                mAddress = mInstitution_code_layout.getText().toString();
                mPhone = mAccount_layout.getText().toString();
                mPwd = mPwd_layout.getText().toString();
                mVerifyCode = mVerification_code_layout.getText().toString();
                mInvitationCode = mInvitation_code_layout.getText().toString();
                //机构
                HashMap<String, String> registerParams = new HashMap<>();
                registerParams.put("OPT", "131");
                registerParams.put("bussiness_name",mCompanyName); //机构名称
                registerParams.put("bussiness_no",mCompanyCode);    //机构代码
                // Only the password is transformed, 3DES-encrypted by Encrypt.encrypt3DES with a
                // fixed key string; every other field is sent as typed.
                registerParams.put("password", Encrypt.encrypt3DES(mPwd, "YOUR_3DES_KEY"));
                registerParams.put("mobile",mPhone);
                registerParams.put("addr",mAddress);
                registerParams.put("verificationCode",mVerifyCode);
                registerParams.put("invitationCode",mInvitationCode);
                // deviceType is the constant 2 for every request sent from this screen.
                registerParams.put("deviceType", "2");

                // Success path order: state is stored on BaseApplication, then EventBus
                // subscribers are notified with BusUser, then preferences are written and the
                // screen switches.
                NetWorkUtil.volleyHttpGet(ac, registerParams, new NetWorkUtil.ResponseCallBack() {
                    @Override
                    public void response(JSONObject obj) {

                        //保存用户状态
                        BaseApplication.getInstance().setUserType(obj.optString("userType"));
                        //保存用户id
                       BaseApplication.getInstance().setUserId(""+ EncryptUtil.decodeSign(obj.optString("userId"), "user"));

                        //消息总线
                        EventBus.getDefault().post(new BusUser());

                            //注册之后保存用户信息
                            SpUtils.put(ac, "company_name", mCompanyName); //企业名称
                            // Preferences receive the same encrypted string sent to the server,
                            // not the typed password, next to company_name.
                            SpUtils.put(ac, "password", Encrypt.encrypt3DES(mPwd, "YOUR_3DES_KEY"));

                            //记录是企业用户是个人用户标志
                            SpUtils.put(ac, "loginType", "1");
                            // User type is set again to "1" after the server's userType was stored
                            // above, so the in-memory type matches the loginType "1" saved just
                            // before.
                            BaseApplication.getInstance().setUserType("1");

                            // CompanyMemberInfoActivity is opened with isFromRegister=true, and
                            // the host activity is then finished, so Back does not return to this
                            // form.
                            Map<String, Object> map = new HashMap<String, Object>();
                            map.put("isFromRegister", true);
                            UiManager.switcher(ac, map, CompanyMemberInfoActivity.class);
                            ac.finish();

                    }
                }, null);
                break;

            case R.id.agreement:    //注册协议
                Map<String, Object> map = new HashMap<>();
                map.put("title", title);
                UiManager.switcher(ac, map, WebView2Activity.class);
                break;

            case R.id.login_txt:    //马上登录
                // The login link only finishes the host activity, returning to the screen that
                // launched it.
                getActivity().finish();
                break;
        }
    }
}
