/*
 * Shows a grid of up to nine function buttons on a home page tab, filled from a list of
 * MainmenuItems held in the same index order as the nine layouts, images and labels. onCreateView
 * inflates the view once and setupViews wires every slot to onClick; onResume then picks enabled
 * or disabled icons by login state. A click on a slot checks login, then passes that slot's item
 * through setH5Data and showFunction, which checks the user's privilege before turnToShow opens
 * either a native screen or the H5 web activity. Icons are read from the app's "www" folder under
 * the H5_VERSION saved in SharedPreferences.
 */
package com.ixrelor.moneytree.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrelor.moneytree.MTPhoneGapWebActivity;
import com.ixrelor.moneytree.MTStockChosenGoldCombinationActivity;
import com.ixrelor.moneytree.MTTodayTopAssignNewsActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.api.HomepageAPI;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.mainmenu.MainmenuItems;
import com.ixrelor.moneytree.util.MTFileUtil;
import com.ixrelor.moneytree.util.MTTouchHistoryUtil;
import com.ixrelor.moneytree.view.MTElasticScrollView;
import com.ixrelor.moneytree.view.MTLoginDialog;
import com.ixrelor.moneytree.view.MTUpgradeDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页的功能分页。
 */
@SuppressLint("ValidFragment")
public class MTHomePageFunction1Fragment extends MTBaseFragment implements View.OnClickListener {
	private Activity mSelf;

	/**
	 * Inflated once and kept across view re-creation, so lookups and listeners in setupViews are
	 * not repeated.
	 */
	private View mContentView;

	private HomepageAPI mHomepageAPI;
	private MTUpgradeDialog mUpgradeDialog;
	private MTLoginDialog mLoginDialog;

	/**
	 * Built on first use in skipH5 and reused afterwards; only its extras change between launches.
	 */
	private Intent mH5Intent;

	private LinearLayout mFunctionLayout1;
	private LinearLayout mFunctionLayout2;
	private LinearLayout mFunctionLayout3;
	private LinearLayout mFunctionLayout4;
	private LinearLayout mFunctionLayout5;
	private LinearLayout mFunctionLayout6;
	private LinearLayout mFunctionLayout7;
	private LinearLayout mFunctionLayout8;
	private LinearLayout mFunctionLayout9;

	private MTElasticScrollView mElasticScrollView;
	/**
	 * Slot layouts in order 0 to 8, parallel to mFunctionImage, mFunctionText and
	 * mPageFunctionLists.
	 */
	private List<LinearLayout> mFunctionLayout = new ArrayList<LinearLayout>();

	/**
	 * Last visibility passed to setUserVisibleHint; onResume reads it to decide whether to log a
	 * page view.
	 */
	private boolean mIsShow;
	private boolean mRegainHead;

	/**
	 * Menu items for this page; index i drives slot i, and slots past its size are never filled.
	 */
	private List<MainmenuItems> mPageFunctionLists = new ArrayList<MainmenuItems>();

	private ImageView[] mFunctionImage;
	private TextView[] mFunctionText;
	
	/**
	 * Matches the nine slots that setupViews builds.
	 */
	public static final int FUNCTION_PAGE_ITEM_NUM = 9;
	
	/** 功能按钮的下标，依次为 0 - 8。 */
	private final int ONE = 0;
	private final int TWO = 1;
	private final int THREE = 2;
	private final int FOUR = 3;
	private final int FIVE = 4;
	private final int SIX = 5;
	private final int SEVEN = 6;
	private final int EIGHT = 7;
	private final int NINE = 8;
	
	/** 页数  */
	private int PAGE_NUM = 0;

	private MTUserInfoManager userInfo = null;

	public MTHomePageFunction1Fragment() {}

	/**
	 * Keeps the given list itself; with the no-argument constructor the list stays empty, so
	 * lightenIcon fills no slot.
	 */
	public MTHomePageFunction1Fragment(List<MainmenuItems> functionLists) {
		this.mPageFunctionLists = functionLists;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// mSelf is set before setupViews because the two dialogs built there need the activity.
		if (null == mContentView) {
			mSelf = getActivity();
			mContentView = inflater.inflate(R.layout.homepage_function_view1, null);
			setupViews();
		} else {
			removeFromParent(mContentView);
		}
		return mContentView;
	}

