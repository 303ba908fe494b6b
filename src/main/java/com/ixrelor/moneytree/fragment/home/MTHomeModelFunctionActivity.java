/*
 * Shows the home screen's function grid so the user can drag items into a new order, plus a
 * collapsible grid of functions that have no permission yet. initModel reads the visible and
 * hidden item lists and the no-permission count from the launching Intent. It also inserts a fixed
 * "更多功能" placeholder at index 7. setupView wires both grids to those lists, and each drag rewrites
 * the list in place, skipping index 7. The resulting order of ids is then saved to preferences
 * under the user id. Once the window gains focus, the no-permission adapter is attached and a
 * one-time guide dialog may be shown.
 */
package com.ixrelor.moneytree.fragment.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrelor.moneytree.MTActivity;
import com.ixrelor.moneytree.MTMyActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.autolayout.ScreenUtils;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.mainmenu.MainMenu;
import com.ixrelor.moneytree.model.mainmenu.MainmenuItems;
import com.ixrelor.moneytree.my.MTGuideDialog;
import com.ixrelor.moneytree.util.MTLog;
import com.ixrelor.moneytree.util.SavePreferenceUtil;
import com.ixrelor.moneytree.view.DragGridView;
import com.ixrelor.moneytree.view.MTScrollView;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 首页 我的功能界面
 * */
public class MTHomeModelFunctionActivity extends MTActivity implements View.OnClickListener {

	/**
	 * 打开界面和关闭界面的距离
	 */
	private float mDistanceOpenClose = 0;
	/**
	 * 标题布局
	 */
	private RelativeLayout mTitleArea;
	/**
	 * 标题布局
	 */
	private LinearLayout m7TilteLinear;
	/**
	 * 以后再看
	 */
	private LinearLayout mOpenArea;
	/**
	 * 收起
	 */
	private LinearLayout mCloseArea;
	/**
	 * 未开通权限数量
	 */
	private TextView mNoPermissionNumOpen;
	/**
	 * 未开通权限数量
	 */
	private TextView mNoPermissionNumClose;
	/**
	 * 显示更多功能和无功能
	 */
	private LinearLayout mNoPermissionArea;
	/**
	 * 以后再看点击的btn
	 */
	private LinearLayout mDownNoPermissionLinear;
	/**
	 * 收起点击的btn
	 */
	private LinearLayout mUpNoPermissionLinear;
	/**
	 * 点击返回调用的ImageView
	 */
	private ImageView mBackBtn;
	/**
	 * 当前上下文
	 */
	private Context mSelf;
	/**
	 * 用户信息
	 */
	private MTUserInfoManager mUserInfo = null;
	/**
	 * 首页功能列表数组
	 */
	private ArrayList<MainmenuItems> mShowFunctionList = new ArrayList<MainmenuItems>();
	/**
	 * 首页显示拖拽适配器
	 */
	private DispalyGridAdapter mShowsAdapter;
	/**
	 * 首页显示拖拽
	 */
	private DragGridView mShowsGrid;

	/**
	 * 未开通权限功能列表数组
	 */
	private ArrayList<MainmenuItems> mInVisibleFunctionItems = new ArrayList<MainmenuItems>();
	/**
	 * 首页未开通权限适配器
	 */
	private DispalyGridAdapter mNoPermissionAdapter;
	/**
	 * 未开通权限数量
	 */
	private int mNoPermissionItems = 0;
	/**
	 * 未开通权限Grid
	 */
	private MTHomeGridView mNoPermissionGrid;
	/**
	 * 未开通权限数量
	 */
	public static final String NO_PERMISSION_NUM = "NO_PERMISSION_NUM";
	/**
	 * 显示的数组
	 */
	public static final String VISIBLE = "VISIBLE";
	/**
	 * 隐藏的数组
	 */
	public static final String INVISIBLE = "INVISIBLE";
	/**
	 * 不能移动的item
	 */
	public static final int NOT_CHANG_ITEM = 7;
	/**
	 * 可以移动的item
	 */
	public static final int RESULT_OK_SHOW = 6;
	/**
	 * 显示的代号
	 */
	public static final int SHOW_REQUEST_CODE = 8;

