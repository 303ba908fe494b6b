/*
 * Shows two tabs, a live room page and a popularity ranking page, that share one WebView. Their
 * addresses come from the "detailUrl" and "popularityUrl" extras, and getNewUrl adds the user's
 * credentials when signed in. onCreate calls getUserInfo first because getNewUrl reads its fields.
 * Then initView binds the views, initDatas reads the addresses, and initControl selects the
 * live-hall tab and loads it. Each tab switch calls restoreView to reset both tabs, then marks the
 * chosen one selected and unclickable. finish loads a logout address before closing.
 */
package com.ixrelor.moneytree;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrelor.moneytree.aes.AESClientUtil;
import com.ixrelor.moneytree.aes.MD5;
import com.ixrelor.moneytree.manager.MTUserInfoManager;

public class LiveTextRoom extends Activity implements View.OnClickListener{
	
	public static final String TAG = "LiveTextRoom";
	
	private String detailUrl;//视频直播室地址
	private String popularityUrl;//人气排行榜地址

	private WebView mWebView;

	private ImageView mBtnBack;// 回退按钮

	private LinearLayout mLiveHall;// 视频直播室
	private LinearLayout mPopularityRanking;// 人气排行
	
	private TextView mLiveHallTextView;
	private TextView mLivePopularityRankingTextView;
	
	/*下方推荐栏*/
	private View mLiveHallBottom;
	private View mPopularityRankingBottom;

	private LinearLayout mMainLinear;

	private String mPhoneNum = null;
	private String mPwd = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before initControl, whose first page load goes through getNewUrl and needs
		// mPhoneNum and mPwd.
		getUserInfo();
		initView();
		initDatas();
		initControl();
	}

	private void initView(){
		setContentView(R.layout.live_text_room);
		
		mMainLinear = (LinearLayout)findViewById(R.id.live_text_main);
		mWebView = (WebView)findViewById(R.id.webview_livetextroom);
		mBtnBack = (ImageView)findViewById(R.id.livetextroombtn_back);
		mLiveHall = (LinearLayout)findViewById(R.id.live_hall);	
		mPopularityRanking = (LinearLayout)findViewById(R.id.popularity_ranking);
		
		mLiveHallBottom = findViewById(R.id.live_hall_bottom);
		mPopularityRankingBottom = findViewById(R.id.popularity_ranking_bottom);	
		
		mBtnBack.setOnClickListener(this);
		mLiveHall.setOnClickListener(this);
		mPopularityRanking.setOnClickListener(this);
	}
	
	@SuppressLint("NewApi")
	private void initDatas(){
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// A missing key yields "", so getNewUrl returns either "" or only the appended query. The
		// two-argument Bundle.getString needs API 12, hence the NewApi suppression.
		detailUrl = bundle.getString("detailUrl", "");
		popularityUrl = bundle.getString("popularityUrl", "");
	}
	
	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	private void initControl(){
		// Same reset-then-select pair as in onClick, making the live-hall tab the starting
		// selection.
		restoreView();
		clickLiveHall();
		// 设置能够解析Javascript
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setLoadWithOverviewMode(true);
		mWebView.getSettings().setAllowFileAccess(true);
		// Loading the link itself and returning true keeps navigation inside this WebView instead
		// of passing it to another app.
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		mWebView.loadUrl(getNewUrl(detailUrl));
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
		case R.id.live_hall:
			// Resetting both tabs first leaves only the chosen tab highlighted. Because it is now
			// unclickable, tapping it again does not reload its page.
			restoreView();
			clickLiveHall();
			mWebView.loadUrl(getNewUrl(detailUrl));
			break;
		case R.id.popularity_ranking:
			restoreView();
			clickPopularityRanking();
			mWebView.loadUrl(getNewUrl(popularityUrl));
			break;
		case R.id.livetextroombtn_back:
			finish();
			break;
		}
	}

	@Override
	public void finish() {
		// loadUrl only starts the request; the activity goes on closing right away.
		mWebView.loadUrl("http://qa.example/logout");
		super.finish();
		overridePendingTransition(R.anim.come_from_right, R.anim.move_to_left);
	}

	@Override
	protected void onDestroy() {
		if (mWebView != null) {
			// The WebView is removed from mMainLinear before destroy(), since a WebView should be
			// detached from its view hierarchy before it is destroyed.
			mWebView.removeAllViews();
			mMainLinear.removeView(mWebView);
			mWebView.destroy();
		}
		super.onDestroy();
	}
	
	/**
	 * Makes both tabs clickable and gives them the normal gray with a gray bottom bar.
	 */
	private void restoreView(){
		mLiveHall.setClickable(true);
		mLiveHall.setBackgroundColor(getResources().getColor(R.color.live_text_room_normal_gray));
		mLiveHallBottom.setBackgroundColor(getResources().getColor(R.color.live_text_room_bottom_gray));
		mPopularityRanking.setClickable(true);
		mPopularityRanking.setBackgroundColor(getResources().getColor(R.color.live_text_room_normal_gray));
		mPopularityRankingBottom.setBackgroundColor(getResources().getColor(R.color.live_text_room_bottom_gray));
	}
	
	/**
	 * Marks the live-hall tab as selected with the pressed gray and a red bottom bar, and turns
	 * off its clicks.
	 */
	private void clickLiveHall(){
		mLiveHall.setClickable(false);
		mLiveHall.setBackgroundColor(getResources().getColor(R.color.live_text_room_click_gray));
		mLiveHallBottom.setBackgroundColor(getResources().getColor(R.color.live_text_room_bottom_red));
	}
	
	private void clickPopularityRanking(){
		mPopularityRanking.setClickable(false);
		mPopularityRanking.setBackgroundColor(getResources().getColor(R.color.live_text_room_click_gray));
		mPopularityRankingBottom.setBackgroundColor(getResources().getColor(R.color.live_text_room_bottom_red));
	}

	/**
	 * Decrypts the stored name into mPhoneNum and MD5-hashes the decrypted password into mPwd.
	 * Separate try blocks let one field succeed when the other fails.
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
	
	private String getNewUrl(String data){
		String url = data;
		MTUserInfoManager manager=MTUserInfoManager.getInstance(this);
		boolean isLogin=manager.haveLogined();
		if (mPhoneNum != null && mPwd != null &&isLogin) {
			url = url + "?app=1&mobile=" + mPhoneNum + "&psw=" + mPwd;
		}
		return url;
	}
}