	/**
	 * 初始化视图。
	 */
	public void setupViews() {
		// Each slot is looked up by its own ID; the adds below must stay in this order so list
		// index i matches item i.
		mFunctionLayout1 = (LinearLayout) mContentView.findViewById(R.id.function_layout1);
		mFunctionLayout2 = (LinearLayout) mContentView.findViewById(R.id.function_layout2);
		mFunctionLayout3 = (LinearLayout) mContentView.findViewById(R.id.function_layout3);
		mFunctionLayout4 = (LinearLayout) mContentView.findViewById(R.id.function_layout4);
		mFunctionLayout5 = (LinearLayout) mContentView.findViewById(R.id.function_layout5);
		mFunctionLayout6 = (LinearLayout) mContentView.findViewById(R.id.function_layout6);
		mFunctionLayout7 = (LinearLayout) mContentView.findViewById(R.id.function_layout7);
		mFunctionLayout8 = (LinearLayout) mContentView.findViewById(R.id.function_layout8);
		mFunctionLayout9 = (LinearLayout) mContentView.findViewById(R.id.function_layout9);
		
		
		mFunctionLayout1.setOnClickListener(this);
		mFunctionLayout2.setOnClickListener(this);
		mFunctionLayout3.setOnClickListener(this);
		mFunctionLayout4.setOnClickListener(this);
		mFunctionLayout5.setOnClickListener(this);
		mFunctionLayout6.setOnClickListener(this);
		mFunctionLayout7.setOnClickListener(this);
		mFunctionLayout8.setOnClickListener(this);
		mFunctionLayout9.setOnClickListener(this);
		
		mFunctionLayout.add(mFunctionLayout1);
		mFunctionLayout.add(mFunctionLayout2);
		mFunctionLayout.add(mFunctionLayout3);
		mFunctionLayout.add(mFunctionLayout4);
		mFunctionLayout.add(mFunctionLayout5);
		mFunctionLayout.add(mFunctionLayout6);
		mFunctionLayout.add(mFunctionLayout7);
		mFunctionLayout.add(mFunctionLayout8);
		mFunctionLayout.add(mFunctionLayout9);

		// Sized nine to match the layouts; lightenIcon loops over this array's length.
		mFunctionImage = new ImageView[9];
		mFunctionImage[0] = (ImageView) mContentView.findViewById(R.id.function_image1);
		mFunctionImage[1] = (ImageView) mContentView.findViewById(R.id.function_image2);
		mFunctionImage[2] = (ImageView) mContentView.findViewById(R.id.function_image3);
		mFunctionImage[3] = (ImageView) mContentView.findViewById(R.id.function_image4);
		mFunctionImage[4] = (ImageView) mContentView.findViewById(R.id.function_image5);
		mFunctionImage[5] = (ImageView) mContentView.findViewById(R.id.function_image6);
		mFunctionImage[6] = (ImageView) mContentView.findViewById(R.id.function_image7);
		mFunctionImage[7] = (ImageView) mContentView.findViewById(R.id.function_image8);
		mFunctionImage[8] = (ImageView) mContentView.findViewById(R.id.function_image9);
		
		mFunctionText = new TextView[9];
		mFunctionText[0] = (TextView) mContentView.findViewById(R.id.function_text1);
		mFunctionText[1] = (TextView) mContentView.findViewById(R.id.function_text2);
		mFunctionText[2] = (TextView) mContentView.findViewById(R.id.function_text3);
		mFunctionText[3] = (TextView) mContentView.findViewById(R.id.function_text4);
		mFunctionText[4] = (TextView) mContentView.findViewById(R.id.function_text5);
		mFunctionText[5] = (TextView) mContentView.findViewById(R.id.function_text6);
		mFunctionText[6] = (TextView) mContentView.findViewById(R.id.function_text7);
		mFunctionText[7] = (TextView) mContentView.findViewById(R.id.function_text8);
		mFunctionText[8] = (TextView) mContentView.findViewById(R.id.function_text9);
		
		mLoginDialog = new MTLoginDialog(mSelf, R.style.LoginDialog);
		mUpgradeDialog = new MTUpgradeDialog(mSelf, R.style.LoginDialog);
	}