	/**
	 * 滑动更多功能ScrollView
	 */
	private MTScrollView mScrollView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The same tag is logged before and after setup, so the two timestamps bracket how long
		// creation takes.
		MTLog.i("back_model_act", System.currentTimeMillis() + "");
		mSelf = this;
		setContentView(R.layout.activity_function_show);

		// initModel must run before setupView, because the labels read mNoPermissionItems and the
		// adapters wrap the lists filled here.
		initModel();
		setupView();
		MTLog.i("back_model_act", System.currentTimeMillis() + "");
	}

	@Override
	protected void onPause() {
		// Called before super.onPause so the drag grid's resoreGridView runs every time the screen
		// leaves the foreground.
		mShowsGrid.resoreGridView();
		super.onPause();
	}

	/**
	 * 加载数据模型
	 * */
	private void initModel() {
		mUserInfo = getUserInfo();
		Intent intent = getIntent();
		// 读取显示的数组
		ArrayList<MainmenuItems> visibleItems = intent
				.getParcelableArrayListExtra(VISIBLE);
		mShowFunctionList.clear();

		// 在第7项之后插入“更多功能”占位项
		for (int i = 0; i < visibleItems.size(); i++) {
			// The placeholder goes right after index 6, so it always lands at index 7, the slot
			// the grid locks. Example: 10 visible items give 11 entries, where 0–6 are the first
			// seven, 7 is the placeholder and 8–10 are the rest. With seven or fewer items, no
			// placeholder is added.
			if (RESULT_OK_SHOW == i) {
				mShowFunctionList.add(visibleItems.get(i));
				MainmenuItems item = new MainmenuItems();
				item.setName("更多功能");
				item.setType("disable");
				mShowFunctionList.add(item);
			} else {
				mShowFunctionList.add(visibleItems.get(i));
			}
		}
		// 读取隐藏的数组
		ArrayList<MainmenuItems> invisibleItems = intent
				.getParcelableArrayListExtra(INVISIBLE);
		mInVisibleFunctionItems.clear();
		// Copies the hidden items into the field list, which is the list the no-permission adapter
		// is built on.
		mInVisibleFunctionItems.addAll(invisibleItems);
		// 读取未开通权限个数
		mNoPermissionItems = intent.getIntExtra(NO_PERMISSION_NUM, 0);
	}

	/**
	 * 界面初始化
	 * */
	public void setupView() {
		// 标题布局
		mTitleArea = (RelativeLayout) findViewById(R.id.home_shows_function);
		// 滑动更多功能ScrollView
		mScrollView = (MTScrollView) findViewById(R.id.home_shows_function_sc);
		// 点击返回调用的ImageView
		mBackBtn = (ImageView) findViewById(R.id.home_show_back_btn);
		mBackBtn.setOnClickListener(this);

		// 以后再看
		mOpenArea = (LinearLayout) findViewById(R.id.home_settingmore_linear_down);
		mNoPermissionNumOpen = (TextView) findViewById(R.id.more_nopermission_hint_down);
		// Both the expand and collapse headers show the same count, read from NO_PERMISSION_NUM,
		// which defaults to 0.
		mNoPermissionNumOpen.setText("未开通权限(" + mNoPermissionItems + ")");
		mNoPermissionNumOpen.setTextColor(getResources().getColor(
				R.color.home_balck_sub_title1));
		mNoPermissionNumOpen.setTag("skin:home_balck_sub_title1:textColor");

		mDownNoPermissionLinear = (LinearLayout) findViewById(R.id.down_more_btn);
		mDownNoPermissionLinear.setOnClickListener(this);

		// 收起
		mCloseArea = (LinearLayout) findViewById(R.id.home_settingmore_linear_up);
		mNoPermissionNumClose = (TextView) findViewById(R.id.more_nopermission_hint_up);
		mNoPermissionNumClose.setText("未开通权限(" + mNoPermissionItems + ")");
		mNoPermissionNumClose.setTextColor(getResources().getColor(
				R.color.home_balck_sub_title1));
		mNoPermissionNumClose.setTag("skin:home_balck_sub_title1:textColor");

		mUpNoPermissionLinear = (LinearLayout) findViewById(R.id.up_more_btn);
		mUpNoPermissionLinear.setOnClickListener(this);

		// 显示更多功能
		mNoPermissionArea = (LinearLayout) findViewById(R.id.no_permission_area);

		// 显示标题UI
		m7TilteLinear = (LinearLayout) findViewById(R.id.home_shows_7title_linear);

		// 首页显示拖动gridview
		mShowsGrid = (DragGridView) findViewById(R.id.gv_functions);
		// 下标为7的位置不能动
		int mDontChangeArray[] = new int[1];
		// Index 7 holds the placeholder, so the drag grid is told that this position may not move.
		mDontChangeArray[0] = NOT_CHANG_ITEM;
		mShowsGrid.setmInts(mDontChangeArray);
		mShowsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				// A tap on the placeholder at index 7 is ignored; any other tap opens that item's
				// function.
				if (position != NOT_CHANG_ITEM) {
					MainMenu.getInstance().openFunction(
							MTHomeModelFunctionActivity.this,
							mShowFunctionList.get(position));
				}
			}
		});
		// The adapter shares mShowFunctionList, so the in-place swaps in onChange appear once
		// notifyDataSetChanged runs.
		mShowsAdapter = new DispalyGridAdapter(mSelf, 0, mShowFunctionList,
				true);
		mShowsAdapter.setCanClick(true);

		mShowsGrid.setAdapter(mShowsAdapter);
		mShowsGrid.setOnChangeListener(new DragGridView.OnChanageListener() {

			@Override
			public void onChange(int from, int to) {

				// Before the rewrite, the dragged item is kept aside so it can be put back at 'to'
				// at the end.
				MainmenuItems temp = mShowFunctionList.get(from);
				// 直接往前插入，跳过不能移动的位置
				if (from < to) {
					// Bubbles the item forward one slot at a time, jumping over index 7. Example
					// from 5 to 9: swap 5↔6, then at i=6 swap 6↔8 and skip to 8, then swap 8↔9.
					// The placeholder never moves.
					for (int i = from; i < to; i++) {
						if (i == RESULT_OK_SHOW) {
							Collections.swap(mShowFunctionList, i, i + 2);
							i = i + 1;
						} else {
							Collections.swap(mShowFunctionList, i, i + 1);
						}
					}
					// 往后面插入
				} else if (from > to) {
					// Mirror of the forward case, jumping from 8 straight to 6. Example from 9 to
					// 5: swap 9↔8, then at i=8 swap 8↔6 and skip to 6, then swap 6↔5.
					for (int i = from; i > to; i--) {
						if (i == SHOW_REQUEST_CODE) {
							Collections.swap(mShowFunctionList, i, i - 2);
							i = i - 1;
						} else {
							Collections.swap(mShowFunctionList, i, i - 1);
						}
					}
				}
				// 将from的变到to上
				mShowFunctionList.set(to, temp);
				// Builds a comma-separated list of item ids in display order, leaving out the
				// placeholder at index 7, e.g. "3,1,4,...".
				StringBuffer buffer = new StringBuffer();
				for (int i = 0; i < mShowFunctionList.size(); i++) {
					if (i != NOT_CHANG_ITEM) {
						MainmenuItems items = mShowFunctionList.get(i);
						int id = items.getId();
						// Only the entry at index 0 goes in without a leading comma.
						if (i == 0) {
							buffer.append(String.valueOf(id));
						} else {
							buffer.append("," + String.valueOf(id));
						}
					}
				}

				String id;
				// Guests share the fixed key "YOUKE_ID"; logged-in users get their own user id as
				// the key, so each keeps a separate order.
				if (!MTUserInfoManager.getInstance(MTHomeModelFunctionActivity.this).haveLogined()) {
					id = "YOUKE_ID";
				} else {
					id = MTUserInfoManager
							.getInstance(MTHomeModelFunctionActivity.this)
							.getUserId();
				}
				SavePreferenceUtil.save(getApplicationContext(), id,
						buffer.toString());
				mShowsAdapter.notifyDataSetChanged();

			}

			@Override
			public void isWorking(boolean isWorking) {
				// While a drag is in progress the enclosing scroll view stops scrolling; it
				// scrolls again when the drag ends. Both branches compute !isWorking.
				if (isWorking) {
					mScrollView.setCanScroll(isWorking ? false : true);
				} else {
					mScrollView.setCanScroll(isWorking ? false : true);
				}

			}
		});

		/**
		 * 处理未开通权限界面
		 * */
		mNoPermissionGrid = (MTHomeGridView) findViewById(R.id.home_shows_nopermission);

		mNoPermissionGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Positions index straight into mInVisibleFunctionItems, the same list the
				// no-permission adapter shows.
				MainmenuItems item = mInVisibleFunctionItems.get(position);
				if (item != null) {
					// Entries named "空的标志" only fill the grid and open nothing.
					if (item.getName().equals("空的标志")) {
						// 占位项不响应点击
					} else {
						int sendId = item.getId();
						Intent intent = new Intent(
								MTHomeModelFunctionActivity.this,
								MTFunctionDescription.class);
						// The description screen receives the item id under "permission_id".
						intent.putExtra("permission_id", sendId);
						startActivity(intent);
						overridePendingTransition(R.anim.come_from_right,
								R.anim.move_to_left);
					}
				}

			}
		});

		// The adapter is only created here; it is attached in onWindowFocusChanged.
		mNoPermissionAdapter = new DispalyGridAdapter(mSelf, 0,
				mInVisibleFunctionItems, false);
	}

	private MTUserInfoManager getUserInfo() {
		// Reuses the cached manager once set, otherwise fetches it from
		// MTUserInfoManager.getInstance.
		return mUserInfo == null ? MTUserInfoManager.getInstance(mSelf) : mUserInfo;
	}

	private boolean getLightType() {
		mUserInfo = getUserInfo();
		// Reports login state, or false when no manager is available.
		return mUserInfo != null ? mUserInfo.haveLogined() : false;
	}

	/**
	 * 按下实体键的判断
	 * */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with a left-to-right animation, and the event still goes on to
		// super.onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backLastActivity();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 返回上一个界面
	 * */
	private void backLastActivity() {

		finish();
		// Must follow finish() so these enter and exit animations replace the default transition.
		overridePendingTransition(R.anim.come_from_left, R.anim.move_to_right);
	}

	/**
	 * 监听器
	 * */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_show_back_btn:
			backLastActivity();
			break;
		/**
		 * 点击以后再看
		 * 
		 */
		case R.id.down_more_btn:

			// 展开第二个界面
			LinearLayout.LayoutParams lpGridView = (LinearLayout.LayoutParams) mShowsGrid
					.getLayoutParams();
			// Opening the no-permission section sets the drag grid's height to GP(1200) and swaps
			// the open header for the close header.
			lpGridView.height = MTMyActivity.GP(1200);
			mShowsGrid.setLayoutParams(lpGridView);
			mShowsGrid.invalidate();

			mOpenArea.setVisibility(View.GONE);
			mCloseArea.setVisibility(View.VISIBLE);
			mNoPermissionGrid.setVisibility(View.VISIBLE);
			break;
		/**
		 * 点击收起
		 * */
		case R.id.up_more_btn:
			// 缩短第二个界面的高度
			mOpenArea.setVisibility(View.VISIBLE);
			mCloseArea.setVisibility(View.GONE);
			mNoPermissionGrid.setVisibility(View.GONE);

			// Collapsing reverses the expand step and puts the grid height back to GP(1400).
			LinearLayout.LayoutParams lpGridView2 = (LinearLayout.LayoutParams) mShowsGrid
					.getLayoutParams();
			lpGridView2.height = MTMyActivity.GP(1400);
			mShowsGrid.setLayoutParams(lpGridView2);
			mShowsGrid.invalidate();

			break;
		default:
			break;
		}
	}

	MTGuideDialog mDialog1;
	View mView;
	MTGuideDialog mDialog2;
	boolean isFirstGuide = true;

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The adapter is attached only once, the first time the window gains focus.
		if (mNoPermissionGrid.getAdapter() == null) {
			mNoPermissionGrid.setAdapter(mNoPermissionAdapter);
		}
		// 记录引导
		if (isFirstGuide) {
			// Both flags default to true and are set to false when the user taps the matching
			// guide's background. If either one is false, no guide is started from here again.
			boolean guide1 = SavePreferenceUtil
					.getBooleanDefaultTrue(getApplicationContext(),
							"MORE_FUNCTION1");
			boolean guide2 = SavePreferenceUtil
					.getBooleanDefaultTrue(getApplicationContext(),
							"MORE_FUNCTION2");
			if (!guide1 || !guide2) {
				isFirstGuide = false;
			}
			// The mDialog1 == null check stops repeated focus changes from building a second
			// first-guide dialog.
			if (guide1 && guide2 && mDialog1 == null) {
				isFirstGuide = false;
				startFirstGuide();
			}

		}
	}

	@SuppressLint("NewApi")
	public void startFirstGuide() {
		// The guide needs more than two laid-out children. It highlights the child at index 1.
		if (mShowsGrid.getChildCount() > 2) {
			mView = mShowsGrid.getChildAt(1);
			if (mView != null) {
				int[] view = new int[2];
				mView.getLocationOnScreen(view);
				// The on-screen y value is reduced by the status bar height so the dialog places
				// its views in window coordinates.
				view[1] -= ScreenUtils.getStatusBarHeight(this);
				mView.setDrawingCacheEnabled(true);
				Bitmap bmp = Bitmap.createBitmap(mView.getDrawingCache());
				// The snapshot is cropped to a circle with the view's width and a height of 4/5 of
				// its height minus GP(6). Example: a 300×250 view gives height 200 − GP(6).
				bmp = createCircleImage(bmp, mView.getWidth(), mView.getHeight() / 5 * 4 - MTMyActivity.GP(6));
				mView.setDrawingCacheEnabled(false);
				if (mDialog1 == null) {
					mDialog1 = new MTGuideDialog(this, R.style.guideDialog);
				}
				mDialog1.setBgClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						SavePreferenceUtil.save(getApplicationContext(),
								"MORE_FUNCTION1", false);
						mDialog1.cancel();
					}
				});
				ImageView img = new ImageView(this);
				img.setImageBitmap(bmp);

				mDialog1.setView(img, view[0], view[1], null);

				ImageView hintImg = new ImageView(this);
				RelativeLayout.LayoutParams hintImgLp = new RelativeLayout.LayoutParams(
						MTMyActivity.GP(143), MTMyActivity.GP(156));
				hintImg.setLayoutParams(hintImgLp);
				hintImg.setBackground(getResources().getDrawable(
						R.drawable.more_function_shou1));
				// The hand hint sits GP(125), GP(146) from the highlighted item; the text and
				// button are stacked below it.
				mDialog1.setView(hintImg, view[0] + MTMyActivity.GP(125), view[1] + MTMyActivity.GP(146),
						hintImgLp);

				ImageView textImg = new ImageView(this);
				RelativeLayout.LayoutParams textImgLp = new RelativeLayout.LayoutParams(
						MTMyActivity.GP(950), MTMyActivity.GP(53));
				textImg.setLayoutParams(textImgLp);
				textImg.setBackground(getResources().getDrawable(
						R.drawable.more_function_text1));
				int marginTop = MTMyActivity.GP(35);
				// Text top = hint top + hint height GP(156) + GP(35) margin.
				mDialog1.setView(textImg, MTMyActivity.GP(65),
						view[1] + MTMyActivity.GP(146) + MTMyActivity.GP(156) + marginTop, textImgLp);

				ImageView btnImg = new ImageView(this);
				RelativeLayout.LayoutParams btnImgLp = new RelativeLayout.LayoutParams(
						MTMyActivity.GP(312), MTMyActivity.GP(102));
				btnImg.setLayoutParams(btnImgLp);
				btnImg.setBackground(getResources().getDrawable(
						R.drawable.guide_realize));
				int btnMarginTop = MTMyActivity.GP(260);

				// Button top = text top + text height GP(53) + GP(260) gap.
				mDialog1.setView(
						btnImg,
						MTMyActivity.GP(384),
						view[1] + MTMyActivity.GP(146) + MTMyActivity.GP(156) + marginTop + MTMyActivity.GP(53)
								+ btnMarginTop, btnImgLp);
				mDialog1.show();
			}
		}

	}

	@SuppressLint("NewApi")
	public void startSecondGuide() {
		int[] view = new int[2];
		mNoPermissionArea.getLocationOnScreen(view);
		int hight = mNoPermissionArea.getHeight();
		view[1] -= ScreenUtils.getStatusBarHeight(this);
		mNoPermissionArea.setDrawingCacheEnabled(true);
		Display display = getWindowManager().getDefaultDisplay();
		int widths = display.getWidth();
		int heights = display.getHeight();
		// 截图高度不超出屏幕
		if (hight > (heights - view[1] - ScreenUtils.getStatusBarHeight(this))) {
			hight = heights - view[1] - ScreenUtils.getStatusBarHeight(this);
		}
		// The crop uses the full display width starting at x = 0.
		Bitmap bmp = Bitmap.createBitmap(
				mNoPermissionArea.getDrawingCache(), 0, 0, widths, hight);
		mNoPermissionArea.setDrawingCacheEnabled(false);
		if (mDialog2 == null) {
			mDialog2 = new MTGuideDialog(this, R.style.guideDialog);
		}
		mDialog2.setBgClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SavePreferenceUtil.save(getApplicationContext(),
						"MORE_FUNCTION2", false);
				mDialog2.cancel();
			}
		});
		ImageView img = new ImageView(this);
		img.setImageBitmap(bmp);

		mDialog2.setView(img, view[0], view[1], null);

		ImageView hintImg = new ImageView(this);
		RelativeLayout.LayoutParams hintImgLp = new RelativeLayout.LayoutParams(
				MTMyActivity.GP(95), MTMyActivity.GP(97));
		hintImg.setLayoutParams(hintImgLp);
		hintImg.setBackground(getResources().getDrawable(
				R.drawable.more_function_shou2));
		int hintMarginBot = MTMyActivity.GP(30);
		// The second guide stacks upward: the hint is placed GP(97) + GP(30) above the area's top,
		// GP(834) from its left.
		mDialog2.setView(hintImg, view[0] + MTMyActivity.GP(834), view[1] - MTMyActivity.GP(97)
				- hintMarginBot, hintImgLp);

		ImageView textImg = new ImageView(this);
		RelativeLayout.LayoutParams textImgLp = new RelativeLayout.LayoutParams(
				MTMyActivity.GP(710), MTMyActivity.GP(53));
		textImg.setLayoutParams(textImgLp);
		textImg.setBackground(getResources().getDrawable(
				R.drawable.more_function_text2));
		int marginBot = MTMyActivity.GP(35);
		// The text is placed above the hint, separated by a further GP(53) height and a GP(35)
		// margin.
		mDialog2.setView(textImg, MTMyActivity.GP(185), view[1] - MTMyActivity.GP(95) - hintMarginBot
				- MTMyActivity.GP(53) - marginBot, textImgLp);

		ImageView btnImg = new ImageView(this);
		RelativeLayout.LayoutParams btnImgLp = new RelativeLayout.LayoutParams(
				MTMyActivity.GP(312), MTMyActivity.GP(102));
		btnImg.setLayoutParams(btnImgLp);
		btnImg.setBackground(getResources().getDrawable(
				R.drawable.guide_realize));
		int btnMarginBot = MTMyActivity.GP(260);

		// The button goes highest, above the text by its own GP(102) height plus a GP(260) gap.
		mDialog2.setView(btnImg, MTMyActivity.GP(384), view[1] - MTMyActivity.GP(95) - hintMarginBot
				- MTMyActivity.GP(53) - marginBot - MTMyActivity.GP(102) - btnMarginBot, btnImgLp);

		mDialog2.show();
	}

	/**
	 * Draws a filled circle centred in a width×height bitmap with radius height/2, then draws the
	 * source with SRC_IN so only pixels inside the circle survive. Example: 300×200 gives centre
	 * (150,100) and radius 100, using integer division.
	 */
	private Bitmap createCircleImage(Bitmap source, int width, int height) {
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        /**
         * 产生一个同样大小的画布
         */
        Bitmap target = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(target);
        /**
         * 首先绘制圆形
         */
        canvas.drawCircle(width/2, height/2, height/2, paint);
       
        /**
         * 使用SRC_IN,只保留圆形区域内的图片
         */
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        /**
         * 绘制图片
         */
        canvas.drawBitmap(source, 0, 0, paint);
        return target;
    }

}
