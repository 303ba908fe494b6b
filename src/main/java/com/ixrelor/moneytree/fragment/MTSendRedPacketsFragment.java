/*
 * Shows one message as a title, a day line, a clock line and a web page. When the fragment has
 * arguments, it loads the notification URL and title from them directly. Without arguments, it
 * takes the current message id, time and title from the MTCacheStock singleton, fills the header
 * and asks UserAPI for the message detail. onResponse checks the reply and posts UPDATA_UI to
 * UIHandler, which fills any header value still missing and loads the message's extra href in the
 * WebView.
 */
package com.ixrelor.moneytree.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrelor.moneytree.MTActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.api.UserAPI;
import com.ixrelor.moneytree.cache.MTCacheStock;
import com.ixrelor.moneytree.exception.MTException;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.MTBaseModel;
import com.ixrelor.moneytree.model.MTDataModel;

public class MTSendRedPacketsFragment extends MTBaseFragment implements View.OnClickListener {
	private Activity mSelf;
	private Handler mUIHandler;

	/**
	 * Message code that onResponse posts so UIHandler renders the fetched detail.
	 */
	private final int UPDATA_UI = 1;

	/** 布局 */
	private View mContentView;
	private WebView mRedPacketsWebView;
	private TextView mDayTextView;
	private TextView mTimeTextView;
	private TextView mTitleTextView;
	private MTCacheStock mCacheStock;
	/**
	 * Id of the last requested message; setData compares it with the cached id so the detail is
	 * fetched again only when the cached message changes.
	 */
	private String mMessageId;
	private String mMessageTitle;
	/**
	 * Boxed so it can be null; null or 0 both count as no time, and UIHandler then uses the date
	 * from the server detail.
	 */
	private Long mMessageTime;
	private MTDataModel mDataModel;
	private UserAPI mUserAPI;
	private String mUserToken;
	/**
	 * When non-null, setData takes the notification path and never reads the cache or sends a
	 * request.
	 */
	private Bundle mNotificationBundle = null;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if(getArguments()!=null){
			mNotificationBundle=getArguments();
		}
		// setupViews runs only on the first inflation, so the views, API client and handler are
		// created once, while setData runs on every onCreateView.
		if (mContentView == null) {
			mSelf = getActivity();
			mContentView = inflater.inflate(R.layout.info_red_packets, null);
			setupViews();
		} else {
			removeFromParent(mContentView);
		}
		setData();
		return mContentView;
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void setupViews() {
		mUserAPI = new UserAPI();
		mCacheStock=MTCacheStock.getInstance();
		mUIHandler = new UIHandler();
		mTitleTextView = (TextView) mContentView.findViewById(R.id.news_title);
		mDayTextView = (TextView) mContentView.findViewById(R.id.news_day);
		mTimeTextView = (TextView) mContentView.findViewById(R.id.news_time);
		mRedPacketsWebView = (WebView) mContentView.findViewById(R.id.news_overview);
	}
	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	private void setData(){
		// Both keys must be present; if either is missing nothing is shown and no request is made.
		if(mNotificationBundle!=null){
			String notifyMsgUrl=mNotificationBundle.getString("notifyMsgUrl", null);
			String notifyMsgTitle=mNotificationBundle.getString("notifyMsgTitle", null);
			if(notifyMsgTitle!=null&&notifyMsgUrl!=null){
				mTitleTextView.setText(notifyMsgTitle);
				mRedPacketsWebView.getSettings().setJavaScriptEnabled(true);
				mRedPacketsWebView.getSettings().setLoadWithOverviewMode(true);
				mRedPacketsWebView.getSettings().setAllowFileAccess(false);
				// setLayerType exists only from API level 11, so older devices skip it.
				if (Build.VERSION.SDK_INT >= 11) {
					mRedPacketsWebView.setLayerType(View.LAYER_TYPE_NONE, null); 
				}
				// Returning true after loading the URL keeps link navigation inside this WebView.
				mRedPacketsWebView.setWebViewClient(new WebViewClient() {
					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						view.loadUrl(url);
						return true;
					}
				});
				mRedPacketsWebView.loadUrl(notifyMsgUrl);
			}
		}else{
			// Example: on the first call mMessageId is null, so the detail is fetched; on a later
			// call with the same cached id nothing is reloaded and the page already shown stays.
			if(mMessageId==null||(!mMessageId.equals(mCacheStock.getUserMessageId()))){
				mMessageId=mCacheStock.getUserMessageId();
				mMessageTime=mCacheStock.getUserMessageTime();
				mMessageTitle=mCacheStock.getUserMessageTitle();
				if(mMessageTime!=null){
					// The same timestamp is formatted twice, once as a date and once as a time of
					// day.
					mDayTextView.setText(((MTActivity)mSelf).transferLongToDate("yyyy.MM.dd", mMessageTime));
					mTimeTextView.setText(((MTActivity)mSelf).transferLongToDate("HH:mm", mMessageTime));
				}
				if(mMessageTitle!=null){
					mTitleTextView.setText(mMessageTitle);
				}
				initData();
			}
		}
		
	}


	/**
	 * The loading dialog opened here is closed at the start of onResponse.
	 */
	private void initData(){
		((MTActivity)mSelf).showLoadingDialog();
		mUserToken=MTUserInfoManager.getInstance(mSelf).getAuthToken();
		mUserAPI.getMessagesDetail(this, mUserToken, mMessageId);
	}
	@Override
	public void onClick(View v) {

	}

	@Override
	public void onResponse(Object response, String requestId, boolean isLocData) {
		// Dismissing first closes the dialog on every path, including a null response.
		super.onResponse(response, requestId, isLocData);
		((MTActivity)mSelf).dismissLoadingDialog();
		try {
			if (response == null) {
				// A null response becomes this code, which the catch below turns into the
				// network-error toast.
				throw new MTException(16777215);
			}
			String objdata = (String) response;
			// Replies are routed by a substring of the request id; replies for any other request
			// are ignored.
			if (requestId.contains("GetMessagesDetail")) {//获取消息详情
				MTBaseModel data = FastJSONParser.getBean(objdata,MTBaseModel.class);
				String retEntity ;
				if (data != null){
					retEntity = data.getCode();
					// "200" stores the result, "990502" hands the invalid token to the activity,
					// and any other code shows the server message.
					if (retEntity.equals("200")) {
						mDataModel=data.getResult();
						if (mDataModel!=null){
							// UIHandler was created without a Looper argument, so it handles this
							// message on the looper of the thread that ran setupViews.
							mUIHandler.sendEmptyMessage(UPDATA_UI);
						}
					}else if(retEntity.equals("990502")){
							((MTActivity)mSelf).setTokenInvalid(mSelf);;
						}else{
							Toast.makeText(mSelf, data.getMsg(), Toast.LENGTH_SHORT).show();
						}
				  }
				}
			} catch (MTException e) {
				int code = e.getCode();
				switch (code) {
				case 16777215:
					Toast.makeText(mSelf, R.string.string_net_error, Toast.LENGTH_SHORT).show();
					break;
				}
			}
		}
		@Override
		public boolean isDisable() {
			return false;
		}
		private class UIHandler extends Handler {
			@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case UPDATA_UI:
				
					com.ixrelor.moneytree.model.Message message=mDataModel.getMessage();
					if(message!=null){
						// Cached values take precedence; the server title is used only when the
						// cache gave none or an empty one.
						if(mMessageTitle==null||mMessageTitle.equals("")){
							mMessageTitle=message.getTitle();
							if(mMessageTitle!=null){
								mTitleTextView.setText(mMessageTitle);
							}
						}
						if(mMessageTime==null||mMessageTime==0){
							mMessageTime=message.getDate();
							if(mMessageTime!=null){
								mDayTextView.setText(((MTActivity)mSelf).transferLongToDate("yyyy.MM.dd", mMessageTime));
								mTimeTextView.setText(((MTActivity)mSelf).transferLongToDate("HH:mm", mMessageTime));
							}
						}
						if(message.getExtra()!=null){
							// The page loads only for a non-null, non-empty href, using the same
							// WebView settings as the notification path.
							if(message.getExtra().getHref()!=null&&!"".equals(message.getExtra().getHref())){
								String url=message.getExtra().getHref();
								mRedPacketsWebView.getSettings().setJavaScriptEnabled(true);
								mRedPacketsWebView.getSettings().setLoadWithOverviewMode(true);
								mRedPacketsWebView.getSettings().setAllowFileAccess(false);
								if (Build.VERSION.SDK_INT >= 11) {
								      mRedPacketsWebView.setLayerType(View.LAYER_TYPE_NONE, null); 
								}
								mRedPacketsWebView.setWebViewClient(new WebViewClient() {
									@Override
									public boolean shouldOverrideUrlLoading(WebView view, String url) {
										view.loadUrl(url);
										return true;
									}
								});
								mRedPacketsWebView.loadUrl(url);
							}
						}
					}
					break;
				}
				super.handleMessage(msg);
			}
		}
	}
