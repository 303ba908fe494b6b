/*
 * Builds the favourites screen as a vertical stack: a title bar with a left icon and a search
 * image, a colour legend row, three market index tiles, a sort header, and a list and a grid of
 * the same stocks layered in one RelativeLayout. Taps on header children arrive in headTouch as
 * FavoriteClickTag view tags. A sort tag re-sorts the shared mData in place and refreshes both
 * adapters. SORT_LIST swaps list and grid through a two-stage scaleX animation tracked by
 * mLayoutAnimState. Every other tag is passed on to the IFavoriteClick callback.
 */
package com.ixrelor.moneytree.fragment.favorite;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrelor.moneytree.MTMyActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.changeskin.SkinManager;
import com.ixrelor.moneytree.fragment.views.FragmentHeadView;
import com.ixrelor.moneytree.model.StockListItemData;
import com.ixrelor.moneytree.util.MTBitmapUtil;
import com.ixrelor.moneytree.util.MTColorTheme;
import com.ixrelor.moneytree.view.MTItemViewMarket;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 自选股LayoutView
 * 
 */
public class FavoriteLayuout extends LinearLayout implements FragmentHeadView.onFragmentHeadTouch {

	/**
	 * Each constant pairs a label, a strong colour and a pale colour with a lookup index from 0 to
	 * 4. The static lookups scan values() for a matching index and fall back when none matches:
	 * getColor(7) returns Color.BLACK, and getWord(7) returns an empty string.
	 */
	public static enum StockColor {
		BUY("买入", 0, Color.rgb(255, 162, 0), Color.rgb(254, 225, 193)), // 橙色
		GET("持有", 1, Color.rgb(252, 52, 67), Color.rgb(253, 199, 202)),// 红色
		SELL("卖出", 2, Color.rgb(117, 200, 8), Color.rgb(214, 239, 193)),// 绿色
		EMPTY("清仓", 3, Color.rgb(13, 152, 250), Color.rgb(194, 222, 253)),// 蓝色
		GRAY("停盘", 4, Color.rgb(153, 153, 153), Color.rgb(222, 222, 222));// 灰色

		/**
		 * The key used by getColor, getColorGray and getWord, not ordinal(); for the constants as
		 * declared the two happen to be equal.
		 */
		public final int index;
		public final int color;
		public final String word;

		/**灰色颜色*/
		public final int color1;

		StockColor(String word, int index, int color, int color1) {
			this.index = index;
			this.color = color;
			this.word = word;
			this.color1 = color1;
		}

		public static int getColor(int index) {
			for (StockColor c : StockColor.values()) {
				if (c.index == index) {
					return c.color;
				}
			}
			return Color.BLACK;
		}

		public static int getColorGray(int index) {
			for (StockColor c : StockColor.values()) {
				if (c.index == index) {
					return c.color1;
				}
			}
			return Color.BLACK;
		}

		public static String getWord(int index) {
			for (StockColor c : StockColor.values()) {
				if (c.index == index) {
					return c.word;
				}
			}
			return "";
		}
	}

	/**LIST/GRID*/
	public static enum FavoriteSortType {
		NONE, GRID, LIST,
	}

	/**
	 * These values are stored as view tags on the header children, and headTouch casts getTag()
	 * back to this type to decide what a tap means.
	 */
	public static enum FavoriteClickTag {
		NONE, EDIT, SORT_TIME, SORT_CHANGE, SORT_LIST, SEARCH, HEAD_LEFT,
	}

	/**
	 * onStockItemClick receives a position in the stock data: the adapter position for the list
	 * and the Integer view tag for the grid.
	 */
	public static interface IFavoriteClick {
		void onStockItemClick(int postion);

		void onIndexItemClick(int type);

		void onFavoriteClick(FavoriteClickTag tag);
	}

	public static interface IVisibleChanged {
		void onVisibleChanged(boolean isVisible, int firstPosition,
				int lastPositon);
	}

	/**表头*/
	private FragmentHeadView mFragmentHeadView = null;

