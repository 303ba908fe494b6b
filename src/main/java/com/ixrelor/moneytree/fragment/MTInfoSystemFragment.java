/*
 * Shows the detail of one system message. The message id, time and title come from the shared
 * MTCacheStock and are displayed first; a UserAPI request then fetches the full message.
 * onResponse parses the reply and hands the result to UIHandler, which fills in the content, shows
 * or hides the update button, and fills the title and time only if the cache had none. The content
 * view is kept across onCreateView calls, and a request is made only when the cached id differs
 * from the id already shown.
 */
package com.ixrelor.moneytree.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class MTInfoSystemFragment extends MTBaseFragment implements View.OnClickListener{
	private View mContentView;
	private Activity mSelf;
	
	private UserAPI mUserAPI;
	private Handler mUIHandler;
	private String mUserToken;
	private MTCacheStock mCacheStock;

	private TextView mContenTextView;
	private TextView mUpdataView;
	private TextView mTimeTextView;
	private TextView mDayTextView;
	private TextView mTitleTextView;
	
	private String mMessageTitle;
	private String mMessageId;
	private Long mMessageTime;
	
	private String mMessageContent;
	
	private MTDataModel mDataModel;
	
	// 更新UI
	private final int UPDATA_UI = 1;
	/**
	 * The view is inflated once and kept; on later calls it is detached from its old parent so it
	 * can be returned again. setData runs on every call and decides for itself whether to reload.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (mContentView == null) {
			mSelf = this.getActivity();
			
			mContentView = inflater.inflate(R.layout.info_system_fragment,
					null);
			setupViews();
			
		} else {
			removeFromParent(mContentView);
		}
		setData();	
		return mContentView;
	}

	/**
	 * 初始化参数
	 */
	private void setupViews() {
		mUserAPI = new UserAPI();
		mCacheStock = MTCacheStock.getInstance();
		mUIHandler = new UIHandler();
		
		mTitleTextView = (TextView) mContentView.findViewById(R.id.title);
		mDayTextView = (TextView) mContentView.findViewById(R.id.day);
		mTimeTextView = (TextView) mContentView.findViewById(R.id.time);
		mContenTextView = (TextView) mContentView.findViewById(R.id.content);
		mUpdataView = (TextView) mContentView.findViewById(R.id.intent_btn);
		mUpdataView.setOnClickListener(this);
	}
	
	/**
	 * 赋值
	 */
	private void setData() {
		// The first call always loads because mMessageId is still null. Later calls reload only
		// when the cache points at a different message: shown "7" with cached "7" does nothing,
		// while cached "8" re-reads the cache and fetches again.
		if (mMessageId == null || !mMessageId.equals(mCacheStock.getUserMessageId())) {
			mMessageId = mCacheStock.getUserMessageId();
			mMessageTime = mCacheStock.getUserMessageTime();
			mMessageTitle = mCacheStock.getUserMessageTitle();

			// A null time or title leaves the previous text in place; UIHandler may fill it later
			// from the fetched detail.
			if (mMessageTime != null) {
				mDayTextView.setText(((MTActivity) mSelf).transferLongToDate("yyyy.MM.dd", mMessageTime));
				mTimeTextView.setText(((MTActivity) mSelf).transferLongToDate("HH:mm", mMessageTime));
			}

			if (mMessageTitle != null) {
				mTitleTextView.setText(mMessageTitle);
			}
			initData();
		}				
	}
	
	/**
	 * 请求网络数据
	 */
	private void initData() {
		
		((MTActivity) mSelf).showLoadingDialog();
		// The token is read again on each request, so a token refreshed since the last load is
		// used.
		mUserToken = MTUserInfoManager.getInstance(mSelf).getAuthToken();
		// The reply arrives later in onResponse under a tag containing "GetMessagesDetail".
		mUserAPI.getMessagesDetail(this, mUserToken, mMessageId);
	}

	@Override
	public boolean isDisable() {
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.intent_btn:
			((MTActivity) mSelf).turnToTheAppMarket(mSelf);
			break;

		default:
			break;
		}
	}
	
	// 接收结果
	@Override
	public void onResponse(Object responseObj, String tag, boolean result) {
		super.onResponse(responseObj, tag, result);
		((MTActivity) mSelf).dismissLoadingDialog();
		try {
			if (responseObj == null) {
				// A null reply is turned into this code so that the catch below shows the
				// network-error toast.
				throw new MTException(16777215);
			}
			String json = (String) responseObj;
			if (tag.contains("GetMessagesDetail")) {
				MTBaseModel baseModel = FastJSONParser.getBean(json, MTBaseModel.class);
				if (baseModel != null) {
					String inviteCode = baseModel.getCode();
					// "200" stores the result, "990502" hands over to setTokenInvalid, and any
					// other code toasts the server's message.
					if (inviteCode.equals("200")) {
						mDataModel = baseModel.getResult();
						if (mDataModel != null) {
							// The UI work is posted to UIHandler, which reads mDataModel, so the
							// field must be set before the message is sent.
							mUIHandler.sendEmptyMessage(UPDATA_UI);
						}
					} else if (inviteCode.equals("990502")) {
						((MTActivity) mSelf).setTokenInvalid(mSelf);											
					} else {						
						Toast.makeText(mSelf, baseModel.getMsg(), Toast.LENGTH_SHORT).show();
					}
				}		
			}		
		} catch (MTException ex) {
			int code = ex.getCode();
			switch (code) {
			case 16777215:
				Toast.makeText(mSelf, R.string.string_net_error, Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		}	
	}
	
	private class UIHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATA_UI:
				com.ixrelor.moneytree.model.Message message = mDataModel.getMessage();
				if (message != null) {
					// The button is made visible again before the type check because the same view
					// is reused for the next message.
					mUpdataView.setVisibility(View.VISIBLE);
					// 类型为10时隐藏更新按钮
					if (Integer.parseInt(message.getType()) == 10) {
						mUpdataView.setVisibility(View.GONE);
					}					
					mMessageContent = message.getContent();
					mContenTextView.setText(mMessageContent);
					
					// 数据显示
					if (mMessageTitle == null || mMessageTitle.equals("")) {
						mMessageTitle = message.getTitle();
						if (mMessageTitle != null) {
							mTitleTextView.setText(mMessageTitle);
						}
					}
					if (mMessageTime == null || mMessageTime == 0) {
						mMessageTime = message.getDate();
						if (mMessageTime != null) {
							mDayTextView.setText(((MTActivity) mSelf).transferLongToDate("yyyy.MM.dd", mMessageTime));
							mTimeTextView.setText(((MTActivity) mSelf).transferLongToDate("HH:mm", mMessageTime));
						}
					}
				}				
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	}
}
