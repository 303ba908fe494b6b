/*
 * Shows one live post in full: header fields come from the intent sent by the list screen, and the
 * body is fetched by id. onCreate must run setupViews before getIntentData, which writes into the
 * found views, and getIntentData before initData, which needs mLiveId. onResponse stores the
 * parsed Live in mLive and posts UPDATE_UI_DATA to UIHandler. UIHandler then reveals the data
 * area, colours the type label, applies the stored text-size setting and fills the body. Sharing
 * reads mLive and does nothing until it is loaded.
 */
package com.ixrelor.moneytree;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrelor.moneytree.api.LiveAPI;
import com.ixrelor.moneytree.exception.MTException;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.Live;
import com.ixrelor.moneytree.model.MTBaseModel;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MTLog;
import com.ixrelor.moneytree.view.MTLiveChangeTextDialog;
import com.ixrelor.moneytree.view.MTRoundImageView;

public class MTLiveMessageDetailActivity extends MTActivity implements View.OnClickListener {

	/**
	 * These are the arguments to changeTextSize, each one less than the stored text-size setting
	 * that UIHandler reads.
	 */
	public static final int TEXT_BIG = 2;
	public static final int TEXT_MIDDLE = 1;
	public static final int TEXT_SMALL = 0;
	public final static int  UPDATE_UI_DATA = 1;

	private TextView mExpertNameTextView;
	private TextView mDayTextView;
	private TextView mTimeTextView;
	private TextView mTypeTextView;
	private TextView mNameTextView;
	private TextView mCodeTextView;
	private TextView mBodyTextView;

