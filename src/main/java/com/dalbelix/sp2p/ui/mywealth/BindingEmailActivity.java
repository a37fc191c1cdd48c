/*
 * When the bind button is tapped, sends the trimmed email text and the signed-in user id as OPT
 * 103. It then shows the server's msg as a short toast and closes.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.view.View;
import android.widget.EditText;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.T;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 绑定邮箱
 */
public class BindingEmailActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_binding_email;
    }

    @Override
    protected void initView() {
        titleManager.setLeftLayout(R.string.back, R.drawable.back);
        titleManager.setTitleTxt(R.string.bind_email);
        find(R.id.bind_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Map<String, String> map = new HashMap<>();
        map.put("OPT", "103");
        map.put("userId", app.getSignedUserId());
        // Trimmed so that spaces typed before or after the address are not sent.
        map.put("email", ((EditText) find(R.id.email_edt)).getText().toString().trim());
        NetWorkUtil.volleyHttpGet(this, map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                T.showShort(context, obj.optString("msg"));
                // The toast outlives the activity, so the message stays visible over the previous
                // screen after this one closes.
                finish();
            }
        }, null);
    }
}
