/*
 * Signs in a personal or a company account on one screen, switched by a radio group. loginType (0
 * personal, 1 company) is the shared state: it chooses which form is visible, which saved name is
 * prefilled, which fields login() reads and which preference key the event-bus handler uses. Text
 * listeners enable the login button only when the visible form's input passes its check. login()
 * encrypts the password with 3DES and hands off to LoginManager. A layout listener on the root
 * view hides the logo while the soft keyboard is up.
 */
package com.dalbelix.sp2p.ui.login;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.bus.BusRegister;
import com.dalbelix.sp2p.manager.LoginManager;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.utils.ScreenUtil;
import com.dalbelix.sp2p.utils.SpUtils;
import com.dalbelix.sp2p.widget.AccountEditText;
import com.dalbelix.sp2p.widget.PwdEditText;
import com.shove.security.Encrypt;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class LoginActivity extends BaseActivity implements
        View.OnLayoutChangeListener,
        View.OnClickListener,
        RadioGroup.OnCheckedChangeListener {

    /**
     * Request code passed when opening the registration screen.
     */
    private final static int REGISTER_CODE = 1000;

    private AccountEditText mAccountEdt;
    private PwdEditText mPwdEdt;
    private TextView mForgetPwdTxt;
    private Button mLoginBtn;
    private ViewGroup mLogoLayout, mViewLayout;
    /**
     * One third of the screen height; a change of the root layout's bottom larger than this is
     * treated as the soft keyboard opening or closing.
     */
    private int keyHeight = 0;

    private LinearLayout mLl_company_layout;
    private AccountEditText mAccount_company_layout;
    private PwdEditText mPwd_company_layout;
    private LinearLayout mLl_person_layout;

    private RadioGroup mRgLogin;
    private int loginType = 0;// 个人登陆0， 企业登陆1

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isSetStatusBar = false;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setupView();
    }

    /**
     * Shows one form, hides the other and prefills its name from saved preferences under "account"
     * or "company_name", with an empty string when nothing was saved.
     */
    public void setLoginLayout(int loginType) {
        if (loginType == 0) {
            mLl_company_layout.setVisibility(View.GONE);
            mLl_person_layout.setVisibility(View.VISIBLE);
            String account = (String) SpUtils.get(this, "account", "");
            mAccountEdt.setText(account);

        } else {
            mLl_company_layout.setVisibility(View.VISIBLE);
            mLl_person_layout.setVisibility(View.GONE);
            String account = (String) SpUtils.get(this, "company_name", "");
            mAccount_company_layout.setText(account);
        }
    }

    /**
     * @描述：初始化视图
     */
    private void setupView() {
        find(R.id.close).setVisibility(View.VISIBLE);
        find(R.id.version_txt).setVisibility(View.GONE);

        mRgLogin = find(R.id.rgLogin);
        mRgLogin.setOnCheckedChangeListener(this);

        mLl_person_layout = find(R.id.ll_person_layout);
        mLl_company_layout = find(R.id.ll_company_layout);
        mAccount_company_layout = find(R.id.account_company_layout);
        // The company name takes plain text of up to 50 characters, while the personal account
        // below takes digits only, up to 11.
        mAccount_company_layout.getInputEdit().setInputType(InputType.TYPE_CLASS_TEXT);// 普通文本类型
        mAccount_company_layout.setInputLength(50);
        mAccount_company_layout.setIcon(R.drawable.icon_company_name);
        mAccount_company_layout.setHint("请输入企业名称");

        mPwd_company_layout = find(R.id.pwd_company_layout);
        mPwd_company_layout.setHint(rs.getString(R.string.login_pwd_hint));

        // On a 1920 px tall screen keyHeight becomes 640.
        int screenHeight = ScreenUtil.getScreenHeight(this);
        keyHeight = screenHeight / 3;

        mLogoLayout = find(R.id.include_layout);
        mViewLayout = find(R.id.view_layout);

        mForgetPwdTxt = find(R.id.forget_pwd_text);
        mForgetPwdTxt.setOnClickListener(this);
        mLoginBtn = find(R.id.login_btn);
        mLoginBtn.setOnClickListener(this);
        find(R.id.register_txt).setOnClickListener(this);

        mAccountEdt = find(R.id.account_layout);
        mAccountEdt.setHint(rs.getString(R.string.login_account_hint));
        mAccountEdt.setIcon(R.drawable.phone_click);
        mAccountEdt.setInputLength(11);
        mAccountEdt.getInputEdit().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        mPwdEdt = find(R.id.pwd_layout);
        mPwdEdt.setHint(rs.getString(R.string.login_pwd_hint));

        // Shows the form for the starting type; this runs before any text listener below is
        // attached.
        setLoginLayout(loginType);

        // Each field re-checks its own form on every edit; both forms write to the same login
        // button.
        mAccountEdt.addEdtTextChangeListener(new AccountEditText.EdtListener() {
            @Override
            public void onTxtChangeListener(String s) {
                loginRead();
            }
        });

        mPwdEdt.addEdtTextChangeListener(new PwdEditText.EdtListener() {
            @Override
            public void onTxtChangeListener(String s) {
                loginRead();
            }
        });

        mAccount_company_layout.addEdtTextChangeListener(new AccountEditText.EdtListener() {
            @Override
            public void onTxtChangeListener(String s) {
                companyLoginRead();
            }
        });

        mPwd_company_layout.addEdtTextChangeListener(new PwdEditText.EdtListener() {
            @Override
            public void onTxtChangeListener(String s) {
                companyLoginRead();
            }
        });
    }

    /**
     * @描述：判断登录输入内容
     */
    private void loginRead() {
        // The button is enabled only for a number LoginManager accepts as a mobile number and a
        // password of 6 to 15 characters inclusive: 5 characters disables it, 15 enables it.
        boolean isPhone = LoginManager.isMobiPhoneNum(mAccountEdt.getText());
        boolean isPwd = mPwdEdt.getText().length() >= 6 && mPwdEdt.getText().length() <= 15;
        mLoginBtn.setEnabled(isPhone && isPwd);
    }

    /**
     * @描述：企业登录判断
     */
    private void companyLoginRead() {
        String companyTxt = mAccount_company_layout.getText().toString();
        boolean isPwd = mPwd_company_layout.getText().length() >= 6 && mPwd_company_layout.getText().length() <= 15;
        // The company form needs a non-empty name and the same 6 to 15 character password.
        mLoginBtn.setEnabled(!TextUtils.isEmpty(companyTxt) && isPwd);
    }

    /**
     * @描述：登录
     */
    private void login() {
        String account, pwd;
        // The account and password are read only from the form matching loginType.
        if (loginType == 0) {
            // 个人登录
            account = mAccountEdt.getText();
            pwd = Encrypt.encrypt3DES(mPwdEdt.getText(), "YOUR_3DES_KEY");
        } else {
            // 企业登陆
            account = mAccount_company_layout.getText();
            pwd = Encrypt.encrypt3DES(mPwd_company_layout.getText(), "YOUR_3DES_KEY");
        }

        // Both login types go through the same LoginManager call, which receives the type, the
        // account and the encrypted password, with null for the last two arguments.
        LoginManager.login(LoginActivity.this, loginType, account, pwd,null,null);
    }

    /**
     * 监听点击事件
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_btn:
                // Any saved lock pattern is cleared before logging in.
                if (app.getLockPatternUtils().savedPatternExists())
                    app.getLockPatternUtils().clearLock();
                login();
                break;
            case R.id.forget_pwd_text:
                UiManager.switcher(LoginActivity.this,
                        ForgetPwdActivity.class);
                break;
            case R.id.register_txt:
                // Opened with REGISTER_CODE as the request code.
                UiManager.switcher(LoginActivity.this,
                        RegisterManagerActivity.class, REGISTER_CODE);
                break;
            case R.id.close:
                finish();
                break;
        }
    }

    /**
     * 监听根布局Layout变化
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right,
                               int bottom, int oldLeft, int oldTop, int oldRight,
                               int oldBottom) {
        // Both bottoms must be non-zero, which skips the first layout pass. With keyHeight 640, a
        // bottom going from 1920 to 1100 (a drop of 820) hides the logo and view layout and shows
        // the forgotten-password text; a rise of more than 640 undoes it.
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyHeight)) {
            mLogoLayout.setVisibility(View.GONE);
            mForgetPwdTxt.setVisibility(View.VISIBLE);
            mForgetPwdTxt.setText(rs.getString(R.string.miss_pwd));
            mViewLayout.setVisibility(View.INVISIBLE);
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyHeight)) {
            mForgetPwdTxt.setVisibility(View.GONE);
            mViewLayout.setVisibility(View.VISIBLE);
            mLogoLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * @描述：注册监听根布局Layout变化
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The listener is added on each resume, and the saved name is refilled for the current
        // type.
        find(R.id.root_layout).addOnLayoutChangeListener(this);
        if (loginType == 0) {
            String account = (String) SpUtils.get(this, "account", "");
            mAccountEdt.setText(account);
        } else {
            String account = (String) SpUtils.get(this, "company_name", "");
            mAccount_company_layout.setText(account);
        }
    }


    @Override
    protected boolean enableEventBus() {
        // Returning true lets onEventMainThread receive BusRegister events.
        return true;
    }

    public void onEventMainThread(BusRegister busRegister) {

        // Uses the saved name for the current type and the saved "password". Login runs only when
        // both are non-empty, and the password is passed as stored, without the 3DES step used in
        // login().
        String account = (String) SpUtils.get(this, loginType == 0 ? "account" : "company_name", "");
        String pwd = (String) SpUtils.get(this, "password", "");

        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(pwd)) {
            LoginManager.login(LoginActivity.this, loginType, account, pwd,null,null);
        }

    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId) {
        // Only the two known radio ids change loginType; any other id keeps the previous value,
        // and the layout is refreshed either way.
        switch (checkedId) {
            case R.id.rbPerson:
                loginType = 0;
                break;

            case R.id.rbCompany:
                loginType = 1;
                break;
        }

        setLoginLayout(loginType);
    }
}
