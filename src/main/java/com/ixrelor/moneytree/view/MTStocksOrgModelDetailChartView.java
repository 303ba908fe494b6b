/*
 * Builds, in code, a stock detail screen as one vertical stack sized from a pixel width and height
 * that the caller supplies. The stack holds a title strip with name and code, a chart area that
 * wraps a MTStocksOrgModelDetailDisplayView between 20dp side margins, a select area for
 * caller-added views, a bordered two-row data grid and a DEEP_GRAY bottom strip. setWeightHeight
 * stores the size and runs init, which discards all children and rebuilds the tree, so every
 * setter and layoutAfterShow depend on it having run at least once. The setters write text and
 * text size into the views that init created, formatting prices and rate changes on the way.
 * layoutAfterShow hands the list given to setData to the chart view, first as its last fifty items
 * and afterwards as whatever index window the chart view holds.
 */
package com.ixrelor.moneytree.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.util.DensityUtil;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 详情
 * 
 */
public class MTStocksOrgModelDetailChartView extends MTRelativeLayout {
	static final String TAG = "MTStocks20DetailChartView";
	/**
	 * Chart view placed in the middle area. init replaces it with a new instance each time it
	 * runs, and layoutAfterShow reads its mBeginIndex and mEndIndex, so it stays null until init
	 * has run.
	 */
	public MTStocksOrgModelDetailDisplayView mMTStocks20DetailDisplayView;

	/**
	 * Pixel height and width from setWeightHeight, which sets them just before calling init. Every
	 * region in init is a fraction or a remainder of these two values.
	 */
	private int mHeight;
	private int mWidth;

	private TextView mName;// 股票名称
	private TextView mCode;// 股票代码

	private TextView mNewPrice; // 最新价
	private TextView mNewPriceValue; // 最新价值

	private TextView mRateChange; // 涨跌幅
	private TextView mRateChangeValue; // 涨跌幅值

	/**
	 * Single text cell of the second grid row, also handed out by getShowDataContent.
	 */
	private TextView mShowDataContent;
	/**
	 * List from setData, held by reference without copying. Null or empty makes layoutAfterShow
	 * show an empty chart.
	 */
	private List<? extends ChartData> mDatas;
	
	/**
	 * Vertical block with 20dp spacers around mShowSelectArea, shown or hidden by showSelectArea.
	 */
	private LinearLayout mSelectArea;
	/**
	 * Bordered two-row data grid, shown or hidden by showRlOrgCustom.
	 */
	private LinearLayout mOrgCustomArea;
	
	/**
	 * Container inside the select area that init leaves empty; callers reach it through
	 * getShowSelectArea to add their own views.
	 */
	private LinearLayout mShowSelectArea;
	private LinearLayout mShowKlineArea; // 蜡烛图区域

	/**
	 * True until the first layoutAfterShow call that finds data. Nothing in this class sets it
	 * back, so a later setData with a new list still goes through the chart's current window
	 * rather than the last fifty items.
	 */
	Boolean mFirstOne = true;
	private Context mContext;
	private Resources mResources;
	// 红绿黄白
	private final int RED;
	private final int DEEP_RED;
	private final int GREEN;
	private final int DEEP_GREEN;
	private final int YELLOW;
	private final int WHITE;
	private final int PURE_WHITE;

	private final int HIGHLIGHT_WHITE;
	private final int CANDLE_GREEN;
	private final int CANDLE_RED;
	private final int GOLD;
	private final int GRAY2;
	private final int GRAY3;
	private final int DEEP_GRAY;
	private final int GRAY_BUTTON;
	private final int GRAY_NEWS_BODY;
	private final int BLUE_TEXT;
	
	private final int lfsRed;
	private final int lfsGreen;
	
	private final int stBlue;
	private final int stRed;
	
	private final int YELLOW2;
	private final int BLUE2;
	private final int WHITE2;
	private final int PINK2;
	private final int PURPLE2;

