/*
 * Shows a message centre whose body is one fragment at a time in R.id.fragmentRoot, under a shared
 * header whose title, text-size button and share button each fragment getter rewrites. onCreate
 * reads the launch extras: a red-packet notification goes straight to that page, a notification
 * with a message id asks UserAPI for that message, and any other start fetches the first list
 * page. Replies reach onResponse, which stores the parsed MTDataModel and posts UPDATE_UI or
 * TURN_TO_FRAGMENT to UIHandler. The handler caches the chosen message's id, title and date in
 * MTCacheStock and calls checkType, which maps the numeric type to a fragment, another activity or
 * a dialog.
 */
package com.ixrelor.moneytree;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrelor.moneytree.api.UserAPI;
import com.ixrelor.moneytree.cache.MTCacheStock;
import com.ixrelor.moneytree.exception.MTException;
import com.ixrelor.moneytree.fragment.MTInfoCenterFragment;
import com.ixrelor.moneytree.fragment.MTInfoDiagnosisTeachingFragment;
import com.ixrelor.moneytree.fragment.MTInfoEarlyWarningFragment;
import com.ixrelor.moneytree.fragment.MTInfoNewsPushFragment;
import com.ixrelor.moneytree.fragment.MTInfoPanZhongZhiJiFragment;
import com.ixrelor.moneytree.fragment.MTInfoPastdueNotificationFragment;
import com.ixrelor.moneytree.fragment.MTInfoSystemFragment;
import com.ixrelor.moneytree.fragment.MTInfoTicketPoolFragment;
import com.ixrelor.moneytree.fragment.MTSendRedPacketsFragment;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.MTBaseModel;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.model.Message;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MTLog;
import com.ixrelor.moneytree.view.MTLoginDialog;
import com.ixrelor.moneytree.view.MTUpgradeDialog;
import com.ixrelor.moneytree.view.MTUserMessaageChangeTextDialog;

import java.util.List;

/**
 * The message centre, on its message list when started without extras. Opened from a
 * notification, the intent extras decide the screen: a red-packet page, a single message fetched
 * by id, or the newest message in the first page of the list.
 */
public class MTMessageCenterActivity extends MTActivity {
	public TextView mTitle_text;
	private ImageView mReturn_img, mChageTextBtn, mShareBtn;
	private FragmentManager mFragmentManager;
	private MTMessageCenterActivity mSelf;
	private MTInfoCenterFragment mMTInfoCenterFragment;
	private MTInfoSystemFragment mMTInfoSystemFragment;
	private MTInfoPastdueNotificationFragment mMTInfoPastdueNotificationFragment;
	private MTInfoNewsPushFragment mMTInfoNewsPushFragment;
	private MTInfoPanZhongZhiJiFragment mMTInfoPanZhongZhiJiFragment;// 盘中直击
	private MTInfoTicketPoolFragment mMTInfoTicketPoolFragment;// 股票池
	private MTInfoDiagnosisTeachingFragment mMTInfoDiagnosisTeachingFragment;// 伴你视频
	private MTSendRedPacketsFragment mMTSendRedPacketsFragment;// 发红包
	private MTInfoEarlyWarningFragment mMTInfoEarlyWarningFragment;

	/**
	 * Both dialogs are built in onResume; checkType shows the login dialog to logged-out users and
	 * the upgrade dialog to users whose level is too low.
	 */
	private MTUpgradeDialog mUpgradeDialog;
	private MTLoginDialog mLoginDialog;
	/**
	 * Built once in skipH5 and reused, with only its extras rewritten on each call.
	 */
	private Intent mH5Intent;

	/**
	 * Holds the last parsed result of either a list or a detail reply; UIHandler reads it after
	 * onResponse posts a message.
	 */
	private MTDataModel mDataModel;
	/**
	 * Accumulates list pages: it is replaced when null or when MTConst.REFRESH_MESSAGE is set, and
	 * appended to otherwise.
	 */
	private List<Message> mMessageList;
	private Handler mUIHandler;

