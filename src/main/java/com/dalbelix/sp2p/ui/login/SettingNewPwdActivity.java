/*
 * Lets a user set a new password after phone verification. The phone number, scene and smsCodeSign
 * arrive as Intent extras and are sent with the encrypted new password in an OPT 122 request. A
 * TextWatcher enables the confirm button only for a 6 to 15 character password, and a checkbox
 * toggles whether the password is shown. On a response the screen opens MainActivity and finishes
 * itself.
 */
package com.dalbelix.sp2p.ui.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.ui.MainActivity;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.shove.security.Encrypt;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SettingNewPwdActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private TextView mPhoneTxt;
    private EditText mNewPwdEdt;
    private Button mIntoMainBtn;
    /**
     * Phone number from the mobile extra; modifyPwd strips its spaces before sending.
     */
    private String phoneTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_setting_new_password);

        setupView();
        initData();
    }

    private void setupView() {
        titleManager.setLeftLayout(R.string.back, R.drawable.back);
        titleManager.setTitleTxt(R.string.setting_pwd);

        mPhoneTxt = find(R.id.phone_txt);
        mNewPwdEdt = find(R.id.new_pwd_edt);
        mIntoMainBtn = find(R.id.into_main_btn);

        mIntoMainBtn.setOnClickListener(this);

        mNewPwdEdt.addTextChangedListener(new NewPwdListener());
        CheckBox showPwdBox = find(R.id.show_pwd_box);
        showPwdBox.setOnCheckedChangeListener(this);
    }

    private void initData() {
        phoneTxt = getIntent().getStringExtra("mobile");
        // The number is shown only when the extra is non-empty; otherwise the layout's default
        // text stays.
        if (!TextUtils.isEmpty(phoneTxt)) {
            mPhoneTxt.setText(phoneTxt);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Switches between visible and masked password variations, always keeping TYPE_CLASS_TEXT.
        int type = isChecked ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD :
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
        mNewPwdEdt.setInputType(type);
        // Keeps the cursor at the end of the text after the input type changes.
        mNewPwdEdt.setSelection(mNewPwdEdt.getText().toString().length());
    }

    private boolean isPwd(String pwd) {
        // Length is measured after trim, so "  abc123  " counts as 6 and passes, while inner
        // spaces still count.
        int pwdCount = pwd.trim().length();
        return pwdCount >= 6 && pwdCount <= 15;
    }

    private void modifyPwd() {

        String toPhoneNum = phoneTxt.replace(" ", "");
        // All spaces are removed, not only outer ones, so "ab c123" is sent as "abc123".
        String toPwd = mNewPwdEdt.getText().toString().replace(" ", "");
        Map<String, String> map = new HashMap<>();

        map.put("mobile", toPhoneNum);
        map.put("scene", getIntent().getStringExtra("scene"));
        map.put("smsCodeSign", getIntent().getStringExtra("smsCodeSign"));
        // The new password is 3DES-encrypted with a fixed key string; scene and smsCodeSign are
        // forwarded unchanged from the launching Intent.
        map.put("newPassword", Encrypt.encrypt3DES(toPwd, "YOUR_3DES_KEY"));
        map.put("OPT", "122");

        NetWorkUtil.volleyHttpGet(SettingNewPwdActivity.this, map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                // Only a delivered response navigates, opening MainActivity and finishing this
                // screen.
                UiManager.switcher(context, MainActivity.class);
                context.finish();
            }
        }, null);
    }

    @Override
    public void onClick(View v) {
        if (v == mIntoMainBtn) {
            modifyPwd();
        }
    }

    class NewPwdListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after every edit, so the button follows isPwd on the current text.
            mIntoMainBtn.setEnabled(isPwd(s.toString()));
        }
    }
}
