/*
 * Draws a futures quote chart on a Canvas in one of five modes: a one-day or five-day time-share
 * price line with its running average, or a day, week or month candlestick chart with MA5, MA10
 * and MA20 lines, each over a volume panel. Data comes in through setTimeBaseListAndType or the
 * list overload of showChart. showChart(int,int) then finds the price and volume extremes, sizes
 * the price-label column and plot width, sets per-point widths and averages, pushes coordinates to
 * the touch layers and requests a redraw. layoutAfterShow must run before the first onDraw,
 * because the frame rectangle and heights come from it. The drawing helpers share highest, lowest,
 * textPriceW, rectWidth, rectHeight and tradeBorderY.
 */
package com.ixrelor.moneytree.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.inteface.OnDataLayerListener;
import com.ixrelor.moneytree.inteface.OnLoadDataListener;
import com.ixrelor.moneytree.model.TimeBaseInfoDetail;
import com.ixrelor.moneytree.model.TimeDataDetail;
import com.ixrelor.moneytree.util.NumberUtil;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 期货行情view
 */
public class MTFutureDisplayView extends MTDisplayView {

	final String TAG = "MTStockDisplayView";
	/**
	 * Smallest window the chart works with. calUnitSize sizes slots as if at least 20 candles were
	 * shown, and setChartCount refuses to shrink the window below 20.
	 */
	final int MIN_CELL_COUNT = 20;
	/**
	 * Inclusive range of mData indices drawn as candles; showChart(int,int) stores them before any
	 * calculation reads them.
	 */
	public int mBeginIndex = 0;
	public int mEndIndex = 0;
	/**
	 * Holds one of the five mode constants below and picks the calculation branch in showChart and
	 * the drawing branch in onDraw.
	 */
	public int mDisplayType = 0;

	public static final int TIMEBASEDAY = 0;
	public static final int TIMEBASE5DAY = 1;
	public static final int KDAY = 2;
	public static final int KWEEK = 3;
	public static final int KMONTH = 4;

	private int mViewW;
	private int mViewH;
	/**
	 * K-line bars; calAvg writes the avg5Day, avg10Day and avg20Day fields into these objects in
	 * place.
	 */
	private List<? extends ChartData> mData;
	/**
	 * Number of price intervals on the axis, giving mPriceCount + 1 labels; showChart(int,int)
	 * always resets it to 4.
	 */
	private int mPriceCount;
	/**
	 * When false, the list overload of showChart shifts the window 160 bars forward; that method
	 * sets it back to false each time, so a caller must set it true before every call that should
	 * keep its indices.
	 */
	public boolean mIsAgain = false;
	public boolean mIsTouch;
	/**
	 * highest and lowest are the ends of the vertical price scale used by countPosition and
	 * drawPrice; they include MA values in K-line modes and are widened around yClose in
	 * time-share modes.
	 */
	private double highest;//最高价
	private double lowest;//最低价
	private double yClose;//昨收盘
	/**
	 * Outer chart bounds built by drawRectBorder; the price area spans from its top to bottom
	 * minus tradeBorderH.
	 */
	private RectF mOval;
	private Paint mBorderPaint;
	private Paint mRectPaint;
	private Paint mLinePaint;
	Paint mStopPaint;
	private Paint mTimePaint;
	private Paint mTouchLinePaint;
	private Paint mPricePaint;
	private Paint mK5MALinePaint;
	private Paint mK10MALinePaint;
	private Paint mK20MALinePaint;

	/**
	 * Horizontal step per time-share point: rectWidth / 242 for one day, rectWidth / 240 for five
	 * days.
	 */
	private float mCellWidth;
	/**
	 * Price difference between neighbouring axis labels, (highest - lowest) / mPriceCount.
	 */
	private double mPriceRate;

	/**
	 * Top margin, used both as the frame top and as the y of the highest price in countPosition.
	 */
	private int borderSpaceY = 20;

	/**
	 * Height of the price plot; countPosition maps lowest to borderSpaceY + rectHeight.
	 */
	private int rectHeight;

	private Rect rect = new Rect();

	/**
	 * Left x where the plot begins, leaving room for price labels; calPriceOrBorderSize sets it to
	 * 0 for the single-day mode in portrait.
	 */
	private float textPriceW;
	// vol
	private double highestTradeVolume;
	private double lowestTradeVolume;
	/**
	 * Top y of the volume plot. drawTradeFrame sets it on every draw and countVolumePosition reads
	 * it, so drawTradeFrame has to run before any volume bar is placed.
	 */
	private int tradeBorderY;
	/**
	 * Height of the volume panel, 20% of the view height.
	 */
	private int tradeBorderH;

	private List<TimeDataDetail> timeDataDetailList;

	/**
	 * Running averages for all days in one flat array of 300 slots, handed to the touch line
	 * layer; calTimebaseAvg fills it.
	 */
	private double[] mTimeBaseAverages = new double[300];

	/** 每日日期 */
	private String[] dayDates = new String[5];

	/**
	 * Start and end label pairs for the session segments, passed to the touch layer to print under
	 * the one-day chart.
	 */
	private final String[] times = new String[]{"00:00,08:00", "08:00,11:00", "11:00,14:00", "14:00,17:00", "17:00,20:00", "20:00,23:00",
			"23:00,02:00", "02:00,04:30"};

	private Resources mResources;
	private int rectWidth;
	/**
	 * mDrawMALine turns the three MA lines on; mMALineDirty makes drawCandle rebuild their paths,
	 * and setChartCount sets it when the window moves.
	 */
	private boolean mDrawMALine = true;
	private boolean mMALineDirty = true; // 重画Path标示

	private int borderSpaceL = 0;
	private int borderSpaceR = 10; // 右边空间

	private MTTouchLayerView mTouchLayerView;
	private MTTouchLineTouchLayerView mTouchLineLayerView;

	// touch
	private OnDataLayerListener mTouchListener;

	public boolean isLand = false; // 是否是横屏

	Path timeBaseLinePath;
	Path maLinePath;
	private Path k5MALinePath; // K线图的MA5均线
	private Path k10MALinePath; // K线图的MA10均线
	private Path k20MALinePath; // K线图的MA20均线
	double[] day5Averages;
	/**
	 * Per-day running-average arrays for day indices 0 to 3; getAveragess maps every higher index
	 * onto the fifth array.
	 */
	private double[] mTimeBaseAveragess1;
	private double[] mTimeBaseAveragess2;
	private double[] mTimeBaseAveragess3;
	private double[] mTimeBaseAveragess4;
	private double[] mTimeBaseAveragess5;
	int day5Average = 0;

	/**
	 * Divisor drawFrame uses to place its three inner horizontal grid lines.
	 */
	private int priceCount = 5;
	/**
	 * Each candle slot is split into a body of candleRectRate (80%) and a gap of candleSpaceRate
	 * (20%) of the slot width.
	 */
	private float candleMapW;
	private float candleSpace;
	private float candleRectRate = 0.8f;
	private float candleSpaceRate = 0.2f;

	private int mIndex;

	// vol
	private float tradeHeightRate = 0.2f;
	/**
	 * Vertical offset that moves the volume panel down from the bottom of the price area.
	 */
	private int tradeSpace = 30;

	private String mOldDate;
	private String mTouchDate;
	private int mDrawDateLineCount;
	private int mTouchIndex;