	/**自选股列表*/
	private FavoriteStockList mListView;

	/**自选股GridView*/
	private FavoriteStockGrid mGridView;

	/**三个指数*/
	private MTItemViewMarket[] mFavoriteMarketView = new MTItemViewMarket[3];

	/**当前是否为Grid视图*/
	private boolean mIsGridType = true;

	/**动画状态*/
	private int mLayoutAnimState = 2;

	/** data */
	private List<StockListItemData> mData = null;

	/**切换列表类型按钮*/
	private ImageView mImgSortType = null;

	/**sort time*/
	private ImageView mImgSortTime = null;

	/**sort change*/
	private ImageView mImgSortChange = null;

	/**时间文字*/
	private TextView mTextSort = null;

	/**涨幅文字*/
	private TextView mTextChange = null;

	/**排序表头*/
	private FragmentHeadView mFragmentEditView;

	/**sort排序选择*/
	private boolean mSortTimeUp = false;
	/**
	 * When true, both comparators put larger values first; when false, smaller first. The matching
	 * arrow is drawn unrotated for true and turned 180 degrees for false.
	 */
	private boolean mSortChangeUp = false;

	/**
	 * May stay null; the list, grid and header click paths check it before calling.
	 */
	private IFavoriteClick mIFavoriteClick;

	/**列表动画*/
	private ObjectAnimator mAnimList;

	/**网格动画*/
	private ObjectAnimator mAnimGrid;

	/**列表按钮*/
	private BitmapDrawable mBmpList;

	/**网格按钮*/
	private BitmapDrawable mBmpGrid;

	/**自选股铃铛*/
	private FavoriteLeftIcon mFavoriteLeftIcon;

	/**
	 * All three constructors run init(), which builds the whole child tree, so each instance is
	 * complete as soon as construction returns.
	 */
	public FavoriteLayuout(Context context) {
		super(context);
		init();
	}

	public FavoriteLayuout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	@SuppressLint("NewApi")
	public FavoriteLayuout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * The same list object is kept as mData and handed to both the list and the grid, and
	 * sortByChange later reorders mData in place.
	 */
	public void setData(List<StockListItemData> data) {
		mData = data;

		if (mListView != null) {
			mListView.setData(data);
		}

		if (mGridView != null) {
			mGridView.setData(data);
		}

	}

	/**
	 * 更新数据,按照当前的排序方式
	 */
	public void updateData() {
		// Passes true to both adapters; sortByChange passes false after it has reordered the data.
		updateData(true);
	}

	/**
	 * 按指定方式排序数据，最后一项保持在末尾
	 * */
	public void sortByChange(Comparator<StockListItemData> cmp,
			FavoriteClickTag tag) {
		// A null or empty list leaves everything unchanged, including the adapters.
		if (mData == null || mData.size() == 0) {
			return;
		}

		// 取出最后一个
		StockListItemData last = mData.get(mData.size() - 1);
		// The final item is held aside and re-appended after sorting, so it stays last under every
		// sort: [A, B, C, X] sorts A, B and C, then becomes [sorted..., X].
		mData.remove(last);
		switch (tag) {
		case SORT_CHANGE:
			// For a change sort, halted stocks are split off and keep their relative order. Only
			// the others are sorted, so the result is the sorted non-halted items, then the halted
			// ones, then the held-back last item.
			List<StockListItemData> tingPaiList = new ArrayList<StockListItemData>();
			List<StockListItemData> otherList = new ArrayList<StockListItemData>();

			for (StockListItemData temp : mData) {
				if (temp.isHalt()) {
					tingPaiList.add(temp);
				} else {
					otherList.add(temp);
				}
			}

			Collections.sort(otherList, cmp);
			mData.clear();
			mData.addAll(otherList);
			mData.addAll(tingPaiList);
			break;

		case SORT_TIME:
			// A time sort orders halted and trading stocks together.
			Collections.sort(mData, cmp);
			break;

		// Any other tag keeps the current order but still re-appends the last item and refreshes.
		default:
			break;
		}

		mData.add(last);
		updateData(false);
	}

