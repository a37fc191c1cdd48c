package com.dalbelix.sp2p.ui;

import android.os.Bundle;
import android.webkit.WebView;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.common.ServiceConfig;
import com.dalbelix.sp2p.manager.WebDataManager;
import com.dalbelix.sp2p.utils.StringUtils;
import com.dalbelix.sp2p.utils.WebViewUtil;

/**
 * Agreement pages under a String "title": the transfer protocol for "debtId", the contract for "bidId"
 * (with "pactType" and optional "investId"), otherwise the register agreement.
 */
public class WebView2Activity extends BaseActivity implements WebDataManager.WebViewListener {

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_view_notice);
        titleManager.setTitleTxt(getIntent().getStringExtra("title"));
        titleManager.setLeftLayout(R.string.back, R.drawable.back);
        mWebView = find(R.id.webView);
        WebViewUtil.setWebView(context, mWebView);
        if (getIntent().hasExtra("debtId")) {
            WebDataManager.transferContract(context, extra("debtId"), this);
        } else if (getIntent().hasExtra("bidId")) {
            WebDataManager.contract(context, extra("bidId"), extra("investId"), extra("pactType"), this);
        } else {
            WebDataManager.registerAgreement(context, this);
        }
    }

    /** The extra as text whatever its type (pactType comes as Integer or String), null when absent. */
    private String extra(String key) {
        Object v = getIntent().getExtras().get(key);
        return v == null ? null : String.valueOf(v);
    }

    @Override
    public void callBack(String title, String html) {
        if (!StringUtils.isEmpty(title)) titleManager.setTitleTxt(title);
        if (html == null) return;
        if (html.trim().startsWith("http")) mWebView.loadUrl(html);
        else mWebView.loadDataWithBaseURL(ServiceConfig.getRootUrl(), html, "text/html", "UTF-8", null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mWebView.destroy();
    }
}