	/**
	 * All prices and percentages are printed with two decimal places.
	 */
	private DecimalFormat decimalFormat = new DecimalFormat("0.00");

	/**
	 * Sets up paints and caches colours and unit strings from resources; sizes stay unknown until
	 * layoutAfterShow supplies the view width and height.
	 */
	public MTFutureDisplayView(Context context) {
		super(context);

		mFontRect = new Rect();
		timeBaseLinePath = new Path();
		maLinePath = new Path();

		mResources = getResources();
		mBorderPaint = new Paint();
		mBorderPaint.setAntiAlias(true);
		mBorderPaint.setColor(mResources.getColor(R.color.border_white));
		mBorderPaint.setStyle(Style.STROKE);

		mRectPaint = new Paint();
		mRectPaint.setAntiAlias(true);
		mRectPaint.setColor(Color.GREEN);
		mRectPaint.setStyle(Style.FILL);

		mLinePaint = new Paint();
		mLinePaint.setAntiAlias(true);
		mLinePaint.setColor(Color.GREEN);
		mLinePaint.setStyle(Style.FILL);
		mLinePaint.setStrokeWidth(1);

		mTouchLinePaint = new Paint();
		mTouchLinePaint.setStyle(Style.STROKE);
		mTouchLinePaint.setColor(mResources.getColor(R.color.white));
		mTouchLinePaint.setStrokeWidth(1);

		mTimePaint = new Paint();
		mTimePaint.setAntiAlias(true);
		mTimePaint.setColor(mResources.getColor(R.color.line_white));
		mTimePaint.setStyle(Style.STROKE);
		mTimePaint.setStrokeWidth(1);

		mPricePaint = new Paint();
		mPricePaint.setColor(mResources.getColor(R.color.border_white));
		mPricePaint.setStyle(Style.STROKE);
		mPricePaint.setAntiAlias(true);
		mPricePaint.setTextSize(20);

		k10MALinePath = new Path();
		k20MALinePath = new Path();
		k5MALinePath = new Path();

		mK5MALinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mK5MALinePaint.setStyle(Style.STROKE);
		mK5MALinePaint.setColor(mResources.getColor(R.color.line_blue2));
		mK5MALinePaint.setStrokeWidth(1.5f);

		mK10MALinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mK10MALinePaint.setStyle(Style.STROKE);
		mK10MALinePaint.setColor(mResources.getColor(R.color.line_yellow2));
		mK10MALinePaint.setStrokeWidth(1.5f);

		mK20MALinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mK20MALinePaint.setStyle(Style.STROKE);
		mK20MALinePaint.setColor(mResources.getColor(R.color.line_pink2));
		mK20MALinePaint.setStrokeWidth(1.5f);

		hand = getContext().getString(R.string.string_unit_hand);
		hand_10t = getContext().getString(R.string.string_unit_10t_hand);
		hand_100m = getContext().getString(R.string.string_unit_100m_hand);

		// The final colour fields below get their only assignment here in the constructor.
		RED = mResources.getColor(R.color.red);
		GREEN = mResources.getColor(R.color.green);
		YELLOW = mResources.getColor(R.color.line_golden);
		WHITE = mResources.getColor(R.color.candle_text);
		PURE_WHITE = mResources.getColor(R.color.line_white);
		HIGHLIGHT_WHITE = mResources.getColor(R.color.white_text);
		CANDLE_GREEN = mResources.getColor(R.color.candle_green);
		CANDLE_RED = mResources.getColor(R.color.candle_red);
	}

	private String hand;
	private String hand_10t;
	private String hand_100m;


	private final int RED;
	private final int GREEN;
	private final int YELLOW;
	private final int WHITE;
	private final int PURE_WHITE;
	private final int HIGHLIGHT_WHITE;
	private final int CANDLE_GREEN;
	private final int CANDLE_RED;

	/**
	 * Scans bars mBeginIndex to mEndIndex; the loop runs to the list end but skips indices past
	 * mEndIndex. Price and volume extremes are seeded from the first visible bar. MA values widen
	 * the range, so calAvg must run first.
	 */
	private void calPeakKLineValue(List<? extends ChartData> mData) {
		if (mData == null) {
			return;
		}
		if (mData.size() <= 0) {
			return;
		}
		double max = mData.get(mBeginIndex).getHighValue();// 最高价
		double min = mData.get(mBeginIndex).getLowValue();// 最低价
		// vol
		double hsTrades = mData.get(mBeginIndex).getTradeVolume();
		double lsTrades = hsTrades;
		// Example: a bar with high 10.5 whose avg20Day is 10.8 makes highest 10.8, which keeps the
		// MA20 line inside the plot.
		for (int i = mBeginIndex; i < mData.size(); i++) {
			if (i <= mEndIndex) {
				ChartData data = mData.get(i);
				if (data.getHighValue() > max) {
					max = data.getHighValue();
				}
				if (data.getLowValue() <= min) {
					min = data.getLowValue();
				}
				// The else-if means a bar that sets a new volume high is not also tested as a low;
				// seeding both from the first bar keeps the result correct.
				if (data.getTradeVolume() > hsTrades) {
					hsTrades = data.getTradeVolume();
				} else if (data.getTradeVolume() <= lsTrades) {
					lsTrades = data.getTradeVolume();
				}
				// MA5, MA10, MA20
				max = Math.max(max, data.avg5Day);
				max = Math.max(max, data.avg10Day);
				max = Math.max(max, data.avg20Day);
				min = Math.min(min, data.avg5Day);
				min = Math.min(min, data.avg10Day);
				min = Math.min(min, data.avg20Day);
			}
		}
		highestTradeVolume = hsTrades;
		lowestTradeVolume = lsTrades;
		highest = max;
		lowest = min;
	}

