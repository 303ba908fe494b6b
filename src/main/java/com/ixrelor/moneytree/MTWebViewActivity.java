/*
 * Shows the URL passed in the launching Intent inside a WebView, under a title bar with a back
 * button. onCreate inflates the layout, then initView reads the extras, applies an optional
 * bg_color theme and configures the WebView, and then loadPage loads the page. That order matters
 * because loadPage uses mUrl and mWebView, which initView sets. When each page finishes loading,
 * page scripts are called to pass on its HTML, set colors and apply the user's font size.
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

import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.util.MTLog;

/**
 * Web View Activity
 * 
 */
public class MTWebViewActivity extends MTActivity implements View.OnClickListener {

	private WebView mWebView;
	/**
	 * Read from the WEB_VIEW_KEY extra; it stays null if the extra is absent.
	 */
	private String mUrl;
	private TextView mTitleTextView;
	private ImageView mBtnBack ;
	private Intent mUrlIntent;
	private WebSettings mWebSettings;
	private View mProgressArea;
	/**
	 * Optional title extra; when it is absent, the title view keeps its layout text.
	 */
	private String mTitle;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_view_layout);
		initView();
		loadPage();
	}

	public  void initView() {
		mTitleTextView = (TextView) findViewById(R.id.title);
		mBtnBack = (ImageView) findViewById(R.id.btn_back);
		mBtnBack.setOnClickListener(this);
		mUrlIntent = getIntent();
		mUrl = mUrlIntent.getStringExtra("WEB_VIEW_KEY");
		mTitle = mUrlIntent.getStringExtra("title");
		if(mTitle!=null){
			mTitleTextView.setText(mTitle);
		}
		mWebView = (WebView) this.findViewById(R.id.my_webview);
		// The WebView starts hidden and is shown in onPageStarted, which also hides the progress
		// area; if that area is not found, the WebView stays hidden.
		mWebView.setVisibility(View.GONE);
		mProgressArea = findViewById(R.id.news_progressbar_area);
		// A bg_color extra switches to the light header style: it colors both the page and the
		// header, uses gray title and back icons, and hides the header line.
		if(mUrlIntent.getExtras()!=null && mUrlIntent.getExtras().containsKey("bg_color")){

			mWebView.setBackgroundColor(mUrlIntent.getIntExtra("bg_color", Color.WHITE));
			findViewById(R.id.main_title_layout).setBackgroundColor(mUrlIntent.getIntExtra("bg_color", 0));
			mTitleTextView.setTag("skin:title_normal:textColor");
			mTitleTextView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.title_normal));
			mBtnBack.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(),R.drawable.head_back_gray));
			findViewById(R.id.line_web_header).setVisibility(View.GONE);

		}else{
			mWebView.setBackgroundColor(getResources().getColor(R.color.black_body_bg));
		}

		setupWebView();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void setupWebView() {
		mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		mWebSettings = mWebView.getSettings();
		mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);

		// 启用JS脚本
		mWebSettings.setJavaScriptEnabled(true);
		mWebSettings.setAppCacheEnabled(true);
		mWebSettings.setAllowFileAccess(true);

		// Hooks page start and finish to swap the progress area for the page and to run scripts on
		// each loaded page.
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				if(mProgressArea != null) {
					mProgressArea.setVisibility(View.GONE);
					mWebView.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				
				// Each script is sent only after the page finishes, because the window functions
				// it calls exist only once the page has loaded.
				view.loadUrl("javascript:window.local_obj.saveHTML(document.getElementsByTagName('html')[0].outerHTML);");
				MTLog.d("onPageFinished : url="+url);
				view.loadUrl("javascript:window.changeColor('#FFFFFF','#999999');");
				MTLog.d("onPageFinished : url="+url);
				// 1 = small, 2 = middle, 3 = large
				switch (MTUserInfoManager.getInstance(MTWebViewActivity.this).getTextSize()) {
					case 1:
						view.loadUrl("javascript:window.setFontSize(\"14\");");;
						break;
					case 2:
						view.loadUrl("javascript:window.setFontSize(\"17\");");
						break;
					case 3:						
						view.loadUrl("javascript:window.setFontSize(\"20\");");
						break;
				}
				MTLog.d("onPageFinished : url="+url);
				super.onLoadResource(view, url);
			}

			@Override
			public void onLoadResource(WebView view, String url) {

				MTLog.d("onLoadResource : url="+url);
			}


			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if(!url.equals("about:blank"))
					MTLog.d("shouldOverrideUrlLoading : url="+url);

				// Returning true stops the WebView from following links itself, so a tapped link
				// does not leave the current page.
				return true;
			}

		});

		mWebView.setWebChromeClient(new WebChromeClient());
	}

	public  void loadPage() {
		mWebView.loadUrl(mUrl);
	}

	@Override
	public void onClick(View v) {
		this.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key closes the whole screen rather than going back through the WebView's
		// history; every other key goes to the default handling.
		boolean mreturn = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			mreturn = true;
		} else {
			mreturn = super.onKeyDown(keyCode, event);
		}
		return mreturn;
	}
}
