/*
 * Shows the user's messages as a paged list and, when one is tapped, opens the screen that its
 * numeric type selects. onResume asks UserAPI for a page. onResponse stores the parsed result and
 * posts UPDATE_UI to UIHandler, which replaces or appends to mMessageList and refreshes the
 * adapter. When the list length is a multiple of 15, the adapter adds a trailing "more" row whose
 * button requests the next page. userInfo and both dialogs are created in onResume, so item clicks
 * rely on onResume having run first.
 */
package com.ixrelor.moneytree.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrelor.moneytree.MTMessageCenterActivity;
import com.ixrelor.moneytree.MTPhoneGapWebActivity;
import com.ixrelor.moneytree.MTStockChosenGoldCombinationActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.api.UserAPI;
import com.ixrelor.moneytree.cache.MTCacheStock;
import com.ixrelor.moneytree.exception.MTException;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.MTBaseModel;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.model.Message;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MTLog;
import com.ixrelor.moneytree.util.MTTouchHistoryUtil;
import com.ixrelor.moneytree.view.MTLoginDialog;
import com.ixrelor.moneytree.view.MTUpgradeDialog;

import java.util.List;

public class MTInfoCenterFragment extends MTBaseFragment {
	public final String TAG = "MTInfoCenterFragment";
	private View mContentView;
	private ListView mListView;
	private MessageCenterListAdapter mAdapter;
	private MTMessageCenterActivity mSelf;
	private List<Message> mMessageList;
	private UserAPI mUserAPI;
	private MTDataModel mDataModel;
	private MTCacheStock mCacheStock;
	/**
	 * One-based page index sent to getMessagesList. The "more" button raises it, and onResponse
	 * lowers it again when that page fails to load.
	 */
	private int mPageCount = 1;
	/**
	 * Stays null until onResume, but checkType and checkLimits dereference it.
	 */
	private MTUserInfoManager userInfo = null;
	private final int UPDATE_UI = 1;
	private Intent mH5Intent;
	/**
	 * Titles for the three video course pages, indexed 0 to 2 by child types 1 to 3 in checkType
	 * case 14.
	 */
	private int[] mVideoTitle = { R.string.string_diagnosis_video,
			R.string.string_pick_video, R.string.string_fire_video };
	private MTUpgradeDialog mUpgradeDialog;
	private MTLoginDialog mLoginDialog;
	/**
	 * Set in setupViews so that the first onResume always loads. Later resumes reload only when
	 * the list is empty.
	 */
	private boolean mIsFirstIn;
	/**
	 * Created in setupViews, which runs from onCreateView, so it is bound to the main looper. List
	 * and adapter changes are made there.
	 */
	private Handler mUIHandler;

	/**
	 * Filled by getImage and left null while the fragment is detached. setItemTitle tests
	 * MESSAGE_CENTER_ICON_BIG_NEWS to decide whether to load them again.
	 */
	private Drawable MESSAGE_CENTER_ICON_ACCOUNT_MES;
	private Drawable MESSAGE_CENTER_ICON_BIG_NEWS;
	private Drawable MESSAGE_CENTER_ICON_SYSTEM_MSG;
	private Drawable MESSAGE_CENTER_ICON_STOCK_WARN;
	private Drawable MESSAGE_CENTER_ICON_PRIVILEGE;
	private Drawable MESSAGE_CENTER_ICON_NEWEST_ACTIVITY;
	private Drawable MESSAGE_CENTER_ICON_SPOT_LIVE;
	private Drawable MESSAGE_CENTER_ICON_RED_PACKETS;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mSelf = (MTMessageCenterActivity) getActivity();
		// The inflated view outlives view recreation. It is detached from its old parent so it can
		// be returned again without repeating setupViews.
		if (mContentView == null) {
			mContentView = inflater.inflate(
					R.layout.info_message_center_fragment, null);
			setupViews();
		} else {
			removeFromParent(mContentView);
		}
		