	/**
	 * 计算五日图 最高价 最低价 昨收盘
	 */
	private void calTimeBasePeakValue() {
		// Seeds extremes from the first point of day 0, then folds every point of every day into
		// max and min. After each day it copies them to highest and lowest and rebalances them
		// around that day's yClose, so the final scale covers all days but is centred on the last
		// day's previous close. max and min themselves are never rebalanced. Each day needs at
		// least one point, because get(0) is read.
		if (null == timeDataDetailList) {
			return;
		}
		if (timeDataDetailList.size() <= 0) {
			return;
		}
		double max = 0; // 最 高 价
		double min = 0; // 最 低 价

		// vol
		double hsTrades = 0;
		double lsTrades = hsTrades;
		List<TimeBaseInfoDetail> timeBase = timeDataDetailList.get(0)
				.getTimeBaseInfo();
		max = timeBase.get(0).getClose().floatValue();
		min = timeBase.get(0).getClose().floatValue();
		// vol
		hsTrades = timeBase.get(0).getVolume().floatValue();
		lsTrades = hsTrades;

		for (int i = 0; i < timeDataDetailList.size(); i++) {
			yClose = timeDataDetailList.get(i).getYclose().floatValue();
			for (int j = 0; j < timeDataDetailList.get(i).getTimeBaseInfo()
					.size(); j++) {
				TimeBaseInfoDetail point = timeDataDetailList.get(i)
						.getTimeBaseInfo().get(j);
				if (point.getClose().floatValue() > max) {
					max = point.getClose().floatValue();
				}
				if (point.getClose().floatValue() <= min) {
					min = point.getClose().floatValue();
				}
				// vol
				if (point.getVolume().floatValue() > hsTrades) {
					hsTrades = point.getVolume().floatValue();
				} else if (point.getVolume().floatValue() <= lsTrades) {
					lsTrades = point.getVolume().floatValue();
				}
			}

			highest = max;
			lowest = min;
			// vol
			highestTradeVolume = hsTrades;
			lowestTradeVolume = lsTrades;

			// Flat case, where high equals low. Example: both are 102 and yClose is 100, so itemp
			// is 0.02 and lowest becomes 98, putting yClose in the middle.
			if (highest == lowest) {// 横盘
				if (highest > yClose) {// 上方红色
					double itemp = highest / yClose - 1;
					lowest = yClose * (1 - itemp);
				} else { // 下方绿色
					double itemp = 1 - lowest / yClose;
					highest = yClose * (1 + itemp);
				}
			} else if (highest > yClose && yClose > lowest) { // 常规
				double highTemp = highest / yClose - 1;
				double lowTemp = 1 - lowest / yClose;
				if (highTemp > lowTemp) {
					lowest = yClose * (1 - highTemp);
				} else {
					highest = yClose * (1 + lowTemp);
				}
			} else if (highest <= yClose) { // 下方绿色
				double itemp = 1 - lowest / yClose;
				highest = yClose * (1 + itemp);
			} else if (lowest >= yClose) { // 上方红色
				// A non-positive yClose leaves highest and lowest unbalanced and ends the scan at
				// once.
				if (yClose <= 0)
					return;
				double itemp = highest / yClose - 1;
				lowest = yClose * (1 - itemp);
			}
		}
	}

	/**
	 * 计算单位尺寸
	 *
	 * @param begin
	 * @param end
	 */
	private void calUnitSize(int begin, int end) {
		// Example: rectWidth 600 with 30 candles gives 20 px slots, a 16 px body and a 4 px gap.
		// With 10 candles the count is raised to 20, so slots are 30 px and the candles fill only
		// the left half.
		final float MIN_CANDLE_W = 1f;
		float candleNums = end - begin + 1; // 实际蜡烛的数目
		if (candleNums < MIN_CELL_COUNT) {
			candleNums = MIN_CELL_COUNT;
		}
		float widthPerCandle = rectWidth / candleNums; // 每只蜡烛的宽度
		candleMapW = candleRectRate * widthPerCandle; // 蜡烛的实体
		candleSpace = candleSpaceRate * widthPerCandle;

		// Keeps the body at least 1 px wide when many candles share a narrow plot.
		if (candleMapW <= 1) { // 蜡烛的最小宽度
			candleMapW = MIN_CANDLE_W;
		}
	}

	/**
	 * 计算价格文本宽度,进而算出图表区域的宽度
	 */
	private void calPriceOrBorderSize() {
		// 计算文本的宽度.注意价格共有多个数,要找最大的文本宽度
		double delta = highest - lowest;
		// The label column is the widest of the mPriceCount + 1 axis prices or the max-volume
		// text, minus the width of "0000" once below 1E8 or twice above it, plus 5 px. A volume of
		// exactly 1E8 matches neither branch and keeps the previous width.
		mPriceRate = delta / mPriceCount;

		String tempW = "0000";
		float maxTextWidth;
		String strPrice = decimalFormat.format(mPriceRate + lowest);
		maxTextWidth = mPricePaint.measureText(strPrice);
		for (int i = 0; i <= mPriceCount; i++) {
			strPrice = decimalFormat.format(i * mPriceRate + lowest);
			float newMaxTextWidth = mPricePaint.measureText(strPrice);
			if (newMaxTextWidth > maxTextWidth) {
				maxTextWidth = newMaxTextWidth;
			}
		}

		float maxTextWidth2 = mPricePaint.measureText(decimalFormat.format(highestTradeVolume));
		float tempNewW = mPricePaint.measureText(tempW);

		if (highestTradeVolume < 1E8) {
			if (maxTextWidth >= maxTextWidth2 - tempNewW) {
				textPriceW = maxTextWidth + 5;
			} else {
				textPriceW = maxTextWidth2 - tempNewW + 5;
			}

		} else if (highestTradeVolume > 1E8) {
			if (maxTextWidth >= maxTextWidth2 - tempNewW - tempNewW) {
				textPriceW = maxTextWidth + 5;
			} else {
				textPriceW = maxTextWidth2 - tempNewW - tempNewW + 5;
			}
		}

		// The portrait one-day chart draws no left price axis, so its plot starts at x = 0.
		switch (mDisplayType) {
			case TIMEBASEDAY:
				if (!isLand) {
					textPriceW = 0;
				}
				break;
			case TIMEBASE5DAY:
				break;
		}
		// Plot width is whatever remains after the label column and the right margin.
		rectWidth = (int) (mViewW - textPriceW) - borderSpaceR;
	}

	/**
	 * Must run before the first draw: it copies the base view's measured size and builds mOval and
	 * the panel heights from it.
	 */
	@Override
	public void layoutAfterShow() {
		mViewW = mWidth;
		mViewH = mHeight;
		drawRectBorder(borderSpaceL, borderSpaceY);
	}

	/**
	 * 是否是横屏
	 *
	 * @param isLand
	 */
	public void setLand(boolean isLand) {
		// Affects the one-day mode only: landscape keeps the left price labels and draws price
		// labels in onDraw.
		this.isLand = isLand;
	}

	/**
	 * 设置分时数据
	 *
	 * @param timeDataDetailList
	 */
	public void setTimeBaseListAndType(List<TimeDataDetail> timeDataDetailList, int type) {
		// The previously held list is cleared in place, so pass a new list instance; passing the
		// same object again empties it. The type is forwarded to the touch line layer, so
		// setTouchLineLayer must have been called first.
		if (this.timeDataDetailList != null && this.timeDataDetailList.size() > 0) {
			this.timeDataDetailList.clear();
		}
		mDisplayType = type;
		mTouchLineLayerView.setTimeBaseType(mDisplayType);
		this.timeDataDetailList = timeDataDetailList;
	}

	private OnLoadDataListener mOnLoadDataListener;
	private String mMinDate;

	/**
	 * setChartCount calls this listener without a null check, so it must be registered before
	 * scroll or zoom reaches that method.
	 */
	public void registerTouchListener(OnLoadDataListener listener) {
		this.mOnLoadDataListener = listener;
	}

	/**
	 * 设置显示类型
	 *
	 * @param screenType
	 */
	public void setDisplayType(int screenType) {
		// An unknown value leaves the current mode unchanged.
		switch (screenType) {
			case TIMEBASEDAY:
				mDisplayType = TIMEBASEDAY;
				break;
			case TIMEBASE5DAY:
				mDisplayType = TIMEBASE5DAY;
				break;
			case KDAY:
				mDisplayType = KDAY;
				break;
			case KWEEK:// 周K
				mDisplayType = KWEEK;
				break;
			case KMONTH:
				mDisplayType = KMONTH;
				break;
		}
	}

