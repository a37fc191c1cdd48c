/*
 * Shows a web page or HTML markup in a WebView and closes the screen when a page whose URL
 * contains result.code=1 starts loading. The "title" extra is read as a string resource id and
 * falls back to app_name. A custom WebViewClient watches each navigation. A payment redirect
 * without the success code is blocked, and a dialog shows the message that failMessage pulls from
 * the URL. A success URL sets result 1, posts BusOpenAccount when typeCode is 102, and finishes.
 * The back key and the title-bar back button both step back through the WebView history before
 * they leave the screen.
 */
package com.dalbelix.sp2p.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalbelix.sp2p.R;
import com.dalbelix.sp2p.base.BaseActivity;
import com.dalbelix.sp2p.bus.BusOpenAccount;
import com.dalbelix.sp2p.common.ServiceConfig;
import com.dalbelix.sp2p.manager.DialogManager;
import com.dalbelix.sp2p.utils.WebViewUtil;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Shows the "html" extra (a URL, or markup/a form loaded against the root URL) under the string-id "title".
 * A page URL holding result.code=1 ends the screen with result 1 (typeCode 102 also posts BusOpenAccount).
 */
public class WebViewActivity extends BaseActivity {

    private WebView mWebView;
    private int typeCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_view_notice);
        titleManager.setTitleTxt(getIntent().getIntExtra("title", R.string.app_name));
        titleManager.setLeftLayout(R.string.back, R.drawable.back);
        // The title-bar back button follows the same rule as onKeyDown, so only the first page in
        // the history closes the screen.
        find(R.id.left_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWebView.canGoBack()) mWebView.goBack();
                else finish();
            }
        });
        typeCode = getIntent().getIntExtra("typeCode", 0);
        mWebView = find(R.id.webView);
        WebViewUtil.setWebView(context, mWebView);
        // The client is set before the load below, so the first URL also passes through
        // shouldOverrideUrlLoading and onPageStarted.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true cancels the navigation, so a failed payment redirect stays on the
                // current page while the dialog shows. Every other URL, including a redirect that
                // carries result.code=1, loads normally and reaches onPageStarted.
                if (url.contains("payment/redirectapp?") && !url.contains("result.code=1")) {
                    DialogManager.webInfoErrorDialog(context, failMessage(url));
                    return true;
                }
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // This is a substring test on the starting URL. The caller receives result code 1
                // in onActivityResult, and with typeCode 102 EventBus subscribers also get a
                // BusOpenAccount event.
                if (url.contains("result.code=1")) {
                    setResult(1, new Intent());
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
                    if (typeCode == 102) EventBus.getDefault().post(new BusOpenAccount());
                    finish();
                }
            }
        });
        // The "html" extra must be present. After trimming, a leading "http" means it is loaded as
        // a URL. Anything else is loaded as markup with the root URL as base, so relative links
        // and form actions resolve against the server.
        String html = getIntent().getStringExtra("html");
        if (html.trim().startsWith("http")) {
            mWebView.loadUrl(html);
        } else {
            mWebView.loadDataWithBaseURL(ServiceConfig.getRootUrl(), html, "text/html", "UTF-8", null);
        }
    }

    /** The URL-decoded text from the first '%' to the last '&', as the payment pages send it. */
    private String failMessage(String url) {
        // Example: in "…?msg=%41x&code=0", start is the index of '%' and end the index of the
        // final '&'. The substring "%41x" decodes to "Ax". With no '%', or with the last '&'
        // before it, the result is "".
        int start = url.indexOf('%'), end = url.lastIndexOf('&');
        try {
            return start >= 0 && end > start ? URLDecoder.decode(url.substring(start, end), "utf-8") : "";
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed only while the WebView has history. Otherwise the default
        // handling finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed when the activity goes away, releasing its resources.
        super.onDestroy();
        mWebView.destroy();
    }
}
