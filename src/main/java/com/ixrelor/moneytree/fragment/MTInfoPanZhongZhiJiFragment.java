/*
 * Shows the detail of one live-commentary message. Each time the view is created, getIntentData
 * reads the current message id and time from the shared MTCacheStock singleton. Only when that id
 * differs from the one last loaded does it show a loading dialog and request the detail through
 * UserAPI with the user's auth token. onResponse parses the reply into mDataModel and posts
 * UPDATA_UI, and UIHandler then fills in the author, avatar, time, colored type label and body
 * text at the user's saved font size. shareLive reuses the type name and content that the handler
 * last stored.
 */
package com.ixrelor.moneytree.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrelor.moneytree.MTActivity;
import com.ixrelor.moneytree.MTLiveActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.api.UserAPI;
import com.ixrelor.moneytree.cache.MTCacheStock;
import com.ixrelor.moneytree.exception.MTException;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.MTBaseModel;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.model.MessageExtraData;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.view.MTRoundImageView;

public class MTInfoPanZhongZhiJiFragment extends MTBaseFragment implements
		View.OnClickListener {

	private final String TAG = MTInfoPanZhongZhiJiFragment.class
			.getSimpleName();

	/**
	 * The only message what that UIHandler acts on; onResponse sends it once a detail result has
	 * been stored in mDataModel.
	 */
	private final int UPDATA_UI = 1;

	private MTCacheStock mCacheStock;
	
	// ▲ 用户token; ▲ 消息id;
	private Long mMessageTime;
	/**
	 * mMessageId is the id last loaded, compared against the cache so an unchanged message is not
	 * requested again.
	 */
	private String mMessageId, mUserToken;

	private Handler mUIHandler;
	private UserAPI mUserAPI;
	private View mContentView, mDataAreaView, mProgressArea;
	private Activity mSelf;
	private TextView mNameTextView, mExpertNameTextView, mCodeTextView,
			mBodyTextView, mTypeTextView, mDayTextView, mTimeTextView;
	private MTRoundImageView mRoundImageView;
	private ProgressBar mProgressBar;
	private MTDataModel mDataModel;
	private String mExpertName, mType, mContent;
	private Button mGoToMoreTopNews;

	/**
	 * Levels accepted by changeTextSize; UIHandler maps the user's stored setting of 1, 2 or 3
	 * onto these.
	 */
	public static final int TEXT_SMALL = 0;
	public static final int TEXT_MIDDLE = 1;
	public static final int TEXT_BIG = 2;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Views are inflated and bound only once; later calls reuse the same tree, and
		// removeFromParent detaches it so the new container can attach it again.
		if (mContentView == null) {
			mSelf = getActivity();
			mContentView = inflater.inflate(
					R.layout.info_panzhongzhiji_fragment, null);
			setupViews();
		} else {
			removeFromParent(mContentView);
		}
		// Runs on every view creation, but getIntentData skips the request when the cached message
		// id is unchanged.
		getIntentData();
		return mContentView;
	}

	private void setupViews() {
		mUserAPI = new UserAPI();
		mUIHandler = new UIHandler();

		mDataAreaView = mContentView.findViewById(R.id.live_data_area);
		mProgressArea = mContentView.findViewById(R.id.live_progressbar_area);

		mRoundImageView = (MTRoundImageView) mContentView
				.findViewById(R.id.expert_head_portrait);
		// 专家名
		mExpertNameTextView = (TextView) mContentView
				.findViewById(R.id.expert_name);
		// 时间
		mDayTextView = (TextView) mContentView.findViewById(R.id.live_day);
		mTimeTextView = (TextView) mContentView.findViewById(R.id.live_time);
		// 观点类型
		mTypeTextView = (TextView) mContentView.findViewById(R.id.type);

		// 股票名称
		mNameTextView = (TextView) mContentView.findViewById(R.id.name);
		// 股票代码
		mCodeTextView = (TextView) mContentView.findViewById(R.id.code);
		// 内容
		mBodyTextView = (TextView) mContentView.findViewById(R.id.live_content);
		// ▲ 进度条
		mProgressBar = (ProgressBar) mContentView
				.findViewById(R.id.live_detail_webview_progressbar);
		// ▲ 查看更多直播内容按钮
		mGoToMoreTopNews = (Button) mContentView.findViewById(R.id.intent_btn);
		mGoToMoreTopNews.setOnClickListener(this);
	}

	private void getIntentData() {
		// 仅在消息id变化时重新加载
		if (mMessageId == null
				|| !mMessageId.equals(mCacheStock.getUserMessageId())) {
			mCacheStock = MTCacheStock.getInstance();
			mMessageId = mCacheStock.getUserMessageId();
			mMessageTime = mCacheStock.getUserMessageTime();
			// The cached time may be null; UIHandler then falls back to the createtime from the
			// response.
			if (mMessageTime != null) {
				mDayTextView.setText(((MTActivity) mSelf).transferLongToDate(
						"yyyy.MM.dd", mMessageTime));
				mTimeTextView.setText(((MTActivity) mSelf).transferLongToDate(
						"HH:mm", mMessageTime));
			}
			initData();
		}
	}

	/**
	 * Shows the loading dialog that onResponse dismisses, then starts the detail request with this
	 * fragment as callback, so mMessageId must already be set.
	 */
	private void initData() {
		((MTActivity) mSelf).showLoadingDialog();
		// 获取用户的token
		MTUserInfoManager manager = MTUserInfoManager.getInstance(mSelf);
		mUserToken = manager.getAuthToken();
		// 获取消息详情
		mUserAPI.getMessagesDetail(this, mUserToken, mMessageId);
	}

	/**
	 * Unknown levels leave the size unchanged; for example TEXT_MIDDLE calls setTextSize(17),
	 * which the platform reads as scaled sp units.
	 */
	public void changeTextSize(int textsize) {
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
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.intent_btn:
			Intent intent = new Intent(mSelf, MTLiveActivity.class);
			intent.putExtra("LIVE_PARENT_TYPE", 60);
			startActivity(intent);
			// Slides the new screen in from the right while the current one moves out to the left.
			mSelf.overridePendingTransition(R.anim.come_from_right,
					R.anim.move_to_left);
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
				// A null response becomes an MTException with this code, so the catch block below
				// shows the network-error toast.
				throw new MTException(16777215);
			}
			String data = (String) response;
			if (taskId.contains("GetMessagesDetail")) {
				MTBaseModel result = FastJSONParser.getBean(data,
						MTBaseModel.class);
				if (result != null) {
					String int_code = result.getCode();
					// Code 200 stores the result and hands the view work to UIHandler, 990502 goes
					// to setTokenInvalid, and any other code shows the server's message; a null
					// result or data model shows nothing.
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
			// Only the null-response code produces a toast; other MTException codes are ignored.
			case 16777215:
				Toast.makeText(mSelf, R.string.string_net_error,
						Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	}

	@SuppressLint("HandlerLeak")
	private class UIHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATA_UI:
				// mDataModel is the value stored by onResponse before it posted this message; the
				// views are filled only when both the message and its extra data exist, otherwise
				// the progress area stays shown.
				com.ixrelor.moneytree.model.Message message = mDataModel
						.getMessage();
				if (message != null) {
					MessageExtraData data = message.getExtra();
					if (data != null) {
						// Once content is known, the data area is revealed and the progress area
						// hidden.
						mProgressBar.setVisibility(View.VISIBLE);
						mDataAreaView.setVisibility(View.VISIBLE);
						mProgressArea.setVisibility(View.GONE);
						mExpertName = data.getAuthor();
						mExpertNameTextView.setText(mExpertName);
						((MTActivity) mSelf).setViewImage(mRoundImageView,
								data.getAuthorImgurl());
						// A missing or zero cached time is replaced by the message's createtime,
						// so the date row is filled even when the cache had none.
						if (mMessageTime == null || mMessageTime == 0) {
							mMessageTime = data.getCreatetime();
							if (mMessageTime != null) {
								mDayTextView.setText(((MTActivity) mSelf)
										.transferLongToDate("yyyy.MM.dd",
												mMessageTime));
								mTimeTextView.setText(((MTActivity) mSelf)
										.transferLongToDate("HH:mm",
												mMessageTime));
							}
						}
						int childType = data.getCtype();
						mType = data.getCtypeName();
						// The label color is picked by ctype: 1 and 5 red, 2 and 4 green, 3 and 6
						// the live yellow; any other value keeps the current color.
						switch (childType) {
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
						}
						mTypeTextView.setText(mType);
						mContent = data.getContent();
						MTUserInfoManager manager = MTUserInfoManager
								.getInstance(mSelf);
						// A stored size other than 1, 2 or 3 leaves the body at its current size.
						int size = manager.getTextSize();
						// 用户字号设置 1/2/3 对应 小/中/大
						switch (size) {
						case 1:
							changeTextSize(MTInfoPanZhongZhiJiFragment.TEXT_SMALL);
							break;
						case 2:
							changeTextSize(MTInfoPanZhongZhiJiFragment.TEXT_MIDDLE);
							break;
						case 3:
							changeTextSize(MTInfoPanZhongZhiJiFragment.TEXT_BIG);
							break;
						}
						mBodyTextView.setText(mContent);
					}
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}

	}

	@Override
	public boolean isDisable() {
		return false;
	}

	public void shareLive() {
		// Built from the type name and content last stored by UIHandler, so it reflects the most
		// recently loaded message.
		String content = mType + ": " + mContent;

		try {
			// Any exception from sharing is printed and otherwise ignored.
			MTConst.share(mSelf, content, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