	/**
	 * 计算框架尺寸
	 *
	 * @param mSpaceW
	 * @param mSpaceH
	 */
	private void drawRectBorder(int mSpaceW, int mSpaceH) {
		// Example with height 500 and a top space of 20: tradeBorderH is 100 and mH is 480, so
		// rectHeight is 480 - 20 - 100 = 360, and the price area runs from y 20 to 380.
		int mW = mViewW - mSpaceW;
		int mH = mViewH - mSpaceH;
		tradeBorderH = (int) (mViewH * tradeHeightRate);
		rectHeight = mH - borderSpaceY - tradeBorderH;
		mOval = new RectF(0, mSpaceH, mW - borderSpaceR, mH);
	}

	/**
	 * 绘制框架
	 *
	 * @param canvas
	 */
	private void drawFrame(Canvas canvas) {
		// 画边框线段
		calPriceOrBorderSize();
		// calPriceOrBorderSize runs here on every draw, so textPriceW and rectWidth follow the
		// current highest, lowest and volume before anything else is placed.
		canvas.drawRect(textPriceW, mOval.top, mOval.right, mOval.bottom
				- tradeBorderH, mBorderPaint);
		float height = mOval.bottom - mOval.top;
		for (int i = 1; i < 4; i++) {
			float y = mOval.top + (height + 11) / priceCount * i - i * 4;
			canvas.drawLine(textPriceW, y, mOval.right, y,
					mBorderPaint);
		}
	}

	/**
	 * 交易量绘制框架
	 *
	 * @param canvas
	 */
	private void drawTradeFrame(Canvas canvas) {
		// Example: mOval.bottom 480, tradeBorderH 100 and tradeSpace 30 give a volume box from 410
		// to 499 with its midline at 410 + (510 - 410 - 11) / 2 = 454.5.
		tradeBorderY = (int) (mOval.bottom - tradeBorderH + tradeSpace);
		float trade_len_top = mOval.bottom - tradeBorderH + tradeSpace;
		float trade_len_bottom = mOval.bottom + tradeSpace;

		canvas.drawRect(textPriceW, tradeBorderY, mOval.right, trade_len_bottom
				- 11, mBorderPaint);
		canvas.drawLine(textPriceW, trade_len_top + (trade_len_bottom - trade_len_top - 11) / 2, mOval.right, trade_len_top
				+ (trade_len_bottom - trade_len_top - 11) / 2, mBorderPaint);
	}

	/**
	 * 画蜡烛图
	 *
	 * @param canvas
	 */
	private void drawCandle(Canvas canvas) {
		// Paths are reset only when dirty, so an unchanged window redraws the MA lines built
		// earlier.
		if (mDrawMALine) { // 绘制MA线
			if (mMALineDirty) {
				k5MALinePath.reset();
				k10MALinePath.reset();
				k20MALinePath.reset();
			}
		}
		if (mData != null && mData.size() > 0) {
			// The oldest bar's date is kept so setChartCount can report it when the user scrolls
			// past the left edge.
			mMinDate = mData.get(0).getDateValue();
			int tempIndex = 0;
			int beginIndex = mBeginIndex;
			for (; beginIndex <= mEndIndex; beginIndex++, tempIndex++) {
				ChartData mChartData = mData.get(beginIndex);
				double highV = mChartData.getHighValue();
				double lowV = mChartData.getLowValue();
				double openV = mChartData.getOpenValue();
				double closeV = mChartData.getCloseValue();
				// vol
				double tradeVol = mChartData.getTradeVolume();
				mChartData.getDateValue();
				// 计算位置
				float openY = countPosition(openV);
				float closeY = countPosition(closeV);
				float highY = countPosition(highV);
				float lowY = countPosition(lowV);
				// A falling bar (close below open) is green; rising and unchanged bars are red.
				if (closeV < openV) {
					mRectPaint.setColor(mResources.getColor(R.color.candle_green));
					mLinePaint.setColor(mResources.getColor(R.color.candle_green));
				} else if (openV <= closeV) {
					mRectPaint.setColor(mResources.getColor(R.color.candle_red));
					mLinePaint.setColor(mResources.getColor(R.color.candle_red));
				}
				// Example: textPriceW 50, body 16, gap 4 and slot 3 give leftX = 50 + 48 + 12 + 2
				// = 112 and rightX = 128.
				float leftX = textPriceW + candleMapW * tempIndex + candleSpace
						* tempIndex + 2;
				float rightX = textPriceW + candleMapW + candleMapW * tempIndex
						+ candleSpace * tempIndex + 2;
				if (mDrawMALine) {
					if (mMALineDirty) {
						float candleCenterX = leftX + candleMapW / 2;

						float celValueAVG5 = countPosition(mData.get(beginIndex).avg5Day);
						float celValueAVG10 = countPosition(mData.get(beginIndex).avg10Day);
						float celValueAVG20 = countPosition(mData.get(beginIndex).avg20Day);

						// The first visible bar starts each MA path with moveTo, and later bars
						// extend it with lineTo.
						if (tempIndex == 0) {
							k5MALinePath.moveTo(candleCenterX, celValueAVG5);
							k10MALinePath.moveTo(candleCenterX, celValueAVG10);
							k20MALinePath.moveTo(candleCenterX, celValueAVG20);
						} else {

							k5MALinePath.lineTo(candleCenterX, celValueAVG5);
							k10MALinePath.lineTo(candleCenterX, celValueAVG10);
							k20MALinePath.lineTo(candleCenterX, celValueAVG20);

						}
					}
				}
				// The body spans the smaller to the larger of the open and close y, so it is valid
				// whichever way the bar moved.
				canvas.drawRect(leftX, openY < closeY ? openY : closeY, rightX,
						openY > closeY ? openY : closeY, mRectPaint);
				canvas.drawLine(leftX + candleMapW / 2-1, highY, leftX + candleMapW / 2-1,
						lowY, mLinePaint);

				// 当k线的开盘收盘价格相等时开始处理绘制不变问题
				if (openY == closeY) {
					canvas.drawRect(leftX, openY, rightX, openY, mRectPaint);
				}
				float vaY = countVolumePosition(tradeVol);// vol
				float vaYLowest = countVolumePosition(lowestTradeVolume);
				// Gives a near-minimum volume a visible bar. Example: a bottom at 499 and vaY at
				// 498.6 differ by 0.4, so vaY becomes 498 and the bar is 1 px tall. The
				// lowest-volume bar itself stays at zero height.
				if ((vaYLowest - vaY) < 1
						&& (vaYLowest - vaY) > 0) {
					vaY = vaYLowest - 1;
				}
				canvas.drawRect(leftX, vaY,
						rightX, vaYLowest, mRectPaint);
			}
			// MA paths are drawn after all candles so the lines stay on top of the bodies.
			if (mDrawMALine) {
				canvas.drawPath(k5MALinePath, mK5MALinePaint);
				canvas.drawPath(k10MALinePath, mK10MALinePaint);
				canvas.drawPath(k20MALinePath, mK20MALinePaint);
			}
			drawTradeVolume(canvas);
		}
	}

