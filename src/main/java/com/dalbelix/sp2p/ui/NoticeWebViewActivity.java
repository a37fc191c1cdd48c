/*
 * Shows a notice page in a WebView: onCreate reads the showType extra, requests OPT 710 with it
 * and deviceType 2, and loads the returned content. For showType 9 to 14 the content comes from
 * mainData, otherwise from html; a bare address is loaded as a page, while markup gets a viewport
 * header and is loaded against the service root. Every navigation goes through loadingWeb, and a
 * page whose URL contains result.code=1 sets result 1 and closes the activity as it starts
 * loading, also posting BusOpenAccount when typeCode is 102. The back key and the title back
 * layout step back through WebView history before closing.
 */
package com.dalbelix.sp2p.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.bus.BusOpenAccount;
import com.dalbelix.sp2p.common.ServiceConfig;
import com.dalbelix.sp2p.manager.DialogManager;
import com.dalbelix.sp2p.utils.L;
import com.dalbelix.sp2p.utils.NetWorkUtil;
import com.dalbelix.sp2p.utils.WebViewUtil;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class NoticeWebViewActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout mBackLayout;
    private WebView mWebView;
    private String html;
    /**
     * typeCode stays 0 unless the intent carries a typeCode extra.
     */
    int showTypeInt, typeCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_view_notice);
        setupView();
        setupWebView();
        // The showType extra must be present and numeric, since Integer.parseInt throws on null or
        // non-numeric text.
        showTypeInt = Integer.parseInt(getIntent().getStringExtra("showType"));
        initRequest();
    }

    public void initRequest() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("OPT", "710");
        map.put("showType", getIntent().getStringExtra("showType"));
        map.put("deviceType", "2");
        NetWorkUtil.volleyHttpGet(context, map, new NetWorkUtil.ResponseCallBack() {
            @Override
            public void response(JSONObject obj) {
                String s;
                // For example showType 10 reads mainData and showType 15 reads html; optString
                // yields an empty string when the key is missing.
                if (showTypeInt >= 9 && showTypeInt <= 14) {
                    s = obj.optString("mainData");
                } else {
                    s = obj.optString("html");
                }
                downloadHtml(s);
            }
        }, null);
    }


    private void setupView() {
        titleManager.setTitleTxt(getIntent().getStringExtra("title"));
        titleManager.setLeftLayout(R.string.back, R.drawable.back);
        if (getIntent().hasExtra("typeCode")) {
            typeCode = getIntent().getIntExtra("typeCode", 0);
        }
        mWebView = find(R.id.webView);
        mBackLayout = find(R.id.left_layout);
        mBackLayout.setOnClickListener(this);

    }

    private void setupWebView() {
        WebViewUtil.setWebView(context, mWebView);
    }

    // 为内容加上视口设置，API 14 及以上另限制图片宽度
    private String formatContent(String content) {
        StringBuilder fitContent = new StringBuilder();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            fitContent.append("<meta name='viewport' content = 'user-scalable=yes,\u00a0width=device-width, initial-scale=1' />");
        } else {
            fitContent.append("<meta name='viewport' content = 'user-scalable=yes, width=device-width, initial-scale=1'/><style type=text/css>img{max-width: 100%;height:auto;}</style>");
        }
        fitContent.append(content);
        return fitContent.toString();
    }


    private void downloadHtml(String htmlContent) {
        if (htmlContent != null) {
            // Content counts as an address only when it mentions http and has neither a closing
            // html tag nor an img tag; a fragment with an img tag pointing at an http source is
            // therefore rendered as markup.
            if (htmlContent.contains("http") && !htmlContent.contains("</html>") && !htmlContent.contains("<img")) {
                mWebView.loadUrl(htmlContent);
            } else {
                // Relative links and image paths in the markup resolve against the service root
                // URL.
                mWebView.loadDataWithBaseURL(ServiceConfig.getRootUrl(), formatContent(htmlContent), "text/html",
                        "UTF-8", null);
            }
        }
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any SSL error cancels that load instead of proceeding.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return loadingWeb(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                L.e("onPageStarted", url);

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Success is detected from the URL as loading starts, so the activity finishes
                // without waiting for that page to render.
                if (url.contains("result.code=1")) {
                    setResult(1, new Intent());
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
                    if (typeCode == 102) {
                        EventBus.getDefault().post(new BusOpenAccount());
                    }
                    context.finish();
                }
                L.e("onPageStarted", url);
            }

        });
    }

    /**
     * Always returns true, so every navigation goes through here. A "payment/redirectapp?" URL
     * without the success code shows an error dialog instead of loading. Its message is the text
     * from the first '%' up to the last '&', URL-decoded; empty without a '%' before the last '&'.
     */
    private boolean loadingWeb(WebView view, String url) {
        String regFail = "payment/redirectapp?";
        if (url.contains(regFail) && !url.contains("result.code=1")) {
            int start = url.indexOf("%");
            int end = url.lastIndexOf("&");
            String msg = "";
            try {
                // UTF-8 is always supported by Java, so the catch leaves msg empty only in theory.
                msg = start >= 0 && end > start ? URLDecoder.decode(url.substring(start, end), "utf-8") : "";
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            DialogManager.webInfoErrorDialog(context, msg);
        } else {
            view.loadUrl(url);
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // 设置回退
    // 覆盖Activity类的onKeyDown(int keyCoder,KeyEvent event)方法
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            // 改写了WebView的回退事件设置，就不关闭WebView所在的Activity
            mWebView.goBack();
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_layout:
                // The title back layout follows the same rule as the back key: go back in history
                // first, finish only when there is none.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
                break;

            default:
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mWebView.removeAllViews();
        if (mWebView != null) {
            mWebView.destroy();
        }
    }
}