	/**
	 * 设置可见变化的回调
	 */
	public void setIVisibleChanged(IVisibleChanged i) {
		// Forwards to both views, because either one may be the visible one.
		if (mListView != null) {
			mListView.setIVisibleChanged(i);
		}

		if (mGridView != null) {
			mGridView.setIVisibleChanged(i);
		}
	}

	@SuppressLint("NewApi")
	public void changeLayoutType() {
		// State 2 means idle; 0 means the outgoing view is collapsing; 1 means the incoming view
		// is expanding. Taps while an animation runs are ignored. The flag flips first, so on a
		// switch to list the grid animator collapses the grid, and its end listener then reveals
		// and expands the list.
		if (mLayoutAnimState == 2) {

			mIsGridType = !mIsGridType;

			mGridView.setVerticalScrollBarEnabled(false);
			mListView.setVerticalScrollBarEnabled(false);
			mLayoutAnimState = 0;

			if (!mIsGridType) {
				mAnimGrid.start();
			} else {
				mAnimList.start();
			}
		}
	}

	public boolean isGridType() {
		return mIsGridType;
	}

	public MTItemViewMarket[] getmFavoriteMarketView() {
		return mFavoriteMarketView;
	}

	/**
	 * 当前可见范围
	 */
	public int[] getVisibleRange() {
		// Returns a half-open range [start, end) of data indices for the visible rows. For the
		// grid, each position counts as three items: rows 2 to 4 give [6, 15], which 12 items
		// clamp to [6, 12]. The start is also kept from going below zero.
		int[] ret = { 0, 0 };

		if (mIsGridType) {
			ret[0] = mGridView.getFirstVisiblePosition() * 3;
			ret[1] = (mGridView.getLastVisiblePosition() + 1) * 3;
			ret[1] = Math.min(mGridView.getDataSize(), ret[1]);
		} else {
			ret[0] = mListView.getFirstVisiblePosition();
			ret[1] = mListView.getLastVisiblePosition() + 1;
			ret[1] = Math.min(mListView.getDataSize(), ret[1]);
		}
		ret[0] = Math.max(0, ret[0]);

		return ret;
	}

	public void setIFavoriteClick(IFavoriteClick i) {
		mIFavoriteClick = i;
	}

	/**
	 * Forwards the flag to whichever views exist.
	 */
	private void updateData(boolean bOnlyView) {
		if (mListView != null) {
			mListView.updateAdapter(bOnlyView);
		}

		if (mGridView != null) {
			mGridView.updateAdapter(bOnlyView);
		}
	}

	@SuppressLint("NewApi")
	private void init() {
		// The order of the addView calls below sets the top-to-bottom order of the sections.
		this.setOrientation(VERTICAL);
		this.setGravity(Gravity.CENTER_HORIZONTAL);

		////// ----------------
		//////  bitmap  --------------
		mBmpList = MTBitmapUtil.get(getContext(), R.drawable.icon_sort_list);
		mBmpGrid = MTBitmapUtil.get(getContext(), R.drawable.icon_favorite_grid);

		////// ----------------
		//////  header view  --------------
		mFragmentHeadView = new FragmentHeadView(getContext());

		TextView head = mFragmentHeadView.headMiddleText("自选股");
		head.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

		head.setTag("skin:title_normal:textColor");
		head.setTextColor(getResources().getColorStateList(
				R.color.title_normal));

		mFavoriteLeftIcon = new FavoriteLeftIcon(getContext());
		// HEAD_LEFT is not handled in headTouch, so taps on the icon reach onFavoriteClick.
		mFavoriteLeftIcon.setTag(FavoriteClickTag.HEAD_LEFT);
		LinearLayout.LayoutParams linearlayoutpm = new LinearLayout.LayoutParams(
				MTMyActivity.GP(100), MTMyActivity.GP(100));
		mFragmentHeadView.addLeft(mFavoriteLeftIcon, linearlayoutpm);

		// SEARCH is forwarded to onFavoriteClick in the same way.
		mFragmentHeadView.headImag(R.drawable.search_gray, false)
				.setTag(FavoriteClickTag.SEARCH);

		LinearLayout.LayoutParams linearPm = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, MTMyActivity.GP(132));
		addView(mFragmentHeadView, linearPm);
		// Routes taps on this header's children to headTouch with the tapped view.
		mFragmentHeadView.setOnFragmentHeadTouch(this);

