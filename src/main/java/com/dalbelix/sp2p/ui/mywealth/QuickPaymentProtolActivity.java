/*
 * Shows the quick-payment agreement from the server and lets the user grant it. initView wires the
 * grant button, then sends OPT 106 for the signed-in user; the reply's htmlTitle goes to the title
 * bar and its html is loaded into the WebView with the service root URL as base, so relative links
 * and images resolve against the server. The grant button sends OPT 107, passes the reply's msg to
 * T.showShort and closes the screen. Through the plain volleyHttpGet, both callbacks run only for
 * replies with code 1.
 */
package com.dalbelix.sp2p.ui.mywealth;

import android.view.View;
import android.webkit.WebView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.common.ServiceConfig;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.T;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 快捷支付协议：阅读后授权开通
 */
public class QuickPaymentProtolActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_quick_payment_protol;
    }

    @Override
    protected void initView() {
        titleManager.setLeftLayout(R.string.back, R.drawable.back);
        titleManager.setTitleTxt(R.string.sc_quick_payment);
        find(R.id.grant_btn).setOnClickListener(this);
        Map<String, String> map = new HashMap<>();
        map.put("OPT", "106");
        map.put("userId", app.getSignedUserId());
        NetWorkUtil.volleyHttpGet(this, map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                // Replaces the static title set above once the reply arrives; a missing htmlTitle
                // gives an empty title, since optString returns "".
                titleManager.setTitleTxt(obj.optString("htmlTitle"));
                ((WebView) find(R.id.webView)).loadDataWithBaseURL(ServiceConfig.getRootUrl(),
                        obj.optString("html"), "text/html", "UTF-8", null);
            }
        }, null);
    }

    @Override
    public void onClick(View v) {
        Map<String, String> map = new HashMap<>();
        map.put("OPT", "107");
        map.put("userId", app.getSignedUserId());
        map.put("deviceType", "2");
        NetWorkUtil.volleyHttpGet(this, map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                T.showShort(context, obj.optString("msg"));
                // This runs only on a code-1 reply; otherwise NetWorkUtil handles the msg, the
                // screen stays open and the user can press again.
                finish();
            }
        }, null);
    }
}