	/**
	 * Message codes for mUIHandler: UPDATE_UI follows a list reply and TURN_TO_FRAGMENT follows a
	 * detail reply.
	 */
	private final int UPDATE_UI = 1;
	private final int TURN_TO_FRAGMENT = 2;
	private String mUserToken;
	private UserAPI mUserAPI;
	/**
	 * Page index sent with each list request, which asks for 15 messages per page.
	 */
	private int mPageCount = 0;
	/**
	 * Set in onResume and read by checkType and checkLimits.
	 */
	private MTUserInfoManager userInfo = null;
	/**
	 * Indexed by child type minus one in checkType's case 14, so child type 2 uses the pick-video
	 * title.
	 */
	private int[] mVideoTitle = { R.string.string_diagnosis_video,
			R.string.string_pick_video, R.string.string_fire_video }; // 伴你视频
	/**
	 * Filled from the launch extras in turnToFragment; notifyMsgTitle also becomes the red-packet
	 * page title.
	 */
	private String notifyMsgType = "";
	private String notifyMsgUrl = "";
	private String notifyMsgTitle = "";
	private String notifyMsgId = "";
	/**
	 * Set only when a notification carries no message id, so that the next list reply opens its
	 * first entry; the handler clears it after that one use.
	 */
	private Boolean isNotification = false;
	private MTCacheStock mCacheStock;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSelf = this;
		setContentView(R.layout.info_message_center_layout);
		initView();
		Intent intent = getIntent();
		Bundle infoBundle = intent.getExtras();
		// Any extras bundle goes through turnToFragment, even one without notification keys; with
		// none of them it takes the empty-id path and opens the first listed message.
		if (infoBundle != null) {
			turnToFragment(infoBundle);
		} else {
			// init true keeps the list page off the back stack, so it is the root page.
			changeFragment(getMTInfoCenterFragment(), true);
		}
	}

	private void initView() {
		// Created on the main thread, so the no-argument Handler binds to the main looper and
		// handleMessage may change views.
		mUIHandler = new UIHandler();
		mCacheStock = MTCacheStock.getInstance();
		mUserAPI = new UserAPI();
		mFragmentManager = getSupportFragmentManager();
		mTitle_text = (TextView) findViewById(R.id.title_text);
		mReturn_img = (ImageView) findViewById(R.id.return_img);
		mReturn_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mChageTextBtn = (ImageView) findViewById(R.id.change_text_size);
		mShareBtn = (ImageView) findViewById(R.id.share);
		mChageTextBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				new MTUserMessaageChangeTextDialog(mSelf, R.style.ChangeTextSizeDialog).show();
			}
		});
		mShareBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Share acts only on the news and intraday fragments, the two whose getters make
				// this button visible.
				Fragment fragment = mFragmentManager.findFragmentById(R.id.fragmentRoot);
				if (fragment instanceof MTInfoNewsPushFragment) {
					((MTInfoNewsPushFragment) fragment).shareNews();
				} else if (fragment instanceof MTInfoPanZhongZhiJiFragment) {
					((MTInfoPanZhongZhiJiFragment) fragment).shareLive();
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// checkType's cases 13 and 14 read userInfo and the dialogs created below, so they rely on
		// this having run.
		if (userInfo == null) {
			userInfo = MTUserInfoManager.getInstance(mSelf);
		}
		// Both dialogs are created together once; setCanceledOnTouchOutside(false) keeps a tap
		// outside from dismissing them.
		if (mUpgradeDialog == null) {
			mUpgradeDialog = new MTUpgradeDialog(mSelf, R.style.LoginDialog);
			mLoginDialog = new MTLoginDialog(mSelf, R.style.LoginDialog);
			mUpgradeDialog.setCanceledOnTouchOutside(false);
			mLoginDialog.setCanceledOnTouchOutside(false);
		}
	}

	private void turnToFragment(Bundle infoBundle) {
		notifyMsgType = infoBundle.getString("notifyMsgType");
		notifyMsgUrl = infoBundle.getString("notifyMsgUrl");
		notifyMsgTitle = infoBundle.getString("notifyMsgTitle");
		notifyMsgId = infoBundle.getString("notifyMsgId");
		// Type "15" with a URL and a title opens the red-packet page directly, passing both as
		// fragment arguments with no network call; if either is null it falls to the id logic
		// below.
		if ("15".equals(notifyMsgType) && notifyMsgUrl != null
				&& notifyMsgTitle != null) {
			Fragment fragment = mSelf.getMTSendRedPacketsFragment();
			Bundle bundle = new Bundle();
			bundle.putString("notifyMsgTitle", notifyMsgTitle);
			bundle.putString("notifyMsgUrl", notifyMsgUrl);
			fragment.setArguments(bundle);
			mSelf.changeFragment(fragment, true);

		} else {
			// A missing or empty id loads the first list page and lets UPDATE_UI open its first
			// entry.
			if (notifyMsgId == null || "".equals(notifyMsgId)) {
				isNotification = true;
				initData();
			} else {
				// onResponse dismisses this dialog when the detail reply arrives.
				mSelf.showLoadingDialog();
				mUserToken = MTUserInfoManager.getInstance(mSelf)
						.getAuthToken();
				mUserAPI.getMessagesDetail(this, mUserToken, notifyMsgId);
			}
		}
	}

	/**
	 * When init is false the transaction goes on the back stack, so Back pops to the previous
	 * page. Callers pass false except for the first page shown.
	 */
	public void changeFragment(Fragment fragment, boolean init) {
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		ft.replace(R.id.fragmentRoot, fragment);
		if (!init) {
			ft.addToBackStack(null);
		}
		// commitAllowingStateLoss lets a transaction made from a network callback after
		// onSaveInstanceState go through instead of throwing IllegalStateException, at the cost
		// that the change may be lost if the activity is restored.
		ft.commitAllowingStateLoss();
	}

	/**
	 * Each getter also sets the header title and shows the text-size and share buttons for the news
	 * and intraday pages, hiding them for the others. It changes the header even if the fragment is
	 * never shown.
	 */
	public MTInfoCenterFragment getMTInfoCenterFragment() {
		if (mMTInfoCenterFragment == null) {
			mMTInfoCenterFragment = new MTInfoCenterFragment();
		}
		mTitle_text.setText(R.string.string_message_message_center);
		mChageTextBtn.setVisibility(View.GONE);
		mShareBtn.setVisibility(View.GONE);
		return mMTInfoCenterFragment;
	}

	public MTInfoSystemFragment getMTInfoSystemFragment() {
		if (mMTInfoSystemFragment == null) {
			mMTInfoSystemFragment = new MTInfoSystemFragment();
		}
		mTitle_text.setText(R.string.string_message_system);
		mChageTextBtn.setVisibility(View.GONE);
		mShareBtn.setVisibility(View.GONE);
		return mMTInfoSystemFragment;
	}

	public MTSendRedPacketsFragment getMTSendRedPacketsFragment() {
		if (mMTSendRedPacketsFragment == null) {
			mMTSendRedPacketsFragment = new MTSendRedPacketsFragment();
		}
		// A title taken from the notification wins over the default string.
		if (TextUtils.isEmpty(notifyMsgTitle)) {
			mTitle_text.setText(R.string.string_message_red_packets);
		} else {
			mTitle_text.setText(notifyMsgTitle);
		}
		mChageTextBtn.setVisibility(View.GONE);
		mShareBtn.setVisibility(View.GONE);
		return mMTSendRedPacketsFragment;
	}

	public MTInfoPastdueNotificationFragment getMTInfoPastdueNotificationFragment() {
		if (mMTInfoPastdueNotificationFragment == null) {
			mMTInfoPastdueNotificationFragment = new MTInfoPastdueNotificationFragment();
		}
		mTitle_text.setText(R.string.string_message_account);
		mChageTextBtn.setVisibility(View.GONE);
		mShareBtn.setVisibility(View.GONE);
		return mMTInfoPastdueNotificationFragment;
	}

	public MTInfoNewsPushFragment getMTInfoNewsPushFragment() {
		if (mMTInfoNewsPushFragment == null) {
			mMTInfoNewsPushFragment = new MTInfoNewsPushFragment();
		}
		mTitle_text.setText(R.string.string_message_big_news);
		mChageTextBtn.setVisibility(View.VISIBLE);
		mShareBtn.setVisibility(View.VISIBLE);
		return mMTInfoNewsPushFragment;
	}

	public MTInfoPanZhongZhiJiFragment getMTInfoPanZhongZhiJiFragment() {
		if (mMTInfoPanZhongZhiJiFragment == null) {
			mMTInfoPanZhongZhiJiFragment = new MTInfoPanZhongZhiJiFragment();
		}
		mTitle_text.setText(R.string.string_message_spot_live);
		mChageTextBtn.setVisibility(View.VISIBLE);
		mShareBtn.setVisibility(View.VISIBLE);
		return mMTInfoPanZhongZhiJiFragment;
	}

	public MTInfoDiagnosisTeachingFragment getMTInfoDiagnosisTeachingFragment() {
		if (mMTInfoDiagnosisTeachingFragment == null) {
			mMTInfoDiagnosisTeachingFragment = new MTInfoDiagnosisTeachingFragment();
		}
		mTitle_text.setText(R.string.string_message_special_server);
		mChageTextBtn.setVisibility(View.GONE);
		mShareBtn.setVisibility(View.GONE);
		return mMTInfoDiagnosisTeachingFragment;
	}

	public MTInfoTicketPoolFragment getMTInfoTicketPoolFragment() {
		if (mMTInfoTicketPoolFragment == null) {
			mMTInfoTicketPoolFragment = new MTInfoTicketPoolFragment();
		}
		mTitle_text.setText(R.string.string_message_stock_pool);
		mChageTextBtn.setVisibility(View.GONE);
		mShareBtn.setVisibility(View.GONE);
		return mMTInfoTicketPoolFragment;
	}

	public MTInfoEarlyWarningFragment getMTInfoEarlyWarningFragment() {
		if (mMTInfoEarlyWarningFragment == null) {
			mMTInfoEarlyWarningFragment = new MTInfoEarlyWarningFragment();
		}
		mTitle_text.setText(R.string.string_message_stock_notify);
		mChageTextBtn.setVisibility(View.GONE);
		mShareBtn.setVisibility(View.GONE);
		return mMTInfoEarlyWarningFragment;
	}

	/**
	 * Sets the text size of the message shown, 0 to 2 for small to big.
	 */
	public void changeWebText(int textsize) {
		// Only the news and intraday fragments react to the size; any other page ignores it.
		Fragment fragment = mFragmentManager.findFragmentById(R.id.fragmentRoot);
		if (fragment instanceof MTInfoNewsPushFragment) {
			((MTInfoNewsPushFragment) fragment).changeWebText(textsize);
		} else if (fragment instanceof MTInfoPanZhongZhiJiFragment) {
			((MTInfoPanZhongZhiJiFragment) fragment).changeTextSize(textsize);
		}
	}

	/**
	 * Back from a message opened from the list returns to the list, with its title; otherwise it
	 * closes the screen.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The getter call restores the list title and hides both buttons before the pop returns to
		// the list; when the list fragment was never created here, the default key handling runs
		// instead.
		if (keyCode == KeyEvent.KEYCODE_BACK && mMTInfoCenterFragment != null
				&& mFragmentManager.getBackStackEntryCount() > 0) {
			getMTInfoCenterFragment();
			mFragmentManager.popBackStack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void finish() {
		super.finish();
		// The slide-out animation plays on every finish, including the one from the return button.
		overridePendingTransition(R.anim.come_from_left, R.anim.move_to_right);
	}

	@Override
	public void onResponse(Object response, String taskId, boolean rawData) {
		super.onResponse(response, taskId, rawData);
		// Dismissed before parsing so that an error or an ignored reply still removes the dialog.
		mSelf.dismissLoadingDialog();
		try {

			if (response == null) {
				// A null response is raised as this exception code so the catch below shows the
				// network-error toast.
				throw new MTException(16777215);
			}
			String json = (String) response;

			MTLog.d("response", "json=" + json);

			// Task ids are matched by substring; a reply whose id contains neither name is ignored
			// here.
			if (taskId.contains("GetMessagesList")) {
				MTBaseModel map = FastJSONParser.getBean(json,
						MTBaseModel.class);
				if (map != null) {
					String code = map.getCode();
					// "200" is success, "990502" goes to setTokenInvalid, and any other code shows
					// the server's message; a null parsed model is dropped silently.
					if (code.equals("200")) {
						mDataModel = map.getResult();
						// Posted rather than handled inline, so the list update runs in UIHandler
						// on the main looper.
						mUIHandler.sendEmptyMessage(UPDATE_UI);
					} else if (code.equals("990502")) {
						mSelf.setTokenInvalid(mSelf);
					} else {
						Toast.makeText(mSelf, map.getMsg(), Toast.LENGTH_SHORT)
								.show();
					}
				}
			} else if (taskId.contains("GetMessagesDetail")) {
				MTBaseModel map = FastJSONParser.getBean(json,
						MTBaseModel.class);
				if (map != null) {
					String code = map.getCode();

					if (code.equals("200")) {
						mDataModel = map.getResult();
						// The detail path checks for a null result here, because TURN_TO_FRAGMENT
						// reads mDataModel.getMessage().
						if (mDataModel != null) {
							mUIHandler.sendEmptyMessage(TURN_TO_FRAGMENT);
						}
					} else if (code.equals("990502")) {
						mSelf.setTokenInvalid(mSelf);
					} else {
						Toast.makeText(mSelf, map.getMsg(), Toast.LENGTH_SHORT)
								.show();
					}
				}
			}
		} catch (MTException e) {
			int code = e.getCode();
			switch (code) {
			case 16777215:// 网络异常
				mSelf.showToast(R.string.string_net_error);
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

	@SuppressLint("HandlerLeak")
	public class UIHandler extends Handler {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case UPDATE_UI:
				// Viewing the list resets the stored unread count to zero.
				if (MTUserInfoManager.getInstance(mSelf).getUnReadCount() > 0) {
					MTUserInfoManager.getInstance(mSelf).setUnReadCount(0);
				}
				// The first reply or a requested refresh replaces the list and clears the flag;
				// later replies are appended, so two pages of 15 give 30 entries.
				if (mMessageList == null || MTConst.REFRESH_MESSAGE) {
					MTConst.REFRESH_MESSAGE = false;
					mMessageList = mDataModel == null ? null : mDataModel.getMessages();
				} else {
					List<Message> messages = mDataModel == null ? null : mDataModel.getMessages();
					if (messages != null && messages.size() > 0) {

						for (int i = 0; i < messages.size(); i++) {
							Message newMessage = messages.get(i);
							mMessageList.add(newMessage);
						}
					}
				}

				// The first entry is opened; MTCacheStock is cleared beforehand so that no field
				// of an earlier message survives.
				if (isNotification) {
					isNotification = false;
					if (mMessageList != null && mMessageList.size() > 0) {
						int index = 0;
						mCacheStock.clear();
						mCacheStock.setUserMessageId(mMessageList.get(index)
								.getId());
						mCacheStock.setUserMessageTitle(mMessageList.get(index)
								.getTitle());
						mCacheStock.setUserMessageTime(mMessageList.get(index)
								.getDate());
						checkType(mMessageList.get(index).getType(),
								mMessageList.get(index));
					}
				}
				break;
			case TURN_TO_FRAGMENT:
				// onResponse posts this code only after checking mDataModel for null; unlike the
				// list path, MTCacheStock is not cleared before the three fields are set.
				Message message = mDataModel.getMessage();
				String type = message.getType();
				mCacheStock.setUserMessageId(message.getId());
				mCacheStock.setUserMessageTitle(message.getTitle());
				mCacheStock.setUserMessageTime(message.getDate());
				checkType(type, message);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}

	}

	public void checkType(String type, Message message) {
		// type must be a decimal integer string, since Integer.parseInt throws otherwise. Types 1,
		// 2, 7, 8 and 9 share the news page, 6 and 10 the system page, and 11 and 12 the intraday
		// page; 3 and unlisted values do nothing. Pages pushed here go on the back stack, so Back
		// returns to the previous page.
		switch (Integer.parseInt(type)) {
		case 1:
		case 2:
		case 7:
		case 8:
		case 9:
			mSelf.changeFragment(mSelf.getMTInfoNewsPushFragment(), false);
			break;
		case 4:
			mSelf.changeFragment(mSelf.getMTInfoEarlyWarningFragment(), false);
			break;
		case 5:
			mSelf.changeFragment(mSelf.getMTInfoPastdueNotificationFragment(),
					false);
			break;
		case 6:
			mSelf.changeFragment(mSelf.getMTInfoSystemFragment(), false);
			break;
		case 10:
			mSelf.changeFragment(mSelf.getMTInfoSystemFragment(), false);
			break;
		case 11:
		case 12:
			mSelf.changeFragment(mSelf.getMTInfoPanZhongZhiJiFragment(), false);
			break;
		case 13:
			// Type 13 needs a login and checkLimits(3). The message content then holds a child
			// type: 0 opens the combination screen with Combination_type 1, and 1 opens it with 2.
			// Empty content or any other value does nothing.
			if (userInfo.haveLogined()) {
				if (checkLimits(3)) {
					String childTypeString = message.getContent();
					if (childTypeString != null
							&& !childTypeString.equals("")) {
						int childType = Integer.parseInt(childTypeString);
						switch (childType) {
						case 0:
							Intent intent = new Intent(mSelf,
									MTStockChosenGoldCombinationActivity.class);
							intent.putExtra("Combination_type", 1);
							startActivity(intent);
							mSelf.overridePendingTransition(
									R.anim.come_from_right,
									R.anim.move_to_left);
							break;
						case 1:
							Intent intent1 = new Intent(mSelf,
									MTStockChosenGoldCombinationActivity.class);
							intent1.putExtra("Combination_type", 2);
							startActivity(intent1);
							mSelf.overridePendingTransition(
									R.anim.come_from_right,
									R.anim.move_to_left);
							break;
						}
					}
				} else {
					// A logged-in user who fails the level check sees the upgrade dialog, set for
					// level 3.
					mUpgradeDialog.setText(3);
					mUpgradeDialog.show();
				}
			} else {
				mLoginDialog.show();
			}
			break;
		case 14:
			// Type 14 needs only a login; child types 1 to 3 open the diagnosis, pick and fire
			// video pages in the web activity, and other values do nothing.
			if (userInfo.haveLogined()) {
				String childTypeString = message.getContent();
				if (childTypeString != null && !childTypeString.equals("")) {
					int childType = Integer.parseInt(childTypeString);
					switch (childType) {
					case 1:
						skipH5("video/index.html#/diagnosis",
								getResources().getString(mVideoTitle[0]));
						break;
					case 2:
						skipH5("video/index.html#/pick",
								getResources().getString(mVideoTitle[1]));
						break;
					case 3:
						skipH5("video/index.html#/fire",
								getResources().getString(mVideoTitle[2]));
						break;
					}
				}
			} else {
				mLoginDialog.show();
			}
			break;
		case 15:
			// No arguments are set on this path, so the cached fragment keeps any arguments given
			// to it earlier; its title is notifyMsgTitle when one was received.
			Fragment fragment = mSelf.getMTSendRedPacketsFragment();
			mSelf.changeFragment(fragment, false);
			break;
		}
	}

	// 检查权限
	public boolean checkLimits(int limit) {
		// Levels 2 to 4 pass when level is at least the limit and below 5, and level 2 also passes
		// limit 5; level 5 passes only limits 2 and 5, and any other level fails. For example,
		// limit 3 passes at levels 3 and 4 but fails at levels 2 and 5.
		boolean isFlag = false;
		int level = userInfo.getUserLevel();
		switch (level) {
		case 2:
			if (limit == 5) {
				isFlag = true;
				break;
			}
			if (level >= limit && level < 5) {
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

	public void skipH5(String path, String title) {
		// FLAG_ACTIVITY_CLEAR_TOP brings an existing web activity to the front and removes the
		// activities above it, instead of stacking a second copy.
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

	private void initData() {
		mSelf.showLoadingDialog();
		// Requests page mPageCount with 15 messages; the loading dialog stays up until onResponse.
		mUserAPI.getMessagesList(this, MTUserInfoManager.getInstance(mSelf)
				.getAuthToken(), mPageCount, 15);
	}

}