	/**
	 * The three constructors differ only in which super constructor they call. Each repeats the
	 * same final color lookups, so a color that is added or changed must be edited in all three,
	 * or the class will not compile.
	 */
	public MTStocksOrgModelDetailChartView(Context context) {
		super(context);
		mContext = context;
		// This must come before the getColor calls below, which read mResources; swapping the
		// order gives a NullPointerException.
		mResources = mContext.getResources();
		RED = getColor(R.color.red);
		DEEP_RED = getColor(R.color.deep_red_sal);
		GREEN = getColor(R.color.green);
		DEEP_GREEN = getColor(R.color.deep_green_sal);
		YELLOW = getColor(R.color.line_golden);
		WHITE = getColor(R.color.candle_text);
		PURE_WHITE = getColor(R.color.line_white);
		HIGHLIGHT_WHITE = getColor(R.color.white_text);
		CANDLE_GREEN = getColor(R.color.candle_green);
		CANDLE_RED = getColor(R.color.candle_red);
		GOLD = getColor(R.color.stock_gold);
		GRAY2 = getColor(R.color.gray2);
		GRAY3 = getColor(R.color.divider_color);
		// Parsed from a literal hex string instead of a resource, so unlike the others it does not
		// follow resource qualifiers.
		DEEP_GRAY = Color.parseColor("#222427");
		GRAY_BUTTON = getColor(R.color.gray_bottom);
		GRAY_NEWS_BODY = getColor(R.color.gray_news_body);
		BLUE_TEXT = getColor(R.color.blue_text);

		lfsRed = getColor(R.color.lfs_red);
		lfsGreen = getColor(R.color.lfs_green);

		stBlue = getColor(R.color.st_blue);
		stRed = getColor(R.color.st_red);

		YELLOW2 = getColor(R.color.line_yellow2);
		BLUE2 = getColor(R.color.line_blue2);
		WHITE2 = getColor(R.color.line_white);
		PINK2 = getColor(R.color.line_pink2);
		PURPLE2 = getColor(R.color.line_pink2);

	}

	/**
	 * Constructor used for XML inflation; attrs go only to the superclass.
	 */
	public MTStocksOrgModelDetailChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mResources = mContext.getResources();
		RED = getColor(R.color.red);
		DEEP_RED = getColor(R.color.deep_red_sal);
		GREEN = getColor(R.color.green);
		DEEP_GREEN = getColor(R.color.deep_green_sal);
		YELLOW = getColor(R.color.line_golden);
		WHITE = getColor(R.color.candle_text);
		PURE_WHITE = getColor(R.color.line_white);
		HIGHLIGHT_WHITE = getColor(R.color.white_text);
		CANDLE_GREEN = getColor(R.color.candle_green);
		CANDLE_RED = getColor(R.color.candle_red);
		GOLD = getColor(R.color.stock_gold);
		GRAY2 = getColor(R.color.gray2);
		GRAY3 = getColor(R.color.divider_color);
		DEEP_GRAY = Color.parseColor("#222427");
		GRAY_BUTTON = getColor(R.color.gray_bottom);
		GRAY_NEWS_BODY = getColor(R.color.gray_news_body);
		BLUE_TEXT = getColor(R.color.blue_text);

		lfsRed = getColor(R.color.lfs_red);
		lfsGreen = getColor(R.color.lfs_green);

		stBlue = getColor(R.color.st_blue);
		stRed = getColor(R.color.st_red);