	private View mDataAreaView;
	private View mProgressArea;
	private Live mLive;
	private MTRoundImageView mRoundImageView;
	private ImageView mBackButton;
	private ImageView mTextSizeSeTextView;
	private ImageView mShareNews;
	private MTLiveChangeTextDialog mChangeTextDialog;
	private LiveAPI mLiveAPI;
	private String mUserToken;
	private final String TAG = "MTLiveMessageDetailActivity";
	private ProgressBar mProgressBar;
	private Long mLiveId;
	//handler
	private Handler mUIHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.live_detail);
		setLoadingDialog();
		setupViews();
		getIntentData();
		initData();
	}

	/**
	 * initialize views
	 */
	private void setupViews() {

		mLiveAPI = new LiveAPI();
		mUIHandler = new UIHandler();
		mChangeTextDialog = new MTLiveChangeTextDialog(this, R.style.ChangeTextSizeDialog);
		mUserToken = MTUserInfoManager.getInstance(this).getAuthToken();
		mDataAreaView = findViewById(R.id.live_data_area);
		mProgressArea = findViewById(R.id.live_progressbar_area);
		//find views
		mBackButton = (ImageView) findViewById(R.id.btn_back);
		mTextSizeSeTextView = (ImageView) findViewById(R.id.change_text_size);
		mShareNews = (ImageView) findViewById(R.id.share);
		mRoundImageView = (MTRoundImageView) findViewById(R.id.expert_head_portrait);
		mExpertNameTextView = (TextView) findViewById(R.id.expert_name);
		mDayTextView = (TextView) findViewById(R.id.live_day);
		mTimeTextView = (TextView) findViewById(R.id.live_time);
		mTypeTextView = (TextView) findViewById(R.id.type);
		mNameTextView = (TextView) findViewById(R.id.name);
		mCodeTextView = (TextView) findViewById(R.id.code);
		mBodyTextView = (TextView) findViewById(R.id.live_content);
		mProgressBar = (ProgressBar) findViewById(R.id.live_detail_webview_progressbar);

		mBackButton.setOnClickListener(this);
		mTextSizeSeTextView.setOnClickListener(this);
		mShareNews.setOnClickListener(this);
	}

	/**
     * Getting Data from Intent
     */
	private void getIntentData(){
		Intent intent = getIntent();
		// A missing id gives -1, which is still sent to getLiveInfo.
		mLiveId = intent.getLongExtra("LIVE_ID", -1);
		String imageUrl = intent.getStringExtra("LIVE_IMAGE_URL");
		String expertName = intent.getStringExtra("LIVE_EXPERT_NAME");
		String time = intent.getStringExtra("LIVE_ISSUE_TIME");
		mExpertNameTextView.setText(expertName);
		// The header is filled from the intent at once, so it shows while the body is still
		// loading.
		setViewImage(mRoundImageView,imageUrl);
		setDayAndCurrentTime(mDayTextView,mTimeTextView,time);
	}

	private void setDayAndCurrentTime(TextView dayTextView, TextView currentTextView, String issueTime) {
		// Characters 0 to 9 become the day and everything from index 11 on becomes the time; the
		// character at index 10 is skipped. A null time leaves both views as they are, and a
		// non-null one needs at least 11 characters.
		if (issueTime != null) {
			String day = issueTime.substring(0,10);
			String currentTime = issueTime.substring(11,issueTime.length());
			dayTextView.setText(day);
			currentTextView.setText(currentTime);
		}
	}

	/**
	 * load News Data
	 */
	private void initData (){
		showLoadingDialog();
		mLiveAPI.getLiveInfo(MTLiveMessageDetailActivity.this, mUserToken, mLiveId);
	}

	/**
	 * TextView change the font size
	 * @param textsize
	 */
	public void changeTextSize (int textsize) {
		// Sizes are in scaled pixels: small 14, middle 17 and big 20. Any other argument leaves
		// the size unchanged.
		switch (textsize) {
		case TEXT_SMALL:
			mBodyTextView.setTextSize(14);
			break;
		case TEXT_MIDDLE:
			mBodyTextView.setTextSize(17);
			break;
		case TEXT_BIG:
			mBodyTextView.setTextSize(20);
			break;
		}
	}

	@Override
	public void onClick(View v)
	{
		int viewId = v.getId();
		switch (viewId) {
		case R.id.btn_back:
			// finish is overridden below to play the reverse slide animation.
			hideKeyboard();
			finish();
			break;
		case R.id.change_text_size:
			// The dialog is built once in setupViews and shown again on each tap.
			mChangeTextDialog.show();
			break;
		case R.id.share:
			shareNews();
			break;
		default:
			break;
		}
	}

	private void shareNews(){
		// nothing to share until the live detail has loaded
		if (mLive == null) {
			return;
		}
		// Shares the loaded post's title and body through MTConst.share.
		MTConst.share(this, mLive.getTitle(), mLive.getContent());
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Hides the keyboard whenever any started activity returns a result.
		hideKeyboard();
	}
	/**
	 * get data from the server
	 */
	@Override
	public void onResponse(Object response, String requestId, boolean success) {
		// Runs first so the loading dialog closes on every reply, success or failure.
		dismissLoadingDialog();
		try {
			if (response == null) {
				// Caught below and reported to the user; the screen is left without content.
				throw new MTException(16777215);
			}
			String json = (String) response;
			MTLog.d("MTLiveMessageDetailActivityresponse", "json=" + json);
			if (requestId.contains("LiveInfo")) {
				MTBaseModel baseModel = FastJSONParser.getBean(json, MTBaseModel.class);
				if (baseModel != null) {
					String code = baseModel.getCode();
					// Code "200" is success, "990502" goes to setTokenInvalid, and any other code
					// shows the server's message.
					if (code.equals("200")) {
						MTDataModel mNewsDataModel = baseModel.getResult();
						if (mNewsDataModel != null) {
							// UIHandler reads mLive, so it is assigned before the message is sent.
							mLive = mNewsDataModel.getLive();
							mUIHandler.sendEmptyMessage(UPDATE_UI_DATA);
						}
					} else if (code.equals("990502")) {
						setTokenInvalid(MTLiveMessageDetailActivity.this);
					}else {
						Toast.makeText(MTLiveMessageDetailActivity.this, baseModel.getMsg(), Toast.LENGTH_SHORT).show();
					}
				}
			}          
		} catch (MTException e) {
			// Every exception code, including the null-reply case, shows the network error text.
			int code = e.getCode();
			switch (code) {
			default:
				Toast.makeText(MTLiveMessageDetailActivity.this, R.string.string_net_error, Toast.LENGTH_SHORT).show();
				break;
			}
		}
	}

	@Override
	public boolean isDisable() {
		return false;
	}

	@SuppressLint("HandlerLeak")
	private class UIHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_UI_DATA:
				// Shows the content area and hides the placeholder area that was visible while
				// loading.
				mProgressBar.setVisibility(View.VISIBLE);
				mDataAreaView.setVisibility(View.VISIBLE);
				mProgressArea.setVisibility(View.GONE);
				int childType = mLive.getCtype();
				String type = mLive.getCtypeName();
				// Uses the same ctype colours as the list rows: 1 and 5 red, 2 and 4 green, 3 and
				// 6 yellow. Other values keep the layout's colour.
				switch(childType){
				case 1:
					mTypeTextView.setTextColor(MTConst.RED);
					break;
				case 2:
					mTypeTextView.setTextColor(MTConst.GREEN);
					break;
				case 3:
					mTypeTextView.setTextColor(MTConst.YELLOW_FOR_LIVE);
					break;
				case 4:
					mTypeTextView.setTextColor(MTConst.GREEN);
					break;
				case 5:
					mTypeTextView.setTextColor(MTConst.RED);
					break;
				case 6:
					mTypeTextView.setTextColor(MTConst.YELLOW_FOR_LIVE);
					break;
				default:
					break;
				}
				mTypeTextView.setText(type);
				String content = mLive.getContent();
				int textSize = MTUserInfoManager.getInstance(MTLiveMessageDetailActivity.this).getTextSize();
				// The stored setting runs from 1 to 3 and maps to TEXT_SMALL through TEXT_BIG, so
				// 2 gives TEXT_MIDDLE and 17sp. Other values keep the layout's size.
				switch (textSize) {
				case 1:
					changeTextSize(TEXT_SMALL);
					break;
				case 2:
					changeTextSize(TEXT_MIDDLE);
					break;
				case 3:
					changeTextSize(TEXT_BIG);
					break;
				}
				mBodyTextView.setText(content);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	}
	@Override
	public void finish() {
		super.finish();
		// Applied after super.finish so every exit path plays the reverse of the slide the list
		// screen used to open this one. That includes the back button and onKeyDown.
		overridePendingTransition(R.anim.come_from_left, R.anim.move_to_right);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press acts, when the repeat count is 0. It clears MTConst.ISCLICK,
		// hides the keyboard, finishes and returns true so the default back handling does not also
		// run. Held-key repeats and other keys go to the superclass.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			MTConst.ISCLICK = false;
			hideKeyboard();
			
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
