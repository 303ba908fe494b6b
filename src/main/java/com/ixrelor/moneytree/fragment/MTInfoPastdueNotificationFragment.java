/*
 * Shows the detail of one notification message. Each time the view is created, setData compares
 * the message id in the shared MTCacheStock with the one last loaded. On a change it shows the
 * cached time and title at once and requests the full message through UserAPI. onResponse parses
 * the reply into mDataModel and posts UPDATA_UI. UIHandler then sets the body, and fills the title
 * and time from the response only where the cache left them empty.
 */
package com.ixrelor.moneytree.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrelor.moneytree.MTActivity;
import com.ixrelor.moneytree.MTMyMoreContentActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.api.UserAPI;
import com.ixrelor.moneytree.cache.MTCacheStock;
import com.ixrelor.moneytree.exception.MTException;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.MTBaseModel;
import com.ixrelor.moneytree.model.MTDataModel;

public class MTInfoPastdueNotificationFragment extends MTBaseFragment
		implements View.OnClickListener {

	/**
	 * The only message what that UIHandler handles; onResponse posts it once mDataModel is set.
	 */
	private final int UPDATA_UI = 1;

	private MTCacheStock mCacheStock;
	private Activity mSelf;
	private Handler mUIHandler;
	private MTDataModel mDataModel;
	private UserAPI mUserAPI;

	private TextView mContenTextView, mDayTextView, mTimeTextView,
			mTitleTextView;
	private View mContentView;
	/**
	 * mMessageId holds the id last loaded; the title and time come from the cache first, with the
	 * response as fallback.
	 */
	private String mUserToken, mMessageId, mMessageTitle, mMessageContent;
	private Long mMessageTime;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated once and reused; removeFromParent detaches it so the new container
		// can attach it again.
		if (mContentView == null) {
			mSelf = getActivity();
			mContentView = inflater.inflate(
					R.layout.info_pastdue_notification_fragment, null);
			setupViews();
		} else {
			removeFromParent(mContentView);
		}
		setData();
		return mContentView;
	}

	private void setupViews() {
		mUserAPI = new UserAPI();
		// The cache is fetched here, before setData first compares against it.
		mCacheStock = MTCacheStock.getInstance();
		mUIHandler = new UIHandler();

		// ▲ 消息标题
		mTitleTextView = (TextView) mContentView.findViewById(R.id.title);
		// ▲ 消息发送: 天 / 时间;
		mDayTextView = (TextView) mContentView.findViewById(R.id.day);
		mTimeTextView = (TextView) mContentView.findViewById(R.id.time);
		// ▲ 消息内容;
		mContenTextView = (TextView) mContentView.findViewById(R.id.content);
	}

	private void setData() {
		// Reload only on a new cached id; on the first call mMessageId is null, so the request
		// always runs.
		if (mMessageId == null
				|| !mMessageId.equals(mCacheStock.getUserMessageId())) {
			mMessageId = mCacheStock.getUserMessageId();
			mMessageTime = mCacheStock.getUserMessageTime();
			mMessageTitle = mCacheStock.getUserMessageTitle();
			if (mMessageTime != null) {
				mDayTextView.setText(((MTActivity) mSelf).transferLongToDate(
						"yyyy.MM.dd", mMessageTime));
				mTimeTextView.setText(((MTActivity) mSelf).transferLongToDate(
						"HH:mm", mMessageTime));
			}
			if (mMessageTitle != null) {
				mTitleTextView.setText(mMessageTitle);
			}
			initData();
		}
	}

	/**
	 * Shows the loading dialog that onResponse dismisses, then requests the message detail for the
	 * current mMessageId with this fragment as callback.
	 */
	private void initData() {
		((MTActivity) mSelf).showLoadingDialog();
		// 获取用户的token
		MTUserInfoManager manager = MTUserInfoManager.getInstance(mSelf);
		mUserToken = manager.getAuthToken();
		// 获取消息的详细内容
		mUserAPI.getMessagesDetail(this, mUserToken, mMessageId);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.my_opinion_layout:
			startActivity(new Intent(mSelf, MTMyMoreContentActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	public void onResponse(Object response, String taskId, boolean rawData) {
		super.onResponse(response, taskId, rawData);
		((MTActivity) mSelf).dismissLoadingDialog();
		try {
			if (response == null) {
				// A null response is turned into this code so the catch block shows the
				// network-error toast.
				throw new MTException(16777215);
			}
			String data = (String) response;
			if (taskId.contains("GetMessagesDetail")) {
				MTBaseModel result = FastJSONParser.getBean(data,
						MTBaseModel.class);
				if (result != null) {
					String int_code = result.getCode();
					// Code 200 stores the result and defers the view updates to UIHandler, 990502
					// goes to setTokenInvalid, and any other code shows the server's message.
					if (int_code.equals("200")) {
						mDataModel = result.getResult();
						if (mDataModel != null) {
							mUIHandler.sendEmptyMessage(UPDATA_UI);
						}
					} else if (int_code.equals("990502")) {
						((MTActivity) mSelf).setTokenInvalid(mSelf);
					} else {
						Toast.makeText(mSelf, result.getMsg(),
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		} catch (MTException e) {
			int errorCode = e.getCode();
			switch (errorCode) {
			// Only the null-response code produces a toast; other codes are ignored.
			case 16777215:
				Toast.makeText(mSelf, R.string.string_net_error,
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public boolean isDisable() {
		return false;
	}

	private class UIHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATA_UI:
				com.ixrelor.moneytree.model.Message message = mDataModel
						.getMessage();
				// A null message leaves every view as it was.
				if (message != null) {
					mMessageContent = message.getContent();
					mContenTextView.setText(mMessageContent);
					// A null or empty cached title is replaced by the response's title; a
					// non-empty cached title is kept.
					if (mMessageTitle == null || mMessageTitle.equals("")) {
						mMessageTitle = message.getTitle();
						if (mMessageTitle != null) {
							mTitleTextView.setText(mMessageTitle);
						}
					}
					// A missing or zero cached time is replaced by the message date, and both the
					// day and time rows are then redrawn.
					if (mMessageTime == null || mMessageTime == 0) {
						mMessageTime = message.getDate();
						if (mMessageTime != null) {
							mDayTextView.setText(((MTActivity) mSelf)
									.transferLongToDate("yyyy.MM.dd",
											mMessageTime));
							mTimeTextView.setText(((MTActivity) mSelf)
									.transferLongToDate("HH:mm", mMessageTime));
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