		YELLOW2 = getColor(R.color.line_yellow2);
		BLUE2 = getColor(R.color.line_blue2);
		WHITE2 = getColor(R.color.line_white);
		PINK2 = getColor(R.color.line_pink2);
		PURPLE2 = getColor(R.color.line_pink2);

	}

	/**
	 * Same lookups as the other constructors, with a default style passed to the superclass.
	 */
	public MTStocksOrgModelDetailChartView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		mResources = mContext.getResources();
		RED = getColor(R.color.red);
		DEEP_RED = getColor(R.color.deep_red_sal);
		GREEN = getColor(R.color.green);
		DEEP_GREEN = getColor(R.color.deep_green_sal);
		YELLOW = getColor(R.color.line_golden);
		WHITE = getColor(R.color.candle_text);
		PURE_WHITE = getColor(R.color.line_white);
		HIGHLIGHT_WHITE = getColor(R.color.white_text);
		CANDLE_GREEN = getColor(R.color.candle_green);
		CANDLE_RED = getColor(R.color.candle_red);
		GOLD = getColor(R.color.stock_gold);
		GRAY2 = getColor(R.color.gray2);
		GRAY3 = getColor(R.color.divider_color);
		DEEP_GRAY = Color.parseColor("#222427");
		GRAY_BUTTON = getColor(R.color.gray_bottom);
		GRAY_NEWS_BODY = getColor(R.color.gray_news_body);
		BLUE_TEXT = getColor(R.color.blue_text);

		lfsRed = getColor(R.color.lfs_red);
		lfsGreen = getColor(R.color.lfs_green);
		stBlue = getColor(R.color.st_blue);
		stRed = getColor(R.color.st_red);

		YELLOW2 = getColor(R.color.line_yellow2);
		BLUE2 = getColor(R.color.line_blue2);
		WHITE2 = getColor(R.color.line_white);
		PINK2 = getColor(R.color.line_pink2);
		PURPLE2 = getColor(R.color.line_pink2);

	}

	/**
	 * Rebuilds the whole tree from mWidth and mHeight. At mHeight = 1000 the fixed regions take
	 * 150, 600, 200 and 50 px, which adds up to the full height; the select area's wrap-content
	 * height comes on top of that. Each call makes new views and a new chart view, so references
	 * taken earlier from the getters point at views that are no longer attached.
	 */
	public void init() {
		mMTStocks20DetailDisplayView = new MTStocksOrgModelDetailDisplayView(
				getContext());
		// Clears the views from any earlier call, so repeated setWeightHeight calls do not stack
		// copies.
		removeAllViews();
		/**** 整个View的容器 **/
		LinearLayout ll = new LinearLayout(mContext);
		LinearLayout.LayoutParams llParam = new LinearLayout.LayoutParams(mWidth, mHeight);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setLayoutParams(llParam);

		/**** Start **** title区域 **/
		LinearLayout ll2 = new LinearLayout(mContext);
		// Title strip, 15% of the height.
		LinearLayout.LayoutParams ll2Param = new LinearLayout.LayoutParams(mWidth,
				(int) (mHeight * 0.15));
		ll2.setLayoutParams(ll2Param);
		ll2.setOrientation(LinearLayout.HORIZONTAL);
		ll2.setBackgroundColor(GRAY2);

		// title start 留空
		View view00 = new View(mContext);
		// 20dp left margin; the same inset recurs in every region so that their content lines up.
		LinearLayout.LayoutParams view00Param = new LinearLayout.LayoutParams(
				DensityUtil.dip2px(mContext, 20), (int) (mHeight * 0.15));
		view00.setLayoutParams(view00Param);
		view00.setBackgroundColor(GRAY2);
		ll2.addView(view00);

		// 股票名称
		mName = new TextView(mContext);
		mName.setBackgroundColor(GRAY2);
		// Name and code take their own width and fill the strip's height. Only width and height
		// are set in these params.
		android.widget.RelativeLayout.LayoutParams mNameParam = new android.widget.RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		mName.setLayoutParams(mNameParam);
		mName.setTextColor(HIGHLIGHT_WHITE);
		mName.setGravity(Gravity.CENTER_VERTICAL);
		ll2.addView(mName);

		// 留空间
		View view01 = new View(mContext);
		// 5dp gap between name and code.
		LinearLayout.LayoutParams view01Param = new LinearLayout.LayoutParams(
				DensityUtil.dip2px(mContext, 5), (int) (mHeight * 0.15));
		view01.setLayoutParams(view01Param);
		view01.setBackgroundColor(GRAY2);
		ll2.addView(view01);

		// 股票代码
		mCode = new TextView(mContext);
		android.widget.RelativeLayout.LayoutParams codeParam = new android.widget.RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		mCode.setLayoutParams(codeParam);
		mCode.setBackgroundColor(GRAY2);
		mCode.setTextColor(HIGHLIGHT_WHITE);
		mCode.setGravity(Gravity.CENTER);
		ll2.addView(mCode);

		/**** end **** title区域 **/

		ll.addView(ll2);

		// K线区域
		mShowKlineArea = new LinearLayout(mContext);
		// Chart region, 60% of the height, laid out as left margin, chart, right margin.
		LinearLayout.LayoutParams ll3Param = new LinearLayout.LayoutParams(mWidth, (int) (mHeight * 0.6));
		mShowKlineArea.setLayoutParams(ll3Param);
		mShowKlineArea.setBackgroundColor(Color.parseColor("#1c1c1c"));
		mShowKlineArea.setOrientation(LinearLayout.HORIZONTAL);

		// 最左边的20
		View view1 = new View(mContext);
		LinearLayout.LayoutParams view1Param = new LinearLayout.LayoutParams(
				DensityUtil.dip2px(mContext, 20), (int) (mHeight * 0.6));
		view1.setLayoutParams(view1Param);
		view1.setBackgroundColor(GRAY2);
		mShowKlineArea.addView(view1);

		// 蜡烛图的显示
		android.widget.RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				mWidth - DensityUtil.dip2px(mContext, 20) * 2,
				LayoutParams.MATCH_PARENT);
		mShowKlineArea.addView(mMTStocks20DetailDisplayView, lp);

		// The area is attached to ll before its right margin is added; the margin still ends up as
		// its last child, after the chart.
		ll.addView(mShowKlineArea);

		// 最右边的20
		View view2 = new View(mContext);
		LinearLayout.LayoutParams view2Param = new LinearLayout.LayoutParams(
				DensityUtil.dip2px(mContext, 20), (int) (mHeight * 0.6));
		view2.setLayoutParams(view2Param);
		view2.setBackgroundColor(GRAY2);
		mShowKlineArea.addView(view2);

		/**** start 选择区域 **/
		mSelectArea = new LinearLayout(mContext);
		// Full-width block whose height follows its content.
		LinearLayout.LayoutParams ll4Param = new LinearLayout.LayoutParams(mWidth,
				LayoutParams.WRAP_CONTENT);
		mSelectArea.setLayoutParams(ll4Param);
		mSelectArea.setOrientation(LinearLayout.VERTICAL);
		mSelectArea.setBackgroundColor(GRAY2);
		
		/* 顶部20dp留空 */
		View littleView = new View(mContext);
		// The spacers are 20dp tall each, so the select area is at least 40dp high even with
		// nothing in mShowSelectArea.
		android.widget.RelativeLayout.LayoutParams littleViewParams = new android.widget.RelativeLayout.LayoutParams(
				mWidth, DensityUtil.dip2px(mContext, 20));
		littleView.setLayoutParams(littleViewParams);
		mSelectArea.addView(littleView);

		/* 选择区域内容容器 */
		mShowSelectArea = new LinearLayout(mContext);
		mShowSelectArea.setOrientation(LinearLayout.VERTICAL);
		android.widget.RelativeLayout.LayoutParams ll4InnerParams = new android.widget.RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		mShowSelectArea.setLayoutParams(ll4InnerParams);
		mSelectArea.addView(mShowSelectArea);
		
		/* 底部20dp留空 */
		View littleView2 = new View(mContext);
		android.widget.RelativeLayout.LayoutParams littleViewParams2 = new android.widget.RelativeLayout.LayoutParams(
				mWidth, DensityUtil.dip2px(mContext, 20));
		littleView2.setLayoutParams(littleViewParams2);
		mSelectArea.addView(littleView2);

		ll.addView(mSelectArea);

		/**** end 选择区域 **/

		/* start 详细数据，可通过 showRlOrgCustom 显示或隐藏 */
		mOrgCustomArea = new LinearLayout(mContext); // 详细数据区域

		mOrgCustomArea.setOrientation(LinearLayout.VERTICAL);

		// Grid block, 20% of the height, split into a 1% spacer, two 9% rows and another 1%
		// spacer; at mHeight = 1000 that is 10 + 90 + 90 + 10 = 200 px.
		android.widget.RelativeLayout.LayoutParams rlOrgCustomParams = new android.widget.RelativeLayout.LayoutParams(
				mWidth, (int) (mHeight * 0.2));
		mOrgCustomArea.setLayoutParams(rlOrgCustomParams);
		mOrgCustomArea.setBackgroundColor(GRAY2);

		/* 顶部留空 */
		View L1View = new View(mContext);
		android.widget.RelativeLayout.LayoutParams L1ViewParam = new android.widget.RelativeLayout.LayoutParams(
				mWidth, (int) (mHeight * 0.01));
		L1View.setLayoutParams(L1ViewParam);
		L1View.setBackgroundColor(GRAY2);
		
		mOrgCustomArea.addView(L1View);
		
		/********* start 第一行 *************/
		
		LinearLayout L1 = new LinearLayout(mContext);
		// Row one holds left margin, 1px line, price cell, 1px line, rate cell, 1px line and right
		// margin.
		android.widget.RelativeLayout.LayoutParams L1Param = new android.widget.RelativeLayout.LayoutParams(
				mWidth, (int) (mHeight * 0.09));
		L1.setLayoutParams(L1Param);
		L1.setBackgroundColor(GRAY2);
		L1.setOrientation(LinearLayout.HORIZONTAL);
		
		// 左侧的灰色占位
		View viewX1 = new View(mContext);
		android.widget.RelativeLayout.LayoutParams viewX1Param = new android.widget.RelativeLayout.LayoutParams(
				DensityUtil.dip2px(mContext, 20), (int) (mHeight * 0.09));
		viewX1.setLayoutParams(viewX1Param);
		viewX1.setBackgroundColor(GRAY2);
		L1.addView(viewX1);
		
		/* 左竖线 */
		View viewLine1 = new View(mContext);
		// Vertical borders are 1 px wide whatever the screen density.
		android.widget.RelativeLayout.LayoutParams viewLineParam = new android.widget.RelativeLayout.LayoutParams(
				1, (int) (mHeight * 0.09));
		viewLine1.setLayoutParams(viewLineParam);
		viewLine1.setBackgroundColor(GRAY_BUTTON);

		L1.addView(viewLine1);
		
		/* 上部第一个内容 */
		LinearLayout viewConetent1 = new LinearLayout(mContext);
		viewConetent1.setOrientation(LinearLayout.VERTICAL);
		// Each cell takes half of what is left after the three 1px borders and the two 20dp
		// margins. With dip2px(20) = 60 and mWidth = 1080 this is (1080 - 3 - 120) / 2 = 478 by
		// integer division, so the row totals 1079 px.
		android.widget.RelativeLayout.LayoutParams viewConetent1Param = new android.widget.RelativeLayout.LayoutParams(
				((mWidth - 3-DensityUtil.dip2px(mContext, 20)*2) / 2), (int) (mHeight * 0.09));
		viewConetent1.setLayoutParams(viewConetent1Param);
		viewConetent1.setBackgroundColor(GRAY2);
		L1.addView(viewConetent1);

		/* 上横线 */
		View viewLineY1 = new View(mContext);
		android.widget.RelativeLayout.LayoutParams viewLineY1Param = new android.widget.RelativeLayout.LayoutParams(
				((mWidth - 3-DensityUtil.dip2px(mContext, 20)*2) / 2), 1);
		viewLineY1.setLayoutParams(viewLineY1Param);
		viewLineY1.setBackgroundColor(GRAY_BUTTON);
		viewConetent1.addView(viewLineY1);
		
		/* 单元格新价格 */
		
		// 最新价
		mNewPrice = new TextView(mContext);
		// Label and value are each half the row height minus one, leaving room for the 1px lines
		// above and below; at mHeight = 1000 each is 90 / 2 - 1 = 44, and 1 + 44 + 44 + 1 = 90.
		android.widget.RelativeLayout.LayoutParams newPriceParam = new android.widget.RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, (int) (mHeight * 0.09) / 2 - 1);
		mNewPrice.setLayoutParams(newPriceParam);
		mNewPrice.setBackgroundColor(GRAY2);
		mNewPrice.setTextColor(GRAY_NEWS_BODY);
		mNewPrice.setGravity(Gravity.CENTER);
		viewConetent1.addView(mNewPrice);

		// 最新价值
		mNewPriceValue = new TextView(mContext);
		// Text arrives through setNewPriceValue, which reformats it to two decimals.
		android.widget.RelativeLayout.LayoutParams newPriceValueParam = new android.widget.RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, (int) (mHeight * 0.09) / 2 - 1);
		mNewPriceValue.setLayoutParams(newPriceValueParam);
		mNewPriceValue.setBackgroundColor(GRAY2);
		mNewPriceValue.setTextColor(HIGHLIGHT_WHITE);
		mNewPriceValue.setGravity(Gravity.CENTER);
		viewConetent1.addView(mNewPriceValue);
		
		/* 下横线*/
		View viewLineY2 = new View(mContext);
		android.widget.RelativeLayout.LayoutParams viewLineY2Param = new android.widget.RelativeLayout.LayoutParams(
				(mWidth - 3-DensityUtil.dip2px(mContext, 20)*2), 1);
		viewLineY2.setLayoutParams(viewLineY2Param);
		viewLineY2.setBackgroundColor(GRAY_BUTTON);
		viewConetent1.addView(viewLineY2);

		/* 中竖线 */
		View viewLine2 = new View(mContext);
		android.widget.RelativeLayout.LayoutParams viewLine2Param = new android.widget.RelativeLayout.LayoutParams(
				1, (int) (mHeight * 0.09));
		viewLine2.setLayoutParams(viewLine2Param);
		viewLine2.setBackgroundColor(GRAY_BUTTON);
		L1.addView(viewLine2);

		/* 上部第二个内容 */
		LinearLayout viewConetent2 = new LinearLayout(mContext);
		viewConetent2.setOrientation(LinearLayout.VERTICAL);
		android.widget.RelativeLayout.LayoutParams viewConetent2Param = new android.widget.RelativeLayout.LayoutParams(
				((mWidth - 3-DensityUtil.dip2px(mContext, 20)*2) / 2), (int) (mHeight * 0.09));
		viewConetent2.setLayoutParams(viewConetent2Param);
		viewConetent2.setBackgroundColor(GRAY2);
		L1.addView(viewConetent2);

		/* 上横线 */
		View viewLineY3 = new View(mContext);
		android.widget.RelativeLayout.LayoutParams viewLineY3Param = new android.widget.RelativeLayout.LayoutParams(
				((mWidth - 3-DensityUtil.dip2px(mContext, 20)*2) / 2), 1);
		viewLineY3.setLayoutParams(viewLineY3Param);
		viewLineY3.setBackgroundColor(GRAY_BUTTON);
		viewConetent2.addView(viewLineY3);
		
		
		// 涨跌幅
		mRateChange = new TextView(mContext);
		android.widget.RelativeLayout.LayoutParams RateChangeParam = new android.widget.RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, (int) (mHeight * 0.09) / 2 - 1);
		mRateChange.setLayoutParams(RateChangeParam);
		mRateChange.setBackgroundColor(GRAY2);
		mRateChange.setTextColor(GRAY_NEWS_BODY);
		mRateChange.setGravity(Gravity.CENTER);
		viewConetent2.addView(mRateChange);

		
		// 涨跌幅值
		mRateChangeValue = new TextView(mContext);
		// No text color is set here; setRateChangeValue picks one on every call from the sign of
		// the value.
		android.widget.RelativeLayout.LayoutParams RateChangeValueParam = new android.widget.RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, (int) (mHeight * 0.09) / 2 - 1);
		mRateChangeValue.setLayoutParams(RateChangeValueParam);
		mRateChangeValue.setBackgroundColor(GRAY2);
		mRateChangeValue.setGravity(Gravity.CENTER);
		viewConetent2.addView(mRateChangeValue);
		
		/* 下横线 */
		View viewLineY4 = new View(mContext);
		android.widget.RelativeLayout.LayoutParams viewLineY4Param = new android.widget.RelativeLayout.LayoutParams(
				(mWidth - 3-DensityUtil.dip2px(mContext, 20)*2), 1);
		viewLineY4.setLayoutParams(viewLineY4Param);
		viewLineY4.setBackgroundColor(GRAY_BUTTON);
		viewConetent2.addView(viewLineY4);
		
		/* 右竖线 */
		View viewLine3 = new View(mContext);
		android.widget.RelativeLayout.LayoutParams viewLine3Param = new android.widget.RelativeLayout.LayoutParams(
				1, (int) (mHeight * 0.09));
		viewLine3.setLayoutParams(viewLine3Param);
		viewLine3.setBackgroundColor(GRAY_BUTTON);
		L1.addView(viewLine3);

		// 右侧对称的灰色占位
		View viewX2 = new View(mContext);
		android.widget.RelativeLayout.LayoutParams viewX2Param = new android.widget.RelativeLayout.LayoutParams(
				DensityUtil.dip2px(mContext, 20), (int) (mHeight * 0.09));
		viewX2.setLayoutParams(viewX2Param);
		viewX2.setBackgroundColor(GRAY2);
		L1.addView(viewX2);
		

		mOrgCustomArea.addView(L1);
		/* end */

		/********* start 第二行*************/
		LinearLayout L2 = new LinearLayout(mContext);
		// Row two has only two vertical borders and one cell spanning the width of both cells in
		// row one.
		android.widget.RelativeLayout.LayoutParams L2Param = new android.widget.RelativeLayout.LayoutParams(
				mWidth, (int) (mHeight * 0.09));
		L2.setLayoutParams(L2Param);
		L2.setBackgroundColor(GRAY2);
		L2.setOrientation(LinearLayout.HORIZONTAL);
		
		// 最左边的20
		View viewX3 = new View(mContext);
		android.widget.RelativeLayout.LayoutParams viewX3Param = new android.widget.RelativeLayout.LayoutParams(
				DensityUtil.dip2px(mContext, 20), (int) (mHeight * 0.09));
		viewX3.setLayoutParams(viewX3Param);
		viewX3.setBackgroundColor(GRAY2);
		L2.addView(viewX3);
		
		/* 左竖线 */
		View viewLine4 = new View(mContext);
		android.widget.RelativeLayout.LayoutParams viewLine4Param = new android.widget.RelativeLayout.LayoutParams(
				1, (int) (mHeight * 0.09));
		viewLine4.setLayoutParams(viewLine4Param);
		viewLine4.setBackgroundColor(GRAY_BUTTON);
		L2.addView(viewLine4);

		/* 显示数据内容 */
		LinearLayout showData = new LinearLayout(mContext);
		android.widget.RelativeLayout.LayoutParams showDataParam = new android.widget.RelativeLayout.LayoutParams(
				(mWidth - 3-DensityUtil.dip2px(mContext, 20)*2), (int) (mHeight * 0.09));
		showData.setLayoutParams(showDataParam);
		showData.setBackgroundColor(GRAY2);
		showData.setOrientation(LinearLayout.VERTICAL);
		
		// 显示数据内容
		mShowDataContent = new TextView(mContext);
		// The text fills the row except for its 1px bottom line: at mHeight = 1000 that is 90 - 1
		// = 89 px.
		android.widget.RelativeLayout.LayoutParams showDataContenParam = new android.widget.RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, (int) (mHeight * 0.09) - 1);
		mShowDataContent.setLayoutParams(showDataContenParam);
		mShowDataContent.setBackgroundColor(GRAY2);
		mShowDataContent.setTextColor(BLUE_TEXT);
		mShowDataContent.setGravity(Gravity.CENTER);

		showData.addView(mShowDataContent);

		View viewLineLong = new View(mContext);
		android.widget.RelativeLayout.LayoutParams viewLineLongParam = new android.widget.RelativeLayout.LayoutParams(
				(mWidth - DensityUtil.dip2px(mContext, 20)*2), 1);
		viewLineLong.setLayoutParams(viewLineLongParam);
		viewLineLong.setBackgroundColor(GRAY_BUTTON);
		
		showData.addView(viewLineLong);
		L2.addView(showData);

		/* 右竖线 */
		View viewLine5 = new View(mContext);
		android.widget.RelativeLayout.LayoutParams viewLine5Param = new android.widget.RelativeLayout.LayoutParams(
				1, (int) (mHeight * 0.09));
		viewLine5.setLayoutParams(viewLine5Param);
		viewLine5.setBackgroundColor(GRAY_BUTTON);
		L2.addView(viewLine5);
		
		// 最右边的20
		View viewX4 = new View(mContext);
		android.widget.RelativeLayout.LayoutParams viewX4Param = new android.widget.RelativeLayout.LayoutParams(
				DensityUtil.dip2px(mContext, 20), (int) (mHeight * 0.09));
		viewX4.setLayoutParams(viewX4Param);
		viewX4.setBackgroundColor(GRAY2);
		L2.addView(viewX4);

		/* 把内容添加入组 */
		mOrgCustomArea.addView(L2);

		/********* end 第二行*************/

		
		/* 底部留空 */
		View L2View = new View(mContext);
		android.widget.RelativeLayout.LayoutParams L2ViewParam = new android.widget.RelativeLayout.LayoutParams(
				mWidth, (int) (mHeight * 0.01));
		L2View.setLayoutParams(L2ViewParam);
		L2View.setBackgroundColor(GRAY2);

		mOrgCustomArea.addView(L2View);

		ll.addView(mOrgCustomArea);

		LinearLayout ll5 = new LinearLayout(mContext);
		// Bottom strip, the last 5% of the height, given no children in this class.
		LinearLayout.LayoutParams ll5Param = new LinearLayout.LayoutParams(mWidth,
				(int) (mHeight * 0.05));
		ll5.setLayoutParams(ll5Param);
		ll5.setBackgroundColor(DEEP_GRAY);
		ll5.setOrientation(LinearLayout.HORIZONTAL);
		ll.addView(ll5);

		// Only this container becomes a direct child of the view, which is why removeAllViews
		// clears everything.
		addView(ll);

	}

	/**
	 * Passes the data to the chart view. The first call with data shows indices size - 50 to size
	 * - 1, so 120 items give 70 to 119. With fewer than 50 items the start is negative (30 items
	 * give -20 to 29), and that value is passed on unchanged. Later calls reuse the chart view's
	 * own mBeginIndex and mEndIndex. The last argument is always 4, and null or empty data calls
	 * showChart(0, 0) instead. init must have run first, since the chart view is created there.
	 */
	@Override
	public void layoutAfterShow() {

		if (mDatas != null && mDatas.size() > 0) {

			if (mFirstOne) {
				mFirstOne = false;
				mMTStocks20DetailDisplayView.showChart(mDatas,
						mDatas.size() - 50, mDatas.size() - 1, 4);

			} else {
				// After another setWeightHeight these indices come from the fresh chart view built
				// by init, not from the one used before.
				mMTStocks20DetailDisplayView.showChart(mDatas,
						mMTStocks20DetailDisplayView.mBeginIndex,
						mMTStocks20DetailDisplayView.mEndIndex, 4);

			}
		}

		else
			mMTStocks20DetailDisplayView.showChart(0, 0);
	}

	/**
	 * Only stores the reference; nothing is drawn until layoutAfterShow runs.
	 */
	public void setData(List<? extends ChartData> datas) {
		mDatas = datas;
	}

	/**
	 * The first argument is stored as the width and the second as the height. Every call rebuilds
	 * all views through init, which drops text set earlier, so the setters must be called again
	 * afterwards.
	 */
	public void setWeightHeight(int weight, int height) {
		mHeight = height;
		mWidth = weight;
		init();
	}

	// 设置名字
	public void setName(String content, float size) {

		// Like every setter here, this throws NullPointerException before init has run. Its size
		// goes to TextView.setTextSize(float), which reads it as scaled sp.
		mName.setText(content);
		mName.setTextSize(size);
	}

	// 设置股票代码
	public void setCode(String Content, float size) {
		mCode.setText(Content);
		mCode.setTextSize(size);
	}

	// 设置最新价
	public void setNewPrice(String content, float size) {
		mNewPrice.setText(content);
		mNewPrice.setTextSize(size);
	}

	/**
	 * Parses content as a double and shows exactly two decimals, so "12.3456" becomes "12.35" and
	 * "8" becomes "8.00". Non-numeric text makes Double.valueOf throw NumberFormatException, and
	 * null throws NullPointerException; either way the old text stays in place.
	 */
	public void setNewPriceValue(String content, float size) {
		DecimalFormat df = new DecimalFormat("0.00");// 设置保留位数
		String str = df.format(Double.valueOf(content));
		mNewPriceValue.setText(str);

		mNewPriceValue.setTextSize(size);
	}

	// 设置涨跌
	public void setRateChange(String content, float size) {
		mRateChange.setText(content);
		mRateChange.setTextSize(size);
	}

	/**
	 * Treats content as a fraction, since the percent pattern multiplies by 100. "0.0123" shows as
	 * "+1.23%" in the red resource, "-0.05" as "-5.00%" in the green resource, and "0" as "0.00%"
	 * in HIGHLIGHT_WHITE. Only positive values get an explicit plus, because the pattern adds the
	 * minus for negatives itself. Bad input throws at the first parse, before any color or text
	 * changes.
	 */
	public void setRateChangeValue(String content, float size) {
		DecimalFormat df = new DecimalFormat("0.00%");
		
		String str;
		
		if(Double.valueOf(content) > 0.0){
			// Reads the color straight from resources rather than the cached RED field, though
			// both come from R.color.red.
			mRateChangeValue.setTextColor(getResources().getColor(R.color.red));
			str = "+"+df.format(Double.valueOf(content));			
		}else if(Double.valueOf(content) < 0.0){
			str = df.format(Double.valueOf(content));
			mRateChangeValue.setTextColor(getResources().getColor(R.color.green));
		}else{
			// Reached for zero, for -0.0 and for NaN, since neither comparison above holds for
			// them.
			str = df.format(Double.valueOf(content));
			mRateChangeValue.setTextColor(HIGHLIGHT_WHITE);
		}
		
		mRateChangeValue.setText(str);
		mRateChangeValue.setTextSize(size);
	}

	// 设置详细显示内容
	public void setShowDataContent(String content, float size) {
		mShowDataContent.setText(content);
		mShowDataContent.setTextSize(size);

	}

	// 显示或隐藏详细数据区域
	public void showRlOrgCustom(Boolean isShow) {

		// Unboxing isShow means null throws NullPointerException. GONE takes the grid out of
		// layout, so the bottom strip moves up into its place.
		if (isShow)
			mOrgCustomArea.setVisibility(View.VISIBLE);
		else
			mOrgCustomArea.setVisibility(View.GONE);

	}

	public void showSelectArea(Boolean isShow) {

		// Same toggle for the select area; GONE also frees the 40dp of its two spacers.
		if (isShow)
			mSelectArea.setVisibility(View.VISIBLE);
		else
			mSelectArea.setVisibility(View.GONE);

	}

	public LinearLayout getShowSelectArea() {
		// Returns the container inside the select area so that callers can fill it; a later init
		// replaces it with a new, empty one.
		return mShowSelectArea;
	}

	public TextView getShowDataContent() {
		// Lets callers reach the second-row text view directly, for example to change its color.
		return mShowDataContent;
	}
	

	public LinearLayout getShowKlineArea() {
		// Row that holds the chart view and its two margins; it is replaced on each init.
		return mShowKlineArea;
	}
	
	public int getColor(int fromColor) {
		// Resolves a color resource id through the Resources cached in the constructor.
		// Resources.getColor throws Resources.NotFoundException for an unknown id.
		return mResources.getColor(fromColor);
	}
}
