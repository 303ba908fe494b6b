/*
 * Shows a web page whose URL comes from the "WEB_VIEW_KEY" intent extra, with an optional title
 * from "title". onCreate inflates the layout, initView binds the views, applies optional bg_color
 * styling and configures the WebView, and then loadPage loads the URL. The WebView stays hidden
 * behind a progress area until the page starts loading. The back key walks web history before
 * closing, while the header back button closes the screen at once.
 */
package com.ixrelor.moneytree;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

public class MTCommonWebViewActivity extends MTActivity implements View.OnClickListener {
    private WebSettings mWebSettings;

    private WebView mWebView;
    private String mUrl;
    private String mTitle;
    private TextView mTitleTextView;
    private ImageView mBtnBack;
    private Intent mUrlIntent;
    private View mProgressArea;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_view_layout);

        initView();
        
        loadPage();
    }

    public void initView() {
        mTitleTextView = (TextView) findViewById(R.id.title);
        mBtnBack = (ImageView) findViewById(R.id.btn_back);
        // This activity is the only click listener registered here, so onClick treats any click as
        // the back button.
        mBtnBack.setOnClickListener(this);
        mUrlIntent = getIntent();
        mUrl = mUrlIntent.getStringExtra("WEB_VIEW_KEY");

        mTitle = mUrlIntent.getStringExtra("title");
        if (mTitle != null) {
            mTitleTextView.setText(mTitle);
        }

        mWebView = (WebView) findViewById(R.id.my_webview);
        // Stays hidden until onPageStarted swaps it with the progress area.
        mWebView.setVisibility(View.GONE);
        mProgressArea = findViewById(R.id.news_progressbar_area);
      
        /**
         * 对特定活动设置白底黑字
         */
        if (mUrlIntent.getExtras() != null && mUrlIntent.getExtras().containsKey("bg_color")) {
            // The key's presence decides styling, so any int passed, including 0, is applied to
            // both the page and the title bar.
            mWebView.setBackgroundColor(mUrlIntent.getIntExtra("bg_color", Color.WHITE));
            findViewById(R.id.main_title_layout).setBackgroundColor(mUrlIntent.getIntExtra("bg_color", Color.TRANSPARENT));
            mTitleTextView.setTag("skin:title_normal:textColor");
            mTitleTextView.setTextColor(ContextCompat.getColor(this.getApplicationContext(), R.color.title_normal));
            mBtnBack.setImageDrawable(ContextCompat.getDrawable(this.getApplicationContext(), R.drawable.head_back_gray));
            findViewById(R.id.line_web_header).setVisibility(View.GONE);
            
        }
        setupWebView();

    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebSettings = mWebView.getSettings();
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        // JavaScript, the app cache and file access are all enabled for every page loaded here.
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setAppCacheEnabled(true);
        mWebSettings.setAllowFileAccess(true);

        mWebView.setWebViewClient(new WebViewClient() {
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The swap happens when loading starts, not when it finishes, so the page shows
                // while it is still loading.
                if (mProgressArea != null) {
                    
                    mProgressArea.setVisibility(View.GONE);
                    mWebView.setVisibility(View.VISIBLE);
                }
            };

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            public void onLoadResource(WebView view, String url) {
            }

            // The default returns false, so links load inside this WebView instead of opening
            // another app.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            };
        });
        mWebView.setWebChromeClient(new WebChromeClient() {

        });
    }

    public void loadPage() {
        mWebView.loadUrl(mUrl);
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    /**
     * 重写系统按钮的摁键方法，按下返回时回到上个网页
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every back press, repeats included, is consumed: it steps back in page history while
        // there is any, otherwise it finishes.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();

            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
}