	/**
	 * 根据K线类型, 取出相应的字符串 MM-dd, yyyy-MM, yyyy
	 *
	 * @param kType
	 * @return
	 */
	private String getDateCompareString(String date, int kType) {
		// Expects a date string in yyyyMMdd layout. The five-day mode takes characters 4 to 7 as
		// "MM-dd", the month mode takes the first four, and the other modes take the first six as
		// "yyyy-MM".
		String str = null;
		switch (kType) {
			case TIMEBASE5DAY:
				str = stringInsert(date.substring(4, 8), "-", 2);
				break;
			case KDAY:
				str = stringInsert(date.substring(0, 6), "-", 4);
				break;
			case KWEEK:
				str = stringInsert(date.substring(0, 6), "-", 4);
				break;
			case KMONTH:
				str = date.substring(0, 4);
				break;
			default:
				str = stringInsert(date.substring(0, 6), "-", 4);
				break;
		}

		return str;
	}

	/**
	 * 字符串插入
	 *
	 * @param src
	 * @param insert
	 * @param index
	 * @return
	 */
	public String stringInsert(String src, String insert, int index) {
		// Splits at index and joins the pieces around insert. Example: ("abcd", "-", 2) gives
		// "ab-cd". index must lie between 0 and the length of src.
		String str = null;
		str = src.substring(0, index) + insert
				+ src.substring(index, src.length());
		return str;
	}

	/**
	 * Returns true when date differs from mOldDate, which must be non-null. In KWEEK each new date
	 * updates mOldDate, counts up and returns false; the call after the sixth change returns true
	 * whatever the date and resets the count. Other modes never update mOldDate.
	 */
	private boolean isNeedDrawDateLine(String date, int kType) {
		boolean isNeedDrawDateLine = !mOldDate.equals(date) ? true : false;
		switch (kType) {
			case KWEEK:
				if (mDrawDateLineCount == 6) {
					mDrawDateLineCount = 0;
					isNeedDrawDateLine = true;
				} else {
					if (isNeedDrawDateLine) {
						mOldDate = date;
						mDrawDateLineCount++;
						isNeedDrawDateLine = false;
					}
				}
				break;
		}
		return isNeedDrawDateLine;

	}

	private Rect mFontRect;

	/**
	 * 绘制分时线
	 *
	 * @param canvas
	 */
	private void drawTimeBaseLine(Canvas canvas) {
		// Days are drawn from the last list element to the first, so the last element sits in the
		// leftmost column and element 0 sits in the rightmost. Each day begins a new subpath.
		// Under the price line a vertical stroke drops from every point to lowest, and a volume
		// bar is coloured against the previous close.
		if (timeDataDetailList != null && timeDataDetailList.size() > 0) {
			if (timeDataDetailList != null && timeDataDetailList.size() > 0) {
				int lineSize = 5;

				timeBaseLinePath.reset();
				maLinePath.reset();

				// 分成五天显示
				float distance = 0;
				int timeListSize = 0;
				// A single day uses a quarter of the width as its column step; only offset 0 is
				// used then, but the five-day separators below also use this step.
				if (timeDataDetailList.size() == 1) {
					timeListSize = 1;
					distance = rectWidth / 4.0F;
				} else {
					timeListSize = timeDataDetailList.size();
					distance = rectWidth / (float) lineSize;
				}

				mRectPaint.setStrokeWidth(mCellWidth);

				List<TimeBaseInfoDetail> subTimeBaseInfos;
				TimeBaseInfoDetail point;
				float lastClose = 0;
				int index = 0;
				for (int i = timeListSize - 1; i >= 0; i--) {
					float offset = 0; // X轴偏移
					offset = distance * index;
					index += 1;
					// 从左往右开始画..
					// 每天开始的昨收价格
					lastClose = (float) timeDataDetailList.get(i).getYclose();
					subTimeBaseInfos = timeDataDetailList.get(i).getTimeBaseInfo();
					int subTimeSize = subTimeBaseInfos.size();
					int tempSubTimeSize = subTimeSize;
					// The five-day mode caps each day at 48 points. With mCellWidth = rectWidth /
					// 240 and five columns of rectWidth / 5, 48 points exactly fill one column.
					if (mDisplayType == TIMEBASE5DAY && tempSubTimeSize > 48) {
						tempSubTimeSize = 48;
					}

					for (int j = 0; j < tempSubTimeSize; j++) {
						point = timeDataDetailList.get(i).getTimeBaseInfo()
								.get(j);
						float price = point.getClose();
						float priceTradeVolume = point.getVolume();
						if (price >= lastClose) {
							mRectPaint.setColor(CANDLE_RED);
						} else {
							mRectPaint.setColor(CANDLE_GREEN);
						}
						lastClose = point.getClose();
						float startX = textPriceW + mCellWidth * j + offset ; // 每个点的位置
						float startX2 = textPriceW + mCellWidth  + mCellWidth * j + offset  ; // 每个点的位置

						float y = countPosition(price);
						float y2 = countPosition(lowest);

						float vaY = countVolumePosition(priceTradeVolume);
						float vaY2 = countVolumePosition(lowestTradeVolume);

						// Reads the per-day averages written by calTimebaseAvg, so showChart must
						// have run for this same list.
						double maPrice = getAveragessValue(i)[j];
						float maY5 = countPosition(maPrice);
						// j = 0 moves the pen without drawing, so consecutive days are not joined
						// by a line.
						if (j == 0) {
							timeBaseLinePath.moveTo(startX, y);
							maLinePath.moveTo(startX, maY5);
						}
						timeBaseLinePath.lineTo(startX, y);
						maLinePath.lineTo(startX, maY5);

						canvas.drawLine(startX, y, startX, y2, mBorderPaint);
						// vol
						if ((vaY2 - vaY) < 1
								&& (vaY2 - vaY) > 0) {
							vaY = vaY2 - 1;
						}

						// The volume bar spans one cell, from startX to startX2, and rises from
						// the minimum-volume baseline.
						canvas.drawRect(startX, vaY, startX2, vaY2, mRectPaint);
					}
				}

				switch (mDisplayType) {
					case TIMEBASEDAY:
						mPricePaint.setColor(WHITE);
						mPricePaint.setTextSize(15);
						mBorderPaint.setAlpha(255);
						// The one-day mode delegates its time labels and session separators to the
						// touch layer, passing the plot and volume bounds.
						mTouchLayerView.setTimebaseTitle(times, rectWidth, canvas, mPricePaint, mBorderPaint,
								textPriceW, mOval.bottom - tradeBorderH + 20, mOval.top, mOval.bottom - tradeBorderH, tradeBorderY,
								mOval.bottom + tradeSpace, TIMEBASE5DAY);
						// Without a left axis in portrait, the high and low prices are printed
						// inside the plot at its top and bottom.
						if (!isLand) {
							// 画明价格，最高价，最低价
							mPricePaint.setColor(RED);
							mPricePaint.setTextSize(20);
							mPricePaint.getTextBounds(highest + "", 0, (highest + "").length(), rect);
							canvas.drawText("" + decimalFormat.format(highest), textPriceW, mOval.top + rect.height() + 5, mPricePaint);
							mPricePaint.setColor(GREEN);
							float highY = rectHeight - 5;
							canvas.drawText("" + decimalFormat.format(lowest), textPriceW, mOval.top + highY, mPricePaint);
						} else {
							mPricePaint.setTextSize(20);
							drawTradeVolume(canvas);
						}


						break;
					case TIMEBASE5DAY:
						mBorderPaint.setAlpha(255);
						for (int i = 0; i < lineSize; i++) {
							canvas.drawLine(textPriceW + distance * i, mOval.top, textPriceW + distance * i, mOval.bottom - tradeBorderH, mBorderPaint);
							canvas.drawLine(textPriceW + distance * i, tradeBorderY, textPriceW + distance * i, mOval.bottom + tradeSpace, mBorderPaint);
							mPricePaint.setColor(WHITE);
							mPricePaint.setTextSize(15);
							// Column i shows dayDates[4 - i], which matches the reversed day order
							// drawn above; this expects five dates.
							String text = getDateCompareString(dayDates[lineSize - i - 1], TIMEBASE5DAY);
							mPricePaint.getTextBounds(text, 0, text.length(), mFontRect);
							canvas.drawText(text, textPriceW
									+ distance * i + distance / 2 - mFontRect.width() / 2, mOval.bottom - tradeBorderH + 20, mPricePaint);

						}
						mPricePaint.setTextSize(20);
						drawTradeVolume(canvas);
						break;
					case KDAY:
					case KWEEK:
					case KMONTH:
						mBorderPaint.setAlpha(255);
						drawTradeVolume(canvas);
						break;
				}

				// The price and average lines are stroked after the fills and volume bars so they
				// stay visible.
				mTimePaint.setColor(PURE_WHITE);
				canvas.drawPath(timeBaseLinePath, mTimePaint);
				mTimePaint.setColor(YELLOW);
				canvas.drawPath(maLinePath, mTimePaint);

				// 画涨幅线
				String topPer = "";
				String bottomPer = "";
				// Without a valid previous close, the midpoint of the scale is the base. Example:
				// highest 12 and lowest 8 give baseline 10 and labels of ±20.00%.
				if (yClose <= 0) {
					// 昨收无效时, 以最高价和最低价的中点作为基准
					double baseline = highest - (highest - lowest) * .5;
					double perN = (highest - baseline) * 100 / baseline;
					topPer = decimalFormat.format(perN) + "%";
					bottomPer = "-" + topPer;
					topPer = "+" + topPer;
				} else {
					// The scale is symmetric around yClose, so one percentage serves both ends.
					// Example: yClose 100 and highest 103 give "+3.00%" and "-3.00%".
					double topD = highest / yClose - 1;
					topPer = decimalFormat.format(topD * 100) + "%";
					bottomPer = "-" + topPer;
					topPer = "+" + topPer;
				}
				mPricePaint.setColor(RED);
				mPricePaint.setTextSize(20);
				mPricePaint.getTextBounds(topPer, 0, topPer.length(), rect);
				// Right-aligned to the plot edge; the bottom label reuses the width measured for
				// the top label.
				canvas.drawText(topPer, textPriceW + rectWidth - rect.width(), mOval.top + rect.height() + 5, mPricePaint);
				mPricePaint.setColor(GREEN);
				canvas.drawText(bottomPer, textPriceW + rectWidth - rect.width(), mOval.top + rectHeight - 5, mPricePaint);
			}
			// 停牌状态显示
			else {
				// 当停牌的时候要显示
				String str = "停牌";
				mStopPaint.getTextBounds(str, 0, str.length(), rect);
				canvas.drawText(str, textPriceW + rectWidth / 2 - mStopPaint.measureText(str) / 2 + 5, mHeight / 2.0F, mStopPaint);
			}
		}
	}

