/*
 * Runs the enterprise account-opening screen. On creation it sends OPT 600 to prefill the company
 * name and business code. Save checks that both fields are non-empty and sends OPT 601. A reply
 * with html opens WebViewActivity with request code 102; otherwise it goes to the security center,
 * and the screen closes either way. It also closes when a BusOpenAccount event arrives.
 */
package com.dalbelix.sp2p.ui.reality;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.bus.BusOpenAccount;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.ui.WebViewActivity;
import com.dalbelix.sp2p.ui.mywealth.SecurityCenterActivity;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.T;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 企业开户
 */
public class EnterpriseRealNameActivity extends BaseActivity{

    /**
     * Filled by the generated ViewBinder from these ids.
     */
    @Bind(R.id.edt_realName) EditText item_realName;
    @Bind(R.id.edt_identityID) EditText item_idNo;

    @Override
    protected int getLayoutRes() {
        // Layout for this screen; onCreate here does not set a content view itself.
        return R.layout.activity_enterprise_real_name;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupView();
        sendRequest();
    }

    private void setupView() {
        titleManager.setLeftLayout(0, R.drawable.back);
        titleManager.setTitleTxt("企业开户");
    }

    @OnClick({ R.id.save_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.save_btn:
                if (checkInput()) {
                    requestCommit();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Checks the name first and moves focus to the first empty field. Whitespace-only input
     * passes, since only length is tested.
     */
    public boolean checkInput() {
        if (TextUtils.isEmpty(item_realName.getText().toString())) {
            T.show(this, "请输入企业名称", Toast.LENGTH_SHORT);
            item_realName.requestFocus();
            return false;
        }
        if (TextUtils.isEmpty(item_idNo.getText())) {
            T.show(this, "请输入营业执照", Toast.LENGTH_LONG);
            item_idNo.requestFocus();
            return false;
        }

        return true;
    }

    private void requestCommit() {
        Map<String, String> com_map = new HashMap<String, String>();
        com_map.put("OPT", "601");
        com_map.put("userId", app.getSignedUserId());
        /*设备类型：2 Android*/
        com_map.put("deviceType", "2");

        com_map.put("enterprise_name", item_realName.getText().toString());
        com_map.put("enterprise_id_no", item_idNo.getText().toString());
        // Type "2" matches the type sent by sendRequest.
        com_map.put("type", "2");

        NetWorkUtil.volleyHttpGet(this, com_map,new NetWorkUtil.ResponseCallBack(){
            @Override
            public void response(JSONObject obj) {
                // The server's msg is always shown. When no html comes back, it is shown again
                // briefly before switching screens.
                T.show(context, obj.optString("msg"), Toast.LENGTH_LONG);

                Map<String, Object> extra = new HashMap<String, Object>();
                if (getIntent() != null
                        && getIntent().getBooleanExtra(
                        "isFromRegister", false)) {
                    extra.put("isFromRegister", true);
                }

                // Non-empty html is rendered in the web view as the fund custody page, tagged with
                // typeCode 102 and isEnterprise.
                String html = obj.optString("html");
                if (!StringUtils.isEmpty(html)) {
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("html", html);
                    map.put("title", R.string.fund_custod);
                    map.put("typeCode", 102);
                    map.put("isEnterprise", true);
                    UiManager.switcher(context, map, WebViewActivity.class,
                            102);
                } else {
                    T.showShort(context, obj.optString("msg"));
                    UiManager.switcher(context,
                            SecurityCenterActivity.class);
                }
                // Closes this screen after either navigation branch.
                finish();
            }
        },null);
    }
    //获取企业信息
    public void  sendRequest() {

        Map<String, String> com_map = new HashMap<String, String>();
        com_map.put("OPT", "600");
        com_map.put("userId", app.getSignedUserId());
        /*设备类型：2 Android*/
        com_map.put("deviceType", "2");
        com_map.put("type", "2");


        NetWorkUtil.volleyHttpGet(this, com_map,new NetWorkUtil.ResponseCallBack(){
            @Override
            public void response(JSONObject obj) {
                // Keys that are missing or JSON null leave the matching field as it was.
                if (!obj.isNull("company_name")) {
                    item_realName.setText( obj.optString("company_name"));
                }
                if (!obj.isNull("business_code")) {
                    item_idNo.setText( obj.optString("business_code"));
                }
            }
        },null);
    }

    @Override
    protected boolean enableEventBus() {
        return true;
    }

    public void onEventMainThread(BusOpenAccount busOpenAccount) {
        // Any BusOpenAccount event closes this screen on the main thread.
        finish();
    }

}