		return mContentView;
	}
	
	@SuppressWarnings("deprecation")
	private void getImage() {
		// getResources needs an attached fragment. Otherwise the icons stay null until
		// setItemTitle retries.
		if (isAdded()) {
			MESSAGE_CENTER_ICON_ACCOUNT_MES = getResources().getDrawable(
					R.drawable.message_center_icon_account_msg);
			MESSAGE_CENTER_ICON_BIG_NEWS = getResources().getDrawable(
					R.drawable.message_center_icon_big_news);
			MESSAGE_CENTER_ICON_NEWEST_ACTIVITY = getResources().getDrawable(
					R.drawable.message_center_icon_newest_activity);
			MESSAGE_CENTER_ICON_PRIVILEGE = getResources().getDrawable(
					R.drawable.message_center_icon_privilege);
			MESSAGE_CENTER_ICON_SPOT_LIVE = getResources().getDrawable(
					R.drawable.message_center_icon_spot_live);
			MESSAGE_CENTER_ICON_STOCK_WARN = getResources().getDrawable(
					R.drawable.message_center_icon_stock_warn);
			MESSAGE_CENTER_ICON_SYSTEM_MSG = getResources().getDrawable(
					R.drawable.message_center_icon_system_msg);
			// The red-packets icon is loaded from the same drawable as the newest-activity icon.
			MESSAGE_CENTER_ICON_RED_PACKETS = getResources().getDrawable(
				R.drawable.message_center_icon_newest_activity);
		}
	}

	private void setupViews() {
		getImage();
		mUIHandler = new UIHandler();
		mCacheStock = MTCacheStock.getInstance();
		mListView = (ListView) mContentView
				.findViewById(R.id.message_center_list);
		mUserAPI = new UserAPI();
		mAdapter = new MessageCenterListAdapter(mSelf);
		mListView.setAdapter(mAdapter);
		// Writes the tapped message's id, title and date into the shared stock cache, then
		// dispatches on its type. Position arg2 indexes mMessageList directly.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				MTTouchHistoryUtil.getInstance(mSelf).saveTouchEvent(1001,
						"messageDetail");
				// Cleared first so that fields left by an earlier message don't carry over to this
				// one.
				mCacheStock.clear();
				mCacheStock
						.setUserMessageId(mMessageList.get(arg2).getId());
				mCacheStock.setUserMessageTitle(mMessageList.get(arg2)
						.getTitle());
				mCacheStock.setUserMessageTime(mMessageList.get(arg2)
						.getDate());
				checkType(mMessageList.get(arg2).getType(),
						mMessageList.get(arg2));
			}
		});
		mIsFirstIn = true;
	}

	/**
	 * Types are parsed with Integer.parseInt, so a non-numeric type throws. Types 13 and 14 also
	 * need a login, and their sub-choice comes from the message content rather than the type.
	 * Types with no case here, such as 3, only leave the cache filled.
	 */
	public void checkType(String type, Message message) {
		int at = Integer.parseInt(type);
		switch (at) {
		case 1:
		case 2:
		case 7:
		case 8:
		case 9:
			Fragment fragment1 = mSelf.getMTInfoNewsPushFragment();
			mSelf.changeFragment(fragment1, false);
			break;
		case 4:
			// 预警
			Fragment fragment3 = mSelf.getMTInfoEarlyWarningFragment();
			mSelf.changeFragment(fragment3, false);
			break;
		case 5:
			// 到期提醒
			Fragment fragment4 = mSelf.getMTInfoPastdueNotificationFragment();
			mSelf.changeFragment(fragment4, false);
			break;
		case 6:
			// 系统
			Fragment fragment5 = mSelf.getMTInfoSystemFragment();
			mSelf.changeFragment(fragment5, false);
			break;
		case 10:
			// 最新活动
			Fragment fragment6 = mSelf.getMTInfoSystemFragment();
			mSelf.changeFragment(fragment6, false);
			break;
		case 11: 
		case 12:
			// 盘中直击
			Fragment fragment7 = mSelf.getMTInfoPanZhongZhiJiFragment();
			mSelf.changeFragment(fragment7, false);
			break;
		case 13: 
			// 特权组合
			  if (userInfo.haveLogined()) {
				  // Level 3 is required. See checkLimits for which user levels pass.
				  if (checkLimits(3)) {
					    int childType;
						String childTypeString = message.getContent();
						// Null or empty content skips navigation without any message. Non-numeric
						// content throws.
						if (childTypeString != null && !childTypeString.equals("")) {
							childType = Integer.parseInt(childTypeString);

							switch (childType) {
							case 0:
								Intent intent = new Intent(mSelf,
										MTStockChosenGoldCombinationActivity.class);
								// Child type 0 maps to Combination_type 1 and child type 1 to 2.
								// For example, content "1" opens the activity with type 2.
								intent.putExtra("Combination_type", 1);
								startActivity(intent);
								mSelf.overridePendingTransition(
										R.anim.come_from_right, R.anim.move_to_left);
								break;
							case 1:
								Intent intent2 = new Intent(mSelf,
										MTStockChosenGoldCombinationActivity.class);
								intent2.putExtra("Combination_type", 2);
								startActivity(intent2);
								mSelf.overridePendingTransition(
										R.anim.come_from_right, R.anim.move_to_left);
								break;
							default:
								break;
							}
						}
				} else {
					// Passes the same level 3 that was just checked.
					mUpgradeDialog.setText(3);
					mUpgradeDialog.show();
				}
			} else {
				mLoginDialog.show();
			}
			break;
			
		case 14: 
			// 视频课程
			  if (userInfo.haveLogined()) {
				int childType;
				  String childTypeString = message.getContent();
				  if (childTypeString != null && !childTypeString.equals("")) {
						childType = Integer.parseInt(childTypeString);

						switch (childType) {
						case 1:
							// Example: content "2" opens video/index.html#/pick with the title
							// from mVideoTitle[1].
							skipH5("video/index.html#/diagnosis",getResources().getString(mVideoTitle[0]));
							break;
						case 2:
							skipH5("video/index.html#/pick",getResources().getString(mVideoTitle[1]));
							break;
						case 3:
							skipH5("video/index.html#/fire",getResources().getString(mVideoTitle[2]));
							break;
						default:
							break;
						}
					}
			} else {
				mLoginDialog.show();
			}
			break;
		case 15: //红包消息
			Fragment mSendRedPacketsFragment = mSelf.getMTSendRedPacketsFragment();
			mSelf.changeFragment(mSendRedPacketsFragment, false);
		    break;
		}
	}

	/**
	 * Builds the intent once and reuses it, overwriting both extras on each call.
	 * FLAG_ACTIVITY_CLEAR_TOP brings an existing MTPhoneGapWebActivity forward and clears the
	 * activities above it, instead of stacking a new one.
	 */
	public void skipH5(String path, String title) {
		if (mH5Intent == null) {
			mH5Intent = new Intent(mSelf, MTPhoneGapWebActivity.class);
			mH5Intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		mH5Intent.putExtra("KEY_H5_PATH", path);
		mH5Intent.putExtra("KEY_H5_CONTENT", title);
		startActivity(mH5Intent);
		mSelf.overridePendingTransition(R.anim.come_from_right,
				R.anim.move_to_left);
	}

	/**
	 * Traced by level: level 2 passes limit 5 or any limit up to 2. Levels 3 and 4 pass any limit
	 * up to their own level. Level 5 passes only limits 2 and 5, and any other level fails.
	 * Example: checkLimits(3) is true for levels 3 and 4 and false for levels 2 and 5.
	 */
	public boolean checkLimits(int limit) {
		boolean isFlag = false;
		int level = userInfo.getUserLevel();
		switch (level) {
		case 2:
			if (limit == 5) {
				isFlag = true;
			} else if (level >= limit && level < 5) {
				isFlag = true;
			}
			break;
		case 3:
			if (level >= limit && level < 5) {
				isFlag = true;
			}
			break;
		case 4:
			if (level >= limit && level < 5) {
				isFlag = true;
			}
			break;
		case 5:
			if (limit == 2 || limit == 5) {
				isFlag = true;
			}
			break;
		default:
			break;
		}
		return isFlag;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mIsFirstIn) {
			mIsFirstIn = false;
			initData();
		} else {
			// After the first visit, only an empty or missing list triggers a reload, so returning
			// to the screen keeps the pages already loaded.
			if (mMessageList == null || mMessageList.size() <= 0) {
				initData();
			}
		}
		// initData reads the user manager itself, so it is safe for this assignment to follow the
		// load.
		if (userInfo == null) {
			userInfo = MTUserInfoManager.getInstance(mSelf);
		}

		// Both dialogs are created together under a single null check on mUpgradeDialog.
		if (mUpgradeDialog == null) {
			mUpgradeDialog = new MTUpgradeDialog(mSelf,
					R.style.LoginDialog);
			mLoginDialog = new MTLoginDialog(mSelf,
					R.style.LoginDialog);
			mUpgradeDialog.setCanceledOnTouchOutside(false);
			mLoginDialog.setCanceledOnTouchOutside(false);
		}
	}

	private void initData() {
		// onResponse dismisses this dialog for every task id, whether it succeeds or fails.
		mSelf.showLoadingDialog();
		// The page size of 15 must match the modulus in getCount, or the "more" row appears at the
		// wrong times. mPageCount starts at 1, the first page.
		mUserAPI.getMessagesList(this, MTUserInfoManager.getInstance(mSelf)
				.getAuthToken(), mPageCount, 15);
	}

	@Override
	public void onResponse(Object data, String taskId, boolean isCacheData) {
		super.onResponse(data, taskId, isCacheData);
		mSelf.dismissLoadingDialog();
		MTBaseModel map;
		boolean loaded = false;
		try {
			if (data == null) {
				throw new MTException(16777215);
			}
			String json = (String) data;
			MTLog.d("response", "json=" + json);
			if (taskId.contains("GetMessagesList")) {
				map = FastJSONParser.getBean(json, MTBaseModel.class);
				if (map != null) {
					String code = map.getCode();
					// "200" means success. "990502" is passed to setTokenInvalid, and any other
					// code shows the server's message.
					if (code.equals("200")) {
						mDataModel = map.getResult();
						loaded = true;
						// The list itself is changed on UIHandler, not in this callback.
						mUIHandler.sendEmptyMessage(UPDATE_UI);
					} else if(code.equals("990502")){
						mSelf.setTokenInvalid(mSelf);
					}else {
						Toast.makeText(mSelf, map.getMsg(), Toast.LENGTH_SHORT)
								.show();
					}
				}
			}
		} catch (MTException e) {
			int code = e.getCode();
			switch (code) {
			case 16777215:
				mSelf.showToast(R.string.string_net_error);
				break;
			default:
				break;
			}
		}
		// Failed loads undo the page increment so the next "more" tap asks for the same page
		// again. For example, a failure on page 3 drops it to 2, and the next tap retries 3. Page
		// 1 is never lowered.
		if (!loaded && mPageCount > 1 && taskId.contains("GetMessagesList")) {
			mPageCount = mPageCount - 1;
		}
	}

	@SuppressLint("InflateParams")
	class MessageCenterListAdapter extends BaseAdapter {
		private Context mContext;
		private LayoutInflater mInflater;

		public MessageCenterListAdapter(Context context) {
			mContext = context;
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			int rowCount = 0;
			if (mMessageList != null && mMessageList.size() > 0) {
				rowCount = mMessageList.size();
				// a full page gets an extra row for the "more" button
				if (rowCount % 15 == 0) {
					rowCount = rowCount + 1;
				}
			}
			return rowCount;
		}

		@Override
		public Object getItem(int arg0) {
			// getItem and getItemId are placeholders. The click listener reads mMessageList by
			// position instead.
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			DataHandler dataHandler;
			if (convertView == null) {
				dataHandler = new DataHandler();

				convertView = mInflater.inflate(
						R.layout.message_center_list_item, null);
				dataHandler.itemBody = convertView
						.findViewById(R.id.item_main);
				dataHandler.image = (ImageView) convertView
						.findViewById(R.id.image);
				dataHandler.name = (TextView) convertView
						.findViewById(R.id.name);
				dataHandler.time = (TextView) convertView
						.findViewById(R.id.time);
				dataHandler.hour = (TextView) convertView
						.findViewById(R.id.hour);
				dataHandler.content = (TextView) convertView
						.findViewById(R.id.content);
				dataHandler.moreBtn = (TextView) convertView.findViewById(R.id.button_more);

				convertView.setTag(dataHandler);
			} else {
				dataHandler = (DataHandler) convertView.getTag();
			}
			
			// Position equals the list size only on the extra row added by getCount. Rows are
			// recycled, so both branches set both visibilities.
			if(position == mMessageList.size()){
				dataHandler.itemBody.setVisibility(View.GONE);
				dataHandler.moreBtn.setVisibility(View.VISIBLE);
				dataHandler.moreBtn.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						// Unless REFRESH_MESSAGE is set, UIHandler appends the next page to the
						// existing list.
						mPageCount = mPageCount + 1;
						initData();
					}
				});
			}else {
				dataHandler.itemBody.setVisibility(View.VISIBLE);
				dataHandler.moreBtn.setVisibility(View.GONE);
				Message message = mMessageList.get(position);
				dataHandler.image.setImageURI(null);
				dataHandler.time.setText(mSelf.transferLongToDate(
						"yyyy.MM.dd",message.getDate()));
				dataHandler.hour.setText(mSelf.transferLongToDate("HH:mm",message.getDate()));
				dataHandler.content.setText(message.getTitle());

				String messageType = message.getType();
				setItemTitle(messageType, dataHandler.name,dataHandler.image);
			}
			return convertView;
		}

		/**
		 * View holder kept in the row's tag so that recycled rows skip findViewById.
		 */
		private class DataHandler {
			View itemBody;
			ImageView image;
			TextView name;
			TextView time;
			TextView hour;
			TextView content;
			TextView moreBtn;
		}
	}
	
	/**
	 * Parses the type, so a non-numeric type throws. Type 3 shares the privilege icon and title
	 * with types 13 and 14. Unknown types get no background and the "others" title.
	 */
	private void setItemTitle(String messageType,TextView messageTitle, ImageView icon) {
		if (MESSAGE_CENTER_ICON_BIG_NEWS == null) {
			getImage();
		}
		switch (Integer.parseInt(messageType)) {
		case 1:
		case 2:
		case 7:
		case 8:
        case 9:
			icon.setBackgroundDrawable(MESSAGE_CENTER_ICON_BIG_NEWS);
			messageTitle.setText(R.string.string_message_big_news);
			break;
		case 4: // 预警
			icon.setBackgroundDrawable(MESSAGE_CENTER_ICON_STOCK_WARN);
			messageTitle.setText(R.string.string_message_stock_notify);
			break;
		case 5: // 账户
			icon.setBackgroundDrawable(MESSAGE_CENTER_ICON_ACCOUNT_MES);
			messageTitle.setText(R.string.string_message_account);
			break;
		case 6: // 系统
			icon.setBackgroundDrawable(MESSAGE_CENTER_ICON_SYSTEM_MSG);
			messageTitle.setText(R.string.string_message_system);
			break;
		case 10:
			icon.setBackgroundDrawable(MESSAGE_CENTER_ICON_NEWEST_ACTIVITY);
			messageTitle.setText(R.string.string_message_latest_activity);
			break;
		case 11:
		case 12:
			icon.setBackgroundDrawable(MESSAGE_CENTER_ICON_SPOT_LIVE);
			messageTitle.setText(R.string.string_message_spot_live);
			break;
		case 15:
			icon.setBackgroundDrawable(MESSAGE_CENTER_ICON_RED_PACKETS);
			messageTitle.setText(R.string.string_message_red_packets);
			break;
		case 3:
		case 13:
		case 14:
			icon.setBackgroundDrawable(MESSAGE_CENTER_ICON_PRIVILEGE);
			messageTitle.setText(R.string.string_message_special_server);
			break;
		default:
			icon.setBackgroundDrawable(null);
			messageTitle.setText(R.string.string_message_others);
			break;
		}
	}


	@SuppressLint("HandlerLeak")
	public class UIHandler extends Handler {

		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case UPDATE_UI:
				// Loading the list resets the stored unread count to zero.
				if (MTUserInfoManager.getInstance(mSelf).getUnReadCount()
						.intValue() > 0) {
					MTUserInfoManager.getInstance(mSelf).setUnReadCount(0);
				}
				// Replaces the list when none exists yet or when the global REFRESH_MESSAGE flag
				// is set, and clears that flag. Otherwise the new page is appended. If the
				// replacement is null, getCount reports no rows and the next load replaces again.
				if (mMessageList == null || MTConst.REFRESH_MESSAGE) {
					MTConst.REFRESH_MESSAGE = false;
					mMessageList = mDataModel.getMessages();
				} else {
					List<Message> messages = mDataModel.getMessages();
					if (messages != null && messages.size() > 0) {
						for (int i = 0; i < messages.size(); i++) {
							Message newMessage = messages.get(i);
							mMessageList.add(newMessage);
						}
					}
				}
				mAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	}

}
