/*
 * Lets a signed-in user enter a bank card number and submit it. setupView wires the save button to
 * onClick, which runs checkInput and calls saveData only when a number was typed. saveData sends
 * the number with OPT 222 through NetWorkUtil.volleyHttpGet. The reply either shows the server
 * message as a toast or opens WebViewActivity with the returned html, and the activity is finished
 * in both cases.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.manager.LoginManager;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.ui.WebViewActivity;
import com.dalbelix.sp2p.utils.L;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.T;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BindCardActivity extends BaseActivity implements View.OnClickListener
{

    /**
     * This is the only input the save flow reads. It is bound in setupView, so checkInput and
     * saveData rely on setupView having run first.
     */
    EditText bankCardInput;

    EditText branchBankInput;

    private TextView[] views;

    long provinceCode, cityCode, bankCode;

    private final static int BANK = 0;

    private final static int PROVINCE = 1;

    private final static int CITY = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wealth_bind_bank_card);
        setupView();
    }

    private void setupView()
    {
        titleManager.setLeftLayout(R.string.back, R.drawable.back);
        titleManager.setTitleTxt("添加银行卡");
        find(R.id.save_btn).setOnClickListener(this);
        bankCardInput = (EditText) findViewById(R.id.bankCardInput);
    }

    /**
     * Requests OPT 128 for the signed-in user and only logs the JSON reply; nothing from it is
     * shown on screen.
     */
    private void loadingData() {
        LoginManager.isLogin(this);//判定用户是否登录
        Map<String, String> map = new HashMap<String, String>();
        map.put("OPT", "128");
        map.put("userId", app.getSignedUserId());
        NetWorkUtil.volleyHttpGet(context, map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                L.v(obj.toString());
            }
        }, null);
    }

    /**
     * Sends userId, deviceType 2 and the typed card text as is; the only check on the number is
     * checkInput's empty test.
     */
    private void saveData() {
        LoginManager.isLogin(this);//判定用户是否登录
        Map<String, String> map = new HashMap<String, String>();
        map.put("OPT", "222");
        map.put("userId", app.getSignedUserId());
        map.put("deviceType", "2");
        map.put("bankNumber", bankCardInput.getText().toString());
        NetWorkUtil.volleyHttpGet(context, map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                // The activity is finished before the branch, so the screen closes whether the
                // reply carries html or only a msg.
                context.finish();
                if (StringUtils.isEmpty(obj.optString("html"))) {
                    Toast.makeText(context, obj.optString("msg"), Toast.LENGTH_LONG).show();
                    context.finish();
                } else {
                    // A non-empty html field is handed to WebViewActivity, along with the
                    // bank_card title resource and typeCode 104, through UiManager.switcher.
                    Map<String, Object> webMap = new HashMap<String, Object>();
                    webMap.put("html", obj.optString("html"));
                    webMap.put("title", R.string.bank_card);
                    webMap.put("typeCode", 104);
                    UiManager.switcher(context, webMap, WebViewActivity.class, 0);
                }
            }
        }, null);
    }

    /**
     * Rejects only an empty card field, showing a toast and returning false; any non-empty text
     * passes.
     */
    public boolean checkInput()
    {
        if (StringUtils.isEmpty(bankCardInput.getText().toString()))
        {
            T.showToast(this, "请填写银行卡号");
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.save_btn:
                if (checkInput())
                {
                    saveData();
                }
                break;
            default:
                break;
        }
    }
}