	/**
	 * Prints the maximum volume at the top-left of the volume panel and a unit at its bottom. The
	 * unit is picked by size: below 10000 it is plain, 10000 up to 1e8 uses the ten-thousand unit,
	 * and 1e8 or more uses the hundred-million unit. The text uses mPricePaint's current colour
	 * and size.
	 */
	public void drawTradeVolume(Canvas canvas) {
		String str = "";
		String unit = "";
		if (highestTradeVolume >= 10000 && highestTradeVolume < 1e8) {
			str = NumberUtil
					.toHandAtChart(getContext(), highestTradeVolume,
							highestTradeVolume, false);
			unit = hand_10t;

		} else if (highestTradeVolume >= 1e8) {
			str = NumberUtil
					.toHandAtChart(getContext(), highestTradeVolume,
							highestTradeVolume, false);
			unit = hand_100m;

		} else {
			str = NumberUtil
					.twoDecimal(highestTradeVolume, false);
			unit = hand;
		}
		canvas.drawText(str, 0, tradeBorderY + 10, mPricePaint);
		canvas.drawText(unit, 0, mOval.bottom + tradeSpace - 12, mPricePaint);
	}

	/**
	 * 价格
	 *
	 * @param canvas
	 */
	private void drawPrice(Canvas canvas) {
		// Label i shows highest - i * mPriceRate at the same y that countPosition gives that
		// price.
		for (int i = 0; i <= mPriceCount; i++) {
			double pPrice = highest - i * mPriceRate;
			String strPrice = decimalFormat.format(pPrice);
			// Example: highest 103, lowest 97 and four intervals give 103, 101.5, 100, 98.5 and 97
			// at equal steps of rectHeight / 4.
			float posY = borderSpaceY + (float) i / mPriceCount * rectHeight;
			switch (mDisplayType) {
				case TIMEBASEDAY:
				case TIMEBASE5DAY:
					// In time-share modes the middle label (i = 2 of 4) is the previous close
					// after rebalancing, so it is highlighted, with higher prices red and lower
					// prices green.
					if (i < 2) {
						mPricePaint.setColor(RED);
					} else if (i > 2) {
						mPricePaint.setColor(GREEN);
					} else {
						mPricePaint.setColor(HIGHLIGHT_WHITE);
					}
					break;
				case KDAY:
				case KWEEK:
				case KMONTH:
					mPricePaint.setColor(WHITE);
					break;
				default:
					break;
			}
			mPricePaint.getTextBounds(strPrice, 0, strPrice.length(), rect);
			// The top label drops by its text height to stay inside the frame, the bottom label
			// sits on its line, and the others are centred on theirs.
			if (i == 0) {
				canvas.drawText("" + strPrice, 0, rect.height() + posY, mPricePaint);
			} else if (i == mPriceCount) {
				canvas.drawText("" + strPrice, 0 , posY, mPricePaint);
			} else {
				canvas.drawText("" + strPrice, 0, rect.height() / 2.0F + posY, mPricePaint);
			}
		}
	}

	/**
	 * 计算价格对应位置点,x不变
	 *
	 * @param price
	 * @return
	 */
	private float countPosition(double price) {
		// Linear mapping where highest goes to borderSpaceY and lowest to borderSpaceY +
		// rectHeight. Example: range 97 to 103, rectHeight 360 and price 100 give 20 + 0.5 * 360 =
		// 200.
		double py = borderSpaceY + (highest - price) / (highest - lowest) * rectHeight;
		return (float) py;
	}

	/**
	 * Maps the maximum volume to tradeBorderY and the minimum to tradeBorderY + tradeBorderH - 11,
	 * the bottom of the box drawTradeFrame draws.
	 */
	public float countVolumePosition(double vol) {

		double py = tradeBorderY
				+ (highestTradeVolume - vol)
				/ (highestTradeVolume - lowestTradeVolume)
				* (tradeBorderH - 11);

		return (float) py;
	}

