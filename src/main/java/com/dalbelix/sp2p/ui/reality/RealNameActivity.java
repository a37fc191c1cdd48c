/*
 * Collects a real name and ID number for identity verification. initView prefills the form from
 * OPT 600 where the server has values. The confirm button requires both fields to be non-empty,
 * then sends them with OPT 601. After a code-1 reply, a non-empty html is handed to
 * UiManager.switcher for WebViewActivity with 102. Otherwise, the FUYOU pay platform leads to
 * OpenPayActivity, or a registration flow posts BusRegister. This screen then closes in each case.
 */
package com.dalbelix.sp2p.ui.reality;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.bus.BusRegister;
import com.dalbelix.sp2p.common.ServiceConfig;
import com.dalbelix.sp2p.manager.UiManager;
import com.dalbelix.sp2p.ui.WebViewActivity;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.T;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 个人实名认证
 */
public class RealNameActivity extends BaseActivity implements View.OnClickListener {

    private EditText item_realName, item_idNo;
    /**
     * Taken from the intent; it is passed on to OpenPayActivity and decides whether BusRegister is
     * posted.
     */
    private boolean isFromRegister;

    @Override
    protected int getLayoutRes() {
        // The enterprise real-name layout is reused; initView sets its hints and button text.
        return R.layout.activity_enterprise_real_name;
    }

    @Override
    protected void initView() {
        titleManager.setLeftLayout(0, R.drawable.back);
        titleManager.setTitleTxt(R.string.real_name);
        isFromRegister = getIntent().getBooleanExtra("isFromRegister", false);
        item_realName = find(R.id.edt_realName);
        item_idNo = find(R.id.edt_identityID);
        item_realName.setHint(R.string.input_real_name);
        item_idNo.setHint(R.string.input_id_no);
        setText(R.id.save_btn, getString(R.string.confirm));
        find(R.id.save_btn).setOnClickListener(this);
        // The prefill is sent after the fields are found, because its callback writes into them.
        sendRequest();
    }

    @Override
    public void onClick(View v) {
        // Only emptiness is checked here; the ID number's format is left to the server.
        if (TextUtils.isEmpty(item_realName.getText())) {
            T.showShort(context, getString(R.string.input_real_name));
        } else if (TextUtils.isEmpty(item_idNo.getText())) {
            T.showShort(context, getString(R.string.input_id_no));
        } else {
            requestCommit();
        }
    }

    private void requestCommit() {
        Map<String, String> map = new HashMap<>();
        map.put("OPT", "601");
        map.put("userId", app.getSignedUserId());
        map.put("deviceType", "2");
        map.put("realityName", item_realName.getText().toString());
        map.put("idNo", item_idNo.getText().toString());
        map.put("type", "1");
        NetWorkUtil.volleyHttpGet(this, map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                T.showShort(context, obj.optString("msg"));
                String html = obj.optString("html");
                Map<String, Object> extra = new HashMap<>();
                // A non-empty html takes priority over the pay-platform and registration branches.
                if (!StringUtils.isEmpty(html)) {
                    extra.put("html", html);
                    extra.put("title", R.string.fund_custod);
                    extra.put("typeCode", 102);
                    UiManager.switcher(context, extra, WebViewActivity.class, 102);
                } else if (ServiceConfig.platform.equals(ServiceConfig.PayPlatform.FUYOU)) {
                    extra.put("isFromRegister", isFromRegister);
                    UiManager.switcher(context, extra, OpenPayActivity.class);
                } else if (isFromRegister) {
                    EventBus.getDefault().post(new BusRegister());
                }
                // This runs on every code-1 reply, after any next screen has been started.
                finish();
            }
        }, null);
    }

    private void sendRequest() {
        Map<String, String> map = new HashMap<>();
        map.put("OPT", "600");
        map.put("userId", app.getSignedUserId());
        map.put("deviceType", "2");
        map.put("type", "1");
        NetWorkUtil.volleyHttpGet(this, map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                // isNull is true for both a missing key and a JSON null, so a null value never
                // puts the text "null" into a field.
                if (!obj.isNull("realityName")) item_realName.setText(obj.optString("realityName"));
                if (!obj.isNull("idNo")) item_idNo.setText(obj.optString("idNo"));
            }
        }, null);
    }
}
