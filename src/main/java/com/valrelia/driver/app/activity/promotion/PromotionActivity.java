/*
 * Shows a promotion page in a WebView. onCreate reads the url, content and title extras from the
 * intent, keeps a default title when none is given, and renders content as HTML when it is
 * non-empty, otherwise loads url. The WebViewClient sends "tel" links to the dialer, keeps all
 * other links inside the WebView and cancels loads that hit SSL errors. The right header button is
 * relabeled and finishes the activity when tapped.
 */
package com.valrelia.driver.app.activity.promotion;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrelia.driver.app.R;
import com.valrelia.driver.app.activity.base.BaseActivity;

public class PromotionActivity extends BaseActivity {
    private WebView mWebView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = null;
        String content = null;
        String title = "活动";
        Intent oIntent = getIntent();
        if (oIntent != null) {
            url = oIntent.getStringExtra("url");
            content = oIntent.getStringExtra("content");
            String extraTitle = oIntent.getStringExtra("title");
            // Keep the default title when none is passed
            if (extraTitle != null) {
                title = extraTitle;
            }
        }

        setView(R.layout.layout_driver_manual);
        getTextTitle().setText(title);
        mWebView = (WebView) findViewById(R.id.webview);
        mWebView.requestFocus();
        mWebView.setWebViewClient(mWebViewClient);
        mWebView.setWebChromeClient(mWebChromeClient);
        mWebView.setInitialScale(100);
        initSettings();
        // Content wins over url: when both extras are set the HTML string is shown and url is
        // ignored, and when neither is set loadUrl receives null.
        if (TextUtils.isEmpty(content)) {
            mWebView.loadUrl(url);
        } else {
            // No base URL or history URL is given, and the string is decoded as UTF-8.
            mWebView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
        }
        RelativeLayout btnClose = (RelativeLayout) findViewById(R.id.base_layout_Right);
        ((TextView) btnClose.getChildAt(0)).setText("关闭");
        btnClose.setVisibility(View.VISIBLE);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Links starting with "tel" open the dialer. Every other link loads in this
            // WebView, and returning true keeps the system from handling it.
            if (url.startsWith("tel")) {
                PromotionActivity.this.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
            } else {
                view.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            // Cancelling stops the page whose certificate failed instead of proceeding with it.
            handler.cancel();
        }
    };

    private WebChromeClient mWebChromeClient = new WebChromeClient() {
        // The empty body means page-load progress is not shown anywhere.
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }
    };

    private void initSettings() {
        // Runs from onCreate after mWebView is assigned and before any load, so every page uses
        // these settings.
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true);
        // Cache files go in the app-private "cache" directory, which getDir creates if it is
        // absent.
        String appCacheDir = this.getApplicationContext().getDir("cache",
                Context.MODE_PRIVATE).getPath();
        webSettings.setAppCachePath(appCacheDir);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAppCacheMaxSize(1024 * 1024 * 10);// 设置缓冲大小为10M
        webSettings.setAllowFileAccess(true);
        webSettings.setDatabaseEnabled(true);
        // Web database files likewise go in the app-private "database" directory.
        String databaseDir = this.getApplicationContext().getDir("database",
                Context.MODE_PRIVATE).getPath();
        webSettings.setDatabasePath(databaseDir);
    }

}