	@Override
	public void onClick(View view) {
		// Each layout ID maps to its slot index; userInfo must already be set by
		// setUserVisibleHint or onResume before a click arrives.
		switch (view.getId()) {
			case R.id.function_layout1:
				// Logged-in users go on to the item's privilege check; others get the login dialog
				// instead.
				if (userInfo.haveLogined()) {
					setH5Data(ONE);
				} else {
					mLoginDialog.show();
				}
				break;
			case R.id.function_layout2:
				if (userInfo.haveLogined()) {
					setH5Data(TWO);
				} else {
					mLoginDialog.show();
				}
				break;
			case R.id.function_layout3:
				if (userInfo.haveLogined()) {
					setH5Data(THREE);
				} else {
					mLoginDialog.show();
				}
				break;
			case R.id.function_layout4:
				if (userInfo.haveLogined()) {
					setH5Data(FOUR);
				} else {
					mLoginDialog.show();
				}
				break;	
			case R.id.function_layout5:
				if (userInfo.haveLogined()) {
					setH5Data(FIVE);
				} else {
					mLoginDialog.show();
				}
				break;
			case R.id.function_layout6:
				if (userInfo.haveLogined()) {
					setH5Data(SIX);
				} else {
					mLoginDialog.show();
				}
				break;
			case R.id.function_layout7:
				if (userInfo.haveLogined()) {
					setH5Data(SEVEN);
				} else {
					mLoginDialog.show();
				}
				break;
			case R.id.function_layout8:
				if (userInfo.haveLogined()) {
					setH5Data(EIGHT);
				} else {
					mLoginDialog.show();
				}
				break;	
			case R.id.function_layout9:
				if (userInfo.haveLogined()) {
					setH5Data(NINE);
				} else {
					mLoginDialog.show();
				}
				break;
			default:
				break;
		}

	}

	private HomepageAPI getHomepageAPI() {
		if (mHomepageAPI == null) {
			mHomepageAPI = new HomepageAPI();
		}
		return mHomepageAPI;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Stored so onResume can tell whether this page is the one on screen.
		mIsShow = isVisibleToUser;

		if (null == userInfo) {
			userInfo = MTUserInfoManager.getInstance(mSelf);
		}

		// Becoming visible logs event 1001 for the home page.
		if (isVisibleToUser) {
			// 保存触摸日志
			MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(Integer.valueOf(1001), "stockHomePage");
		} else if (mRegainHead) {
			// When hidden while mRegainHead is set, any pull-to-refresh in progress is ended.
			mElasticScrollView.onRefreshComplete();
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mIsShow) {
			// 保存触摸日志
			MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(Integer.valueOf(1001), "stockHomePage");
		}
		if (null == userInfo) {
			userInfo = MTUserInfoManager.getInstance(mSelf);
		}
		// Login state decides the icon set: true selects each item's enabled image, false its
		// disabled one.
		if (userInfo.haveLogined()) {
			lightenIcon(true);
		} else {
			lightenIcon(false);
		}
		
		if (null == mSelf) {
			mSelf = getActivity();
			if (null != mSelf) {

			}
		}
	}

	/**
	 * 将Bitmap转为Drawable。
	 * 
	 * @param bitmap Bitmap
	 * @return Drawable
	 */
	public Drawable convertBitmap2Drawable(Bitmap bitmap) {
		return new BitmapDrawable(bitmap);
	}


	/**
	 * 设置H5页面的数据。
	 */
	public void setH5Data(int index) {
		// index must be below the list size; the item's key is passed twice, once as the screen
		// key and once as the name logged for web pages.
		MainmenuItems items = mPageFunctionLists.get(index);
		showFunction(items.getPrivilege().getUserPri(), items.getPrivilege().getPriMsg(), items.getPrivilege()
				.getNoPriUrl(), items.getType(), items.getKey(), items.getContent(), items.getName(), items.getTitle(),
				items.getKey());
	}

