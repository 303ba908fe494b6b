/*
 * Shows a web page in a WebView and, when the user is signed in, adds the decrypted mobile number
 * and an MD5 hash of the password to its query string. onCreate reads the "url" extra, then
 * getUserInfo fills mPhoneNum and mPwd, and only after that does initWebView build and load the
 * address, since it reads both fields. The back image closes the activity, and onDestroy releases
 * the WebView.
 */
package com.ixrelor.moneytree;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.ixrelor.moneytree.aes.AESClientUtil;
import com.ixrelor.moneytree.aes.MD5;
import com.ixrelor.moneytree.manager.MTUserInfoManager;

@SuppressLint("SetJavaScriptEnabled")
public class LiveRoom extends Activity implements View.OnClickListener {
	private static final String TAG = "LiveRoom";
	private WebView 	mWebView;
	private ImageView	mImgBack;

	private String 		mPhoneNum = null;
	private String 		mPwd = null;

    private String mUrl="";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.live_room);

		mWebView = (WebView)findViewById(R.id.webview_liveroom);
		mImgBack = (ImageView)findViewById(R.id.liveroombtn_back);

        // Null when the intent has no "url" extra; initWebView treats null and empty alike and
        // falls back to the built-in address.
        mUrl=getIntent().getStringExtra("url");

		// Must run before initWebView, which reads mPhoneNum and mPwd when building the URL.
		getUserInfo();
		initWebView();
		
		mImgBack.setOnClickListener(this);
	}
	
	@SuppressLint("NewApi")
	public void initWebView() {
		// 设置能够解析Javascript
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setLoadWithOverviewMode(true);
		mWebView.getSettings().setAllowFileAccess(true);
		if (Build.VERSION.SDK_INT>=11) {
	         mWebView.setLayerType(View.LAYER_TYPE_NONE, null);
		}
		
		String url ;
		if (TextUtils.isEmpty(mUrl)){
			url="http://live.example/videolive/waplive?app=1";	
		}else{
			url=mUrl;
		}
		
		// logged before the credentials are appended
		Log.d(TAG, "net address--------〉" + url);

		MTUserInfoManager manager=MTUserInfoManager.getInstance(this);
		boolean isLogin=manager.haveLogined();
		// Joined with "&" because the built-in address already carries "?app=1", e.g.
		// "...waplive?app=1&mobile=<number>&psw=<hash>". A field left null by a failed decryption
		// makes the page load without any credentials.
		if (mPhoneNum != null && mPwd != null &&isLogin) {
			url = url + "&mobile=" + mPhoneNum + "&psw=" + mPwd;
		}
		
		mWebView.loadUrl(url);
	}

	/**
	 * Each field is decrypted in its own try block, so a password failure still leaves mPhoneNum
	 * set, and the reverse. Nothing is set when either stored value is null.
	 */
	public void getUserInfo() {
		String userName = MTUserInfoManager.getInstance(this).getUserName();// 用户名
		String password = MTUserInfoManager.getInstance(this).getPassword();// 密码
		if (userName != null && password != null) {
			try {
				mPhoneNum = AESClientUtil.Decrypt(userName);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			String tPwd = null;
			try {
				tPwd = AESClientUtil.Decrypt(password);
				mPwd = MD5.getMD5Str(tPwd);
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}
	
	@Override
	public void onClick(View view) {
		int ViewId = view.getId();
		switch (ViewId) {
		case R.id.liveroombtn_back:
			finish();
			break;
		}
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onDestroy() {
		if (mWebView != null) {
			mWebView.destroy();
		}
		overridePendingTransition(R.anim.come_from_left, R.anim.move_to_right);
		super.onDestroy();
	}
}