	/**
	 * scaleOffset moves the start and xOffset moves the end. Example: begin 100 and end 160 with
	 * -5 and +5 become 95 to 165, a wider window that zooms out.
	 */
	@Override
	public void setChartCount(int scaleOffset, int xOffset) {

		int tempBeginIndex = mBeginIndex;
		int tempEndIndex = mEndIndex;
		// A move that would put the start at or past the end is ignored.
		if (mBeginIndex + scaleOffset >= mEndIndex + xOffset) {
			return;
		}
		tempBeginIndex += scaleOffset;
		tempEndIndex += xOffset;

		// Reaching the left edge does not move the window; the listener instead gets true with the
		// oldest date and the current indices.
		if (tempBeginIndex <= 0) {
			mOnLoadDataListener.onTouchMeet(true, mMinDate, mBeginIndex, mEndIndex);
			return;
		} else {
			// After the false notice, a window whose end would pass the last bar is dropped
			// unchanged.
			mOnLoadDataListener.onTouchMeet(false, null, 0, 0);
			if (tempBeginIndex > 0 && tempEndIndex < mData.size()) {

				tempBeginIndex = Math.max(0, tempBeginIndex);
				if (tempBeginIndex <= 0) {
					tempBeginIndex = 0;
				}

				tempEndIndex = Math.min(mData.size() - 1, tempEndIndex);
				if (tempEndIndex >= mData.size()) {
					tempEndIndex = mData.size() - 1;
				}
			} else {
				return;
			}

		}
		// Windows under MIN_CELL_COUNT bars are refused, which sets the zoom-in limit.
		if (tempEndIndex - tempBeginIndex + 1 < MIN_CELL_COUNT) {
			return;
		}
		// Marks the MA paths for rebuilding, because the candle positions change with the new
		// window.
		mMALineDirty = true;
		showChart(tempBeginIndex, tempEndIndex);
	}

	/**
	 * Order matters: the extremes must exist before the label width is measured, and rectWidth
	 * must be set before cell or candle widths are taken from it.
	 */
	public void showChart(int beginIndex, int endIndex) {
		mBeginIndex = beginIndex;
		mEndIndex = endIndex;

		mPriceCount = 4;

		calPeakValue();
		calPriceOrBorderSize();

		switch (mDisplayType) {
			case TIMEBASEDAY:
				// Example: a rectWidth of 484 gives 2 px per point for one day.
				mCellWidth = rectWidth / 242.0F;
				calTimebaseAvg();
				break;
			case TIMEBASE5DAY:
				mCellWidth = rectWidth / 240.0F;
				calTimebaseAvg();
				break;
			case KDAY:
			case KWEEK:
			case KMONTH:
				calUnitSize(beginIndex, endIndex);
				break;
		}

		// 同步触摸层的坐标数据
		if (mTouchLayerView != null) {
			// Gives the touch layer the first candle centre, the step per candle, the window and
			// the price range. In time-share modes the candle widths are whatever was last
			// computed.
			mTouchLayerView.setData(textPriceW + candleMapW / 2,
					candleSpace + candleMapW, beginIndex, endIndex, highest, lowest,
					textPriceW, null, null, null, null);
		}
		if (mTouchLineLayerView != null) {
			mTouchLineLayerView.setData(textPriceW, rectWidth, mTimeBaseAverages, highest, lowest);
			mTouchLineLayerView.countSellWidth();
		}

		// postInvalidate schedules onDraw and may be called from a non-UI thread.
		this.postInvalidate();
	}

	/**
	 * 计算最高价,最低价
	 */
	private void calPeakValue() {
		// Both time-share modes scan the per-day lists; the three K-line modes scan the visible
		// bars.
		switch (mDisplayType) {
			case TIMEBASEDAY:
			case TIMEBASE5DAY:
				calTimeBasePeakValue();
				break;
			case KDAY:
				calPeakKLineValue(mData);

				break;
			case KWEEK:
				calPeakKLineValue(mData);

				break;
			case KMONTH:
				calPeakKLineValue(mData);
				break;
		}
	}

	/**
	 * 计算分时均价
	 *
	 */
	public void calTimebaseAvg() {
		// For each day, the value at index j is the mean of the first j + 1 closes. Example:
		// closes 10, 12 and 14 give 10, 11 and 12.
		if (null != timeDataDetailList && timeDataDetailList.size() > 0) {
			// Replaces the five-slot default with one date per day, in list order.
			dayDates = new String[timeDataDetailList.size()];
			for (int i = 0; i < timeDataDetailList.size(); i++) {
				if (null != timeDataDetailList.get(i)) {

					dayDates[i] = timeDataDetailList.get(i).getDate();
					List<TimeBaseInfoDetail> timeBase = timeDataDetailList.get(
							i).getTimeBaseInfo();
					int timeBaseSize = timeBase.size();
					switch (mDisplayType) {
						case TIMEBASE5DAY:
							// Uses the same 48-point cap as drawTimeBaseLine, so the arrays match
							// what is drawn.
							if (timeBaseSize >= 48) {
								timeBaseSize = 48;
							}
							break;
					}
					TimeBaseInfoDetail point = null;
					int aver_count = 0; // 计算在x个点上的平均值
					double average = 0;
					double aver_price = 0;
					// getAveragess allocates a new array for this day, sized to the capped count;
					// index 0 goes only into that array, not into the flat one.
					point = timeBase.get(0);
					average = point.getClose().floatValue();
					aver_price = 0;
					getAveragess(i, timeBaseSize)[0] = average;
					aver_count++;
					aver_price += average;
					for (int j = 1; j < timeBaseSize; j++) {
						point = timeBase.get(j);
						double close = point.getClose().floatValue();
						aver_price += close;
						aver_count += 1;
						double temp_average = aver_price / aver_count;
						getAveragessValue(i)[j] = temp_average;

						if (i != 0) {
							// Flat index is the previous day's point count, capped at 48, times i, plus j.
							// Example: 48-point days with i = 2 and j = 5 give 101. The array has
							// 300 slots.
							mTimeBaseAverages[Math.min(timeDataDetailList.get(i - 1).getTimeBaseInfo().size(), 48) * i + j] = temp_average;
						} else {
							mTimeBaseAverages[j] = temp_average;

						}
					}
				}
			}
		}
	}

	/**
	 * Allocates a fresh array for day i and stores it in one of five fields. Indices 0 to 3 have
	 * their own field, and any other index shares the fifth, so a sixth day would replace the
	 * fifth day's array.
	 */
	public double[] getAveragess(int i, int size) {
		double[] m;
		if (i == 0) {
			mTimeBaseAveragess1 = new double[size];
			m = mTimeBaseAveragess1;
		} else if (i == 1) {
			mTimeBaseAveragess2 = new double[size];
			m = mTimeBaseAveragess2;
		} else if (i == 2) {
			mTimeBaseAveragess3 = new double[size];
			m = mTimeBaseAveragess3;
		} else if (i == 3) {
			mTimeBaseAveragess4 = new double[size];
			m = mTimeBaseAveragess4;
		} else {
			mTimeBaseAveragess5 = new double[size];
			m = mTimeBaseAveragess5;
		}
		return m;
	}

	/**
	 * Returns the array last allocated for day i without allocating; the value is null until
	 * calTimebaseAvg has reached that day.
	 */
	public double[] getAveragessValue(int i) {
		double[] m;
		if (i == 0) {
			m = mTimeBaseAveragess1;
		} else if (i == 1) {
			m = mTimeBaseAveragess2;
		} else if (i == 2) {
			m = mTimeBaseAveragess3;
		} else if (i == 3) {
			m = mTimeBaseAveragess4;
		} else {
			m = mTimeBaseAveragess5;
		}
		return m;
	}