	/**
	 * 检查权限。
	 * 
	 * @param mark 所需的权限等级
	 * @return 当前用户等级是否满足
	 */
	public boolean checkLimits(int mark) {
		boolean isFlag = false;
		// Only levels 2 to 5 can pass; any other level returns false. Level 2 passes mark 5 or any
		// mark up to 2, levels 3 and 4 pass any mark up to their own level, level 5 passes only
		// marks 2 and 5. Example: level 3 with mark 4 fails since 3 < 4, while level 2 with mark 5
		// passes.
		int level = userInfo.getUserLevel();
		switch (level) {
			case 2:
				if (5 == mark) {
					isFlag = true;
				} else if (level >= mark && level < 5) {
					isFlag = true;
				}
				break;
			case 3:
				if (level >= mark && level < 5) {
					isFlag = true;
				}
				break;
			case 4:
				if (level >= mark && level < 5) {
					isFlag = true;
				}
				break;
			case 5:
				if (2 == mark || 5 == mark) {
					isFlag = true;
				}
				break;
			default:
				break;
		}
		return isFlag;
	}

	/**
	 * 打开功能。
	 */
	public void showFunction(String userPri, String priMsg, String noPriUrl, String type, String key, String content,
			String name, String title, String saveKey) {

		// A user level of 0 skips the privilege check and always opens the function.
		if (MTUserInfoManager.getInstance(mSelf).getUserLevel().intValue() == 0) {
			turnToShow(type, key, content, title, saveKey);
		}
		
		else {
			boolean permission = MTUserInfoManager.getInstance(mSelf).getPermission(userPri);
			// An empty privilege string means no privilege is needed; userPri must not be null
			// when getPermission returns false, since equals is called on it.
			if (permission || userPri.equals("")) {
				turnToShow(type, key, content, title, saveKey);
			} else {
				// Without the privilege, the upgrade dialog shows the item's message and the link
				// for users lacking it.
				mUpgradeDialog.setText(priMsg, noPriUrl);
				mUpgradeDialog.show();
			}
		}
	}

