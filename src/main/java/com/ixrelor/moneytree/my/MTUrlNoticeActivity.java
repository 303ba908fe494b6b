/*
 * Shows a web page whose address and header title come from the launching Intent's URL and TITLE
 * extras. The page is shown in a WebView with JavaScript enabled and file access turned off. Both
 * onDestroy and the back button tear down the WebView and set the field to null. Because of that,
 * the null check in onDestroy skips a second destroy once back has been pressed.
 */
package com.ixrelor.moneytree.my;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.ixrelor.moneytree.MTActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.fragment.views.FragmentHeadView;

public class MTUrlNoticeActivity extends MTActivity {

	private FragmentHeadView mFragmentHeadView;
	private ImageView mBackBtn;
	public static final String TITLE = "TITLE";
	public static final String URL = "URL";
	private String mTitleName;
	private String mUrl;

	private WebView mWebView;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_url_notice);
		// initDatas must run first, because setupView reads mTitleName and initWebView reads mUrl.
		initDatas();
		setupView();
	}

	@Override
	protected void onDestroy() {
		if (mWebView != null) {
			mWebView.removeAllViews();
			mWebView.destroy();
			mWebView = null;
		}
		super.onDestroy();
	}

	private void initDatas() {
		mTitleName = getIntent().getStringExtra(TITLE);
		mUrl = getIntent().getStringExtra(URL);
	}

	private void setupView() {
		mFragmentHeadView = (FragmentHeadView) findViewById(R.id.title_url_notice);
		/**
		 * 返回按钮
		 */
		mBackBtn = mFragmentHeadView.headImag(R.drawable.head_back_gray, true);
		mBackBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mWebView != null) {
					mWebView.removeAllViews();
					mWebView.destroy();
					mWebView = null;
				}
				finish();
			}
		});
		/**
		 * 标题
		 */
		if (mTitleName != null && !"".equals(mTitleName)) {
			mFragmentHeadView.headMiddleText(mTitleName);
		} else {
			mFragmentHeadView.headMiddleText("活动提醒");
		}
		mWebView = (WebView) findViewById(R.id.webview);
		initWebView();

	}

	public void initWebView() {
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setAllowFileAccess(false);
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		// Without a URL extra nothing is loaded and the view stays blank.
		if (mUrl != null && !"".equals(mUrl)) {
			mWebView.loadUrl(mUrl);
		}
	}
}
