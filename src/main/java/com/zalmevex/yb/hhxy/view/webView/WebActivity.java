/*
 * onCreate loads getPageUrl under getPageTitle; by default both come from the intent's extras, and
 * subclasses override them for a fixed page. JavaScript is on, and a plain WebViewClient keeps
 * link loads inside the view.
 */
package com.zalmevex.yb.hhxy.view.webView;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalmevex.yb.hhxy.BaseActivity;
import com.zalmevex.yb.hhxy.R;

/**
 * Shows the page of the "linkUrl" extra under the "title" extra; links open in the same view.
 */
public class WebActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_web);
        WebView webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setTitle(getPageTitle());
        webView.loadUrl(getPageUrl());
    }

    protected String getPageTitle() {
        return getIntent().getStringExtra("title");
    }

    protected String getPageUrl() {
        return getIntent().getStringExtra("linkUrl");
    }
}