	/**
	 * The averages are computed over the whole list before the window is chosen, so MA values at
	 * the window start already use earlier bars.
	 */
	public void showChart(List<? extends ChartData> kData, int beginIndex, int endIndex, int windowScreen) {

		if (kData == null || kData.size() < 0) {
			return;
		}
		mData = kData;
		// showChart(int,int) later resets this to 4.
		mPriceCount = windowScreen;
		calAvg(mData);
		// With more than 20 bars, a window under 20 wide is extended leftward. Example: begin 50
		// and end 60 become 40 to 60, before clamping to the list.
		int beginIndexCheck = kData.size() > 20 && endIndex - beginIndex < 20 ? endIndex - 20 : beginIndex;

		mBeginIndex = Math.max(0, beginIndexCheck);
		mEndIndex = Math.min(kData.size() - 1, endIndex);
		// 第一次显示时向后偏移固定数量的点
		if (!mIsAgain) {
			// Example: window 0 to 59 in 300 bars becomes 160 to 219. In 100 bars the start 160 is
			// out of range, so the shift is undone and the window stays 0 to 59.
			int barToShow = 160;
			mBeginIndex += barToShow;
			mEndIndex += barToShow;
			if (mBeginIndex >= mData.size()) {
				mBeginIndex -= barToShow;
				mEndIndex -= barToShow;
			}
			mEndIndex = Math.min(mData.size() - 1, mEndIndex);
		}
		// Resets the flag, so the next call shifts again unless the caller sets it true.
		mIsAgain = false;
		showChart(mBeginIndex, mEndIndex);

	}

	/**
	 * Keeps three running sums and subtracts the close that leaves each window. Until a window
	 * fills, the average covers the bars seen so far. Example: closes 1 to 6 give an avg5Day of 2
	 * at i = 2 and (21 - 1) / 5 = 4 at i = 5.
	 */
	private void calAvg(List<? extends ChartData> kData) {
		int AVG_FLAG_1 = 5;
		int AVG_FLAG_2 = 10;
		int AVG_FLAG_3 = 20;
		double sum1 = 0;
		double sum2 = 0;
		double sum3 = 0;
		for (int i = 0; i < kData.size(); i++) {
			ChartData cData = kData.get(i);
			double closeTemp = cData.getCloseValue();

			sum1 += closeTemp;
			sum2 += closeTemp;
			sum3 += closeTemp;

			if (i < AVG_FLAG_1 - 1) {
				cData.avg5Day = sum1 / (i + 1);
			} else if (i == AVG_FLAG_1 - 1) {
				cData.avg5Day = sum1 / AVG_FLAG_1;
			} else {
				double closeTemp1 = kData.get(i - AVG_FLAG_1)
						.getCloseValue();
				sum1 -= closeTemp1;
				cData.avg5Day = sum1 / AVG_FLAG_1;
			}

			if (i < AVG_FLAG_2 - 1) {
				cData.avg10Day = sum2 / (i + 1);
			} else if (i == AVG_FLAG_2 - 1) {
				cData.avg10Day = sum2 / AVG_FLAG_2;
			} else {
				double closeTemp2 = kData.get(i - AVG_FLAG_2)
						.getCloseValue();
				sum2 -= closeTemp2;
				cData.avg10Day = sum2 / AVG_FLAG_2;
			}

			if (i < AVG_FLAG_3 - 1) {
				cData.avg20Day = sum3 / (i + 1);
			} else if (i == AVG_FLAG_3 - 1) {
				cData.avg20Day = sum3 / AVG_FLAG_3;
			} else {
				double closeTemp3 = kData.get(i - AVG_FLAG_3)
						.getCloseValue();
				sum3 -= closeTemp3;
				cData.avg20Day = sum3 / AVG_FLAG_3;
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);
		// drawFrame measures widths and drawTradeFrame sets tradeBorderY; both must come before
		// prices and series, which depend on these values.
		drawFrame(canvas);
		drawTradeFrame(canvas);
		switch (mDisplayType) {
			case TIMEBASEDAY:
				// The one-day mode shows left price labels only in landscape, because in portrait
				// textPriceW is 0.
				if (isLand) {
					drawPrice(canvas);
				}
				drawTimeBaseLine(canvas);
				break;
			case TIMEBASE5DAY:
				drawPrice(canvas);
				drawTimeBaseLine(canvas);
				break;
			case KMONTH:
				drawPrice(canvas);
				drawCandle(canvas);
				break;
			case KDAY:
				drawPrice(canvas);
				drawCandle(canvas);
				break;
			case KWEEK:
				drawPrice(canvas);
				drawCandle(canvas);
				break;
		}
	}

	/**
	 * Must be set before setTimeBaseListAndType or any time-share drawing, which use the layer
	 * without a null check; showChart skips it when null.
	 */
	public void setTouchLayer(MTTouchLayerView touchLayer) {
		mTouchLayerView = touchLayer;
	}

	public void setTouchLineLayer(MTTouchLineTouchLayerView touchLineLayer) {
		mTouchLineLayerView = touchLineLayer;
	}

	/**
	 * x of the last move, or -1 when no finger is down.
	 */
	private float mMoveX = -1;

	@Override
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		// Extracts the pointer index packed into the action value; only events for the first
		// pointer are handled below.
		int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;

		// Down, up and cancel report 0 to the touch listener for time-share modes and 1 for K-line
		// modes; a move records x and redraws.
		if (pointerIndex < 1) {
			switch (action) {
				case MotionEvent.ACTION_DOWN:
					mIsTouch = true;
					if (mTouchListener != null) {
						int type = 0;
						switch (mDisplayType) {
							case TIMEBASEDAY:
							case TIMEBASE5DAY:
								type = 0;
								break;
							case KDAY:
							case KWEEK:
							case KMONTH:
								type = 1;
								break;
						}
						mTouchListener.onTouchDown(type);
					}
					break;
				case MotionEvent.ACTION_UP:
					mMoveX = -1;
					if (mTouchListener != null) {
						int type = 0;
						switch (mDisplayType) {
							case TIMEBASEDAY:
							case TIMEBASE5DAY:
								type = 0;
								break;
							case KDAY:
							case KWEEK:
							case KMONTH:
								type = 1;
								break;
						}
						mTouchListener.onTouchUp(type);
					}
					invalidate();
					break;
				case MotionEvent.ACTION_MOVE:
					mIsTouch = true;
					mMoveX = event.getX();
					invalidate();

					break;
				case MotionEvent.ACTION_CANCEL:
					if (mTouchListener != null) {
						int type = 0;
						switch (mDisplayType) {
							case TIMEBASEDAY:
							case TIMEBASE5DAY:
								type = 0;
								break;
							case KDAY:
							case KWEEK:
							case KMONTH:
								type = 1;
								break;
						}
						mTouchListener.onTouchUp(type);
					}
					invalidate();
					break;
				default:
					mIsTouch = false;
					invalidate();
					break;
			}
			mIsTouch = true;
			// Consuming the event keeps the rest of the gesture coming to this view.
			return true;
		}
		return false;
	}
}