		//////  ----------------
		//////  颜色 --------------
		LinearLayout linear = new LinearLayout(getContext());
		linear.setOrientation(HORIZONTAL);
		linear.setGravity(Gravity.CENTER);

		// Builds the legend for indices 0 to 3 only, so the GRAY constant at index 4 gets no
		// entry. Each pass adds a colour square and its label, and every pair after the first is
		// spaced off by a left margin.
		for (int i = 0; i < 4; i++) {
			LayoutParams linearPm1 = new LayoutParams(
					MTMyActivity.GP(34), MTMyActivity.GP(34));
			linearPm1.topMargin = MTMyActivity.GP(10);
			
			if (i > 0) {
				linearPm1.leftMargin = MTMyActivity.GP(68);
			}

			ImageView img = new ImageView(getContext());
			img.setBackgroundColor(StockColor.getColor(i));
			linear.addView(img, linearPm1);

			LayoutParams linearPm2 = new LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			linearPm2.leftMargin = MTMyActivity.GP(20);
			linearPm2.topMargin = MTMyActivity.GP(10);
			
			TextView t = new TextView(getContext());
			t.setText(StockColor.getWord(i));
			t.setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(42));
			t.setTextColor(StockColor.getColor(i));
			linear.addView(t, linearPm2);
		}
		LinearLayout.LayoutParams linearPm1 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, MTMyActivity.GP(90));
		addView(linear, linearPm1);

		////// ----------------
		//////  three index  --------------
		LinearLayout linear1 = new LinearLayout(getContext());

		String[] marketName = { "上证指数", "深圳指数", "创业指数" };

		// The three tiles share the row equally through weight 1. Their base width is GP((1080 −
		// 18 × 4) / 3) = GP(336). setStockType(i) gives each tile the index that matches its
		// position in marketName.
		for (int i = 0; i < mFavoriteMarketView.length; i++) {
			LinearLayout.LayoutParams linearPm2 = new LinearLayout.LayoutParams(
					MTMyActivity.GP((1080 - 18 * 4) / 3),
					MTMyActivity.GP(204));
			linearPm2.weight = 1;
			if (i > 0) {
				linearPm2.leftMargin = MTMyActivity.GP(18);
			}

			MTItemViewMarket marketView = new MTItemViewMarket(getContext());
			marketView.setName(marketName[i]);
			marketView.setBackgroundColor(MTColorTheme.getGray());
			linear1.addView(marketView, linearPm2);

			mFavoriteMarketView[i] = marketView;
			marketView.setStockType(i);
		}
		LinearLayout.LayoutParams linearPm2 = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		linearPm2.leftMargin = MTMyActivity.GP(18);
		linearPm2.rightMargin = MTMyActivity.GP(18);
		addView(linear1, linearPm2);

		//////  ----------------
		//////  排序表头 --------------
		mFragmentEditView = new FragmentHeadView(getContext());

		// 编辑按钮
		ImageView img = new ImageView(getContext());
		img.setBackground(MTBitmapUtil.get(getContext(), R.drawable.icon_edit));
		// EDIT has no local handling in headTouch and is forwarded to onFavoriteClick.
		img.setTag(FavoriteClickTag.EDIT);

		LayoutParams linearPm3 = new LayoutParams(
				MTMyActivity.GP(60), MTMyActivity.GP(60));
		mFragmentEditView.addLeft(img, linearPm3);

		// 排序类型
		mImgSortType = new ImageView(getContext());
		// Starts with the list icon because the grid is shown first; the animation listeners swap
		// the icon after each switch.
		mImgSortType.setBackground(mBmpList);
		mImgSortType.setTag(FavoriteClickTag.SORT_LIST);

		LayoutParams linearPm4 = new LayoutParams(
				MTMyActivity.GP(72), MTMyActivity.GP(72));
		linearPm4.rightMargin = MTMyActivity.GP(125);
		mFragmentEditView.addRight(mImgSortType, linearPm4);

		// sort
		mTextSort = new TextView(getContext());
		mTextSort.setText("时间");
		mTextSort.setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(48));
		// The time sort starts active: its label is highlighted and its arrow shown, while the
		// change label is gray and its arrow invisible. Arrow visibility is the only record of the
		// active sort, and headTouch and sortDatasAgain read it.
		mTextSort.setTextColor(StockColor.getColor(3));
		mTextSort.setTag(FavoriteClickTag.SORT_TIME);

		LayoutParams linearPm5 = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mFragmentEditView.addRight(mTextSort, linearPm5);

		// img
		mImgSortTime = new ImageView(getContext());
		mImgSortTime.setBackground(MTBitmapUtil.get(getContext(),
				R.drawable.icon_arrow_down));
		mImgSortTime.setRotation(mSortTimeUp ? 0 : 180);

		LayoutParams linearPm6 = new LayoutParams(
				MTMyActivity.GP(45), MTMyActivity.GP(45));
		linearPm6.rightMargin = MTMyActivity.GP(68);
		mFragmentEditView.addRight(mImgSortTime, linearPm6);

		// change
		mTextChange = new TextView(getContext());
		mTextChange.setText("涨幅");
		mTextChange.setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(48));
		mTextChange.setTextColor(StockColor.GRAY.color);
		mTextChange.setTag(FavoriteClickTag.SORT_CHANGE);
		mFragmentEditView.addRight(mTextChange, 0);

		mImgSortChange = new ImageView(getContext());
		mImgSortChange.setBackground(MTBitmapUtil.get(getContext(),
				R.drawable.icon_arrow_down));
		mImgSortChange.setRotation(mSortChangeUp ? 0 : 180);
		mImgSortChange.setVisibility(View.INVISIBLE);
		LayoutParams linearPm7 = new LayoutParams(
				MTMyActivity.GP(45), MTMyActivity.GP(45));
		mFragmentEditView.addRight(mImgSortChange, linearPm7);

		LayoutParams linearPm8 = new LayoutParams(
				LayoutParams.MATCH_PARENT, MTMyActivity.GP(72));
		linearPm8.topMargin = MTMyActivity.GP(50);
		addView(mFragmentEditView, linearPm8);
		mFragmentEditView.setOnFragmentHeadTouch(this);

		//////    -----------------------
		//////    grid and list  ------------
		setPersistentDrawingCache(PERSISTENT_ANIMATION_CACHE);
		RelativeLayout layout = new RelativeLayout(getContext());

		////    list    ---
		mListView = new FavoriteStockList(getContext());
		// Both views fill the same RelativeLayout slot. Starting the list at zero horizontal scale
		// leaves only the grid visible.
		mListView.setScaleX(0);
		mListView.setOnItemClickListener(mListOnItemClickListener);
		RelativeLayout.LayoutParams pm = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		SkinManager.getInstance().injectSkin(mListView);
		layout.addView(mListView, pm);

		// Each animator scales its view from 1 to 0 over 400 ms with an accelerating curve.
		// start() collapses the outgoing view, and reverse(), called from the other listener,
		// grows the incoming view from 0 back to 1.
		PropertyValuesHolder listHolder = PropertyValuesHolder.ofFloat(
				"scaleX", 1, 0);
		mAnimList = ObjectAnimator.ofPropertyValuesHolder(mListView, listHolder)
				.setDuration(400);
		mAnimList.setInterpolator(new AccelerateInterpolator(2));
		mAnimList.addListener(mAnimatorListenerList);

		////    grid    ---
		mGridView = new FavoriteStockGrid(getContext());
		mGridView.addItemClickLis(mGridItemClickLis);
		mGridView.init(MTMyActivity.GP(18), MTMyActivity.GP(405));
		RelativeLayout.LayoutParams pm1 = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layout.addView(mGridView, pm1);

		PropertyValuesHolder gridHolder = PropertyValuesHolder.ofFloat("scaleX",
				1, 0);
		mAnimGrid = ObjectAnimator.ofPropertyValuesHolder(mGridView, gridHolder)
				.setDuration(400);
		mAnimGrid.setInterpolator(new AccelerateInterpolator(2));
		mAnimGrid.addListener(mAnimatorListenerGrid);

		////    RelativeLayout    ---
		LinearLayout.LayoutParams linearPm9 = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		linearPm9.leftMargin = MTMyActivity.GP(18);
		linearPm9.rightMargin = MTMyActivity.GP(18);
		linearPm9.topMargin = MTMyActivity.GP(24);
		addView(layout, linearPm9);

		////// -------------------
		//////  bg  -----------------------
		this.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.bg_normal_color));
		this.setTag("skin:bg_normal_color:background");
	}

	/**
	 * These members delegate to the left icon in the title bar.
	 */
	public void showMsg(int num) {
		mFavoriteLeftIcon.showMsg(num);
	}

	public void showSimulation() {
		mFavoriteLeftIcon.showSimulation();
	}

	public void hideAllView() {
		mFavoriteLeftIcon.hideAllView();
	}

	public boolean isSimulation() {
		return mFavoriteLeftIcon.isSimulation();
	}

	public int getMsgNum() {
		return mFavoriteLeftIcon.getMsgNum();
	}

	/**
	 * 切换排序的UI并重新排序
	 * 
	 * @param tag
	 * @param isUp
	 */
	@SuppressLint("NewApi")
	private void changeSortView(FavoriteClickTag tag, boolean isUp) {

		// The chosen label is highlighted and its arrow shown, while the other pair is grayed and
		// its arrow hidden. The direction flag must be stored before sortByChange, because the
		// comparator reads it during the sort.
		switch (tag) {
		case SORT_CHANGE:
			mTextChange.setTextColor(StockColor.getColor(3));
			mImgSortChange.setVisibility(VISIBLE);
			mTextSort.setTextColor(StockColor.GRAY.color);
			mImgSortTime.setVisibility(INVISIBLE);
			mImgSortChange.setRotation(isUp ? 0 : 180);

			mSortChangeUp = isUp;

			sortByChange(mChangeCmp, FavoriteClickTag.SORT_CHANGE);
			break;

		case SORT_TIME:
			mTextChange.setTextColor(StockColor.GRAY.color);
			mImgSortChange.setVisibility(INVISIBLE);
			mTextSort.setTextColor(StockColor.getColor(3));
			mImgSortTime.setVisibility(VISIBLE);
			mImgSortTime.setRotation(isUp ? 0 : 180);

			mSortTimeUp = isUp;
			sortByChange(mTimeCmp, FavoriteClickTag.SORT_TIME);
			break;
		default:
			break;
		}
	}

	/**
	 * 按当前的排序方式重新排序datas
	 */
	public void sortDatasAgain() {
		// Reads the active sort from which arrow is visible, restores that sort's header state and
		// direction, then sorts mData again.
		boolean isTime = mImgSortTime.getVisibility() == View.VISIBLE;

		if (isTime) {
			mTextChange.setTextColor(StockColor.GRAY.color);
			mImgSortChange.setVisibility(INVISIBLE);
			mTextSort.setTextColor(StockColor.getColor(3));
			mImgSortTime.setVisibility(VISIBLE);
			mImgSortTime.setRotation(mSortTimeUp ? 0 : 180);

			sortByChange(mTimeCmp, FavoriteClickTag.SORT_TIME);
		} else {
			mTextChange.setTextColor(StockColor.getColor(3));
			mImgSortChange.setVisibility(VISIBLE);
			mTextSort.setTextColor(StockColor.GRAY.color);
			mImgSortTime.setVisibility(INVISIBLE);
			mImgSortChange.setRotation(mSortChangeUp ? 0 : 180);

			sortByChange(mChangeCmp, FavoriteClickTag.SORT_CHANGE);
		}
	}

	/**
	 * Builds a random walk of 140 values: it starts at a random value from 0 up to 100, and each
	 * later value moves by +1 or −1 with even odds.
	 */
	private float[] testData() {
		float[] timeData = new float[140];
		timeData[0] = (float) (Math.random() * 100);
		for (int j = 1; j < timeData.length; j++) {
			float step = Math.random() > 0.5 ? 1 : -1;
			timeData[j] = timeData[j - 1] + step;
		}

		return timeData;
	}

	private Comparator<StockListItemData> mTimeCmp = new Comparator<StockListItemData>() {

		@Override
		public int compare(StockListItemData lhs, StockListItemData rhs) {
			// Orders by creation time. Equal times return 0 so the comparator stays consistent. By
			// default the order is ascending, and mSortTimeUp reverses it: with times 5 and 9 the
			// result is −1, or 1 when up.
			long d0 = lhs.getCreateTime();
			long d1 = rhs.getCreateTime();

			// 相等时返回0，保证比较器的一致性
			if (d0 == d1) {
				return 0;
			}

			int ret = d0 > d1 ? 1 : -1;
			if (mSortTimeUp) {
				ret = d0 < d1 ? 1 : -1;
			}

			return ret;
		}
	};

	private Comparator<StockListItemData> mChangeCmp = new Comparator<StockListItemData>() {

		@Override
		public int compare(StockListItemData lhs, StockListItemData rhs) {
			// The change ratio is (close − yclose) / yclose, computed only when open ≥ 0, close >
			// 0 and yclose is non-null and positive. For example, close 11 and yclose 10 give 0.1.
			// Otherwise the item keeps the Float.MIN_VALUE sentinel, so two items without usable
			// prices compare equal.
			float d0 = Float.MIN_VALUE;
			float d1 = Float.MIN_VALUE;

			if (lhs.getOpen() >= 0 && lhs.getClose() > 0
					&& lhs.getYclose() != null && lhs.getYclose() > 0) {
				d0 = (lhs.getClose() - lhs.getYclose()) / lhs.getYclose();
			}
			if (rhs.getOpen() >= 0 && rhs.getClose() > 0
					&& rhs.getYclose() != null && rhs.getYclose() > 0) {
				d1 = (rhs.getClose() - rhs.getYclose()) / rhs.getYclose();
			}

			// 相等时返回0，保证比较器的一致性
			if (d0 == d1) {
				return 0;
			}

			// Ascending by ratio; negating it under mSortChangeUp puts the largest change first.
			int ret = d0 > d1 ? 1 : -1;
			if (mSortChangeUp) {
				ret = -ret;
			}
			return ret;
		}
	};

	/**
	 * Grid item views carry their data position as an Integer tag, and the cast depends on that.
	 */
	OnClickListener mGridItemClickLis = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (mIFavoriteClick != null) {
				mIFavoriteClick.onStockItemClick((Integer) v.getTag());
			}
		}
	};

	/**
	 * The list's adapter position is passed through unchanged as the data position.
	 */
	AdapterView.OnItemClickListener mListOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (mIFavoriteClick != null) {
				mIFavoriteClick.onStockItemClick(position);
			}
		}
	};

	@SuppressLint("NewApi")
	Animator.AnimatorListener mAnimatorListenerList = new Animator.AnimatorListener() {

		@Override
		public void onAnimationStart(Animator animation) {

		}

		@Override
		public void onAnimationRepeat(Animator animation) {

		}

		@SuppressLint("NewApi")
		@Override
		public void onAnimationEnd(Animator animation) {
			// In state 0 the list has just collapsed for a switch to grid, so the grid is shown
			// and expanded by reversing its animator. In state 1 the list has finished expanding,
			// so the state returns to idle and the list scrolls to the grid's first row times
			// three: row 4 becomes item 12.
			switch (mLayoutAnimState) {
			case 0:
				mLayoutAnimState = 1;
				mListView.setVisibility(View.INVISIBLE);
				mGridView.setVisibility(View.VISIBLE);
				mAnimGrid.reverse();
				mImgSortType.setBackground(mBmpList);
				break;
			case 1:
				mLayoutAnimState = 2;
				mListView.setVerticalScrollBarEnabled(true);
				mListView.updateAdapter(true);
				mListView.smoothScrollToPositionFromTop(
						mGridView.getFirstVisiblePosition() * 3, 0, 300);
				break;
			default:
				break;
			}

		}

		@Override
		public void onAnimationCancel(Animator animation) {
		}
	};

	@SuppressLint("NewApi")
	Animator.AnimatorListener mAnimatorListenerGrid = new Animator.AnimatorListener() {

		@Override
		public void onAnimationStart(Animator animation) {

		}

		@Override
		public void onAnimationRepeat(Animator animation) {

		}

		@SuppressLint("NewApi")
		@Override
		public void onAnimationEnd(Animator animation) {
			// This is the mirror of the list listener. In state 1 the grid scrolls to the list's
			// first position divided by three, using integer division, so item 14 becomes row 4.
			switch (mLayoutAnimState) {
			case 0:
				mLayoutAnimState = 1;
				mGridView.setVisibility(View.INVISIBLE);
				mListView.setVisibility(View.VISIBLE);
				mAnimList.reverse();
				mImgSortType.setBackground(mBmpGrid);
				break;
			case 1:
				mLayoutAnimState = 2;
				mGridView.setVerticalScrollBarEnabled(true);
				mGridView.updateAdapter(true);
				mGridView.smoothScrollToPositionFromTop(
						mListView.getFirstVisiblePosition() / 3, 0, 300);
				break;

			default:
				break;
			}

		}

		@Override
		public void onAnimationCancel(Animator animation) {
		}
	};

	/**
	 * Expects an Integer index tag on the tapped market view and reports it through
	 * onIndexItemClick; a view without a tag is ignored.
	 */
	OnClickListener mOnMarketClick = new OnClickListener() {

		@Override
		public void onClick(View view) {
			if (view.getTag() != null) {
				int index = (Integer) view.getTag();
				mIFavoriteClick.onIndexItemClick(index);
			}
		}
	};

	@Override
	public void headTouch(View view, int position) {
		// Every tapped view must carry a FavoriteClickTag tag, or the cast fails. Tapping the
		// active sort flips its direction, while tapping the inactive one activates it with
		// direction false, which puts smaller values first. Only SORT_LIST is consumed here; sort
		// taps are also forwarded to the callback after re-sorting.
		boolean used = false;
		FavoriteClickTag tag = (FavoriteClickTag) view.getTag();
		if (FavoriteClickTag.EDIT == tag) {
		}
		if (FavoriteClickTag.SORT_TIME == tag) {
			if (mImgSortTime.getVisibility() == View.VISIBLE) {
				changeSortView(tag, !mSortTimeUp);
			} else {
				changeSortView(tag, false);
			}
		}
		if (FavoriteClickTag.SORT_CHANGE == tag) {
			if (mImgSortChange.getVisibility() == View.VISIBLE) {
				changeSortView(tag, !mSortChangeUp);
			} else {
				changeSortView(tag, false);
			}
		}
		if (FavoriteClickTag.SORT_LIST == tag) {
			changeLayoutType();
			used = true;
		}
		if (!used && mIFavoriteClick != null) {
			mIFavoriteClick.onFavoriteClick(tag);
		}
	}

	/**
	 * Exposes the list/grid toggle image, whose icon the animation listeners replace after each
	 * switch.
	 */
	public ImageView getSortType() {
		return mImgSortType;
	}

}
