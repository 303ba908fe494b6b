/*
 * Shows a grid of experts for the live parent type taken from the host MTLiveActivity, each cell
 * with a heart that toggles reminders. Loading starts when the page becomes visible or resumes
 * while visible. The LiveList reply fills mExpertList and posts UPDATE_UI, and the handler then
 * copies each expert's flag into mExpertSubscriptionList and refreshes the adapter. A heart tap
 * records the position, the old flag and the heart view in fields, then sends an ExpertsRemind
 * request. Its reply count tells the handler whether to flip that heart and its stored flag.
 * Tapping an expert cell opens MTLiveExpertActivity.
 */
package com.ixrelor.moneytree.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.ixrelor.moneytree.MTActivity;
import com.ixrelor.moneytree.MTLiveActivity;
import com.ixrelor.moneytree.MTLiveExpertActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.api.LiveAPI;
import com.ixrelor.moneytree.exception.MTException;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.Live;
import com.ixrelor.moneytree.model.MTBaseModel;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.util.MTLog;
import com.ixrelor.moneytree.view.MTExpertAttentionHintDialog;

import java.util.ArrayList;
import java.util.List;

public class MTLiveExpertFragment extends MTBaseFragment implements
		AdapterView.OnItemClickListener {
	private final String TAG = "MTLiveExpertFragment";
	private MTLiveActivity mMTLiveActivity;
	private Activity mSelf;
	private LiveAPI mLiveAPI;
	private View mContentView;
	private Handler mUIHandler;
	private BaseAdapter mLiveExpertListAdapter;
	private GridView mLiveExpertListView;
	// 主播列表
	private List<Live> mExpertList;
	private String mUserToken;
	/**
	 * Read from the host once; it selects which list is fetched and which reminder type a heart
	 * tap sends.
	 */
	private int mLiveParentType;

	// 对应主播的头像
	private Drawable EXPERT_IMAGE_WANG;
	private Drawable EXPERT_IMAGE_LIU;
	private Drawable EXPERT_IMAGE_CHEN;
	private Drawable EXPERT_IMAGE_ZHU;

	// 心的状态转换
	private Drawable LOVE_NORMAL;
	private Drawable LOVE_PRESSED;

	/**
	 * Flag of the last clicked expert before the toggle; the handler reads it to know which way to
	 * flip.
	 */
	private int mIsSubscription;
	/**
	 * The count from the last ExpertsRemind reply; only 1 makes the handler apply the toggle.
	 */
	private int mIsStatusChange;
	private int mClickPositon;
	// 记录专家是否订阅的list
	private ArrayList<Integer> mExpertSubscriptionList;
	// 更新UI
	public final int UPDATE_UI = 1;
	// 更新订阅
	public final int UPDATE_SUBSCRIPTION = 2;

	// 弹出框
	private MTExpertAttentionHintDialog mExpertAttentionHintDialog;
	/**
	 * Heart view of the last clicked cell, set by the click listener and restyled by UIHandler
	 * once the reply arrives.
	 */
	private View mChangeView;

	/**
	 * Inflates and reuses the view like the other pages; no data is requested here, since loading
	 * follows visibility.
	 */
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (mContentView == null) {
			mSelf = this.getActivity();
			mMTLiveActivity = (MTLiveActivity) getActivity();
			mContentView = inflater.inflate(R.layout.live_expert_page, null);
			setupViews();
		} else {
			removeFromParent(mContentView);
		}
		return mContentView;
	}

	/**
	 * 初始化
	 */
	private void setupViews() {
		// The cast requires an MTLiveActivity host.
		mLiveParentType = ((MTLiveActivity) mSelf).getLiveParentType();
		mLiveAPI = new LiveAPI();
		mUIHandler = new UIHandler();
		mExpertSubscriptionList = new ArrayList<Integer>();

		EXPERT_IMAGE_WANG = getResources().getDrawable(R.drawable.expert_wang);
		EXPERT_IMAGE_ZHU = getResources().getDrawable(R.drawable.expert_zhu);
		EXPERT_IMAGE_CHEN = getResources().getDrawable(R.drawable.expert_chen);
		EXPERT_IMAGE_LIU = getResources().getDrawable(R.drawable.expert_liu);

		LOVE_NORMAL = getResources().getDrawable(R.drawable.love_normal);
		LOVE_PRESSED = getResources().getDrawable(R.drawable.love_pressed);
		mLiveExpertListView = (GridView) mContentView
				.findViewById(R.id.expert_list);
		mLiveExpertListAdapter = new LiveExpertListAdapter(mSelf);
		mLiveExpertListView.setAdapter(mLiveExpertListAdapter);
		mLiveExpertListView.setOnItemClickListener(this);

	}

	/**
	 * 初始化数据
	 */
	public void initData() {
		mMTLiveActivity.showLoadingDialog();
		// The token stored here is also used by changeSubscriptionStatus, so reminder requests
		// rely on a load having run first.
		mUserToken = MTUserInfoManager.getInstance(mSelf).getAuthToken();
		// The reply is handled in onResponse under a tag containing "LiveList".
		mLiveAPI.getLiveList(this, mUserToken, mLiveParentType,
				6, null, null, null);
	}

	/**
	 * 更新提醒状态
	 * 
	 * @param type
	 *            提醒类型
	 * @param authorCode
	 *            专家编号
	 * @param openORClose
	 *            当前订阅状态，0时开启提醒，否则关闭
	 */
	private void changeSubscriptionStatus(int type, int authorCode,
			int openORClose) {
		mMTLiveActivity.showLoadingDialog();
		// The request asks for the opposite of the current flag: a flag of 0 sends 1, and a flag
		// of 1 (or any other value) sends 0.
		if (openORClose == 0) {
			mLiveAPI.getExpertsRemind(this, mUserToken, type, authorCode,
					1);
		} else {
			mLiveAPI.getExpertsRemind(this, mUserToken, type, authorCode,
					0);
		}

	}

	/**
	 * 获取专家关注提示框
	 */
	private MTExpertAttentionHintDialog getExpertAttentionHintDialog() {
		// Created on first use and then reused, so repeated taps show the same dialog instance.
		if (mExpertAttentionHintDialog == null) {
			mExpertAttentionHintDialog = new MTExpertAttentionHintDialog(mSelf,
					R.style.LoginDialog);
		}
		return mExpertAttentionHintDialog;
	}

	/**
	 * 获取订阅的列表
	 * 
	 * @param list
	 *            主播列表
	 */
	private void setupIntentList(List<Live> list) {
		// Builds one flag per expert in list order, so index i matches grid cell i. Clearing first
		// means flags from an earlier load never carry over.
		if (mExpertSubscriptionList != null) {
			int isSubscribeStatus;
			int listSize = list.size();
			Live live;
			mExpertSubscriptionList.clear();
			for (int position = 0; position < listSize; position++) {
				live = list.get(position);
				isSubscribeStatus = live.getIsSubscribe();
				mExpertSubscriptionList.add(isSubscribeStatus);
			}
		}
	}

	@Override
	public boolean isDisable() {
		return false;
	}

	class LiveExpertListAdapter extends BaseAdapter {
		private LayoutInflater mInflater;
		private Context mContext;

		public LiveExpertListAdapter(Context c) {
			mContext = c;
			mInflater = LayoutInflater.from(c);
		}

		/**
		 * An odd count is rounded up so the grid ends on a full row: 5 experts give 6 cells, and
		 * the extra cell is drawn blank. A null or empty list gives 0.
		 */
		public int getCount() {
			int rows = 0;
			if (mExpertList != null) {
				if (mExpertList.size() > 0) {
					rows = mExpertList.size();

					if (rows % 2 != 0) {
						rows = rows + 1;
					}
				}
			}

			return rows;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		@SuppressLint("InflateParams")
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			/** 列初始化 */
			final DataHandler mDataHandler;
			// Holder pattern: the child views are looked up once per inflated cell and then read
			// back from the tag when a cell is recycled.
			if (convertView == null) {
				mDataHandler = new DataHandler();
				convertView = mInflater.inflate(R.layout.live_expert_item, null);
				mDataHandler.expertImageView = (ImageView) convertView
						.findViewById(R.id.live_expert_head_image);
				mDataHandler.expertAttentionArea = convertView
						.findViewById(R.id.live_expert_attention_area);
				mDataHandler.expertAttention = (ImageView) convertView
						.findViewById(R.id.live_expert_attention);
				convertView.setTag(mDataHandler);
			} else {
				mDataHandler = (DataHandler) convertView.getTag();
			}
			/** 数据赋值 */
			if (position < mExpertList.size()) {
				mDataHandler.expertImageView.setVisibility(View.VISIBLE);
				mDataHandler.expertAttention.setVisibility(View.VISIBLE);
				int authorCode = mExpertList.get(position).getAuthorCode();
				// Author codes 1 to 4 use bundled drawables; any other code loads the expert's
				// image URL through the activity.
				switch (authorCode) {
				case 1:
					mDataHandler.expertImageView
							.setBackgroundDrawable(EXPERT_IMAGE_WANG);
					break;

				case 2:
					mDataHandler.expertImageView
							.setBackgroundDrawable(EXPERT_IMAGE_ZHU);
					break;

				case 3:
					mDataHandler.expertImageView
							.setBackgroundDrawable(EXPERT_IMAGE_CHEN);
					break;

				case 4:
					mDataHandler.expertImageView
							.setBackgroundDrawable(EXPERT_IMAGE_LIU);
					break;

				default:
					((MTActivity) mSelf).setViewImage(
							mDataHandler.expertImageView,
							mExpertList.get(position).getAuthorImgurl());
					break;
				}

				// The local toggled flag wins; the model's flag is used while the local list is
				// shorter, for example before UPDATE_UI is handled. A value other than 0 or 1
				// leaves whatever background the recycled view had.
				int isSubscription = position < mExpertSubscriptionList.size() ? mExpertSubscriptionList
						.get(position) : mExpertList.get(position).getIsSubscribe();
				switch (isSubscription) {
				case 0:
					mDataHandler.expertAttention
							.setBackgroundDrawable(LOVE_NORMAL);
					break;

				case 1:
					mDataHandler.expertAttention
							.setBackgroundDrawable(LOVE_PRESSED);
					break;

				default:
					break;
				}

				// The position is stored on the view and read back on click, and the listener is
				// replaced on each bind, so a recycled cell acts for its current position.
				mDataHandler.expertAttentionArea.setTag(position);
				mDataHandler.expertAttentionArea
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								MTLog.d(TAG, v + "onclick");
								int authorCode = 0;
								int type = -1;
								// The heart is looked up inside the tapped area.
								mChangeView = v
										.findViewById(R.id.live_expert_attention);
								mClickPositon = (Integer) v.getTag();
								authorCode = mExpertList.get(mClickPositon)
										.getAuthorCode();
								// 直播类型对应的提醒类型
								switch (mLiveParentType) {
								case 50:
									type = 19;
									break;

								case 60:
									type = 20;
									break;

								case 70:
									type = 18;
									break;

								default:
									break;
								}
								// Read from the subscription list, which holds the toggled
								// state of each expert.
								mIsSubscription = mExpertSubscriptionList
										.get(mClickPositon);
								changeSubscriptionStatus(type, authorCode,
										mIsSubscription);
								// The hint dialog appears only when subscribing (old flag 0), and
								// only while the user manager's setting returns false.
								if (mIsSubscription == 0) {
									if (!MTUserInfoManager.getInstance(mSelf).getShowExpertAttentionDialog()) {
										getExpertAttentionHintDialog().setText(
												mExpertList.get(
														mClickPositon)
														.getAuthor());
										getExpertAttentionHintDialog().show();
									}
								}
							}
						});

			} else {
				// The padding cell is hidden, and its listener and tag are cleared, so a recycled
				// view cannot fire a tap for a stale position.
				mDataHandler.expertImageView.setVisibility(View.INVISIBLE);
				mDataHandler.expertAttention.setVisibility(View.INVISIBLE);
				mDataHandler.expertAttentionArea.setOnClickListener(null);
				mDataHandler.expertAttentionArea.setTag(null);
			}

			return convertView;
		}

		private class DataHandler {
			public ImageView expertImageView;
			public View expertAttentionArea;
			public ImageView expertAttention;
		}
	}

	/**
	 * Remembers the last visibility hint so onResume loads only for the page the user can see.
	 */
	private boolean mIsVisibleBoolean = false;

	/**
	 * 根据界面是否显示加载数据
	 * 
	 * @param isVisibleToUser
	 *            界面是否显示
	 */
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if (isVisibleToUser) {
			mIsVisibleBoolean = true;
			// Before onCreateView, mLiveAPI is still null, so an early hint only records
			// visibility and onResume performs the load.
			if (mLiveAPI != null) {
				initData();
			}
		} else {
			mIsVisibleBoolean = false;
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	/**
	 * 加载数据
	 */
	@Override
	public void onResume() {
		super.onResume();
		// A resume while hidden in a pager does not load; a visible page reloads on every resume.
		if (mIsVisibleBoolean) {
			initData();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Taps on the padding cell are ignored.
		if (position < mExpertList.size()) {
			Intent intent = new Intent(mSelf, MTLiveExpertActivity.class);
			intent.putExtra("LIVE_PARENT_TYPE",
					mLiveParentType);
			intent.putExtra("EXPERT_CODE", mExpertList
					.get(position).getAuthorCode());
			startActivity(intent);
		}
	}

	@SuppressLint("HandlerLeak")
	public class UIHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_UI:
				setupIntentList(mExpertList);
				mLiveExpertListAdapter.notifyDataSetChanged();
				break;

			case UPDATE_SUBSCRIPTION:
				// mIsSubscription still holds the value from before the tap: 0 turns the heart
				// pressed and stores 1, and 1 turns it normal and stores 0. Any count other than 1
				// leaves both unchanged.
				if (mIsStatusChange == 1) {
					if (mIsSubscription == 0) {
						mChangeView.setBackgroundDrawable(LOVE_PRESSED);
						mExpertSubscriptionList.set(mClickPositon,
								1);
					} else {
						mChangeView.setBackgroundDrawable(LOVE_NORMAL);
						mExpertSubscriptionList.set(mClickPositon,
								0);
					}
				}

				break;

			default:
				break;
			}

			super.handleMessage(msg);
		}
	}

	/**
	 * 接收数据
	 * 
	 * @param responseObj
	 *            结果
	 * @param tag
	 *            接受标签
	 * @param result
	 *            结果
	 */
	@Override
	public void onResponse(Object responseObj, String tag, boolean result) {
		super.onResponse(responseObj, tag, result);
		// The dialog is closed for every reply, including null ones.
		mMTLiveActivity.dismissLoadingDialog();
		try {
			if (responseObj == null) {
				throw new MTException(16777215);
			}
			String json = (String) responseObj;
			MTLog.d("MTLiveExpertFragmentresponse", "json=" + json);
			if (tag.contains("LiveList")) {
				MTBaseModel baseModel = FastJSONParser.getBean(json,
						MTBaseModel.class);
				if (baseModel != null) {
					String inviteCode = baseModel.getCode();
					if (inviteCode.equals("200")) {
						MTDataModel dataModel = baseModel.getResult();
						if (dataModel != null) {
							mExpertList = dataModel.getLiveList();
							mUIHandler.sendEmptyMessage(UPDATE_UI);
						}
					} else if (inviteCode.equals("990502")) {
						mMTLiveActivity.setTokenInvalid(mMTLiveActivity);
					} else {
						Toast.makeText(mMTLiveActivity, baseModel.getMsg(),
								Toast.LENGTH_SHORT).show();
					}
				}
			} else if (tag.contains("ExpertsRemind")) {
				MTBaseModel baseModel = FastJSONParser.getBean(json,
						MTBaseModel.class);
				if (baseModel != null) {
					String inviteCode = baseModel.getCode();
					if (inviteCode.equals("200")) {
						MTDataModel dataModel = baseModel.getResult();
						if (dataModel != null) {
							// The count in the reply is kept as the flag that UPDATE_SUBSCRIPTION
							// checks.
							mIsStatusChange = dataModel.getCount();
							mUIHandler.sendEmptyMessage(UPDATE_SUBSCRIPTION);
						}
					} else if (inviteCode.equals("990502")) {
						mMTLiveActivity.setTokenInvalid(mMTLiveActivity);
					} else {
						Toast.makeText(mMTLiveActivity, baseModel.getMsg(),
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		} catch (MTException ex) {
			// Every MTException, including the one thrown for a null reply, ends here without a
			// message to the user.
			int code = ex.getCode();
			switch (code) {

			default:
				break;
			}
		}

	}
}