	/**
	 * 跳转H5界面。
	 */
	public void skipH5(String path, String content) {

		// CLEAR_TOP is set once when the intent is built; a web activity already on the back stack
		// is brought forward with activities above it closed.
		if (null == mH5Intent) {
			mH5Intent = new Intent(mSelf, MTPhoneGapWebActivity.class);
			mH5Intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		// Path and content are overwritten on every call, so the reused intent never carries an
		// earlier item's data.
		mH5Intent.putExtra("KEY_H5_PATH", path);
		mH5Intent.putExtra("KEY_H5_CONTENT", content);
		startActivity(mH5Intent);
		mSelf.overridePendingTransition(R.anim.come_from_right, R.anim.move_to_left);
	}


	/**
	 * 跳转具体界面。
	 * 
	 * @param type 判断是原生界面还是H5
	 * @param key 决定打开哪个原生界面
	 */
	private void turnToShow(String type, String key, String url, String title, String actSee) {
		// For "native", only the three keys below open a screen, each logging event 1002 with its
		// own tag; any other key does nothing.
		if ("native".equals(type)) {
			if ("selectedstockIndexBuffett".equals(key)) {
				MTTouchHistoryUtil.getInstance(mSelf).saveTouchEvent(Integer.valueOf(1002), "stockHomePage", "hXJZH");
				Intent intent = new Intent(mSelf, MTStockChosenGoldCombinationActivity.class);
				// Combination_type 1 and 2 pick which combination the same activity shows.
				intent.putExtra("Combination_type", 1);
				startActivity(intent);
				mSelf.overridePendingTransition(R.anim.come_from_right, R.anim.move_to_left);
			} else if ("firestockIndexFunnel".equals(key)) {
				MTTouchHistoryUtil.getInstance(mSelf).saveTouchEvent(Integer.valueOf(1002), "stockHomePage", "hZSZHBtn");
				Intent intent_02 = new Intent(mSelf, MTStockChosenGoldCombinationActivity.class);
				intent_02.putExtra("Combination_type", 2);
				startActivity(intent_02);
				mSelf.overridePendingTransition(R.anim.come_from_right, R.anim.move_to_left);
			} else if ("orgnews".equals(key)) {
				MTTouchHistoryUtil.getInstance(mSelf).saveTouchEvent(Integer.valueOf(1002), "stockHomePage", "hJGJMBtn");
				Intent intent_03 = new Intent(mSelf, MTTodayTopAssignNewsActivity.class);
				intent_03.putExtra("NEWS_TYUPE_ID", 71);
				startActivity(intent_03);
				mSelf.overridePendingTransition(R.anim.come_from_right, R.anim.move_to_left);
			}
		} else if ("url".equals(type)) {
			MTTouchHistoryUtil.getInstance(mSelf).saveTouchEvent(Integer.valueOf(1002), actSee);
			skipH5(url, title);
		}
	}


	/**
	 * 点亮或置灰图标，并设置功能名称。
	 */
	private void lightenIcon(boolean isHide) {
		// Used only for its setbg helper to build a background drawable per slot.
		MyButton myButton = new MyButton(mSelf);
		if (null != mFunctionImage) {
			for (int i = 0; i < mFunctionImage.length; i++) {
				// Slots without an item are skipped and keep whatever visibility the layout gives
				// them.
				if (i < mPageFunctionLists.size() && null != mPageFunctionLists.get(i)) {
					mFunctionLayout.get(i).setVisibility(View.VISIBLE);
					String imagePath = null;
					if (isHide) {
						// The image path is the versioned www folder plus the item's file name,
						// e.g. folder "…/www/V/" and file "a.png" give "…/www/V/a.png".
						imagePath = getNaviPathImage() + mPageFunctionLists.get(i).getImg_enable();
					} else {
						imagePath = getNaviPathImage() + mPageFunctionLists.get(i).getImg_disable();
					}
					// BitmapFactory.decodeFile returns null when the file is missing or
					// unreadable, which leaves the slot with no image.
					mFunctionImage[i].setImageBitmap(BitmapFactory.decodeFile(imagePath));
					mFunctionText[i].setText(mPageFunctionLists.get(i).getName());
					
					if (isHide) {
						// The same bitmap is also set as a state-list background whose pressed and
						// focused states get null bitmaps, so every state shows the normal image.
						mFunctionImage[i].setBackgroundDrawable(myButton.setbg(null, null, BitmapFactory
								.decodeFile(getNaviPathImage() + mPageFunctionLists.get(i).getImg_enable())));
					} else {
						mFunctionImage[i].setBackgroundDrawable(myButton.setbg(null, null, BitmapFactory
								.decodeFile(getNaviPathImage() + mPageFunctionLists.get(i).getImg_disable())));
					}
				}
			}
		}
	}

	/**
	 * 获取图标路径。
	 * 
	 * @return String
	 */
	private String getNaviPathImage() {
		// Uses the parent of the app's files directory, so "www" sits beside "files" in the app's
		// private data.
		String appDirPath = mSelf.getFilesDir().getParent();
		String dirPath = appDirPath + File.separator + "www";
		// Created on each call so the folder exists before its permissions are set.
		new File(dirPath).mkdirs();
		MTFileUtil.chmodReadAndWrite(dirPath);
		SharedPreferences mSharePreferences = mSelf.getSharedPreferences(mSelf.getPackageName(), Context.MODE_PRIVATE);
		// With no saved version the value is null, and the string join then puts the text "null"
		// in the path.
		String nowVersion = mSharePreferences.getString("H5_VERSION", null);
		return dirPath + File.separator + nowVersion + File.separator;
	}

	/**
	 * A View subclass whose only use here is the setbg helper.
	 */
	class MyButton extends View {

		public MyButton(Context context) {
			super(context);
		}

		public StateListDrawable setbg(Bitmap pressed, Bitmap focused, Bitmap normal) {
			// StateListDrawable picks the first added state set that matches, so the specific
			// states come first and EMPTY_STATE_SET last as the catch-all.
			StateListDrawable bg = new StateListDrawable();
			// Drawables come from the outer fragment's convertBitmap2Drawable, each wrapping one
			// bitmap.
			Drawable normal_bg = convertBitmap2Drawable(normal);
			Drawable pressed_bg = convertBitmap2Drawable(pressed);
			Drawable focused_bg = convertBitmap2Drawable(focused);

			bg.addState(View.PRESSED_ENABLED_STATE_SET, pressed_bg);
			bg.addState(View.ENABLED_FOCUSED_STATE_SET, focused_bg);
			bg.addState(View.ENABLED_STATE_SET, normal_bg);
			bg.addState(View.FOCUSED_STATE_SET, focused_bg);
			bg.addState(View.EMPTY_STATE_SET, normal_bg);
			return bg;
		}
	}
}
