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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrelor.moneytree.MTLoginActivity;
import com.ixrelor.moneytree.MTMessageCenterActivity;
import com.ixrelor.moneytree.MTMyActivity;
import com.ixrelor.moneytree.MTMyCustomizationAppActiviy;
import com.ixrelor.moneytree.MTMyInfoActivity;
import com.ixrelor.moneytree.MTMyMoreContentActivity;
import com.ixrelor.moneytree.MTMyOpinionFeedbackActiviy;
import com.ixrelor.moneytree.MTMyTreasureActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.aes.AESClientUtil;
import com.ixrelor.moneytree.api.UserAPI;
import com.ixrelor.moneytree.exception.MTException;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.MTBaseModel;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.model.Privilege;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.view.MTRoundImageView;

import java.util.List;
import java.util.Map;

/**
 * 我页面
 */
@SuppressLint("InlinedApi")
public class MTMoneytreeFragment extends MTBaseFragment implements
		View.OnClickListener {
	public final String TAG = MTMoneytreeFragment.class.getSimpleName();
	private MTUserInfoManager mUserInfoManager;
	private View mContentView;// contentview
	private Activity mSelf;// 自身activity
	public final int UPDATE_UI = 1;// 更新UI
	private Handler mUIHandler;// handler
	private ImageView mMyImage;// 头像
	private TextView mCoinText;// 财富值
	private TextView mMyNameText;// 昵称
	private TextView mMessageText;// 未读信息
	private TextView mUserTypeText;// 用户类型

	private RelativeLayout mWealthLayout;// 我的财富
	private RelativeLayout mMoreLayout;// 更多内容
	private RelativeLayout mMessageLayout;// 消息中心
	private RelativeLayout mCustomizationLayout;// 自定义APP
	private RelativeLayout mOpinionLayout;// 意见反馈
	public static List<Privilege> mPrivilege = null;// 权限
	public static String mNickname;// 用户昵称
	private MTMyActivity mMTMyActivity;

	private UserAPI mUserAPI;
	private MTDataModel mDataModel;
	private final String USER_TYPE_STOCKS = "股票数据";
	private final String USER_TYPE_FUTURE = "期货数据";
	private final String USER_TYPE_SPOT = "现货数据";

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (mContentView == null) {
			mSelf = getActivity();
			mMTMyActivity = (MTMyActivity) getActivity();
			mContentView = inflater.inflate(R.layout.moneytree_fragment, null);
			setupViews();
		} else {
			removeFromParent(mContentView);
		}
		return mContentView;
	}

	private int[] images = { R.drawable.type_stock, R.drawable.right_diagnosis,
			R.drawable.right_screen, R.drawable.right_stocks,
			R.drawable.type_future, R.drawable.type_spot,
			R.drawable.icon_domestic_consumer, R.drawable.right_organization };

	@SuppressLint("InlinedApi")
	public void addImageView() {
		RelativeLayout layout = (RelativeLayout) mContentView
				.findViewById(R.id.add_limits);
		layout.removeAllViews();
		if (mPrivilege != null && mPrivilege.size() != 0) {
			for (int i = 0; i < mPrivilege.size(); i++) {
				ImageView image = new ImageView(mSelf);
				image.setImageDrawable(MTMyActivity.getIcon(mPrivilege
						.get(i).getId()));
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						calculateDpToPx(33), calculateDpToPx(33));
				params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				params.leftMargin = calculateDpToPx(40) * i;
				if (i > 2) {// 超过三个换到第二行
					params.topMargin = calculateDpToPx(40);
					params.leftMargin = calculateDpToPx(40) * (i - 3);
				}
				image.setId(i);
				image.setLayoutParams(params);
				layout.addView(image);
			}
		} else {
			ImageView image = new ImageView(mSelf);
			image.setImageResource(images[6]);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(calculateDpToPx(33),
					calculateDpToPx(33));
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			params.leftMargin = 0;
			image.setLayoutParams(params);
			layout.addView(image);
		}

	}

	/**
	 * dp转px
	 * 
	 * @param padding_in_dp
	 * @return
	 */
	private int calculateDpToPx(int padding_in_dp) {
		final float scale = getResources().getDisplayMetrics().density;
		int padding_in_px = (int) (padding_in_dp * scale + 0.5f);
		return padding_in_px;
	}

	private void setupViews() {
		mUIHandler = new UIHandler();
		mUserAPI = new UserAPI();
		mMyImage = (MTRoundImageView) mContentView.findViewById(R.id.my_image);
		mCoinText = (TextView) mContentView.findViewById(R.id.coin_value);
		mMyNameText = (TextView) mContentView.findViewById(R.id.my_name);
		mMessageText = (TextView) mContentView.findViewById(R.id.message_value);
		mUserTypeText = (TextView) mContentView.findViewById(R.id.user_type);
		mWealthLayout = (RelativeLayout) mContentView
				.findViewById(R.id.my_wealth_layout);
		mMoreLayout = (RelativeLayout) mContentView
				.findViewById(R.id.my_more_layout);
		mMessageLayout = (RelativeLayout) mContentView
				.findViewById(R.id.my_message_layout);
		mCustomizationLayout = (RelativeLayout) mContentView
				.findViewById(R.id.my_customization_layout);
		mOpinionLayout = (RelativeLayout) mContentView
				.findViewById(R.id.my_opinion_layout);
		mMyImage.setOnClickListener(this);
		mWealthLayout.setOnClickListener(this);
		mMoreLayout.setOnClickListener(this);
		mMessageLayout.setOnClickListener(this);
		mCustomizationLayout.setOnClickListener(this);
		mOpinionLayout.setOnClickListener(this);
		mMessageText.setVisibility(View.GONE);
	}

	public void setUserInfo() {
	}

	@Override
	public void onResume() {
		super.onResume();
		mUserInfoManager = MTUserInfoManager.getInstance(mSelf);
		String token = mUserInfoManager.getAuthToken();
		if (token != null && (!token.equals(""))) {
			mMTMyActivity.showLoadingDialog();
			mUserAPI.getUserInfo(this, token);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_customization_layout:// 自定义app
			if (MTUserInfoManager.getInstance(mSelf).haveLogined()) {
				((MTMyActivity) mSelf).getmTouchHistoryUtil().saveTouchEvent(
						1001, "customAppExperience");
				Intent customizationIntent = new Intent(mSelf,
						MTMyCustomizationAppActiviy.class);
				startActivity(customizationIntent);
			} else {
				mMTMyActivity.getmLoginDialog().show();
			}
			break;
		case R.id.my_image: // 进入我页面
			if (MTUserInfoManager.getInstance(mSelf).haveLogined()) {
				((MTMyActivity) mSelf).getmTouchHistoryUtil().saveTouchEvent(
						1001, "myPage");
				Intent intent = new Intent(mSelf, MTMyInfoActivity.class);
				startActivity(intent);
			} else {
				mMTMyActivity.getmLoginDialog().show();
			}
			break;
		case R.id.my_message_layout:// 消息中心
			if (MTUserInfoManager.getInstance(mSelf).haveLogined()) {
				((MTMyActivity) mSelf).getmTouchHistoryUtil().saveTouchEvent(
						1001, "messageList");
				Intent messageSetting = new Intent(mSelf,
						MTMessageCenterActivity.class);
				startActivity(messageSetting);
			} else {
				mMTMyActivity.getmLoginDialog().show();
			}
			break;
		case R.id.my_more_layout:// 更多
			((MTMyActivity) mSelf).getmTouchHistoryUtil().saveTouchEvent(
					1001, "morePage");
			Intent more = new Intent(mSelf, MTMyMoreContentActivity.class);
			startActivity(more);
			break;
		case R.id.my_opinion_layout:// 意见反馈
			if (MTUserInfoManager.getInstance(mSelf).haveLogined()) {
				((MTMyActivity) mSelf).getmTouchHistoryUtil().saveTouchEvent(
						1001, "suggestionPage");
				Intent opinion = new Intent(mSelf,
						MTMyOpinionFeedbackActiviy.class);
				startActivity(opinion);
			} else {
				mMTMyActivity.getmLoginDialog().show();
			}
			break;
		case R.id.my_wealth_layout: // 我的财富
			if (MTUserInfoManager.getInstance(mSelf).haveLogined()) {
				Intent intent = new Intent();
				intent.putExtra("COIN", 0);
				intent.setClass(mSelf, MTMyTreasureActivity.class);
				startActivity(intent);
			} else {
				mMTMyActivity.getmLoginDialog().show();
			}
			break;
		}
	}

	@SuppressLint("HandlerLeak")
	public class UIHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_UI:
				if (mDataModel != null) {
					MTUserInfoManager.getInstance(mMTMyActivity).setUserDataModel(mDataModel);
					if (mDataModel.getPrivileges() != null
							&& mDataModel.getPrivileges().size() > 0) {
						mPrivilege = mDataModel.getPrivileges();
						MTUserInfoManager.getInstance(mMTMyActivity)
								.setUserLevel(mPrivilege);
					} else {
						MTUserInfoManager.getInstance(mMTMyActivity)
								.setUserLevel(mPrivilege);
					}
					if (mDataModel.getUserNick() != null
							&& !"".equals(mDataModel.getUserNick())) {
						mNickname = mDataModel.getUserNick();
						mMyNameText.setText(mDataModel.getUserNick());
					} else {
						String userName = "";
						try {
							userName = AESClientUtil
									.Decrypt(MTUserInfoManager.getInstance(
											mSelf).getUserName());
						} catch (Exception ex) {
							ex.printStackTrace();
						}
						mNickname = userName;
						mMyNameText.setText(userName);
					}
					switch (mDataModel.getUserType()) {
					case 1:
						mUserTypeText.setText(USER_TYPE_STOCKS);
						break;
					case 2:
						mUserTypeText.setText(USER_TYPE_SPOT);
						break;
					case 3:
						mUserTypeText.setText(USER_TYPE_FUTURE);
						break;
					}
					if (mDataModel.getUnReadCount() > 0) {
						mMessageText.setVisibility(View.VISIBLE);
						mMessageText.setText(mDataModel.getUnReadCount() + "");
					} else {
						mMessageText.setVisibility(View.GONE);
					}
					addImageView();

					// 存储 user Type user Type Name
					String uTypeName = mDataModel.getuTypeName();
					Integer uType = mDataModel.getuType();

					if (uTypeName != null)
						MTUserInfoManager.getInstance(mSelf).setuTypeName(
								uTypeName);
					if (uType != null) {
						MTUserInfoManager.getInstance(mSelf).setuType(uType);
					}
					MTUserInfoManager.getInstance(mSelf).setUserLevelByType();

					// 存储消息推送开关信息
					Map<String, Boolean> appCfgs = mDataModel.getAppConfigs();
					if (appCfgs != null) {
						Boolean isNewsNotifyOpen = appCfgs.get("9");
						Boolean isManageMoneyNotifyOpen = appCfgs
								.get("21");

						if (isNewsNotifyOpen != null) {
							MTUserInfoManager.getInstance(mSelf)
									.setNewsSwitch(isNewsNotifyOpen);
						} else {
							MTUserInfoManager.getInstance(mSelf).setNewsSwitch(
									true);
						}
						if (isManageMoneyNotifyOpen != null) {
							MTUserInfoManager.getInstance(mSelf)
									.setManageMoneySwitch(
											isManageMoneyNotifyOpen);
						} else {
							MTUserInfoManager.getInstance(mSelf)
									.setManageMoneySwitch(true);
						}

					}
				} else {
					mMyImage.setImageDrawable(null);
					mMyNameText.setText("");
					mCoinText.setText("");
					mMessageText.setVisibility(View.GONE);
					mPrivilege = null;
				}
				break;
			}
			super.handleMessage(msg);
		}
	}

	@Override
	public void onResponse(Object response, String taskId, boolean rawData) {
		super.onResponse(response, taskId, rawData);
		mMTMyActivity.dismissLoadingDialog();
		try {
			if (response == null) {
				// 无返回数据，按网络错误处理
				throw new MTException(16777215);
			}

			String returnValue = (String) response;
			if (taskId.contains("GetUserInfo")) {
				MTBaseModel bean = FastJSONParser.getBean(
						returnValue, MTBaseModel.class);
				if (bean != null) {
					String code = bean.getCode();

					if (code.equals("200")) {
						mDataModel = bean.getResult();
						mUIHandler.sendEmptyMessage(UPDATE_UI);
					} else if (code.equals("990502")) {
						if (!MTConst.ISLOGIN) {
							mMTMyActivity.changeToHomePage();
							MTUserInfoManager.getInstance(mMTMyActivity)
									.setAuthToken(null);
						} else {
							Toast.makeText(mMTMyActivity,
									R.string.string_token_invalid,
									Toast.LENGTH_SHORT).show();
							MTUserInfoManager.getInstance(mMTMyActivity)
									.setAuthToken(null);
							startActivity(new Intent(mMTMyActivity,
									MTLoginActivity.class));
						}
					} else {
						Toast.makeText(mSelf, bean.getMsg(), Toast.LENGTH_SHORT)
								.show();
					}
				}
			}
		} catch (MTException ex) {
			int code = ex.getCode();
			switch (code) {
			case 16777215:
				mMTMyActivity.showToast(R.string.string_net_error);
				break;
			default:
				break;
			}
		}
	}
}
