/*
 * Draws a stock chart that is either an intraday price line for one or five days or a candlestick
 * chart for day, week or month bars, with a lower sub-panel whose content is picked by the shared
 * value MTConst.RIGHT_LIST_POSITION. Data arrives through showChart(list, start, end, count),
 * setTimeBaseListAndType and the setters. showChart(start, end) then computes the price range, the
 * indicator arrays, the left label width and the candle width, passes the scales to the two
 * touch-layer views and schedules a redraw. onDraw draws the grid frames and then either
 * drawTimeBaseLine or drawCandle, which turn values into pixels through the count*Position helpers
 * using the range and geometry fields computed earlier. layoutAfterShow must run before the first
 * draw because it creates mOval and rectHeight, and the touch layers must be attached before data
 * is shown because calPeakKLineValue and setTimeBaseListAndType call them without a null check.
 */
package com.ixrelor.moneytree.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.View;

import com.ixrelor.moneytree.MTDetailHorizontalStocksActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.cache.MTCacheStock;
import com.ixrelor.moneytree.inteface.OnLoadDataListener;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.ChipLock;
import com.ixrelor.moneytree.model.DiagnoseInfo;
import com.ixrelor.moneytree.model.FlowData;
import com.ixrelor.moneytree.model.TimeBaseInfoDetail;
import com.ixrelor.moneytree.model.TimeDataDetail;
import com.ixrelor.moneytree.model.TopData;
import com.ixrelor.moneytree.model.mymodel.goldline;
import com.ixrelor.moneytree.my.MTStockThemeSettingActivity;
import com.ixrelor.moneytree.util.DensityUtil;
import com.ixrelor.moneytree.util.EmptyUtils;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MTLog;
import com.ixrelor.moneytree.util.NumberUtil;
import com.ixrelor.moneytree.util.json.MTActValue;
import com.ixrelor.moneytree.util.json.MTGoldRegion;
import com.ixrelor.moneytree.util.json.MTJSONDiagnosisData;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * K线图
 * 
 */
public class MTStockDisplayView extends MTDisplayView {

	final String TAG = "MTStockDisplayView";
	/**
	 * Display modes held in mDisplayType: the first two select the intraday line in onDraw, the
	 * last three the candlestick chart. drawCandle also passes these values to
	 * getDateCompareString as its kType, so day bars are labelled by year-month, week bars by half
	 * year and month bars by year.
	 */
	public final static int TIMEBASEDAY = 0;
	public final static int TIMEBASE5DAY = 1;
	public final static int KDAY = 2;
	public final static int KWEEK = 3;
	public final static int KMONTH = 4;
	/**
	 * Lower bound on the candle count: calUnitSize divides the width by at least 20 slots, so a
	 * short series keeps the candle width of a 20-candle window, and setChartCount refuses to
	 * narrow the window below 20 candles.
	 */
	final int MIN_CELL_COUNT = 20;

	/**
	 * Offsets equal to mData.size() minus the item count of the server string when that string is
	 * shorter than the candle list; candle i then reads item i minus the offset, so the items line
	 * up with the newest candles. Example: 200 candles and 150 items give 50, and candle 50 reads
	 * item 0.
	 */
	private int topIndexValue;
	private int flowIndexValue;
	/**
	 * Width of one candle body and of the gap after it, both set by calUnitSize; the left edge of
	 * screen slot j is textPriceW + j * (body + gap) + 2.
	 */
	private float candleMapW; 
	private float candleSpace;

	/**
	 * When false, the intraday modes set textPriceW to 0 and print the high and low prices inside
	 * the chart instead of in a left label column.
	 */
	public boolean isLand;
	/**
	 * Setting any of isDrawEye, isDrawAct or isDrawGold moves the candle price area down by 30
	 * pixels in drawFrame, drawPrice and countPosition, which leaves a band at the top for the
	 * legend or gold text.
	 */
	public boolean isDrawEye;//绘制黄金眼
	public boolean isDrawAct;//绘制ACT
	public boolean isDrawGold;//绘制是否绘制黄金K线
	/**  全部绘制*/
	public boolean isDrawEyeNew;//绘制黄金眼
	/**
	 * The flags ending in New, and isDrawGoldLine, take effect only while startKLineType is true,
	 * which resetKLineType controls.
	 */
	public boolean isDrawActNew;//绘制ACT
	public boolean isDrawGoldLine;
	public boolean isDrawGoldNew;//绘制是否绘制黄金K线
	/**
	 * Items of the TOP_DATA string after splitting on ';', filled by calTopFundValue;
	 * mIAEItemLenght holds the items of ORG_IAE in the same way.
	 */
	private String topFundItemLength[];
	private String mIAEItemLenght[];

	/**
	 * Largest buy-plus-sell sum in the visible window; countOrgPosition puts this value at the top
	 * of the sub-panel and zero at the bottom.
	 */
	private double mOrgDataMaxValue;
	private double mTopFundMaxValue;
	private double mTopFundMinValue;
	/**
	 * Larger magnitude of the top-fund minimum and maximum, so that countTopPosition gives a scale
	 * symmetric around a zero line in the middle.
	 */
	private double mTopFundAbsMax;
	/**
	 * Candle and moving-average extremes before any ACT band widens the range; calPeakKLineValue
	 * compares them with the ACT middle band to decide which outer bands to include.
	 */
	private double mKHigh, mKLow;
	
	public int mDisplayType = TIMEBASEDAY;
	double[] day5Averages;
	int day5Average = 0;
	/**
	 * Length of the DEA window in calMacdDates; it is a double, so the loop bound i - TOTAL_DAY is
	 * compared in floating point.
	 */
	private final double TOTAL_DAY = 9.0;
	/**
	 * The weight on today's close in the 12-entry EMA; calMacdDates pairs it with 11/13 on the
	 * previous value, and together they sum to one. The 26-entry factor pairs with 25/27 in the
	 * same way.
	 */
	private final double SMOOTHING_FACTOR_DAY_12 = 0.153846153846154;
	private final double SMOOTHING_FACTOR_DAY_26 = 0.074074074074074;
	/**
	 * Averaging length for calFlowActionValue: entries below index 4 take their raw value, later
	 * entries the mean of the last five raw values.
	 */
	double day = 5.0;
	
	/**
	 * Scratch arrays holding the comma-split fields of the item being parsed; they are fields, so
	 * each loop iteration overwrites the previous value.
	 */
	private String topTempLength[];
	private String flowTempLength[];
	private String flowTempLength2[];
	private double composite;
	/**
	 * Range of the chip line series in the visible window; countLFSPosition scales by the larger
	 * of sdlMax and the magnitude of sdlMin.
	 */
	private double sdlMax;
	private double sdlMin;
	double[] _rsv, _k, _d, _j;
	private double i_k[], i_m[], i_d[];
	private double  rsv[],rsvm[];
	/**
	 * Date of each intraday day in list order, filled by calTimebaseAvg; drawTimeBaseLine reads it
	 * back to front because it draws the last list entry leftmost.
	 */
	private String[] dayDates;

	/**
	 * Previous close of the last day processed by calTimeBasePeakValue; it centres the intraday
	 * price range and produces the percentage labels.
	 */
	private double yClose;

	/**
	 * Per-candle buy and sell amounts parsed from fields 1 to 6 of each TOP_DATA item; the net top
	 * fund is the sum of the three buys minus the sum of the three sells.
	 */
	private double[] arrayBuy1, arrayBuy2, arrayBuy3;
	private double[] arraySell1, arraySell2, arraySell3;
	/**
	 * Second comma field of each ORG_IMD item, one per candle; a zero skips the indicator for that
	 * candle and breaks the drawn line.
	 */
	private double[] mOrgDataIndexArray;
	private String[] date;
	/**
	 * Raw flow and top data from the setters; resetFlowDatas and resetTopDatas build the aligned
	 * mDisplay lists from them.
	 */
	private List<FlowData> mFlowDatas;
	private List<TopData> mTopDatas;
	/**
	 * One chip entry per candle, aligned by date in resetDisplayChipDap; candles with no matching
	 * date get a placeholder whose isEmpty flag is set.
	 */
	private List<ChipLock> mDisplayChipData = new ArrayList<ChipLock>();
	private List<ChipLock> mChipData;
	/**
	 * Flow entries aligned one to one with mData; a date with no match gets a default entry whose
	 * value is 0.
	 */
	private List<FlowData> mDisplayFlowDatas;
	private List<TopData> mDisplayTopDatas;
	private List<DiagnoseInfo.Eye> mGoldEyeValues;
	private List<goldline> mGoldLines;
	/** K 线开始标示位置 */
	public int mBeginIndex = 0, mEndIndex = 0;
	private double mx, abs;
	float temp;
	/**
	 * Net top-fund sums over the last 1, 3, 5 and 10 entries, computed by calTopFundValue
	 * (resetTopDatas fills them from the data fields instead) and handed to the touch layer for
	 * panel 1.
	 */
	private double[] _netInfund1, _netInfund3, _netInfund5, _netInfund10;
	int x, averagesSize;
	/**
	 * Number of days drawn by drawTimeBaseLine: 1 for the single-day mode and the list size for
	 * the five-day mode.
	 */
	private int timeDataDetailListSize = 0; //多日走势线
	/**
	 * Owned list that setTimeBaseListAndType clears and refills rather than replacing, so every
	 * reader sees this same instance.
	 */
	private List<TimeDataDetail> timeDataDetailList = new ArrayList<TimeDataDetail>();
	double[] _stIn, _stOut;
	double stMax, stMin;
	private Rect mPriceRect = new Rect();
	private MTTouchLayerView mTouchLayerView;
	private MTTouchLineTouchLayerView mTouchLineLayerView;
	private final String times[] = { "00:00,09:30", "09:30,10:30", "11:30,13:00",
			"13:00,14:00", "14:00,15:00" };
	/**
	 * MA paths are rebuilt in drawCandle and reset in resetAllPath only while both flags are true;
	 * setChartCount marks the lines dirty on every accepted scroll.
	 */
	private boolean mDrawMALine = true;
	private boolean mMALineDirty = true;
	/**
	 * While false, showChart(list, ...) moves the requested window 160 entries right;
	 * setChartCount sets it, and showChart(list, ...) clears it after use.
	 */
	public boolean mIsAgain = false;
	private float mPaintW = 1.5f;
	/**
	 * Net top fund per candle, drawn as bars around a zero line by panel 1 of drawCandle.
	 */
	private double mTopFundArray[];

	/**
	 * Buy plus sell per candle for panel 6; the buy and sell arrays alongside it choose the bar
	 * colour by their difference.
	 */
	private double mOrgDataArray[];
	private double mOrgDataBuyArray[];
	private double mOrgDataSellArray[];
	/**
	 * Chip series computed by calLFSDates for panel 10: a line value plus inner and outer bar
	 * heights; the sell arrays are stored negated so that they plot below zero.
	 */
	private double _sdl[];
	private double _zhang_fu[];
	private double _sal_allbuy[];
	private double _sal_allsell[];
	private double _sal_buy[];
	private double _sal_sell[];
	private double _rsi1[], _rsi2[], _rsi3[];
	private double imd0, imd1, imd2;
	/**
	 * Flow value per candle for panel 0; drawCandle clamps each value to the range -100 to 100
	 * before mapping it.
	 */
	private double mFlowActionArray[];

	/**
	 * Volume range of the visible data; drawTimeBaseLine swaps in a 0-based range while it draws
	 * bars and restores these values afterwards.
	 */
	private double highestTradeVolume, lowestTradeVolume;
	/**
	 * Price range that countPosition maps to rectHeight; the peak calculations and the gold-line
	 * pass can widen it beyond the raw prices.
	 */
	private double highest, lowest;
	/**
	 * Extremes of the outer chip bars: salBuyMax is the highest positive value and salSellMax the
	 * lowest negated sell value.
	 */
	private double salBuyMax;
	private double salSellMax;
	/**
	 * Intraday price line; timeBaseLinePathClose traces the same points but starts and ends at the
	 * lowest price so it can be filled, and maLinePath carries the running average.
	 */
	Path timeBaseLinePath = new Path();
	Path maLinePath = new Path();
	Path timeBaseLinePathClose = new Path();

	/**
	 * Scratch buffer for sorting the three values of the fund indicator in calIMDDates.
	 */
	private double[] doubleArray;
	/**
	 * Per-candle turn markers from calIMDDates: 1 draws the red arrow and 2 the green arrow in
	 * panel 7.
	 */
	private double[] imdxx;
	private double[] _rsi1_up, _rsi1_dn, _rsi2_up, _rsi2_dn, _rsi3_up, _rsi3_dn;
	/**
	 * Sub-panel MACD range; calMacdValue starts both from 0, so the zero line always falls inside
	 * it.
	 */
	double mMacdMax, mMacdMin;
	/** MACD 指标 */
	double mDIF[], mBAR[], mDEA[];
	/**
	 * Date of the first candle in the whole list, not in the window; setChartCount passes it to
	 * the listener when a scroll reaches the start.
	 */
	private String mMinDate;
	/**
	 * Price step between labels, (highest - lowest) / mPriceCount; a range of 10 to 12 with 4
	 * steps gives 0.5.
	 */
	private double mPriceRate;
	private boolean startKLineType = false;
	/**
	 * Chooses which gold-line value is read: 0 takes getNgoldlineval and 1 takes getLgoldlineval;
	 * other values draw no gold line.
	 */
	public int mKlineTypeInt = 0;

	/**
	 * Left offset passed to drawRectBorder; at 0 the plot rectangle starts at x 0.
	 */
	private int borderSpaceL = 0;
	/**
	 * Divisor for the dashed grid lines in drawFrame; the price labels in drawPrice use
	 * mPriceCount instead.
	 */
	private int priceCount = 5;
	/**
	 * Each candle slot is split 80 to 20 between body and gap; a 600-pixel width over 30 candles
	 * gives 20-pixel slots with 16-pixel bodies and 4-pixel gaps.
	 */
	private float candleRectRate = 0.8f;
	private float candleSpaceRate = 0.2f;

	/**
	 * Top margin of the chart; it is static, so a change is shared by every instance of this view.
	 */
	public static int borderSpaceY = 30;
	/**
	 * Bottom padding of the sub-panel, subtracted from its height in every count*Position helper.
	 */
	public static int borderSpaceBottomY = 11;
	/**
	 * Right margin, subtracted from the view width in rectWidth and in mOval.
	 */
	private int borderSpaceR = 10;
	/**
	 * y of the bottom line of the price area, mOval.bottom minus tradeBorderH, set in drawFrame.
	 */
	private float klineBorderH;
	/**
	 * y of the top of the sub-panel, klineBorderH + tradeSpace + borderSpaceY, set in
	 * drawTradeFrame each frame.
	 */
	private int tradeBorderY;
	/**
	 * Sub-panel height, a fifth of the view height; with tradeSpace and borderSpaceBottomY removed
	 * it is the plotting height the position helpers scale to.
	 */
	private float tradeBorderH;
	private float tradeHeightRate = 0.2f;
	private int tradeSpace = 30;

	/**
	 * Plot width and price-area height; calPriceOrBorderSize sets rectWidth and drawRectBorder
	 * sets rectHeight.
	 */
	private int rectWidth;
	private int rectHeight;

	/**
	 * Number of price intervals; showChart(start, end) forces 4, so drawPrice prints 5 labels.
	 */
	private int mPriceCount;
	/**
	 * Width of the left label column, which is also the x origin of every candle, line and bar.
	 */
	private float textPriceW;
	private int mViewW;
	private int mViewH;
	private float sx;
	private float lfsPathLastX, lfsPathLastY;

	private DecimalFormat decimalFormat = new DecimalFormat("0.00");
	private DecimalFormat mDecimalFormat = new DecimalFormat("0.00%");

	/**
	 * Width of one intraday point: rectWidth / 242 for one day, or rectWidth / 245 for five days,
	 * where each day is capped at 49 points.
	 */
	private float mCellWidth;
	/**
	 * Plot rectangle from drawRectBorder: its top is borderSpaceY and its bottom is the view
	 * height minus borderSpaceY.
	 */
	private RectF mOval;
	private OnLoadDataListener mOnLoadDataListener;
	public boolean mIsTouch = false; // 是否正在touch view，单手指锁定开始结束的position
	/**
	 * Cleared after the one-time recalculations in calPeakValue panels 0 and 7, and by
	 * calRSIDates, calIAEDates and calTopFundValue, so later window changes reuse the cached
	 * arrays until a caller sets it again.
	 */
	public boolean mIsCount = true; // 是否要重新计算指数的本地缓冲信息
	/**
	 * Running-average arrays for up to five intraday days, allocated by getAveragess; days 4 and
	 * above share the fifth array.
	 */
	private double[] mTimeBaseAveragess1;
	private double[] mTimeBaseAveragess2;

	private double[] mTimeBaseAveragess3;
	private double[] mTimeBaseAveragess4;
	private double[] mTimeBaseAveragess5;
	/**
	 * Flat copy of every day's running averages, indexed day after day, passed to the touch line
	 * layer.
	 */
	private double[] mTimeBaseAverages = new double[300];

	/**
	 * Candle list; calAvg writes the 5, 10 and 20 averages into these objects.
	 */
	private List<? extends ChartData> mData;
	/**
	 * Copy of the ACT values indexed by candle; each entry holds high, middle and low as numeric
	 * strings.
	 */
	private List<MTActValue> mActValues;
	private DiagnoseInfo mDiagnoseInfo;
	private List<MTGoldRegion> mGoldRegions;
	/**
	 * Index of the last ACT entry whose three values were all zero; the entry after it starts a
	 * new subpath, so gaps are not bridged. It keeps its value between frames.
	 */
	private int mEndLostPosition = -2;
	/** ma 5, 10, 20, 线 */
	private Path k5MALinePath, k10MALinePath, k20MALinePath;
	private Path kPath, dPath, jPath;

	private Path rsi1Path, rsi2Path, rsi3Path;

	private Path difPath, deaPath;
	/**
	 * Shared by the old and new ACT modes; resetAllPath clears them when either mode is active.
	 */
	private Path actHigh, actMiddle, actLow;
	private Path flowActionPath;
	private Path lfsPath;
	/** 公募 */
	private Path orgIPath, orgMPath, orgDPath;
	private Path stInPath, stOutPath;
	private Path goldLinePath;

	/** 公募 标识 */
	private Bitmap mBitmap1, mBitmap2;
	/**
	 * Yellow eye drawn under the candle low for type 1 and green eye above the high for type 2.
	 */
	private Bitmap mGoldEyeYellowBitmap, mGoldEyeGreenBitmap;
	private Paint mBorderPaint;
	/**
	 * Volume bars in new-gold mode use this paint, which keeps the rise or fall colour while
	 * mRectPaint may be recoloured by the gold region.
	 */
	private Paint mRectPaint, mRectPaintKeepVol;
	private Paint mLimitRectPaint;
	private Paint mPricePaint;
	private Paint mStopPaint;
	private Paint mLinePaint;
	private Paint mTimePaint;
	private Paint mTouchLinePaint;
	private Paint macdRectPaint;
	private Paint lfsRectPaint, lfsRectPaint2;
	private Paint mRectTextPaint, mRectTextRedPaint;
	private Paint mFlowActionPaint;
	private Paint mActHighLinePaint, mActMiddleLinePaint, mActLowLinePaint;
	private Paint mRedPaint, mYellowPaint, mBluePaint, mWhitePaint,
			mBlackPaint, mPinkPaint, mPurplePaint;
	private Paint mGoldPaint, mTitlePaint;
	private Paint goldLinePaint;
	private Rect mFontRect = new Rect();

	private Context mSelf;

	private int mDrawDateLineCount = 0;
	/**
	 * Label of the last date separator drawn; a new separator line is drawn where the label of a
	 * candle differs from it.
	 */
	private String mOldDate;

	private Resources mResources;

	private final int RED;
	private final int GREEN;
	private final int timeBaseGray;
	private final int YELLOW;
	private final int WHITE;
	private final int PURE_WHITE;
	private final int HIGHLIGHT_WHITE;
	
	private final int CANDLE_GREEN;
	private final int CANDLE_RED;
	
	private final int GOLD;
	
	private final int DEEP_RED; //深净买超额
	private final int DEEP_GREEN;
	private final int lfsRed; //动态净买超额
	private final int lfsGreen; //动态净卖超额
	private final int lfsLittleRed; //减弱后的动态净买超
	private final int lfsLittleGreen; //减弱后的动态净卖超额
	private final int stBlue;
	private final int stRed;
	private final String ACT_GREEN_STRING;
	private final String ACT_GOLD_STRING;
	private final String ACT_RED_STRING;
	/**
	 * Not final because initThemeColors assigns them according to the theme; the constructor calls
	 * it before creating the paints that use these colours.
	 */
	private int DRAW_BLACK;
	private int YELLOW3;
	private final int YELLOW2;
	private final int BLUE2;
	private int PURPLE3;
	private final int WHITE2;
	private final int PINK2;
	private final int PURPLE2;

	private String hand, hand_10t, hand_100m;
	private String NO_GOLD_STRING;

	/**
	 * Shortcut over mResources, so it is usable only after the constructor has set that field.
	 */
	public int getColor(int fromColor) {
		return mResources.getColor(fromColor);
	}

	public String getStringRes(int fromString) {
		return mResources.getString(fromString);
	}

	public DiagnoseInfo getmDiagnoseInfo() {
		return mDiagnoseInfo;
	}

	public void setmDiagnoseInfo(DiagnoseInfo mDiagnoseInfo) {
		this.mDiagnoseInfo = mDiagnoseInfo;
	}

	public List<MTGoldRegion> getGoldRegions() {
		return mGoldRegions;
	}

	public void setGoldRegions(List<MTGoldRegion> mGoldRegions) {
		this.mGoldRegions = mGoldRegions;
	}

	public List<MTActValue> getActValues() {
		return mActValues;
	}

	public List<goldline> getmGoldLines() {
		return mGoldLines;
	}

	public void setmGoldLines(List<goldline> mGoldLines) {
		this.mGoldLines = mGoldLines;
	}

	public void setActValues(List<MTActValue> mActValues) {
		// Copies the list, so later changes to the caller's list do not reach the drawing; a null
		// argument makes the ArrayList copy constructor throw.
		this.mActValues = new ArrayList<MTActValue>(mActValues);
	}

	public List<ChipLock> getmChipData() {
		return mChipData;
	}

	public void setmChipData(List<ChipLock> mChipData) {
		this.mChipData = mChipData;
	}

	public List<DiagnoseInfo.Eye> getmGoldEyeValues() {
		return mGoldEyeValues;
	}

	public void setmGoldEyeValues(List<DiagnoseInfo.Eye> mGoldEyeValues) {
		this.mGoldEyeValues = mGoldEyeValues;
	}

	/**
	 * Finds the visible price and volume range from mBeginIndex to mEndIndex (capped at the list
	 * end) and stores it in highest, lowest and the volume fields. The ACT bands and the gold line
	 * can then widen the price range so that their lines stay inside the chart.
	 */
	private void calPeakKLineValue(List<? extends ChartData> data) {
		// A start index at or beyond the list size leaves the previous range untouched.
		if (data != null && data.size() > 0 && mBeginIndex < data.size()) {
			double high = data.get(mBeginIndex).getHighValue();
			double low = data.get(mBeginIndex).getLowValue();
			double volumeMax = data.get(mBeginIndex).getTradeVolume();
			double volumeLowest = data.get(mBeginIndex).getTradeVolume();

			for (int i = mBeginIndex; i < data.size() && i <= mEndIndex; i++) {
				ChartData chartData = data.get(i);
				if (chartData.getHighValue() > high) {
					high = chartData.getHighValue();
				}
				if (chartData.getLowValue() <= low) {
					low = chartData.getLowValue();
				}
				if (chartData.getTradeVolume() > volumeMax) {
					volumeMax = chartData.getTradeVolume();
				} else if (chartData.getTradeVolume() <= volumeLowest) {
					volumeLowest = chartData.getTradeVolume();
				}
				// The 5, 10 and 20 averages from calAvg must fit the scale too, or the MA lines
				// would leave the price area.
				high = Math.max(high, chartData.avg5Day);
				high = Math.max(high, chartData.avg10Day);
				high = Math.max(high, chartData.avg20Day);

				low = Math.min(low, chartData.avg5Day);
				low = Math.min(low, chartData.avg10Day);
				low = Math.min(low, chartData.avg20Day);

			}
			// mKHigh and mKLow keep the range before ACT widening, for the band comparisons below.
			highestTradeVolume = volumeMax;
			lowestTradeVolume = volumeLowest;

			highest = high;
			mKHigh = high;
			lowest = low;
			mKLow = low;
			// 用于实线
			if (isDrawAct) {
				// The middle band always widens the range; the high band is included only when the
				// candles reach above the middle band's lowest point, and the low band only when
				// they reach below its highest point.
				calActPeakValue();
				highest = Math.max(highest, actMiddleHighest);
				lowest = Math.min(lowest, actMiddleLowest);
				if (mKHigh >actMiddleLowest) {
					highest = Math.max(highest, actHighest);
				}
				if (mKLow < actMiddleHighest) {
					lowest = Math.min(lowest, actLowest);
				}
			}

			// Reset on each pass, so the touch layer's dynamic mode is on only while the new ACT
			// mode applies to this window.
			mTouchLayerView.setDynamic(false);
			// 用于氛围图
			if (isDrawActNew && startKLineType) {
				// 用于双指滑动级别改变
				mTouchLayerView.setDynamic(true);
				// In the new ACT mode every band widens the range unconditionally.
				calActPeakValue();
				highest = Math.max(highest, actMiddleHighest);
				highest = Math.max(highest, actHighest);
				lowest = Math.min(lowest, actMiddleLowest);
				lowest = Math.min(lowest, actLowest);
			}

			// Runs last, because it can only widen the range that has been settled.
			calGoldLineMaxValue();
		}
	}

	/**
	 * ACT extremes over the visible window, written by calActPeakValue and read by
	 * calPeakKLineValue.
	 */
	private double actHighest, actLowest;
	private double actMiddleHighest, actMiddleLowest;

	/**
	 * 计算交易实时线的最大值最小值
	 */
	private void calActPeakValue() {
		// Without ACT data the previous extremes stay in place.
		if (mActValues == null) {
			return;
		}
		float mActHighest = Float.MIN_VALUE;
		float mActHighestLowest = Float.MAX_VALUE;

		float mActMiddleHighest = Float.MIN_VALUE;
		float mActMiddleLowest = Float.MAX_VALUE;

		float mActLowHighest = Float.MIN_VALUE;
		float mActLowLowest = Float.MAX_VALUE;

		// Stops at the first candle that has no ACT entry, so the bands cover only the candles
		// that have one.
		for (int i = mBeginIndex; i < mData.size() && i <= mEndIndex; i++) {
			// A negative start index turns off both ACT modes for this and later draws.
			if (i < 0 || i >= mData.size()) {
				isDrawAct = false;
				isDrawActNew = false;
				break;
			} else {
				if (i >= mActValues.size()) {
					break;
				}
				MTActValue mActValue = mActValues.get(i);
				// Values are parsed from trimmed strings; non-numeric text makes parseFloat throw
				// NumberFormatException.
				float high = Float.parseFloat(mActValue.getHigh().trim());
				float middle = Float.parseFloat(mActValue.getMiddle().trim());
				float low = Float.parseFloat(mActValue.getLow().trim());

				// An entry whose three values are all zero is treated as missing and does not pull
				// the range toward zero.
				if (high != 0 || middle != 0 || low != 0) {
					mActHighest = Math.max(mActHighest, high);
					mActHighestLowest = Math.min(mActHighestLowest, high);

					mActMiddleHighest = Math.max(mActMiddleHighest, middle);
					mActMiddleLowest = Math.min(mActMiddleLowest, middle);

					mActLowHighest = Math.max(mActLowHighest, low);
					mActLowLowest = Math.min(mActLowLowest, low);
				}
			}
		}
		// Only the outer bounds and the middle band's range are stored; calPeakKLineValue reads no
		// others.
		actHighest = mActHighest;
		actLowest = mActLowLowest;

		actMiddleHighest = mActMiddleHighest;
		actMiddleLowest = mActMiddleLowest;

	}

	/**
	 * Resolves every colour, string and bitmap once and builds all paints and paths; nothing can
	 * be drawn until layoutAfterShow and showChart have run.
	 */
	@SuppressLint("NewApi")
	public MTStockDisplayView(Context context) {
		super(context);
		// Forces a software layer, so this view is drawn into a software bitmap instead of through
		// the hardware-accelerated pipeline.
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		mSelf = context;
		mResources = mSelf.getResources();

		//init application theme
		initThemeColors();
		RED = mResources.getColor(R.color.red);
		GREEN = mResources.getColor(R.color.green);
		timeBaseGray = mResources.getColor(R.color.chart_group_gray);
		YELLOW = mResources.getColor(R.color.line_golden);
		WHITE = mResources.getColor(R.color.candle_text);
		PURE_WHITE = mResources.getColor(R.color.line_white);
		HIGHLIGHT_WHITE = mResources.getColor(R.color.white_text);
		
		CANDLE_GREEN = mResources.getColor(R.color.candle_green2);
		CANDLE_RED = mResources.getColor(R.color.candle_red2);
		
		GOLD = mResources.getColor(R.color.stock_gold);
		
		DEEP_RED = mResources.getColor(R.color.deep_red_sal2);
		DEEP_GREEN = mResources.getColor(R.color.deep_green_sal2);
		lfsRed = mResources.getColor(R.color.deep_red_sal2);
		lfsGreen = mResources.getColor(R.color.deep_green_sal2);
		lfsLittleRed = mResources.getColor(R.color.lfs_red2);
		lfsLittleGreen = mResources.getColor(R.color.lft_green2);
		
		stBlue = mResources.getColor(R.color.st_blue);
		stRed = mResources.getColor(R.color.st_red);
		
		ACT_GREEN_STRING = getStringRes(R.string.string_canvas_act_green);
		ACT_GOLD_STRING = getStringRes(R.string.string_canvas_act_gold);
		ACT_RED_STRING = getStringRes(R.string.string_canvas_act_red);
		
		YELLOW2 = mResources.getColor(R.color.line_yellow2);
		BLUE2 = mResources.getColor(R.color.line_blue2);
		WHITE2 = mResources.getColor(R.color.line_white);
		PINK2 = mResources.getColor(R.color.line_pink2);
		PURPLE2 = mResources.getColor(R.color.line_pink2);

		mBorderPaint = new Paint();
		mBorderPaint.setAntiAlias(true);
		mBorderPaint.setColor(mResources.getColor(R.color.chart_group_gray));
		mBorderPaint.setStyle(Style.STROKE);

		mRectPaint = new Paint();
		mRectPaint.setAntiAlias(true);
		mRectPaint.setColor(Color.GREEN);
		mRectPaint.setStyle(Style.FILL);
		
		mRectPaintKeepVol = new Paint();
		mRectPaintKeepVol.setAntiAlias(true);
		mRectPaintKeepVol.setColor(Color.GREEN);
		mRectPaintKeepVol.setStyle(Style.FILL);
		
		mLimitRectPaint = new Paint();
		mLimitRectPaint.setAntiAlias(true);
		mLimitRectPaint.setColor(Color.BLACK);
		mLimitRectPaint.setStyle(Style.FILL);
		
		
		mLinePaint = new Paint();
		mLinePaint.setAntiAlias(true);
		mLinePaint.setColor(Color.GREEN);
		mLinePaint.setStyle(Style.FILL);
		mLinePaint.setStrokeWidth(1);

		mTimePaint = new Paint();
		mTimePaint.setAntiAlias(true);
		mTimePaint.setColor(mResources.getColor(R.color.line_white));
		mTimePaint.setStyle(Style.FILL);
		mTimePaint.setStrokeWidth(1);

		mTouchLinePaint = new Paint();
		mTouchLinePaint.setStyle(Paint.Style.STROKE);
		mTouchLinePaint.setColor(mResources.getColor(R.color.white));
		mTouchLinePaint.setStrokeWidth(1);

		mPricePaint = new Paint();
		mPricePaint.setColor(mResources.getColor(R.color.chart_group_gray));
		mPricePaint.setStyle(Style.FILL);
		mPricePaint.setAntiAlias(true);
		// Default label size; drawCandle and drawTimeBaseLine switch to 15 for date labels and set
		// 20 again afterwards.
		mPricePaint.setTextSize(20);
		
		mStopPaint = new Paint();
		mStopPaint.setColor(WHITE);
		mStopPaint.setStyle(Style.STROKE);
		mStopPaint.setAntiAlias(true);
		// Large outline text used only for the suspension notice that drawTimeBaseLine shows when
		// there is no intraday data.
		mStopPaint.setTextSize(70);
		
		k5MALinePath = new Path();
		k10MALinePath = new Path();
		k20MALinePath = new Path();

		// KDJ
		kPath = new Path();
		dPath = new Path();
		jPath = new Path();

		// RSI
		rsi1Path = new Path();
		rsi2Path = new Path();
		rsi3Path = new Path();

		// MACD
		difPath = new Path();
		deaPath = new Path();

		// act
		actHigh = new Path();
		actMiddle = new Path();
		actLow = new Path();

		// flow action
		flowActionPath = new Path();

		// Org Index
		orgIPath = new Path();
		orgMPath = new Path();
		orgDPath = new Path();

		lfsPath = new Path();

		// ST INDEX
		stInPath = new Path();
		stOutPath = new Path();

		goldLinePath = new Path();

		mBitmap1 = BitmapFactory.decodeResource(mResources,
				R.drawable.org_arrow_red);
		mBitmap2 = BitmapFactory.decodeResource(mResources,
				R.drawable.org_arrow_green);
		mGoldEyeYellowBitmap = BitmapFactory.decodeResource(mResources,
				R.drawable.gold_eye_yellow);
		mGoldEyeGreenBitmap = BitmapFactory.decodeResource(mResources,
				R.drawable.gold_eye_green);

		macdRectPaint = new Paint();
		macdRectPaint.setAntiAlias(true);
		macdRectPaint.setColor(Color.GREEN);
		macdRectPaint.setStyle(Style.FILL);

		lfsRectPaint = new Paint();
		lfsRectPaint.setAntiAlias(true);
		lfsRectPaint.setColor(Color.GREEN);
		lfsRectPaint.setStyle(Style.FILL);

		lfsRectPaint2 = new Paint();
		lfsRectPaint2.setAntiAlias(true);
		lfsRectPaint2.setColor(Color.GREEN);
		lfsRectPaint2.setStyle(Style.FILL);

		mRectTextPaint = new Paint();
		mRectTextPaint.setColor(Color.WHITE);
		mRectTextPaint.setStrokeWidth(2);
		mRectTextPaint.setTextSize(20);
		mRectTextPaint.setAntiAlias(true);
		mRectTextPaint.setStyle(Paint.Style.FILL);

		mRectTextRedPaint = new Paint();
		mRectTextRedPaint.setColor(Color.RED);
		mRectTextRedPaint.setStrokeWidth(2);
		mRectTextRedPaint.setTextSize(20);
		mRectTextRedPaint.setAntiAlias(true);
		mRectTextRedPaint.setStyle(Paint.Style.FILL);

		mFlowActionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mFlowActionPaint.setStyle(Style.FILL);
		mFlowActionPaint.setAntiAlias(true);
		mFlowActionPaint.setStrokeWidth(1);

		mActHighLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mActHighLinePaint.setStyle(Style.STROKE);
		mActHighLinePaint.setColor(mResources.getColor(R.color.green));
		mActHighLinePaint.setStrokeWidth(1);

		mActMiddleLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mActMiddleLinePaint.setStyle(Style.STROKE);
		mActMiddleLinePaint.setColor(mResources.getColor(R.color.stock_gold));
		mActMiddleLinePaint.setStrokeWidth(1);

		mActLowLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mActLowLinePaint.setStyle(Style.STROKE);
		mActLowLinePaint.setColor(mResources.getColor(R.color.red));
		mActLowLinePaint.setStrokeWidth(1);

		mRedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mRedPaint.setStyle(Style.STROKE);
		mRedPaint.setColor(RED);
		mRedPaint.setStrokeWidth(mPaintW);

		// YELLOW3, and DRAW_BLACK and PURPLE3 below, already hold the theme colours because
		// initThemeColors ran earlier in this constructor.
		mYellowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mYellowPaint.setStyle(Style.STROKE);
		mYellowPaint.setColor(YELLOW3);
		mYellowPaint.setStrokeWidth(mPaintW);

		mBluePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mBluePaint.setStyle(Style.STROKE);
		mBluePaint.setColor(BLUE2);
		mBluePaint.setStrokeWidth(mPaintW);

		mWhitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mWhitePaint.setStyle(Style.STROKE);
		mWhitePaint.setColor(WHITE2);
		mWhitePaint.setStrokeWidth(mPaintW);

		mBlackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mBlackPaint.setStyle(Style.STROKE);
		mBlackPaint.setColor(DRAW_BLACK);
		mBlackPaint.setStrokeWidth(mPaintW);

		mPinkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPinkPaint.setStyle(Style.STROKE);
		mPinkPaint.setColor(PINK2);
		mPinkPaint.setStrokeWidth(mPaintW);

		mPurplePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPurplePaint.setStyle(Style.STROKE);
		mPurplePaint.setColor(PURPLE3);
		mPurplePaint.setStrokeWidth(mPaintW);
		
		hand = getStringRes(R.string.string_unit_hand);
		hand_10t = getStringRes(R.string.string_unit_10t_hand);
		hand_100m = getStringRes(R.string.string_unit_100m_hand);
		NO_GOLD_STRING = getStringRes(R.string.string_canvas_no_gold);
		
		mGoldPaint = new Paint();
		mGoldPaint.setStrokeWidth(1.0f);
		mGoldPaint.setTextSize(DensityUtil.dip2px(mSelf, 10.67f));
		mGoldPaint.setColor(GOLD);
		mGoldPaint.setAntiAlias(true);

		mTitlePaint = new Paint();
		mTitlePaint.setStrokeWidth(1.0f);
		mTitlePaint.setTextSize(DensityUtil.dip2px(mSelf, 10.67f));
		mTitlePaint.setAntiAlias(true);

		goldLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		goldLinePaint.setStyle(Style.STROKE);
		goldLinePaint.setColor(0xffe98608);
		goldLinePaint.setStrokeWidth(mPaintW);
	}
	
	/**
	 * Reads the saved theme type from the settings singleton and sets the three theme-dependent
	 * colours.
	 */
	private void initThemeColors(){
		MTStockThemeSettingActivity.AppThemeDatas datas = MTStockThemeSettingActivity.AppThemeDatas
				.getInstance(getContext());
		// The black themes (2, 3) select the night colors; the white ones and every other value the day colors.
		int type = datas.getmThemeType();
		switch (type) {
		case 0:
			DRAW_BLACK = mResources.getColor(R.color.plate_name);
			YELLOW3 = mResources.getColor(R.color.line_yellow3);
			PURPLE3 = mResources.getColor(R.color.line_pink3);
			break;
		case 2:
		case 3:
			DRAW_BLACK = mResources.getColor(R.color.plate_name_night);
			YELLOW3 = mResources.getColor(R.color.line_yellow3_night);
			PURPLE3 = mResources.getColor(R.color.line_pink3_night);
			break;

		default:
			DRAW_BLACK = mResources.getColor(R.color.plate_name);
			YELLOW3 = mResources.getColor(R.color.line_yellow3);
			PURPLE3 = mResources.getColor(R.color.line_pink3);
			break;
		}
		
	}

	/**
	 * Scans every close and volume of every listed day, then makes the price range symmetric
	 * around the previous close, so that the "+x%" and "-x%" labels in drawTimeBaseLine describe
	 * the same distance.
	 */
	private void calTimeBasePeakValue() {
		if (timeDataDetailList == null || timeDataDetailList.size() <= 0) {
			return;
		}
		List<TimeBaseInfoDetail> data0 = timeDataDetailList.get(0)
				.getTimeBaseInfo();
		if (data0 == null || data0.size() == 0) {
			return;
		}

		// Both extremes start from the first point of the first day, which must therefore contain
		// points.
		double high = data0.get(0).getClose();
		double low = data0.get(0).getClose();
		double volumeMax = data0.get(0).getVolume();
		double volumeLowest = data0.get(0).getVolume();
		// high and low keep the raw extremes across days; highest and lowest are rebuilt from them
		// on every day, so only the adjustment made with the last day's yClose survives.
		for (int i = 0; i < timeDataDetailList.size(); i++) {
			yClose = timeDataDetailList.get(i).getYclose();
			for (int j = 0; j < timeDataDetailList.get(i).getTimeBaseInfo()
					.size(); j++) {
				TimeBaseInfoDetail chartData = timeDataDetailList
						.get(i).getTimeBaseInfo().get(j);

				if (chartData.getClose() > high) {
					high = chartData.getClose();
				}
				if (chartData.getClose() <= low) {
					low = chartData.getClose();
				}
				if (chartData.getVolume() > volumeMax) {
					volumeMax = chartData.getVolume();
				} else if (chartData.getVolume() <= volumeLowest) {
					volumeLowest = chartData.getVolume();
				}
			}
			highest = high;
			lowest = low;

			highestTradeVolume = volumeMax;
			lowestTradeVolume = volumeLowest;

			// Flat prices: the distance of the single price from yClose is mirrored. Example:
			// yClose 10 and a flat 10.3 give p1 0.03, so lowest becomes 9.7.
			if (highest == lowest) {
				if (highest > yClose) {
					double p1 = (highest / yClose - 1);
					lowest = yClose * (1 - p1);
				} else {
					double p2 = (1 - lowest / yClose);
					highest = yClose * (1 + p2);
				}
			} else {
				// Prices on both sides: the wider relative move is mirrored. Example: yClose 10,
				// highest 10.5, lowest 9.8 give p1 0.05 and p2 0.02, so lowest becomes 9.5.
				if (highest > yClose && yClose > lowest) {
					double p1 = (highest / yClose - 1);
					double p2 = (1 - lowest / yClose);
					if (p1 > p2) {
						lowest = yClose * (1 - p1);
					} else {
						highest = yClose * (1 + p2);
					}
				} else if (highest <= yClose) {
					// Every price at or below yClose: highest is mirrored from lowest, so 9.6
					// against 10 gives highest 10.4.
					double p2 = (1 - lowest / yClose);
					highest = yClose * (1 + p2);
				} else if (lowest >= yClose) {
					// A previous close of zero or below would make the ratio meaningless; the
					// method returns and keeps the unadjusted range.
					if (yClose <= 0) {
						return;
					}
					double p1 = (highest / yClose - 1);
					lowest = yClose * (1 - p1);
				}
			}
		}

	}

	/**
	 * Splits the plot width into equal candle slots, 80 percent body and 20 percent gap.
	 */
	private void calUnitSize(int begin, int end) {
		float cellCount = end - begin + 1;
		// Example: rectWidth 600 with 10 candles gives a cell count of 20, a slot of 30, a body of
		// 24 and a gap of 6.
		if (cellCount < MIN_CELL_COUNT) {
			cellCount = MIN_CELL_COUNT;
		}
		float newPriceW = rectWidth / cellCount;

		candleMapW = candleRectRate * newPriceW;
		candleSpace = candleSpaceRate * newPriceW;
		// The body is at least one pixel wide, even when a very long window is squeezed.
		if (candleMapW <= 1) {
			candleMapW = 1;
		}
	}

	/**
	 * Sets textPriceW to the widest label the left column must hold, then derives rectWidth from
	 * it; it runs before every frame and before the candle width is computed.
	 */
	private void calPriceOrBorderSize() {
		double difference = this.highest - this.lowest;
		// Example: highest 12, lowest 10 and 4 steps give a rate of 0.5.
		this.mPriceRate = (difference / mPriceCount);

		// The width of four zeros is taken from the raw volume text, or twice that above
		// 100,000,000, before comparing it with the price labels.
		String highW = "0000";
		String highestWidth = this.decimalFormat.format(this.mPriceRate
				+ this.lowest);
		double priceRate = this.mPriceRate;
		double lowest = this.lowest;

		float oldPriceW = this.mPricePaint.measureText(highestWidth);
		float newPriceW;
		for (int i = 0; i < mPriceCount; i++) {
			newPriceW = this.mPricePaint.measureText(this.decimalFormat
					.format(priceRate * i + lowest));
			if (newPriceW > oldPriceW) {
				oldPriceW = newPriceW;
			}
		}

		float newPriceW1 = this.mPricePaint
				.measureText(this.decimalFormat
						.format(this.highestTradeVolume));
		float measureText = this.mPricePaint.measureText(highW);

		if (this.highestTradeVolume < 100000000) {
			if (oldPriceW >= newPriceW1 - measureText) {
				this.textPriceW = (5 + oldPriceW);
			} else {
				this.textPriceW = (newPriceW1 - measureText + 5);
			}
		} else if (this.highestTradeVolume > 100000000) {
			if (oldPriceW >= newPriceW1 - 2 * measureText) {
				this.textPriceW = (5 + oldPriceW);
			} else {
				this.textPriceW = (newPriceW1 - 2 * measureText + 5);
			}
		}

		// Widens the column for the active sub-panel's labels; panels without a case keep the
		// price and volume width.
		switch (MTConst.RIGHT_LIST_POSITION) {
		case 3:
			// macd
			float macdMax = this.mPricePaint.measureText(this.decimalFormat
					.format(this.mMacdMax));
			if (macdMax > this.textPriceW) {
				this.textPriceW = (5 + macdMax);
			}
			float macdMiddle = (float) ((this.mMacdMax + this.mMacdMin) / 2);

			macdMiddle = this.mPricePaint.measureText(this.decimalFormat
					.format(macdMiddle));
			if (macdMiddle > this.textPriceW) {
				this.textPriceW = (5 + macdMiddle);
			}

			float macdLowest = this.mPricePaint.measureText(this.decimalFormat
					.format(this.mMacdMin));
			if (macdLowest > this.textPriceW) {
				this.textPriceW = (5 + macdLowest);
			}
			break;
		case 10:
			if (mChipData != null) {
				// mDecimalFormat multiplies by 100 for its percent sign, so dividing by 100 first
				// prints the value itself: 12.5 becomes "12.50%".
				float salBuyMax = this.mPricePaint.measureText(this.mDecimalFormat
						.format(this.salBuyMax / 100));
				if (salBuyMax > this.textPriceW) {
					this.textPriceW = (5 + salBuyMax);
				}
				float salSallMax = this.mPricePaint.measureText(this.mDecimalFormat
						.format(this.salSellMax / 100));
				if (salSallMax > this.textPriceW) {
					this.textPriceW = (5 + salSallMax);
				}
			}
			break;
		case 11:
			float stMax = this.mPricePaint.measureText(this.mDecimalFormat.format(this.stMax));
			if (stMax > this.textPriceW) {
				this.textPriceW = (5 + stMax);
			}
			break;
		default:
			break;
		}

		// topFund
		float topFundAbsMax = this.mPricePaint.measureText(this.decimalFormat
				.format(this.mTopFundAbsMax));
		// The top-fund label can widen the column on any panel, and here without the 5-pixel
		// padding the other cases add.
		if (topFundAbsMax > this.textPriceW) {
			this.textPriceW = topFundAbsMax;
		}

		// Intraday portrait mode draws no left column, so the plot starts at x 0.
		switch (this.mDisplayType) {
		case MTStockDisplayView.TIMEBASEDAY:
			if (!isLand) {
				this.textPriceW = 0;
			}
			break;
		case MTStockDisplayView.TIMEBASE5DAY:
			if (!isLand) {
				this.textPriceW = 0;
			}

		}

		// Example: a 720-pixel view with a 60-pixel column leaves 720 - 60 - 10 = 650 pixels for
		// the plot.
		this.rectWidth = (int) (this.mViewW - this.textPriceW)
				- this.borderSpaceR;
	}

	/**
	 * Copies the size fields of the base class and builds the plot rectangle; it must run before
	 * onDraw because drawFrame reads mOval.
	 */
	@Override
	public void layoutAfterShow() {
		mViewW = mWidth;
		mViewH = mHeight;

		drawRectBorder(borderSpaceL, borderSpaceY);
	}

	/**
	 * Stores the intraday days and the mode only; the range and the averages are computed later by
	 * showChart(start, end).
	 */
	public void setTimeBaseListAndType(
			List<TimeDataDetail> timeDataDetailList, int type) {
		// The owned list is cleared and refilled, so the touch line layer and other readers keep
		// seeing the same instance.
		if (this.timeDataDetailList != null
				&& this.timeDataDetailList.size() > 0) {
			this.timeDataDetailList.clear();
		}

		mDisplayType = type;
		// A null list becomes empty, which makes drawTimeBaseLine show the suspension notice.
		timeDataDetailList = fixErrorTimeDatas(timeDataDetailList);

		this.timeDataDetailList.addAll(timeDataDetailList);

		mTouchLineLayerView.setTimeBaseType(mDisplayType);
	}
	
	/**
	 * 修正分时为0的问题
	 * @param data
	 */
	private List<TimeDataDetail> fixErrorTimeDatas(List<TimeDataDetail> data) {
		// Repairs zero closes in place on the caller's objects: a zero after a nonzero price takes
		// the last nonzero price, and leading zeros are back-filled with the first nonzero one.
		// Example: 0, 0, 10, 0, 11 become 10, 10, 10, 10, 11; a day of all zeros stays unchanged.
		if(data == null){
			data = new ArrayList<TimeDataDetail>();
			return data;
		}
		for (int i = 0; i < data.size(); i++) {
			List<TimeBaseInfoDetail> infoList = data.get(i).getTimeBaseInfo();
			float temp = 0;
			for (int j = 0; j < infoList.size(); j++) {
				if (infoList.get(j).getClose() == 0) {
					// 修正
					if (temp != 0) {
						infoList.get(j).setClose(temp);
					}
				} else {
					temp = infoList.get(j).getClose();
					if (temp != 0) {
						// The back-fill walks left only over zeros and stops at the first filled
						// price, so each leading zero is written once.
						for (int k = j - 1; k >= 0; k--) { // 修正之前的0
							float temp2 = infoList.get(k).getClose();
							if (temp2 == 0) {
								infoList.get(k).setClose(temp);
							} else {
								break;
							}
						}
					}
				}
			}
		}
		return data;
	}

	public void registerTouchListener(OnLoadDataListener l) {
		this.mOnLoadDataListener = l;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// drawFrame must come first: it recomputes textPriceW and rectWidth and sets klineBorderH,
		// which drawTradeFrame and every content drawer read.
		drawFrame(canvas);
		drawTradeFrame(canvas);
		// The single-day chart prints price labels only in landscape; the five-day chart prints
		// them in both orientations.
		switch (mDisplayType) {
		case TIMEBASEDAY:
			if (isLand) {
				drawPrice(canvas);
			}
			drawTimeBaseLine(canvas);
			break;
		case TIMEBASE5DAY:
			drawPrice(canvas);
			drawTimeBaseLine(canvas);
			break;
		case KDAY:
		case KWEEK:
		case KMONTH:
			drawPrice(canvas);
			drawCandle(canvas);
			break;
		}
	}

	public void setTouchLayer(MTTouchLayerView touchLayer) {
		mTouchLayerView = touchLayer;
	}

	public void setTouchLineLayer(MTTouchLineTouchLayerView touchLineLayer) {
		mTouchLineLayerView = touchLineLayer;
	}

	public void setLand(boolean isLand) {
		this.isLand = isLand;
	}

	/**
	 * Values other than the five mode constants are ignored and the current mode is kept.
	 */
	public void setDisplayType(int displayType) {
		switch (displayType) {
		case TIMEBASEDAY:
			mDisplayType = TIMEBASEDAY;
			break;
		case TIMEBASE5DAY:
			mDisplayType = TIMEBASE5DAY;
			break;
		case KDAY:
			mDisplayType = KDAY;
			break;
		case KWEEK:
			mDisplayType = KWEEK;
			break;
		case KMONTH:
			mDisplayType = KMONTH;
			break;
		}
	}

	/**
	 * 绘制边框
	 * 
	 * @param spaceW
	 *            左边的空间
	 * @param spaceH
	 *            最上面的空间
	 */
	private void drawRectBorder(int spaceW, int spaceH) {
		// 空余空间
		int totalSpaceW = spaceW;
		int totalSpaceH = spaceH;
		// Example: a 720 by 1000 view with spaceH 30 gives h 970, tradeBorderH 200, rectHeight 970
		// - 30 - 200 = 740, and mOval from (0, 30) to (710, 970).
		int w = this.mViewW - totalSpaceW;
		int h = this.mViewH - totalSpaceH;

		tradeBorderH = (int) (mViewH * tradeHeightRate);
		rectHeight = (int) (h - borderSpaceY - tradeBorderH);
		mOval = new RectF(0, totalSpaceH, w - borderSpaceR, h);
	}

	/**
	 * Draws the dashed price-area grid, with a different layout when the top legend band is
	 * reserved.
	 */
	private void drawFrame(Canvas canvas) {

		// Run every frame, so the label column follows the current range and the active sub-panel.
		calPriceOrBorderSize();

		// Example: mOval.bottom 970 minus tradeBorderH 200 puts the price-area bottom at 770.
		klineBorderH = (int) mOval.bottom - tradeBorderH;

		this.mBorderPaint.setAlpha(255);
		// Dashes of 3 on and 1 off; the effect stays on mBorderPaint, so the trade frame and the
		// date separators drawn later are dashed too.
		PathEffect effects = new DashPathEffect(new float[] { 3, 1, 3, 1 }, 1);
		this.mBorderPaint.setPathEffect(effects);
		
		

		if (isDrawGold || isDrawAct || isDrawEye) {
			// With the band, the grid starts 30 pixels lower and spans 30 pixels less height.
			float H = mOval.bottom - mOval.top - 30;

			canvas.drawLine(textPriceW, mOval.top + 30, mOval.right,
					mOval.top + 30, mBorderPaint);
			// Line i sits at top + (H + 11) / 5 * i - 4i; with H 940 that gives 216.2, 402.4 and
			// 588.6.
			for (int i = 1; i < 4; i++) {
				// added 11 for lowest K line
				canvas.drawLine(textPriceW, mOval.top + 30 + (H + 11)
						/ priceCount * i - i * 4, mOval.right, mOval.top + 30
						+ (H + 11) / priceCount * i - i * 4, mBorderPaint);
			}
			// K线图的最下面
			canvas.drawLine(textPriceW, klineBorderH, mOval.right, klineBorderH,
					mBorderPaint);
		} else {
			float H = mOval.bottom - mOval.top;
			switch (this.mDisplayType) {
			case MTStockDisplayView.TIMEBASEDAY:
			case MTStockDisplayView.TIMEBASE5DAY:
				// 顶部水平线
				canvas.drawLine(textPriceW, mOval.top, mOval.right, mOval.top,
						mBorderPaint);
				// 中间部分的线
				for (int i = 1; i < 4; i++) {
					// The intraday charts draw only the middle of the three inner lines.
					if (i == 2) {
						canvas.drawLine(textPriceW, mOval.top + (H + 11)
								/ priceCount * i - i * 4, mOval.right,
								mOval.top + (H + 11) / priceCount * i - i * 4,
								mBorderPaint); // added 11 for lowest K line
					}
				}
				// K线图的最下面
				canvas.drawLine(textPriceW, klineBorderH, mOval.right,
						klineBorderH, mBorderPaint);
				// 竖线 (0-1)
				if (mDisplayType == MTStockDisplayView.TIMEBASEDAY) {
					// The single-day chart splits the plot into four equal time columns and draws
					// three vertical lines in both the price area and the sub-panel.
					float a = (mOval.right - textPriceW) / 4.0f;
					for (int i = 0; i < 3; i++) {
						canvas.drawLine(textPriceW + (i + 1) * a, mOval.top,
								textPriceW + (i + 1) * a, klineBorderH,
								mBorderPaint);

						canvas.drawLine(textPriceW + (i + 1) * a, klineBorderH
								+ tradeSpace + borderSpaceY,
								textPriceW + (i + 1) * a, mOval.bottom
										+ tradeSpace - borderSpaceBottomY,
								mBorderPaint);
					}
				}
				break;
			case MTStockDisplayView.KDAY:
			case MTStockDisplayView.KWEEK:
			case MTStockDisplayView.KMONTH:
				// 顶部水平线
				canvas.drawLine(textPriceW, mOval.top, mOval.right, mOval.top,
						mBorderPaint);
				// 中间部分的线
				for (int i = 1; i < 4; i++) {
					// added 11 for lowest K line
					canvas.drawLine(textPriceW, mOval.top + (H + 11)
							/ priceCount * i - i * 4, mOval.right, mOval.top
							+ (H + 11) / priceCount * i - i * 4, mBorderPaint);
				}
				// K线图的最下面
				canvas.drawLine(textPriceW, klineBorderH, mOval.right,
						klineBorderH, mBorderPaint);

				break;
			}

			canvas.drawRect(textPriceW, mOval.top, mOval.right, klineBorderH,
					mBorderPaint);
		}

	}

	private void drawTradeFrame(Canvas canvas) {
		// Example: klineBorderH 770 puts the sub-panel top at 770 + 30 + 30 = 830.
		tradeBorderY = (int) (klineBorderH + tradeSpace + borderSpaceY);

		// With mOval.bottom 970 the sub-panel box ends at 970 + 30 - 11 = 989 and its middle line
		// lies at (830 + 989) / 2 = 909.5.
		float tradeBorderYBottom = mOval.bottom - tradeBorderH + tradeSpace;

		float tradeBottom = mOval.bottom + tradeSpace;

		mBorderPaint.setAlpha(255);
		// 边框四周

		canvas.drawRect(textPriceW, tradeBorderY, mOval.right, mOval.bottom
				+ tradeSpace - borderSpaceBottomY, mBorderPaint);
		// 中线
		canvas.drawLine(textPriceW, (tradeBorderY + mOval.bottom + tradeSpace - borderSpaceBottomY) / 2f,
				mOval.right, (tradeBorderY + mOval.bottom + tradeSpace - borderSpaceBottomY) / 2f, mBorderPaint);

	}

	/**
	 * Makes one pass over the visible candles: bodies, wicks, date separators, eye bitmaps and
	 * sub-panel bars are drawn at once, while the MA, ACT, gold and indicator lines are gathered
	 * into paths. The paths are stroked after the loop so they lie over the bodies, and then the
	 * axis labels, the legend and the permission overlay are drawn.
	 */
	private void drawCandle(Canvas canvas) {
		if (EmptyUtils.isEmpty(mData)) {
			return;
		}
		// Paths are reused between frames and must be emptied before they are rebuilt, or old
		// segments would remain.
		resetAllPath();
		// Old gold mode prefers the diagnosis held by the shared stock cache over the one set on
		// this view, and rebuilds the regions from its gold string.
		if (isDrawGold) {
			MTJSONDiagnosisData diagnosisData = new MTJSONDiagnosisData();
			MTCacheStock cacheStock = MTCacheStock.getInstance();
			if (cacheStock.getDiagnoseInfo() != null) {
				mDiagnoseInfo = cacheStock.getDiagnoseInfo();
			}
			if (mDiagnoseInfo != null && mDiagnoseInfo.getGolds() != null && !mDiagnoseInfo.getGolds().equals("")) {
				diagnosisData.setGolds(mDiagnoseInfo.getGolds());
				mGoldRegions = diagnosisData.getGoldRegions();
			}
		}
		if (isDrawGoldNew && mDiagnoseInfo != null && startKLineType) {
			MTJSONDiagnosisData data = new MTJSONDiagnosisData();
			if (mDiagnoseInfo.getGolds() != null && !mDiagnoseInfo.getGolds().equals("")) {
				data.setGolds(mDiagnoseInfo.getGolds());
				mGoldRegions = data.getGoldRegions();
			}
		}
		// The first candle of the whole list, kept for the load listener in setChartCount.
		mMinDate = mData.get(0).getDateValue();
		boolean isFirst = true;
		// i indexes the data while j counts screen slots from 0, so slot positions do not depend
		// on where the window starts.
		for (int i = mBeginIndex, j = 0; i <= mEndIndex && i <= mData.size() - 1; i++, j++) {
			double high = mData.get(i).getHighValue();
			double low = mData.get(i).getLowValue();
			double open = mData.get(i).getOpenValue();
			double close = mData.get(i).getCloseValue();
			double tradeVolume = mData.get(i).getTradeVolume();
			String date = mData.get(i).getDateValue();
			float openMap = countPosition(open);
			float closeMap = countPosition(close);
			float highMap = countPosition(high);
			float lowMap = countPosition(low);
			// -1 means the date lies in no gold region, and the rise or fall colour stays.
			int goldType = getGoldType(date);
			// Falling candles are green and the rest red, so an equal open and close counts as
			// red.
			if (close < open) {
				mRectPaint.setColor(this.CANDLE_GREEN);
				mLinePaint.setColor(this.CANDLE_GREEN);
				if ((isDrawGoldNew && startKLineType)) {
					mRectPaintKeepVol.setColor(this.CANDLE_GREEN);
				}
			} else if (open <= close) {
				mRectPaint.setColor(this.CANDLE_RED);
				mLinePaint.setColor(this.CANDLE_RED);
				mRectPaintKeepVol.setColor(this.CANDLE_RED);
			}
			// In gold mode the region type decides the colour: 0 is gold, 1 green and 2 red; the
			// volume bars in new-gold mode keep the rise or fall colour through mRectPaintKeepVol.
			if ((isDrawGoldNew && startKLineType) || isDrawGold) {
				switch (goldType) {
				case 0:
					mRectPaint.setColor(this.GOLD);
					mLinePaint.setColor(this.GOLD);
					break;
				case 1:
					mRectPaint.setColor(this.CANDLE_GREEN);
					mLinePaint.setColor(this.CANDLE_GREEN);
					break;
				case 2:
					mRectPaint.setColor(this.CANDLE_RED);
					mLinePaint.setColor(this.CANDLE_RED);
					break;
				}
			}

			// Example: textPriceW 60, body 16, gap 4 and j 3 give l 122, r 138, a centre of 130
			// and a next-slot right edge of 142.
			float l = textPriceW + (candleMapW * j + candleSpace * j + 2);
			float rightNext = textPriceW + (candleMapW * (j + 1) + candleSpace
					* (j + 1) + 2);
			float r = textPriceW + candleMapW + (candleMapW * j + candleSpace
					* j + 2);
			float CenterX = l + candleMapW / 2f;

			// The first visible candle only records its label; later candles draw a full-height
			// separator and a label wherever the label text changes, such as a new month on day
			// bars.
			if (date != null && !"".equals(date)) {

				String dateLine = getDateCompareString(date, mDisplayType);
				if (i == mBeginIndex) {
					mOldDate = dateLine;
				} else {
					// Without the band the separator starts at the plot top; with it, 30 pixels
					// lower, below the legend.
					if (isNeedDrawDateLine(dateLine, mDisplayType)) {
						if (!(isDrawAct || isDrawGold || isDrawEye)) {
							canvas.drawLine(CenterX, mOval.top, CenterX,
									mOval.bottom - tradeBorderH, mBorderPaint);
						} else {
							canvas.drawLine(CenterX, 30 + mOval.top, CenterX,
									mOval.bottom - tradeBorderH, mBorderPaint);
						}
						// added for trade volume
						canvas.drawLine(CenterX, tradeBorderY, CenterX,
								mOval.bottom + borderSpaceY
										- borderSpaceBottomY, mBorderPaint);

						// Date labels use size 15; the size is set back to 20 after the loop.
						mPricePaint.setTextSize(15);
						mPricePaint.getTextBounds(dateLine, 0, dateLine.length(), mFontRect);
						canvas.drawText(dateLine,
								CenterX - mFontRect.width() / 2, mOval.bottom
										- tradeBorderH + 20, mPricePaint);
						mOldDate = dateLine;
					}
				}
			}


			// can draw 5,10,20 day average lines
			if (mDrawMALine && mMALineDirty && !isDrawEye) {
				// The MA lines are not built while gold eyes are shown.
				float m5k = countPosition(mData.get(i).avg5Day);
				float m10k = countPosition(mData.get(i).avg10Day);
				float m20k = countPosition(mData.get(i).avg20Day);
				if (j == 0) {
					k5MALinePath.moveTo(CenterX, m5k);
					k10MALinePath.moveTo(CenterX, m10k);
					k20MALinePath.moveTo(CenterX, m20k);
				} else {
					k5MALinePath.lineTo(CenterX, m5k);
					k10MALinePath.lineTo(CenterX, m10k);
					k20MALinePath.lineTo(CenterX, m20k);
				}
			}

			// Old ACT mode joins every point with lineTo, so all-zero entries are drawn as real
			// values.
			if (isDrawAct && mActValues != null && mActValues.size() > 0 && i < mActValues.size()) {
				if (i > mActValues.size() - 1) {
					break;
				}
				MTActValue mActValue = mActValues.get(i);
				float actH = Float.parseFloat(mActValue.getHigh());
				float actM = Float.parseFloat(mActValue.getMiddle());
				float actL = Float.parseFloat(mActValue.getLow());

				float highY = countPosition(actH);
				float middleY = countPosition(actM);
				float lowY = countPosition(actL);
				if (j == 0) {
					actHigh.moveTo(CenterX, highY);
					actMiddle.moveTo(CenterX, middleY);
					actLow.moveTo(CenterX, lowY);
				} else {
					actHigh.lineTo(CenterX, highY);
					actMiddle.lineTo(CenterX, middleY);
					actLow.lineTo(CenterX, lowY);
				}

			}

			// 用于氛围图
			if (isDrawActNew && startKLineType && mActValues != null
					&& mActValues.size() > 0) {

				// An entry with all three values zero records a gap, and the next valid entry
				// starts a new subpath with moveTo. Example: index 5 empty and index 6 valid means
				// 6 moves instead of joining.
				if (i <= mActValues.size() - 1) {
					MTActValue mActValue = mActValues.get(i);
					float actH = Float.parseFloat(mActValue.getHigh());
					float actM = Float.parseFloat(mActValue.getMiddle());
					float actL = Float.parseFloat(mActValue.getLow());

					if (actH == 0 && actM == 0 && actL == 0) {
						mEndLostPosition = i;
					} else {

						float highY = countPosition(actH);
						float middleY = countPosition(actM);
						float lowY = countPosition(actL);

						if (j != 0 && mEndLostPosition + 1 != i) {
							actHigh.lineTo(CenterX, highY);
							actMiddle.lineTo(CenterX, middleY);
							actLow.lineTo(CenterX, lowY);
						} else {
							actHigh.moveTo(CenterX, highY);
							actMiddle.moveTo(CenterX, middleY);
							actLow.moveTo(CenterX, lowY);
						}
					}
				}
			}

			// Screen y grows downward, so the smaller y of open and close is the body top.
			float topY;
			if (openMap < closeMap) {
				topY = openMap;
			} else {
				topY = closeMap;
			}
			float bottomY;
			if (openMap > closeMap) {
				bottomY = openMap;
			} else {
				bottomY = closeMap;
			}
			canvas.drawRect(l, topY, r, bottomY, mRectPaint);
			// The wick is drawn one pixel left of the body centre, from the high to the low.
			canvas.drawLine(l + candleMapW / 2f - 1f, highMap, l + candleMapW
					/ 2f - 1f, lowMap, mLinePaint);

			// A flat or sub-pixel body gets a one-pixel bar so that the candle stays visible.
			if (openMap == closeMap) {
				canvas.drawRect(l, openMap, r, openMap + 1f, mRectPaint);
			} else if ((openMap - closeMap) > 0 && (openMap - closeMap) < 1) {
				canvas.drawRect(l, openMap, r, openMap + 1f, mRectPaint);
			}

			// Eye dates have their dashes removed before comparing with the candle date; the first
			// match draws its bitmap and ends the search.
			if (isDrawEye && mGoldEyeValues != null) {
				String dateTemp = "";
				
				for (int k = 0; k < mGoldEyeValues.size(); k++) {

					String time[] = mGoldEyeValues.get(k).getDate().split("-");

					for (String t : time) {
						dateTemp += t;
					}
					if (date.equals(dateTemp)) {
						switch (mGoldEyeValues.get(k).getType()) {
						// The bitmap is half a body wider on each side and 0.75 body widths tall;
						// with a 16-pixel body that gives 24 by 12. A type 1 eye under a low near
						// the bottom line is pushed up to sit on it.
						case 1:
							Rect dst1 = new Rect();
							dst1.left = (int) (l - candleMapW / 4.0f);
							dst1.right = (int) (r + candleMapW / 4.0f);

							if (lowMap >= klineBorderH - candleMapW / 2.0f * 1.5f) {
								dst1.top = (int) (klineBorderH - candleMapW
										/ 2.0f * 1.5f);
								dst1.bottom = (int) (klineBorderH);
							} else {
								dst1.top = (int) (lowMap);
								dst1.bottom = (int) (lowMap + candleMapW / 2.0f
										* 1.5f);
							}

							canvas.drawBitmap(mGoldEyeYellowBitmap, null, dst1, null);
							break;
						case 2:
							Rect dst2 = new Rect();
							dst2.left = (int) (l - candleMapW / 4.0f);
							dst2.right = (int) (r + candleMapW / 4.0f);

							// A type 2 eye above a high near the top is pushed down below the
							// 30-pixel band.
							if (highMap <= mOval.top + 30 + candleMapW / 2.0f
									* 1.5f) {
								dst2.top = (int) (mOval.top + 30);

								dst2.bottom = (int) (mOval.top + 30 + candleMapW
										/ 2.0f * 1.5f);
							} else {
								dst2.top = (int) (highMap - candleMapW / 2.0f
										* 1.5f);
								dst2.bottom = (int) (highMap);
							}

							canvas.drawBitmap(mGoldEyeGreenBitmap, null, dst2, null);
							break;
						default:
							break;
						}
						break;
					}
					dateTemp = "";
				}
			}

			// 用于氛围图
			if (isDrawEyeNew && startKLineType && mGoldEyeValues != null) {
				if (mGoldEyeValues == null) {
					return;
				}
				// New eye mode compares dates as they come and clamps to the plot top itself,
				// because this mode reserves no band.
				for (int k = 0; k < mGoldEyeValues.size(); k++) {
					String date2 = mGoldEyeValues.get(k).getDate();
					if (date.equals(date2)) {
						switch (mGoldEyeValues.get(k).getType()) {
						case 1:
							Rect dst1 = new Rect();
							dst1.left = (int) (l - candleMapW / 4.0f);
							dst1.right = (int) (r + candleMapW / 4.0f);

							if (lowMap >= klineBorderH - candleMapW / 2.0f * 1.5f) {
								dst1.top = (int) (klineBorderH - candleMapW
										/ 2.0f * 1.5f);
								dst1.bottom = (int) (klineBorderH);
							} else {
								dst1.top = (int) (lowMap);
								dst1.bottom = (int) (lowMap + candleMapW / 2.0f
										* 1.5f);
							}

							canvas.drawBitmap(mGoldEyeYellowBitmap, null, dst1, null);

							break;
						case 2:
							Rect dst2 = new Rect();
							dst2.left = (int) (l - candleMapW / 4.0f);
							dst2.right = (int) (r + candleMapW / 4.0f);
							if (highMap <= mOval.top + candleMapW / 2.0f * 1.5f) {
								dst2.top = (int) (mOval.top);
								dst2.bottom = (int) (mOval.top + candleMapW
										/ 2.0f * 1.5f);
							} else {
								dst2.top = (int) (highMap - candleMapW / 2.0f
										* 1.5f);
								dst2.bottom = (int) (highMap);
							}

							canvas.drawBitmap(mGoldEyeGreenBitmap, null, dst2, null);
							break;
						default:
							break;

						}
						break;
					}

				}
			}

			// draw gold line
			if (isDrawGoldLine && startKLineType && (mKlineTypeInt == 0 || mKlineTypeInt == 1)
					&& EmptyUtils.isNotEmpty(mGoldLines) && i < mGoldLines.size()) {
				// Reads the gold-line value of the same candle index; a non-numeric string makes
				// parseFloat throw.
				float goldLine = Float.parseFloat((mKlineTypeInt == 0 ? mGoldLines.get(i).getNgoldlineval() : mGoldLines.get(i)
						.getLgoldlineval()));
				if (j == 0) {
					goldLinePath.moveTo(CenterX, countPosition(goldLine));
				} else {
					goldLinePath.lineTo(CenterX, countPosition(goldLine));
				}
			}

			// Per-candle sub-panel drawing; panels that draw lines only add a point here, and the
			// stroking happens after the loop.
			switch (MTConst.RIGHT_LIST_POSITION) {
			case 0: // 资金行为
				// The flow area is built between slot centres: this candle's centre, and the
				// centre of the next slot for the zero crossing.
				float mFlowActionL = l + candleMapW / 2f;
				float mFlowActionRNext = rightNext + candleMapW / 2f;
				if (mFlowActionArray != null && mFlowActionArray.length > 0
						&& i < mFlowActionArray.length) {
					double action = 0;
					// Values beyond plus or minus 100 are clamped so the area stays inside the
					// panel, where countFlowActionPosition maps 100 to the top and -100 to the
					// bottom.
					if (mFlowActionArray[i] > 100) {
						action = 100;
					} else if (mFlowActionArray[i] < -100) {
						action = -100;
					} else {
						action = mFlowActionArray[i];
					}

					// The first visible point starts on the zero line so that the filled area
					// closes against it.
					if (j == 0) { // 第一根线从0开始
						flowActionPath.moveTo(mFlowActionL,
								countFlowActionPosition(0));
					} else {

						if (mFlowActionArray[i] >= 0) {
							// At the window end or the array end the area drops back to zero, is
							// closed and is filled; break leaves the switch only.
							if (mEndIndex == i) { // 当结束标识等于位置时
								flowActionPath.lineTo(mFlowActionL, countFlowActionPosition(mFlowActionArray[i]));
								flowActionPath.lineTo(mFlowActionL, countFlowActionPosition(0));

								mFlowActionPaint.setColor(CANDLE_RED);
								mFlowActionPaint
										.setStrokeJoin(Paint.Join.ROUND);

								flowActionPath.close();
								canvas.drawPath(flowActionPath, mFlowActionPaint);
								break;
							} else if (mFlowActionArray.length - 1 == i) {
								flowActionPath.lineTo(mFlowActionL, countFlowActionPosition(action));
								flowActionPath.lineTo(mFlowActionL, countFlowActionPosition(0));
								mFlowActionPaint.setColor(CANDLE_RED);
								mFlowActionPaint
										.setStrokeJoin(Paint.Join.ROUND);
								flowActionPath.close();
								canvas.drawPath(flowActionPath, mFlowActionPaint);
								break;
							} else {
								// 如果不是负数的话，直接将action填进去就好了
								if (mFlowActionArray[i + 1] >= 0) {
									flowActionPath.lineTo(mFlowActionL, countFlowActionPosition(action));
								} else {

									// The sign changes between this value and the next, so the
									// current polygon ends at the crossing. It is found by linear
									// interpolation: value 20 at x 130 and -20 at x 150 cross at
									// (20 * 150 - 130 * (-20)) / 40 = 140.
									flowActionPath.lineTo(mFlowActionL, countFlowActionPosition(action));
									double flowActionR = (mFlowActionArray[i] * mFlowActionRNext - mFlowActionL
											* mFlowActionArray[i + 1])
											/ (mFlowActionArray[i] - mFlowActionArray[i + 1]);
									flowActionPath.lineTo((float) flowActionR, countFlowActionPosition(0));
									mFlowActionPaint.setColor(CANDLE_RED);
									mFlowActionPaint
											.setStrokeJoin(Paint.Join.ROUND);
									flowActionPath.close();
									canvas.drawPath(flowActionPath, mFlowActionPaint);

									// The next polygon starts 3 pixels left of the crossing and
									// heads to the next value, so the red and green areas meet
									// without a gap.
									flowActionPath.reset();
									flowActionPath.moveTo((float) flowActionR - 3, countFlowActionPosition(0));
									flowActionPath.lineTo(mFlowActionRNext,
											countFlowActionPosition(mFlowActionArray[i + 1]));
								}
							}
						} else {
							// The negative side mirrors the positive one with green fills.
							if (mEndIndex == i) {
								flowActionPath.lineTo(mFlowActionL, countFlowActionPosition(mFlowActionArray[i]));
								flowActionPath.lineTo(mFlowActionL, countFlowActionPosition(0));

								mFlowActionPaint.setColor(CANDLE_GREEN);
								mFlowActionPaint
										.setStrokeJoin(Paint.Join.ROUND);
								canvas.drawPath(flowActionPath, mFlowActionPaint);
								flowActionPath.close();
								break;
							} else if (mFlowActionArray.length - 1 == i) {
								flowActionPath.lineTo(mFlowActionL, countFlowActionPosition(action));
								flowActionPath.lineTo(mFlowActionL, countFlowActionPosition(0));
								mFlowActionPaint.setColor(CANDLE_GREEN);
								mFlowActionPaint
										.setStrokeJoin(Paint.Join.ROUND);
								canvas.drawPath(flowActionPath, mFlowActionPaint);
								flowActionPath.close();
								break;
							} else {
								if (mFlowActionArray[i + 1] < 0) {
									flowActionPath.lineTo(mFlowActionL, countFlowActionPosition(action));
								} else {
									flowActionPath.lineTo(mFlowActionL, countFlowActionPosition(action));
									double flowActionR = (mFlowActionArray[i] * mFlowActionRNext - mFlowActionL
											* mFlowActionArray[i + 1])
											/ (mFlowActionArray[i] - mFlowActionArray[i + 1]);
									flowActionPath.lineTo((float) flowActionR, countFlowActionPosition(0));
									mFlowActionPaint.setColor(CANDLE_GREEN);
									mFlowActionPaint
											.setStrokeJoin(Paint.Join.ROUND);
									flowActionPath.close();
									canvas.drawPath(flowActionPath, mFlowActionPaint);

									// 关闭路径
									flowActionPath.reset();
									flowActionPath.moveTo((float) flowActionR - 3, countFlowActionPosition(0));
									flowActionPath.lineTo(mFlowActionRNext,
											countFlowActionPosition(mFlowActionArray[i + 1]));
								}
							}
						}
					}
				}

				break;

			// Top-fund bars grow up from the middle zero line in red when positive and down in
			// green when negative.
			case 1: {// top数据
				if (mTopFundArray != null && mTopFundArray.length > 0
						&& i < mTopFundArray.length) {
					float mTopFundTop;
					float mTopFundBottom;
					if (mTopFundArray[i] >= 0) {
						mTopFundTop = countTopPosition(mTopFundArray[i]);
						mTopFundBottom = countTopPosition(0);
						macdRectPaint.setColor(CANDLE_RED);
					} else {
						mTopFundTop = countTopPosition(0);
						mTopFundBottom = countTopPosition(mTopFundArray[i]);
						macdRectPaint.setColor(CANDLE_GREEN);
					}

					// A bar shorter than one pixel is stretched to one pixel so small values stay
					// visible.
					if (mTopFundBottom - mTopFundTop < 1
							&& mTopFundBottom - mTopFundTop > 0) {
						mTopFundTop = mTopFundBottom - 1;
					}
					canvas.drawRect(l, mTopFundTop, r, mTopFundBottom,
							macdRectPaint);
				}
			}
				break;

			case 2:// 成交量
				// Passing false scales volumes from 0 to the maximum, so bar heights are
				// proportional to volume.
				float tradeVolumeTop = countVolumePosition1(tradeVolume, false);
				float tradeVolumeBottom = countVolumePosition1(0, false);
				if (tradeVolumeBottom - tradeVolumeTop < 1
						&& tradeVolumeBottom - tradeVolumeTop > 0) {
					tradeVolumeTop = tradeVolumeBottom - 1;
				}
				// New gold mode uses the paint that kept the rise or fall colour, so the volume
				// bars are not gold-coloured.
				canvas.drawRect(l, tradeVolumeTop, r, tradeVolumeBottom,
						isDrawGoldNew && startKLineType ? mRectPaintKeepVol : mRectPaint);


					break;

			case 3:// macd
				// DIF and DEA are clamped into the range from calMacdValue before they are mapped.
				if (mDIF != null && mDEA != null && mDIF.length > 0
						&& mDEA.length > 0) {
					double difPercent;
					if (mDIF[i] > mMacdMax) {
						difPercent = mMacdMax;
					} else {
						if (mDIF[i] < mMacdMin) {
							difPercent = mMacdMin;
						} else {
							difPercent = mDIF[i];
						}
					}
					double deaPercent;
					if (mDEA[i] > mMacdMax) {
						deaPercent = mMacdMax;
					} else {
						if (mDEA[i] < mMacdMin) {
							deaPercent = mMacdMin;
						} else {
							deaPercent = mDEA[i];
						}
					}
					if (j == 0) {
						difPath.moveTo(CenterX, countMacdPosition(difPercent));
						deaPath.moveTo(CenterX, countMacdPosition(deaPercent));
					} else {
						difPath.lineTo(CenterX, countMacdPosition(difPercent));
						deaPath.lineTo(CenterX, countMacdPosition(deaPercent));
					}
				}

				// MACD 柱
				if (mBAR != null && mBAR.length > 0) {
					// The MACD bar is 3 pixels wide, drawn just left of the slot centre, red above
					// zero and green below.
					float macdTop;
					float macdBottom;
					if (mBAR[i] >= 0) {
						macdTop = countMacdPosition(mBAR[i]);
						macdBottom = countMacdPosition(0);
						macdRectPaint.setColor(this.CANDLE_RED);

					} else {
						macdTop = countMacdPosition(0);
						macdBottom = countMacdPosition(mBAR[i]);
						macdRectPaint.setColor(this.CANDLE_GREEN);
					}

					canvas.drawRect((l + r) / 2f - 3, macdTop, (l + r) / 2f,
							macdBottom, macdRectPaint);
				}
				break;

			case 4:// RSI
				// RSI values are clamped to 0 to 100 and mapped with the KDJ scale, where 100 is
				// the top.
				if (_rsi1 != null && _rsi2 != null && _rsi3 != null
						&& _rsi1.length > 0 && _rsi2.length > 0
						&& _rsi3.length > 0) {
					double _rsi1Per;
					if (_rsi1[i] > 100) {
						_rsi1Per = 100;
					} else {
						if (_rsi1[i] < 0) {
							_rsi1Per = 0;
						} else {
							_rsi1Per = _rsi1[i];
						}
					}

					double _rsi2Per;
					if (_rsi2[i] > 100) {
						_rsi2Per = 100;
					} else {
						if (_rsi2[i] < 0) {
							_rsi2Per = 0;
						} else {
							_rsi2Per = _rsi2[i];
						}
					}

					double _rsi3Per;
					if (_rsi3[i] > 100) {
						_rsi3Per = 100;
					} else {
						if (_rsi3[i] < 0) {
							_rsi3Per = 0;
						} else {
							_rsi3Per = _rsi3[i];
						}
					}
					// Points before index 5 only move the pen and leave no stroke.
					if (i < 5) { // RSI从第五个数据开始连线
						rsi1Path.moveTo(CenterX, countKDJPosition(_rsi1Per));
						rsi2Path.moveTo(CenterX, countKDJPosition(_rsi2Per));
						rsi3Path.moveTo(CenterX, countKDJPosition(_rsi3Per));
					} else {
						if (j == 0) {
							rsi1Path.moveTo(CenterX, countKDJPosition(_rsi1Per));
							rsi2Path.moveTo(CenterX, countKDJPosition(_rsi2Per));
							rsi3Path.moveTo(CenterX, countKDJPosition(_rsi3Per));
						} else {

							rsi1Path.lineTo(CenterX, countKDJPosition(_rsi1Per));
							rsi2Path.lineTo(CenterX, countKDJPosition(_rsi2Per));
							rsi3Path.lineTo(CenterX, countKDJPosition(_rsi3Per));
						}
					}

				}
				break;

			case 5:// KDJ
				// The KDJ arrays are zero before index 8 because calKDJDates starts there; points
				// before 10 only move the pen.
				if (_k != null && _d != null && _j != null && _k.length > 0
						&& _d.length > 0 && _j.length > 0) {
					double kPercent;
					if (_k[i] > 100) {
						kPercent = 100;
					} else {
						if (_k[i] < 0) {
							kPercent = 0;
						} else {
							kPercent = _k[i];
						}
					}

					double dPercent;
					if (_d[i] > 100) {
						dPercent = 100;
					} else {
						if (_d[i] < 0) {
							dPercent = 0;
						} else {
							dPercent = _d[i];
						}
					}

					double jPercent;
					if (_j[i] > 100) {
						jPercent = 100;
					} else {
						if (_j[i] < 0) {
							jPercent = 0;
						} else {
							jPercent = _j[i];
						}
					}

					if (i < 10) { // KDJ从第11个数据开始连线
						kPath.moveTo(CenterX, countKDJPosition(kPercent));
						dPath.moveTo(CenterX, countKDJPosition(dPercent));
						jPath.moveTo(CenterX, countKDJPosition(jPercent));
					} else {
						if (j == 0) {
							kPath.moveTo(CenterX, countKDJPosition(kPercent));
							dPath.moveTo(CenterX, countKDJPosition(dPercent));
							jPath.moveTo(CenterX, countKDJPosition(jPercent));
						} else {
							kPath.lineTo(CenterX, countKDJPosition(kPercent));
							dPath.lineTo(CenterX, countKDJPosition(dPercent));
							jPath.lineTo(CenterX, countKDJPosition(jPercent));
						}
					}

				}
				break;

			case 6:// 投资强度

				// Each bar spans from the clamped buy-plus-sell value down to the panel bottom,
				// red when buying is at least selling.
				if (mOrgDataArray != null && mOrgDataArray.length > 0) {
					double iae = 0;
					if (mOrgDataArray[i] > 100) {
						iae = 100;
					} else {
						if (mOrgDataArray[i] < 0) {
							iae = 0;
						} else {
							iae = mOrgDataArray[i];
						}
					}
					if ((mOrgDataBuyArray[i] - mOrgDataSellArray[i]) >= 0) {
						mRectPaint.setColor(this.CANDLE_RED);
					} else {
						mRectPaint.setColor(this.CANDLE_GREEN);
					}

					// countVolumePosition(lowestTradeVolume) lands on the bottom of the plotting
					// height, which gives the bar its base.
					canvas.drawRect(l, countOrgPosition(iae), r,
							countVolumePosition(lowestTradeVolume), mRectPaint);
				}

				break;

			case 7:// 公募增仓
				// The fund indicator arrays may be shorter than the candle list; candles past
				// their end draw nothing.
				if (i_k == null || i >= i_k.length) {
					break;
				}
				double i_k_Per;
				if (i_k[i] > 100) {
					i_k_Per = 100;
				} else {
					if (i_k[i] < 0) {
						i_k_Per = 0;
					} else {
						i_k_Per = i_k[i];
					}
				}

				double i_m_Per;
				if (i_m[i] > 100) {
					i_m_Per = 100;
				} else {
					if (i_m[i] < 0) {
						i_m_Per = 0;
					} else {
						i_m_Per = i_m[i];
					}
				}

				double i_d_Per;
				if (i_d[i] > 100) {
					i_d_Per = 100;
				} else {
					if (i_d[i] < 0) {
						i_d_Per = 0;
					} else {
						i_d_Per = i_d[i];
					}
				}

				// Before index 13 the indicator values are zero, so these points only move the
				// pen.
				if (i < 13) { // 前13个数据不连线
					orgIPath.moveTo(CenterX, countKDJPosition(i_k_Per));
					orgMPath.moveTo(CenterX, countKDJPosition(i_m_Per));
					orgDPath.moveTo(CenterX, countKDJPosition(i_d_Per));
				} else {
					// The last candle of the whole list is left out of the lines.
					if (i != mData.size() - 1) {
						if (j == 0) {
							orgIPath.moveTo(CenterX, countKDJPosition(i_k_Per));
							orgMPath.moveTo(CenterX, countKDJPosition(i_m_Per));
							orgDPath.moveTo(CenterX, countKDJPosition(i_d_Per));
						} else {
							// A zero fund value for this candle leaves a gap instead of joining
							// the line.
							if (mOrgDataIndexArray[i] != 0) { // added for
																// continuous
																// value
								orgIPath.lineTo(CenterX, countKDJPosition(i_k_Per));
								orgMPath.lineTo(CenterX, countKDJPosition(i_m_Per));
								orgDPath.lineTo(CenterX, countKDJPosition(i_d_Per));
							}
						}
					}

				}
				break;

			case 10: { // 筹码
				// Panel 10 needs chip data aligned to every candle; empty placeholders are
				// skipped, and the line joins over them.
				if (mDisplayChipData.size() != mData.size()
						|| mDisplayChipData == null
						|| mDisplayChipData.get(i).isEmpty) {
					continue;
				}

				// The first drawable candle starts the line even when it is not in the first slot.
				if (isFirst) {
					isFirst = false;
					lfsPath.moveTo(CenterX, countLFSPosition(_sdl[i]));
				}

				double sdl = 0;
				if (_sdl != null) {
					sdl = _sdl[i];
					if (j == 0) {
						lfsPath.moveTo(CenterX, countLFSPosition(sdl));
					} else {
						lfsPath.lineTo(CenterX, countLFSPosition(sdl));
					}
				}
				// rect
				if (_sal_allbuy != null && _sal_allsell != null && _sal_buy != null && _sal_sell != null) {
					// Two layers per side: the inner bar runs from zero to the net value, and the
					// lighter outer bar continues to the dynamic total. Sells are negative, so
					// their bars grow downward.
					double allBuy = _sal_allbuy[i];
					double allSell = _sal_allsell[i];
					double buy = _sal_buy[i];
					double sell = _sal_sell[i];
					float allBuyLow = countLFSRectPosition(0);
					float allBuyTop = countLFSRectPosition(buy);
					lfsRectPaint.setColor(lfsRed);
					canvas.drawRect(l, allBuyTop, r, allBuyLow, lfsRectPaint);

					// The outer bar starts where the inner bar ended.
					allBuyLow = allBuyTop;
					allBuyTop = countLFSRectPosition(allBuy);
					lfsRectPaint.setColor(lfsLittleRed);
					canvas.drawRect(l, allBuyTop, r, allBuyLow, lfsRectPaint);

					float allSellTop = countLFSRectPosition(0);
					float allSellLow = countLFSRectPosition(sell);

					lfsRectPaint2.setColor(lfsGreen);
					canvas.drawRect(l, allSellTop, r, allSellLow, lfsRectPaint2);
					allSellTop = allSellLow;
					allSellLow = countLFSRectPosition(allSell);
					lfsRectPaint2.setColor(lfsLittleGreen);
					canvas.drawRect(l, allSellTop, r, allSellLow, lfsRectPaint2);
				}
			}
				break;

			case 11: // 单向双向指标
				// Both series are mapped with the chip line scale from countLFSPosition.
				if (_stIn != null) {
					double stIn = _stIn[i];
					if (j == 0) {
						stInPath.moveTo(CenterX, countLFSPosition(stIn));
					} else {
						stInPath.lineTo(CenterX, countLFSPosition(stIn));
					}
				}
				if (_stOut != null) {
					double stOut = _stOut[i];
					if (j == 0) {
						stOutPath.moveTo(CenterX, countLFSPosition(stOut));
					} else {
						stOutPath.lineTo(CenterX, countLFSPosition(stOut));
					}
				}
				break;

			default:
				break;
			}
		}

		// 绘制图是根据日期顺序来的
		switch (MTConst.RIGHT_LIST_POSITION) {
		case 3:
			// mWhitePaint is recoloured only for DIF and set back to WHITE2, so later users of the
			// paint are unaffected.
			mWhitePaint.setColor(this.DRAW_BLACK);
			canvas.drawPath(difPath, mWhitePaint);
			mWhitePaint.setColor(this.WHITE2);
			canvas.drawPath(deaPath, mYellowPaint);

			break;

		case 4:// rsi
			canvas.drawPath(rsi1Path, mBlackPaint);
			canvas.drawPath(rsi2Path, mYellowPaint);
			canvas.drawPath(rsi3Path, mPurplePaint);

			break;

		case 5:// kdj
			canvas.drawPath(kPath, mBlackPaint);
			canvas.drawPath(dPath, mYellowPaint);
			canvas.drawPath(jPath, mPurplePaint);

			break;

		case 7:// 公募增仓
			canvas.drawPath(orgIPath, mBlackPaint);
			canvas.drawPath(orgMPath, mYellowPaint);
			canvas.drawPath(orgDPath, mPurplePaint);

			// A second pass draws the turn markers: kk rebuilds the same slot positions as the
			// main loop.
			int kk = 0;
			for (int i = mBeginIndex; i <= mEndIndex; i++, kk++) {
				float l = textPriceW
						+ (candleMapW * kk + candleSpace * kk + 2);
				float mOrgIndexCenterX = l + (candleMapW) / 2f;

				if (imdxx == null || i >= imdxx.length) {
					break;
				}
				if (i < 13 || i == mData.size() - 1) { // 前13个指标不存在
					continue;
				}

				// An up marker draws the red arrow with its top at the K value, so it hangs below
				// the line; a down marker draws the green arrow with its bottom there, so it sits
				// above.
				if (imdxx[i] == 1) {
					canvas.drawBitmap(mBitmap1,
							mOrgIndexCenterX - (mBitmap1.getWidth() / 2),
							countKDJPosition(i_k[i] > 100 ? 100
									: i_k[i] < 0 ? 0 : (i_k[i])), null);

				} else if (imdxx[i] == 2) {
					canvas.drawBitmap(mBitmap2, mOrgIndexCenterX
							- (mBitmap2.getWidth() / 2), countKDJPosition(i_k[i] > 100 ? 100
							: i_k[i] < 0 ? 0 : (i_k[i]))
							- mBitmap1.getHeight(), null);
				}
			}

			break;

		case 10:

			// The chip line is stroked only when chip data exists.
			if (mChipData != null) {
				canvas.drawPath(lfsPath, mYellowPaint);
			}

			break;

		case 11: // s单向双向
			mWhitePaint.setColor(this.stRed);
			canvas.drawPath(stInPath, mWhitePaint);
			mWhitePaint.setColor(this.stBlue);
			canvas.drawPath(stOutPath, mWhitePaint);
			mWhitePaint.setColor(this.WHITE2);
			break;

		default:
			break;
		}

		// The MA lines are hidden while any ACT or gold overlay is active, to keep those lines
		// readable.
		if (mDrawMALine && !isDrawAct && !isDrawGold && !isDrawActNew && !isDrawGoldLine) {
			canvas.drawPath(k5MALinePath, mYellowPaint);
			canvas.drawPath(k10MALinePath, mPinkPaint);
			canvas.drawPath(k20MALinePath, mBluePaint);
		}

		// 绘画act路径
		if (isDrawAct) {
			canvas.drawPath(actHigh, mActHighLinePaint);
			canvas.drawPath(actMiddle, mActMiddleLinePaint);
			canvas.drawPath(actLow, mActLowLinePaint);
		}
		// 用于氛围图
		if (isDrawActNew && startKLineType) {

			canvas.drawPath(actHigh, mActHighLinePaint);
			canvas.drawPath(actMiddle, mActMiddleLinePaint);
			canvas.drawPath(actLow, mActLowLinePaint);
		}

		// 绘制黄金线
		if (isDrawGoldLine && startKLineType) {
			canvas.drawPath(goldLinePath, goldLinePaint);
		}

		// Restores the default label size after the 15-point date labels.
		mPricePaint.setTextSize(20);

		drawTradeVolume(canvas);

		// 绘制K线图上方的文字
		if (isDrawAct) {
			drawTitle(canvas);
		}
		if (isDrawGold) {
			drawGold(canvas);
		}

		/** 新绘制是否有权限查看逻辑 */
		switch (MTConst.RIGHT_LIST_POSITION) {
		case 6:
		case 7:
			// For logged-in users with a nonzero level, panels 6 and 7 are covered unless either
			// named permission is held, and panels 10 and 11 when there is no chip data. Users who
			// are not logged in, or whose level is 0, get no overlay here.
			if (MTUserInfoManager.getInstance(mSelf).haveLogined() && MTUserInfoManager.getInstance(mSelf).getUserLevel() != 0) {
				if (!(MTUserInfoManager.getInstance(mSelf).getPermission("orgIndex") || MTUserInfoManager.getInstance(mSelf)
						.getPermission("privateIndex"))) {
					drawLimitRect(canvas);
				}
			}
			break;
		case 10:
		case 11:
			if (MTUserInfoManager.getInstance(mSelf).haveLogined() && MTUserInfoManager.getInstance(mSelf).getUserLevel() != 0) {
				if ((mChipData == null || mChipData.size() <= 0)) {
					drawLimitRect(canvas);
				}
			}
			break;
		}
	}

	/**
	 * 重置所有路径
	 */
	public void resetAllPath() {
		// Only the paths of the active panel and of the active overlays are cleared; the others
		// keep old segments but are not stroked this frame.
		if (MTConst.RIGHT_LIST_POSITION == 5) {
			resetPath(kPath, dPath, jPath);
		}
		if (MTConst.RIGHT_LIST_POSITION == 3) {
			resetPath(difPath, deaPath, null);
		}
		if (MTConst.RIGHT_LIST_POSITION == 4) { // rsi
			resetPath(rsi1Path, rsi2Path, rsi3Path);
		}
		if (MTConst.RIGHT_LIST_POSITION == 0) {
			resetPath(flowActionPath, null, null);
		}
		if (MTConst.RIGHT_LIST_POSITION == 7) {
			resetPath(orgIPath, orgMPath, orgDPath);
		}
		if (MTConst.RIGHT_LIST_POSITION == 10 && mChipData != null) {
			resetPath(lfsPath, null, null);
		}
		if (MTConst.RIGHT_LIST_POSITION == 11) {
			resetPath(stInPath, stOutPath, null);
		}
		if (isDrawAct) {
			resetPath(actHigh, actMiddle, actLow);
		}
		if (isDrawActNew && startKLineType) {
			resetPath(actHigh, actMiddle, actLow);
		}
		// 绘制黄金线
		if (isDrawGoldLine && startKLineType) {
			resetPath(goldLinePath, null, null);
		}

		if (mDrawMALine && mMALineDirty) {
			resetPath(k5MALinePath, k10MALinePath, k20MALinePath);
		}
	}

	/**
	 * Null arguments are skipped, so callers can pass fewer than three paths.
	 */
	public void resetPath(Path path1, Path path2, Path path3) {
		if (path1 != null) {
			path1.reset();
		}
		if (path2 != null) {
			path2.reset();
		}

		if (path3 != null) {
			path3.reset();
		}
	}

	/**
	 * 绘制话权限不足框框
	 * 
	 * @param canvas
	 */
	public void drawLimitRect(Canvas canvas) {

		// The box covers the right part of the sub-panel, from 50 pixels past the horizontal
		// centre to the right edge and from the top of the bottom fifth of the view to the bottom.
		float dL = mWidth / 2f + 50;
		float dT = mHeight - this.mHeight * tradeHeightRate;
		float dR = mWidth;
		float dB = mHeight;

		int marginW = 10;
		int marginH = 10;

		Rect bounds = new Rect();
		canvas.drawRect(dL, dT + marginH - 1, dR - marginW - 1, dB, mLimitRectPaint);

		// The width and height of the first six characters of the hotline caption set the line
		// spacing and the x offsets of the text on the second row.
		mRectTextPaint.getTextBounds("联系客服热线 ", 0, 6, bounds);
		canvas.drawText("很抱歉，您权限不足，您可以", dL + marginW, dT + bounds.height() + marginH * 2, mRectTextPaint);
		canvas.drawText("联系客服热线", dL + marginW, dT + bounds.height() * 2 + marginH * 2 + 5, mRectTextPaint);
		canvas.drawText("升级权限", dL + marginW + bounds.width() * 2 - 10, dT + bounds.height() * 2 + marginH * 2 + 5,
				mRectTextPaint);
		canvas.drawText(" 12345678 ", dL + marginW + bounds.width(), dT + bounds.height() * 2 + marginH * 2 + 5, mRectTextRedPaint);
	}

	private void drawTitle(Canvas canvas) {

		// Draws three legend entries, green, gold and red, each a 20 by 4 swatch centred on the
		// text's middle height followed by its caption 5 pixels to the right.
		String script = ACT_GREEN_STRING;
		String gold = ACT_GOLD_STRING;
		String box = ACT_RED_STRING;
		mTitlePaint.setColor(GREEN);
		mTitlePaint.getTextBounds(script, 0, script.length(), mFontRect);

		int left = 30;
		int bottom = mFontRect.height();

		canvas.drawRect(left, bottom / 2 - 2, left + 20, bottom / 2 + 2,
				mTitlePaint);
		canvas.drawText(script, left + 20 + 5, bottom, mTitlePaint);

		// The next entry starts after the first caption's width plus 45 pixels.
		left = left + mFontRect.width() + 20 + 5 + 20;

		mTitlePaint.setColor(GOLD);
		canvas.drawRect(left, bottom / 2 - 2, left + 20, bottom / 2 + 2,
				mTitlePaint);
		canvas.drawText(gold, left + 20 + 5, bottom, mTitlePaint);

		left = left + mFontRect.width() + 20 + 5 + 20;

		mTitlePaint.setColor(RED);
		canvas.drawRect(left, bottom / 2 - 2, left + 20, bottom / 2 + 2,
				mTitlePaint);
		canvas.drawText(box, left + 20 + 5, bottom, mTitlePaint);

	}

	/**
	 * 绘制黄金区间文字
	 * 
	 * @param canvas
	 */
	private void drawGold(Canvas canvas) {

		// Scans from the end for the last region of type 0; if there is none, the no-gold message
		// is shown.
		if (mGoldRegions != null && mGoldRegions.size() > 0) {
			int c = mGoldRegions.size();
			int i = c - 1;
			for (; i >= 0; i--) {
				String n = mGoldRegions.get(i).getType();
				int cc = Integer.parseInt(n);
				if (cc == 0) {
					break;
				}
			}
			if (i < 0) { // 未找到
				String mString = NO_GOLD_STRING;
				mGoldPaint.getTextBounds(mString, 0, mString.length(), mFontRect);
				canvas.drawText(mString, 10, mFontRect.height(), mGoldPaint);
			} else {
				String d1 = mGoldRegions.get(i).getDate1();
				// Two inserts turn an 8-digit date into a dashed one: "12345678" becomes
				// "1234-5678" and then "1234-56-78".
				d1 = stringInsert(d1, "-", 4);
				d1 = stringInsert(d1, "-", 7);

				String d2 = mGoldRegions.get(i).getDate2();
				d2 = stringInsert(d2, "-", 4);
				d2 = stringInsert(d2, "-", 7);

				// The formatted resource string takes the two dashed dates as arguments.
				String mString = mSelf.getString(R.string.string_canvas_gold, d1, d2);
				mGoldPaint.getTextBounds(mString, 0, mString.length(), mFontRect);
				canvas.drawText(mString, 10, mFontRect.height(), mGoldPaint);
			}
		} else {
			String mString = NO_GOLD_STRING;
			mGoldPaint.getTextBounds(mString, 0, mString.length(), mFontRect);
			canvas.drawText(mString, 10, mFontRect.height(), mGoldPaint);
		}

	}

	/**
	 * 找到黄金区域
	 * 
	 * @param date
	 * @return
	 */
	private int getGoldType(String date) {
		// Returns the smallest type among the regions that contain the date, or -1. Dates are
		// compared as strings, which orders equal-length digit strings correctly; a region with a
		// null type counts as 5.
		int result = 4;
		if (mGoldRegions != null) {
			int c = mGoldRegions.size();
			for (int i = 0; i < c; i++) {
				MTGoldRegion gd = mGoldRegions.get(i);

				String d1 = gd.getDate1();
				String d2 = gd.getDate2();

				if ((date.compareTo(d1) > 0 || date.compareTo(d1) == 0)
						&& (date.compareTo(d2) < 0 || date.compareTo(d2) == 0)) {
					int type = 5;
					if (gd.getType() != null) {
						type = Integer.parseInt(gd.getType());
					}
					// Starting from 4 means types 4 and above never change the result. Example:
					// regions of types 2 and 0 around the date give 0, and a single region of type
					// 5 gives -1.
					if (result >= type) { // 获取最小的一个
						result = type;
					}
				}
			}
		}
		if (result == 4) {
			result = -1;
		}
		return result;
	}

	/**
	 * Builds the separator label from a date beginning yyyyMMdd; the date must be at least 8
	 * characters long for kType 1 and 6 for the others, or substring throws.
	 */
	private String getDateCompareString(String date, int kType) {
		String dateLine = "";
		Integer mouth;
		String s;
		switch (kType) {
		case 1:
			// kType 1 gives "MM-dd".
			dateLine = this.stringInsert(date.substring(4, 8), "-", 2);
			break;
		case 2:
			// kType 2 gives "yyyy-MM".
			dateLine = this.stringInsert(date.substring(0, 6), "-", 4);
			break;
		case 3:
			// kType 3 groups by half year: months below 6 give "yyyy-01", and 6 and later give
			// "yyyy-06".
			mouth = Integer.valueOf(date.substring(4, 6));
			s = "01";
			if (mouth < 6) {
				s = "01";
			} else {
				s = "06";
			}
			String year = date.substring(0, 4) + s;
			dateLine = this.stringInsert(year, "-", 4);
			break;
		case 4:
			// kType 4 gives the year alone.
			dateLine = date.substring(0, 4);
			break;
		default:
			dateLine = stringInsert(date.substring(0, 6), "-", 4);
			break;
		}

		return dateLine;
	}
	
	/**
	 * Inserts b before index t; t must not exceed the length of a.
	 */
	public String stringInsert(String a, String b, int t) {
		return a.substring(0, t) + b + a.substring(t, a.length());
	}

	/**
	 * True when the label differs from the one recorded by the first visible candle or the last
	 * separator.
	 */
	private boolean isNeedDrawDateLine(String date, int kType) {
		boolean isNeed = !mOldDate.equals(date);
		switch (kType) {

		}
		return isNeed;
	}

	/**
	 * 绘制分时走势图
	 * 
	 * @param canvas
	 */
	private void drawTimeBaseLine(Canvas canvas) {
		// An empty list means no intraday data: a large notice is centred in the plot instead.
		if (timeDataDetailList == null || timeDataDetailList.size() <= 0) {
			
			String notRealTimeStr = "停牌";
			mStopPaint.getTextBounds(notRealTimeStr, 0, notRealTimeStr.length(), mPriceRect);
			canvas.drawText(notRealTimeStr, textPriceW + rectWidth / 2 - mStopPaint.measureText(notRealTimeStr) / 2 + 5, mHeight / 2, mStopPaint);
			
			return;
		}
		// Rebuilt from scratch each frame, because the intraday paths are not cleared elsewhere.
		timeBaseLinePath.reset();
		maLinePath.reset();
		timeBaseLinePathClose.reset();
		switch (mDisplayType) {
		case MTStockDisplayView.TIMEBASEDAY:
			// One day spans the full width; in the five-day mode each day gets a fifth.
			sx = rectWidth / 4.0f;
			timeDataDetailListSize = 1;
			break;
		case MTStockDisplayView.TIMEBASE5DAY:
			timeDataDetailListSize = timeDataDetailList.size();
			sx = rectWidth / 5.0f;
			break;
		}

		int k = 0;
		// The last list entry is drawn in the leftmost column, and k counts the columns from the
		// left.
		for (int i = timeDataDetailListSize - 1; i >= 0; i--) {
			float startX = 0f;
			float endX = 0f;
			float sxx;
			sxx = sx * k;
			k++;
			int timaDataBaseInfoListSize = this.timeDataDetailList.get(i)
					.getTimeBaseInfo().size();
			timeDataDetailList.get(i).getYclose();
			switch (MTStockDisplayView.this.mDisplayType) {
			case MTStockDisplayView.TIMEBASE5DAY:
				// 49 points per day times 5 days fills exactly the 245 cells that mCellWidth was
				// divided into.
				if (timaDataBaseInfoListSize >= 49) {
					timaDataBaseInfoListSize = 49;
				}
				break;
			}

			// Volume bars are scaled from 0 to the largest magnitude so that they grow from the
			// panel bottom; the real range is restored after the day.
			double tmpLowstVolum = lowestTradeVolume;
			double tmpMaxVolum = highestTradeVolume;
			highestTradeVolume = Math.max(highestTradeVolume, Math.abs(lowestTradeVolume));
			lowestTradeVolume = 0;
			float volumeLowest = countVolumePosition(lowestTradeVolume);
			for (int j = 0; j < timaDataBaseInfoListSize; j++) {
				// close
				TimeBaseInfoDetail chartData = timeDataDetailList.get(i)
						.getTimeBaseInfo().get(j);
				float closeNew = chartData.getClose();
				float volumeNew = chartData.getVolume();
				// Red for positive volume, green otherwise.
				mRectPaint.setColor(volumeNew > 0 ? this.CANDLE_RED : this.CANDLE_GREEN);

				chartData.getClose();
				startX = textPriceW + mCellWidth * j + sxx;
				endX = textPriceW + mCellWidth + mCellWidth * j + sxx;

				float y2 = countPosition(closeNew);
				float y4 = countPosition(lowest);

				// 换算MA
				double timeBaseAvg = getAveragessValue(i)[j];
				// The running average of closes for this day and point, prepared by
				// calTimebaseAvg.
				float y5 = countPosition(timeBaseAvg);

				float volumeHigh = countVolumePosition(Math.abs(volumeNew));
				// Each day starts new subpaths, so there are no lines between days; the fill path
				// starts at the lowest price under the first point of the leftmost day.
				if (j == 0) {
					maLinePath.moveTo(startX, y5);

					timeBaseLinePath.moveTo(startX, y2);
					if (timeDataDetailListSize - 1 == i) {
						timeBaseLinePathClose.moveTo(startX, y4);
						timeBaseLinePathClose.lineTo(startX, y2);
					}
				}
				timeBaseLinePath.lineTo(startX, y2);
				maLinePath.lineTo(startX, y5);
				timeBaseLinePathClose.lineTo(startX, y2);
				// The fill path drops back to the lowest price after the last point of list entry
				// 0, the rightmost day, or after day 1 when entry 0 has no points.
				if ((timaDataBaseInfoListSize - 1 == j && i == 0)
						|| (i == 1 && this.timeDataDetailList.get(0)
								.getTimeBaseInfo().size() == 0)) {
					timeBaseLinePathClose.lineTo(startX, y4);
				}

				// A bar shorter than one pixel is stretched to one pixel so small volumes stay
				// visible.
				if (volumeLowest - volumeHigh < 1
						&& volumeLowest - volumeHigh > 0) {
					volumeHigh = volumeLowest - 1;
				}
				canvas.drawRect(startX, volumeHigh, endX, volumeLowest,
						mRectPaint);
			}

			// Restores the real volume range so drawTradeVolume and later frames see it.
			lowestTradeVolume = tmpLowstVolum;
			highestTradeVolume = tmpMaxVolum;

		}

		switch (this.mDisplayType) {
		case TIMEBASE5DAY:
			// Draws a separator at the left of each day column and a month-day label centred in
			// it; the date index is reversed to match the left-to-right drawing order.
			for (int i = 0; i < timeDataDetailList.size(); i++) {

				canvas.drawLine(textPriceW + sx * i, mOval.top, textPriceW + sx * i,
						mOval.bottom - tradeBorderH, mBorderPaint);

				canvas.drawLine(textPriceW + sx * i, tradeBorderY, textPriceW + sx * i,
						mOval.bottom + tradeSpace, mBorderPaint);

				mPricePaint.setColor(WHITE);
				mPricePaint.setTextSize(15);
				String msg = getDateCompareString(dayDates[timeDataDetailList
						.size()
						- i - 1], 1);
				mPricePaint.getTextBounds(msg, 0, msg.length(), mFontRect);

				canvas.drawText(msg, textPriceW + sx * i + sx / 2f
						- mFontRect.width() / 2, mOval.bottom - tradeBorderH + 20, mPricePaint);

			}
			// Portrait mode prints the high and low inside the plot; landscape prints the
			// sub-panel labels in the left column instead.
			if (!isLand) {
				mPricePaint.setTextSize(20);
				canvas.drawText("" + decimalFormat.format(highest), textPriceW,
						mOval.top + 18, mPricePaint);
				canvas.drawText("" + decimalFormat.format(lowest), textPriceW,
						mOval.top + rectHeight - 2, mPricePaint);
			} else {
				mPricePaint.setTextSize(20);
				drawTradeVolume(canvas);
			}
			break;
		case TIMEBASEDAY:
			mPricePaint.setColor(WHITE);
			mPricePaint.setTextSize(15);
			// The single-day time ticks are drawn by the touch layer at the bottom of the price
			// area.
			mTouchLayerView.setTimebaseTimes(new TimeBaseInfo(), rectWidth, canvas, mPricePaint, textPriceW, mOval.bottom - tradeBorderH + 20);
			if (!isLand) {
				mPricePaint.setTextSize(20);
				canvas.drawText("" + decimalFormat.format(highest), textPriceW,
						mOval.top + 18, mPricePaint);
				canvas.drawText("" + decimalFormat.format(lowest), textPriceW,
						mOval.top + rectHeight - 2, mPricePaint);
			} else {
				mPricePaint.setTextSize(20);
				drawTradeVolume(canvas);
			}
			break;
		}
		// 画线
		mTimePaint.setColor(mSelf.getResources().getColor(
				R.color.a_little_detail_blue));
		mTimePaint.setStyle(Style.FILL);
		// The fill is drawn before the lines so the price and average lines stay visible on top of
		// it.
		timeBaseLinePathClose.close();
		canvas.drawPath(timeBaseLinePathClose, mTimePaint);
		mTimePaint.setAntiAlias(true);
		mTimePaint.setStyle(Style.STROKE);
		mTimePaint.setStrokeWidth(1);
		mTimePaint.setColor(mSelf.getResources().getColor(R.color.detail_blue));
		canvas.drawPath(timeBaseLinePath, mTimePaint);
		mTimePaint.setColor(mSelf.getResources().getColor(
				R.color.detail_yellow));
		canvas.drawPath(maLinePath, mTimePaint);

		String upRatio;
		// Without a usable previous close, the percentage is measured from the middle of the
		// range: highest 11 and lowest 9 give a middle of 10 and "+10.00%".
		if (yClose <= 0) {
			double middle = highest - (highest - lowest) * 0.5;
			double up = (highest - middle) * 100 / middle;
			upRatio = decimalFormat.format(up) + "%";
		} else {
			// Example: yClose 10 and highest 10.5 give "+5.00%" at the top and "-5.00%" at the
			// bottom; the two match because calTimeBasePeakValue made the range symmetric.
			double up = 100 * ((highest / yClose) - 1);
			upRatio = decimalFormat.format(up) + "%";
		}
		String falling = "-" + upRatio;
		upRatio = "+" + upRatio;

		mPricePaint.getTextBounds(upRatio, 0, upRatio.length(), mPriceRect);
		canvas.drawText(upRatio, this.textPriceW + this.rectWidth
				- mPriceRect.width(), mOval.top + mPriceRect.height(),
				mPricePaint);
		canvas.drawText(falling, this.textPriceW + this.rectWidth
				- mPriceRect.width(), mOval.top + rectHeight, mPricePaint);
	}

	/**
	 * 绘制交易量PATH
	 * 
	 * @param canvas
	 */
	public void drawTradeVolume(Canvas canvas) {
		String handVolume;
		String handText;
		// The volume unit label is chosen by magnitude: 10,000 to 100,000,000 inclusive, above
		// 100,000,000, and below 10,000, each with its own unit string.
		if (Math.max(highestTradeVolume, Math.abs(lowestTradeVolume)) >= 10000
				&& Math.max(highestTradeVolume, Math.abs(lowestTradeVolume)) <= 100000000) {
			handVolume = NumberUtil.toHandAtChart(
					mSelf,
					Math.max(highestTradeVolume,
							Math.abs(lowestTradeVolume)),
					Math.max(highestTradeVolume,
							Math.abs(lowestTradeVolume)), false);
			handText = hand_10t;
		} else if (Math.max(highestTradeVolume, Math.abs(lowestTradeVolume)) >= 100000000) {
			handVolume = NumberUtil.toHandAtChart(
					mSelf,
					Math.max(highestTradeVolume,
							Math.abs(lowestTradeVolume)),
					Math.max(highestTradeVolume,
							Math.abs(lowestTradeVolume)), false);
			handText = hand_100m;
		} else {
			handVolume = NumberUtil.twoDecimal(Math.max(highestTradeVolume,
					Math.abs(lowestTradeVolume)), false);
			handText = hand;
		}

		// Top and bottom labels of the sub-panel in the left column, at tradeBorderY + 10 and at
		// the panel bottom.
		switch (MTConst.RIGHT_LIST_POSITION) {
		case 0:
			canvas.drawText("100", 0, tradeBorderY + 10, mPricePaint);
			canvas.drawText("-100", 0, mOval.bottom + borderSpaceY
					- borderSpaceBottomY, mPricePaint);

			break;
		case 1:
			// The symmetric top-fund scale is printed in ten-thousands: an absolute maximum of
			// 25,000 shows "2.50万" and "-2.50万".
			canvas.drawText(
					String.format("%.2f", (mTopFundAbsMax / 10000)) + "万", 0,
					tradeBorderY + 10, mPricePaint);
			canvas.drawText("-"
					+ String.format("%.2f", (mTopFundAbsMax / 10000)) + "万",
					0, mOval.bottom + borderSpaceY - borderSpaceBottomY,
					mPricePaint);

			break;
		case 2:
			canvas.drawText(handVolume, 0, tradeBorderY + 10, mPricePaint);
			canvas.drawText(handText, 0, mOval.bottom + borderSpaceY
					- borderSpaceBottomY, mPricePaint);

			break;

		case 3:
			canvas.drawText(
					"" + decimalFormat.format(mMacdMax),
					0, tradeBorderY + 10, mPricePaint);
			canvas.drawText("" + decimalFormat.format((mMacdMax + mMacdMin) / 2), 0,
					(tradeBorderY + mOval.bottom + borderSpaceY - borderSpaceBottomY) / 2f, mPricePaint);
			canvas.drawText(
					"" + decimalFormat.format(mMacdMin),
					0, mOval.bottom + borderSpaceY - borderSpaceBottomY,
					mPricePaint);
			break;

		case 4: // rsi
			canvas.drawText("100", 0, tradeBorderY + 10, mPricePaint);
			canvas.drawText("0", 0, mOval.bottom + borderSpaceY
					- borderSpaceBottomY, mPricePaint);
			break;

		case 5:// kdj
			canvas.drawText("100", 0, tradeBorderY + 10, mPricePaint);
			canvas.drawText("0", 0, mOval.bottom + borderSpaceY
					- borderSpaceBottomY, mPricePaint);
			break;

		case 6:
			canvas.drawText(String.valueOf((int) mOrgDataMaxValue), 0,
					tradeBorderY + 10, mPricePaint);
			canvas.drawText("x1", 0, mOval.bottom + borderSpaceY
					- borderSpaceBottomY, mPricePaint);
			break;

		case 7:
			canvas.drawText("100", 0, tradeBorderY + 10, mPricePaint);
			canvas.drawText("0", 0, mOval.bottom + borderSpaceY
					- borderSpaceBottomY, mPricePaint);
			break;

		case 10:

			if (mChipData != null) {
				mPricePaint.setColor(this.RED);
				// The chip scale is symmetric, so the larger of the two extremes appears with a
				// plus sign at the top and a minus sign at the bottom, with zero in the middle.
				canvas.drawText(
						""
								+ mDecimalFormat.format(Math.max(salBuyMax / 100,
										Math.abs(salSellMax / 100))), 0, tradeBorderY + 10, mPricePaint);
				mPricePaint.setColor(this.GREEN);
				canvas.drawText(
						""
								+ mDecimalFormat.format(-Math.max(salBuyMax / 100,
										Math.abs(salSellMax / 100))), 0, mOval.bottom
								+ borderSpaceY - borderSpaceBottomY, mPricePaint);
				mPricePaint.setColor(this.WHITE2);
				canvas.drawText(
						mDecimalFormat.format(0.00), 0,
						(tradeBorderY + 10 + mOval.bottom + borderSpaceY - borderSpaceBottomY) / 2f, mPricePaint);

				break;
			}

			break;

		case 11:

			mPricePaint.setColor(this.RED);

			// The middle label shows half of stMax; the paint is set back to WHITE2 afterwards.
			canvas.drawText("" + mDecimalFormat.format(this.stMax), 0,
					tradeBorderY + 10, mPricePaint);

			canvas.drawText("" + mDecimalFormat.format(this.stMin), 0, 
					mOval.bottom + borderSpaceY - borderSpaceBottomY, mPricePaint);

			canvas.drawText(mDecimalFormat.format(this.stMax / 2), 0,
					(tradeBorderY + 10 + mOval.bottom + borderSpaceY - borderSpaceBottomY) / 2f, mPricePaint);
			mPricePaint.setColor(this.WHITE2);

			break;
		}
	}

	public int countTime(String time) {

		// Maps the hour prefixes "09", "10", "13", "14" and "15" to 0 through 4; any other prefix
		// returns whatever index the previous call left.
		String temp = time.substring(0, 2);
		if (temp.equals("09")) {
			x = 0;
		} else if (temp.equals("10")) {
			x = 1;
		} else if (temp.equals("13")) {
			x = 2;
		} else if (temp.equals("14")) {
			x = 3;
		} else if (temp.equals("15")) {
			x = 4;
		}
		return x;
	}

	private void drawPrice(Canvas canvas) {

		// Prints mPriceCount + 1 labels from highest downward in steps of mPriceRate. Example:
		// highest 12, rate 0.5 and 4 steps give 12.00 down to 10.00 at y 30, 215, 400, 585 and 770
		// for a rectHeight of 740.
		for (int i = 0; i <= mPriceCount; i++) {
			double dPrice = highest - mPriceRate * i;
			String price = decimalFormat.format(dPrice);
			float dHeight;
			// With the band, labels start 30 pixels lower and use 30 pixels less height, matching
			// countPosition.
			if (isDrawGold || isDrawAct || isDrawEye) {
				dHeight = borderSpaceY + 30
						+ ((rectHeight - 30) * ((float) i / mPriceCount));
			} else {
				dHeight = borderSpaceY + (rectHeight * ((float) i / mPriceCount));
			}
			mPricePaint.getTextBounds(price, 0, price.length(), mPriceRect);
			switch (MTStockDisplayView.this.mDisplayType) {
			case MTStockDisplayView.TIMEBASEDAY:
			case MTStockDisplayView.TIMEBASE5DAY:
				mPricePaint.setColor(this.timeBaseGray);
				mPricePaint.setTextSize(20);
				// The top label is shifted down by its text height to stay inside the plot, the
				// bottom one sits on the bottom line, and the middle ones are centred on their
				// grid lines.
				if (i == 0) {
					canvas.drawText("" + price, 0, (float) mPriceRect.height()
							+ dHeight, mPricePaint);
				} else if (i == mPriceCount) {
					canvas.drawText("" + price, 0, dHeight, mPricePaint);
				}
				break;
			case MTStockDisplayView.KDAY:
			case MTStockDisplayView.KWEEK:
			case MTStockDisplayView.KMONTH:
				mPricePaint.setColor(this.timeBaseGray);
				mPricePaint.setTextSize(20);
				if (i == 0) {
					canvas.drawText("" + price, 0, (float) mPriceRect.height()
							+ dHeight, mPricePaint);
				} else if (i == mPriceCount) {
					canvas.drawText("" + price, 0, dHeight, mPricePaint);
				} else {
					canvas.drawText("" + price, 0, mPriceRect.height() / 2f
							+ dHeight, mPricePaint);
				}
				break;
			}
		}
	}

	/**
	 * 获取点的高度位置
	 * 
	 * @param price
	 *            价格
	 * @return
	 */
	private float countPosition(double price) {
		// Maps a price to y linearly, highest at the top of the price area and lowest at its
		// bottom.
		float position = 0;
		switch (mDisplayType) {
		case MTStockDisplayView.TIMEBASEDAY:
		case MTStockDisplayView.TIMEBASE5DAY:
			// A flat range divides by highest instead, so that there is no division by zero.
			if (this.highest == this.lowest) {
				position = (float) (borderSpaceY + (((this.highest - price)
						/ this.highest) * rectHeight));
			} else {
				position = (float) (borderSpaceY + (((this.highest - price)
						/ (this.highest - this.lowest)) * rectHeight));
			}
			break;
		case MTStockDisplayView.KDAY:
		case MTStockDisplayView.KWEEK:
		case MTStockDisplayView.KMONTH:
			// Example: highest 12, lowest 10, price 11 and rectHeight 740 give 30 + 0.5 * 740 =
			// 400 without the band, and 60 + 0.5 * 710 = 415 with it.
			if (isDrawAct || isDrawGold || isDrawEye) {
				if (this.highest == this.lowest) {
					position = (float) (borderSpaceY
							+ 30
							+ (((this.highest - price)
									/ this.highest) * (rectHeight - 30)));
				} else {
					position = (float) (borderSpaceY
							+ 30
							+ (((this.highest - price)
									/ (this.highest - this.lowest)) * (rectHeight - 30)));
				}
			} else {
				if (this.highest == this.lowest) {
					position = (float) (borderSpaceY + (((this.highest - price)
							/ this.highest) * (rectHeight - 30)));
				} else {
					position = (float) (borderSpaceY + (((this.highest - price)
							/ (this.highest - this.lowest)) * rectHeight));
				}
			}
			break;
		}
		return position;
	}

	/**
	 * Shifts the visible window by left at the start and right at the end, then redraws when the
	 * result is valid.
	 */
	@Override
	public void setChartCount(int left, int right) {
		// Set first, so a later showChart(list, ...) does not apply its 160-entry shift to this
		// window.
		this.mIsAgain = true;
		int restoreBegin = mBeginIndex;
		int restoreEnd = mEndIndex;
		// A shift that would put the start at or past the end is ignored.
		if ((restoreBegin + left) >= (restoreEnd + right)) {
			return;
		}

		restoreBegin += left;
		restoreEnd += right;

		// Reaching the start of the data only notifies the listener, with the first date and the
		// current indexes; the window does not move.
		if (restoreBegin <= 0) {
			if (mOnLoadDataListener != null) {
				mOnLoadDataListener.onTouchMeet(true, mMinDate, mBeginIndex, mEndIndex);
			}
		} else {
			if (mOnLoadDataListener != null) {
				mOnLoadDataListener.onTouchMeet(false, null, 0, 0);
			}
			// A window running past the last candle is ignored, and the view keeps its current
			// range.
			if (mData == null || restoreEnd >= mData.size()) {
				return;
			}
			restoreBegin = Math.max(0, restoreBegin);
			restoreEnd = Math.min(mData.size() - 1, restoreEnd);
			// Example: 100 to 159 shifted by -5 and -5 becomes 95 to 154; a result under 20
			// candles is refused.
			if ((restoreEnd - restoreBegin + 1) < MIN_CELL_COUNT) {
				return;
			}

			// Marks the MA lines for rebuilding, since the window changed.
			mMALineDirty = true;
			showChart(restoreBegin, restoreEnd);
		}

	}

	/**
	 * 分时走势图均线
	 */
	public void calTimebaseAvg() {
		// Computes, for each day, the running mean of its closes and copies it into the flat
		// mTimeBaseAverages array. Example: closes 10, 12, 11 give 10, 11, 11.
		if (timeDataDetailList == null || timeDataDetailList.size() <= 0) {
			return;
		}
		// Records each day's date for the labels of the five-day chart.
		dayDates = new String[timeDataDetailList.size()];
		for (int i = 0; i < timeDataDetailList.size(); i++) {
			if (timeDataDetailList.get(i) != null) {
				dayDates[i] = timeDataDetailList.get(i).getDate();
				List<TimeBaseInfoDetail> time = timeDataDetailList.get(i)
						.getTimeBaseInfo();
				int timeBaseSize = time.size();
				int aver_count = 0;
				if (time != null && time.size() > 0) {
					// getAveragess allocates a new array for the day; index 0 is then overwritten
					// by the loop with the same value.
					double average = time.get(0).getClose();
					double priceAmount = 0;
					getAveragess(i, timeBaseSize)[0] = average;
					for (int j = 0; j < timeBaseSize; j++) {
						TimeBaseInfoDetail point = time.get(j);
						double close = point.getClose();
						priceAmount += close;
						aver_count += 1;
						double temp_average = priceAmount / (double) aver_count;
						getAveragessValue(i)[j] = temp_average;

						// Day i starts at the point count of day i - 1 times i in the flat array,
						// so equal-length days are laid out back to back.
						if (i != 0) {
							mTimeBaseAverages[timeDataDetailList.get(i - 1)
									.getTimeBaseInfo().size()
									* i + j] = temp_average;

						} else {
							mTimeBaseAverages[j] = temp_average;
						}
					}
				} else {
					MTLog.e("calTimebaseAvg would crash !!! ");
				}
			}
		}
	}

	/**
	 * Allocates a fresh array for day i and returns it; days 4 and above reuse the fifth field, so
	 * a sixth day would replace the fifth.
	 */
	public double[] getAveragess(int i, int timeBaseSize) {
		double[] value;
		if (i == 0) {
			mTimeBaseAveragess1 = new double[timeBaseSize];
			value = mTimeBaseAveragess1;
		} else if (i == 1) {
			mTimeBaseAveragess2 = new double[timeBaseSize];
			value = mTimeBaseAveragess2;
		} else if (i == 2) {
			mTimeBaseAveragess3 = new double[timeBaseSize];
			value = mTimeBaseAveragess3;
		} else if (i == 3) {
			mTimeBaseAveragess4 = new double[timeBaseSize];
			value = mTimeBaseAveragess4;
		} else {
			mTimeBaseAveragess5 = new double[timeBaseSize];
			value = mTimeBaseAveragess5;
		}
		return value;
	}

	/**
	 * Returns the array last allocated for that day, with the same sharing for days 4 and above.
	 */
	public double[] getAveragessValue(int i) {
		return i == 0 ? mTimeBaseAveragess1 : i == 1 ? mTimeBaseAveragess2
				: i == 2 ? mTimeBaseAveragess3 : i == 3 ? mTimeBaseAveragess4
						: mTimeBaseAveragess5;
	}

	/**
	 * Placeholder for a candle with no chip data; panel 10 and calLFSDates skip entries marked
	 * isEmpty.
	 */
	private ChipLock getDefaultChipLock() {
		ChipLock ret = new ChipLock();
		ret.isEmpty = true;
		return ret;
	}

	/**
	 * Rebuilds the chip list so it holds one entry per candle, in candle order: the first chip
	 * entry with the candle's date, otherwise a placeholder.
	 */
	private void resetDisplayChipDap() {
		if ((mData == null) || (mChipData == null)) {
			return;
		}

		mDisplayChipData.clear();
		for (int j = 0; j < mData.size(); j++) {
			ChartData chart = mData.get(j);
			// A null candle stops the rebuild, leaving the list shorter than mData; calLFSDates
			// and panel 10 then skip their work because the sizes differ.
			if (chart == null) {
				return;
			}
			String date = chart.getDateValue();
			for (int i = 0; i < mChipData.size(); i++) {
				if (mChipData.get(i) != null && date.equals(mChipData.get(i).getDate())) {
					mDisplayChipData.add(mChipData.get(i));
					break;
				}

				// A placeholder is added only after the last chip entry fails to match; an empty
				// chip list adds nothing.
				if (i == mChipData.size() - 1) {
					mDisplayChipData.add(getDefaultChipLock());
				}
			}
		}
	}

	private FlowData getDefaultFlowData(String date) {
		FlowData flowData = new FlowData();
		flowData.setDate(date);
		flowData.setValue(0.0);
		return flowData;
	}

	/**
	 * Aligns flow entries to candles by date, with zero-valued defaults, then copies the values
	 * into mFlowActionArray; null entries or values stay 0.
	 */
	private void resetFlowDatas() {
		if ((mData == null) || (mFlowDatas == null)) {
			return;
		}

		mDisplayFlowDatas = new ArrayList<FlowData>();
		for (int j = 0; j < mData.size(); j++) {
			ChartData chart = mData.get(j);
			String date = chart.getDateValue();
			for (int i = 0; i < mFlowDatas.size(); i++) {
				if ((!TextUtils.isEmpty(date))
						& (date.equals(mFlowDatas.get(i).getDate()))) {
					mDisplayFlowDatas.add(mFlowDatas.get(i));
					break;
				}

				if (i == mFlowDatas.size() - 1) {
					mDisplayFlowDatas.add(getDefaultFlowData(date));
				}
			}
		}

		mFlowActionArray = new double[mDisplayFlowDatas.size()];
		for (int i = 0; i < mDisplayFlowDatas.size(); i++) {
			if (mDisplayFlowDatas.get(i) == null) {
				continue;
			}
			if (mDisplayFlowDatas.get(i).getValue() == null) {
				continue;
			}

			mFlowActionArray[i] = mDisplayFlowDatas.get(i).getValue();
		}
	}

	private TopData getDefaultTopData(String date) {
		TopData topData = new TopData();
		topData.setDate(date);
		topData.setAll1bsamt(0.0);
		topData.setAll3bsamt(0.0);
		topData.setAll5bsamt(0.0);
		topData.setAll10bsamt(0.0);
		return topData;
	}

	/**
	 * Aligns top entries to candles by date, with zero defaults, copies the first amount into
	 * mTopFundArray and all four into the net-inflow arrays, then finds the visible range.
	 */
	private void resetTopDatas() {
		if ((mData == null) || (mTopDatas == null)) {
			return;
		}

		mDisplayTopDatas = new ArrayList<TopData>();
		for (int j = 0; j < mData.size(); j++) {
			ChartData chart = mData.get(j);
			String date = chart.getDateValue();
			for (int i = 0; i < mTopDatas.size(); i++) {
				if (date.equals(mTopDatas.get(i).getDate())) {
					mDisplayTopDatas.add(mTopDatas.get(i));
					break;
				}

				if (i == mTopDatas.size() - 1) {
					mDisplayTopDatas.add(getDefaultTopData(date));
				}
			}
		}

		mTopFundArray = new double[mDisplayTopDatas.size()];
		_netInfund1 = new double[mDisplayTopDatas.size()];
		_netInfund3 = new double[mDisplayTopDatas.size()];
		_netInfund5 = new double[mDisplayTopDatas.size()];
		_netInfund10 = new double[mDisplayTopDatas.size()];
		for (int i = 0; i < mDisplayTopDatas.size(); i++) {
			// An entry with any null amount is skipped, so its slots stay 0.
			if ((mDisplayTopDatas.get(i).getAll1bsamt() == null)
					|| (mDisplayTopDatas.get(i).getAll1bsamt() == null)
					|| (mDisplayTopDatas.get(i).getAll3bsamt() == null)
					|| (mDisplayTopDatas.get(i).getAll5bsamt() == null)
					|| (mDisplayTopDatas.get(i).getAll10bsamt() == null)) {
				continue;
			}
			mTopFundArray[i] = mDisplayTopDatas.get(i).getAll1bsamt();
			_netInfund1[i] = mDisplayTopDatas.get(i).getAll1bsamt();
			_netInfund3[i] = mDisplayTopDatas.get(i).getAll3bsamt();
			_netInfund5[i] = mDisplayTopDatas.get(i).getAll5bsamt();
			_netInfund10[i] = mDisplayTopDatas.get(i).getAll10bsamt();
		}

		// Both extremes start at 0, so the symmetric scale always contains zero.
		mTopFundMaxValue = 0.00f;
		mTopFundMinValue = 0.00f;
		for (int i = mBeginIndex; i < mTopFundArray.length
				&& i <= mEndIndex; i++) {
			mTopFundMaxValue = Math.max(mTopFundMaxValue, mTopFundArray[i]);
			mTopFundMinValue = Math.min(mTopFundMinValue, mTopFundArray[i]);
		}
		mTopFundAbsMax = Math.max(Math.abs(mTopFundMaxValue), Math.abs(mTopFundMinValue));
	}

	/**
	 * K线
	 * 
	 * @param data
	 *            数据
	 * @param start
	 *            显示开始显示的位置
	 * @param end
	 *            显示结束位置
	 * @param priceCount
	 *            显示价位个数
	 */
	public void showChart(List<? extends ChartData> data, int start, int end,
			int priceCount) {
		// Sets new candle data. end is clamped to the last index and start to at least 0, and a
		// fresh load (mIsAgain false) is moved 160 entries right unless that would run past the
		// end.
		if (data == null) {
			return;
		}
		// Replaces the candle list; the chip list is realigned to the new candles before any
		// calculation reads it.
		mData = data;
		resetDisplayChipDap();
		mPriceCount = priceCount;
		// 计算均线
		calAvg(mData);

		// A window narrower than 20 candles is widened to the left when there are more than 20
		// candles: 300 candles with start 100 and end 110 give start 90.
		start = Math.max(0, data.size() > 20 && end - start < 20 ? Math.min(end - 20, start) : start);
		end = Math.min(data.size() - 1, end);

		this.mBeginIndex = start;
		this.mEndIndex = end;

		// Example: a window of 0 to 59 over 300 candles becomes 160 to 219; over 200 candles, 219
		// would reach past the end, so the window returns to 0 to 59.
		if (!this.mIsAgain) {
			this.mBeginIndex = this.mBeginIndex + 160;
			this.mEndIndex = this.mEndIndex + 160;
			if (this.mEndIndex >= this.mData.size()) {
				this.mBeginIndex = this.mBeginIndex - 160;
				this.mEndIndex = this.mEndIndex - 160;
			}
		}
		this.mIsAgain = false;

		showChart(this.mBeginIndex, this.mEndIndex);
	}
	
	/**
	 * Writes the 5, 10 and 20 moving averages of close into every candle with running sums; the
	 * first entries average whatever is available so far.
	 */
	private void calAvg(List<? extends ChartData> data) {
		double accMap[] = new double[3];
		for (int i = 0; i < data.size(); i++) {
			ChartData current = data.get(i);
			accMap[0] += current.getCloseValue();
			accMap[1] += current.getCloseValue();
			accMap[2] += current.getCloseValue();
			// Example: closes 1 to 6 give at index 5 a sum of 21, minus the first close 1, so 20 /
			// 5 = 4.
			if (i >= 5) {
				accMap[0] -= data.get(i - 5).getCloseValue();
				current.avg5Day = accMap[0] / 5;
			} else {
				current.avg5Day = accMap[0] / (i + 1);
			}

			if (i >= 10) {
				accMap[1] -= data.get(i - 10).getCloseValue();
				current.avg10Day = accMap[1] / 10;
			} else {
				current.avg10Day = accMap[1] / (i + 1);
			}

			if (i >= 20) {
				accMap[2] -= data.get(i - 20).getCloseValue();
				current.avg20Day = accMap[2] / 20;
			} else {
				current.avg20Day = accMap[2] / (i + 1);
			}

		}

	}

	/**
	 * Sets the window and recomputes everything the next frame needs, in order: ranges and
	 * indicators, then the label column and plot width, then the cell width, then the touch
	 * layers. It ends by scheduling a redraw.
	 */
	public void showChart(int start, int end) {

		this.mBeginIndex = start;
		this.mEndIndex = end;

		// 计算最大的高和最低的低
		this.mPriceCount = 4; // 设置显示个数
		// Must precede calPriceOrBorderSize, because the label width depends on the range and on
		// the indicator extremes computed here.
		calPeakValue();

		// 计算每一个格子单位
		this.calPriceOrBorderSize();

		// Cell widths need the rectWidth just computed by calPriceOrBorderSize.
		switch (this.mDisplayType) {
		case KDAY:
		case KMONTH:
		case KWEEK:
			calUnitSize(this.mBeginIndex, this.mEndIndex);
			break;
		case TIMEBASEDAY:
			this.mCellWidth = this.rectWidth / 242f;
			// 计算分时图均值
			calTimebaseAvg();
			break;
		case TIMEBASE5DAY:
			this.mCellWidth = this.rectWidth / 245f;
			// 计算分时图均值
			calTimebaseAvg();
			break;
		}

		switch (MTConst.RIGHT_LIST_POSITION) {
		case 0:
			if (this.mTouchLayerView != null) {
				// Each touch-layer call passes the first candle's centre x, the slot step, the
				// window, the price range and the arrays of the active panel; the panels with no
				// arrays pass nulls.
				this.mTouchLayerView.setData(this.candleMapW / 2
						+ this.textPriceW, this.candleMapW + this.candleSpace,
						start, end, this.highest, this.lowest,
						this.textPriceW, null, null, null, null);
			}
			break;

		case 1:
			if (this.mTouchLayerView != null) {
				this.mTouchLayerView.setData(this.candleMapW / 2
						+ this.textPriceW, this.candleMapW + this.candleSpace,
						start, end, this.highest, this.lowest,
						this.textPriceW, this._netInfund1, this._netInfund3,
						this._netInfund5, this._netInfund10);
			}
			break;

		case 2:
			if (this.mTouchLayerView != null) {
				this.mTouchLayerView.setData(this.candleMapW / 2
						+ this.textPriceW, this.candleMapW + this.candleSpace,
						start, end, this.highest, this.lowest,
						this.textPriceW, null, null, null, null);
			}
			break;

		case 3:
			if (this.mTouchLayerView != null) {
				this.mTouchLayerView.setData(this.candleMapW / 2
						+ this.textPriceW, this.candleMapW + this.candleSpace,
						start, end, this.highest, this.lowest,
						this.textPriceW, this.mDIF, this.mDEA, this.mBAR, null);
			}
			break;
		case 4:
			if (this.mTouchLayerView != null) {
				this.mTouchLayerView.setData(this.candleMapW / 2
						+ this.textPriceW, this.candleMapW + this.candleSpace,
						start, end, this.highest, this.lowest,
						this.textPriceW, this._rsi1, this._rsi2, this._rsi3, null);
			}
			break;

		case 5:
			if (this.mTouchLayerView != null) {
				this.mTouchLayerView.setData(this.candleMapW / 2
						+ this.textPriceW, this.candleMapW + this.candleSpace,
						start, end, this.highest, this.lowest,
						this.textPriceW, this._k, this._d, this._j, null);
			}
			break;
		case 6:
			if (this.mTouchLayerView != null) {
				this.mTouchLayerView.setData(this.candleMapW / 2
						+ this.textPriceW, this.candleMapW + this.candleSpace,
						start, end, this.highest, this.lowest,
						this.textPriceW, this.mOrgDataBuyArray,
						this.mOrgDataSellArray, this.mOrgDataArray, null);
			}
			break;

		case 7:
			if (this.mTouchLayerView != null) {
				this.mTouchLayerView.setData(this.candleMapW / 2
						+ this.textPriceW, this.candleMapW + this.candleSpace,
						start, end, this.highest, this.lowest,
						this.textPriceW, this.i_k, this.i_m, this.i_d,
						null);
			}
			break;

		case 10:
			if ((mChipData != null) && (this.mTouchLayerView != null)) {
				this.mTouchLayerView.setData(this.candleMapW / 2
						+ this.textPriceW, this.candleMapW + this.candleSpace,
						start, end, this.highest, this.lowest,
						this.textPriceW, this._sdl, null, null, null);
			}
			break;

		case 11:
			if (this.mTouchLayerView != null) {
				this.mTouchLayerView.setData(this.candleMapW / 2
						+ this.textPriceW, this.candleMapW + this.candleSpace,
						start, end, this.highest, this.lowest,
						this.textPriceW, this._stIn, this._stOut, null, null);
			}

			break;
		}
		// The line layer receives the plot width, the flat average array and the price range.
		if (mTouchLineLayerView != null) {
			// 设置数据在此
			mTouchLineLayerView.setData(this.textPriceW, this.rectWidth,
					this.mTimeBaseAverages, this.highest, this.lowest);
			mTouchLineLayerView.countSellWidth();
		}
		// postInvalidate may be called from any thread; onDraw then runs on the UI thread.
		postInvalidate();
	}

	private void calGoldLineMaxValue() {
		if (isDrawGoldLine && startKLineType && EmptyUtils.isNotEmpty(mGoldLines)) {
			// Widens the price range so that the visible gold line stays inside the chart.
			for (int i = mBeginIndex; i < mData.size() && i <= mEndIndex && i < mGoldLines.size(); i++) {
				goldline item = mGoldLines.get(i);
				if(mKlineTypeInt == 0){
					resetBoundaryValues(item.getNgoldlineval());
				}else if(mKlineTypeInt == 1){
					resetBoundaryValues(item.getLgoldlineval());
				}
			}
		}
	}
	
	/**
	 * Parses the value and moves highest or lowest outward when it lies beyond them; a non-numeric
	 * string makes parseFloat throw.
	 */
	private void resetBoundaryValues(String valuesStr){
		float itemValues = Float.parseFloat(valuesStr);
		if (itemValues > this.highest) {
			this.highest = itemValues;
		}
		if (itemValues < this.lowest) {
			this.lowest = itemValues;
		}
	}

	/**
	 * 计算最大值
	 */
	private void calPeakValue() {
		// Computes the price range and the indicator data of the active sub-panel: flow (0) and
		// fund (7) only when mIsCount is set, top fund, MACD, RSI, KDJ, IAE and chip data on every
		// call; volume (2) and 11 need nothing.
		switch (this.mDisplayType) {
		case MTStockDisplayView.KDAY:
		case MTStockDisplayView.KMONTH:
		case MTStockDisplayView.KWEEK:
			if (mData != null) {
				this.calPeakKLineValue(mData);
				switch (MTConst.RIGHT_LIST_POSITION) {
				case 0:
					if (mIsCount) {
						resetFlowDatas();
					}
					mIsCount = false;
					break;

				case 1:
					resetTopDatas();
					break;

				case 3:
					calMacdDates();
					calMacdValue(mData);
					break;

				case 4:
					calRSIDates(mData);
					break;

				case 5:
					// kdj
					calKDJDates(mData);
					break;
				case 6:
					calIAEDates();
					break;

				case 7:
					if (mIsCount) {
						calIMDDates();
					}
					mIsCount = false;
					break;

				case 10:
					if (mDisplayChipData != null) {
						calLFSDates(mDisplayChipData);
					}
					break;
				}
			}
			break;
		case MTStockDisplayView.TIMEBASE5DAY:
		case MTStockDisplayView.TIMEBASEDAY:
			this.calTimeBasePeakValue();
			break;
		}
	}

	/**
	 * 计算macd指标 DIF、DEA、BAR
	 */
	private void calMacdDates() {
		// Computes DIF, DEA and BAR over the whole list, not only the window, so values do not
		// depend on scrolling.
		if (mData == null || mData.size() <= 0) {
			return;
		}
		int count = mData.size();
		setMacd(count);
		double yEma12 = 0;
		double yEma26 = 0;
		double sumDif = 0;
		for (int i = 0; i < count; i++) {
			double close = mData.get(i).getCloseValue();
			// The EMAs start from 0. Example: a first close of 10 gives ema12 1.538, ema26 0.741
			// and DIF 0.797.
			double ema12 = SMOOTHING_FACTOR_DAY_12 * close + 11 * yEma12 / 13;
			double ema26 = SMOOTHING_FACTOR_DAY_26 * close + 25 * yEma26 / 27;
			yEma12 = ema12;
			yEma26 = ema26;
			mDIF[i] = ema12 - ema26;
			// DEA 为最近9日DIF的均值
			if (i < TOTAL_DAY) {
				// Below index 9 the sum holds only the DIFs so far but is still divided by 9, so
				// early DEA values are scaled down.
				sumDif += mDIF[i];
			} else {
				sumDif = 0;
				// j runs from i down to i - 8, the last nine DIF values.
				for (int j = i; j > i - TOTAL_DAY; j--) {
					sumDif += mDIF[j];
				}
			}
			mDEA[i] = sumDif / TOTAL_DAY;
			// The bar is twice the DIF-DEA gap.
			mBAR[i] = 2 * (mDIF[i] - mDEA[i]);
		}
	}

	/**
	 * 计算macd显示区间的最大值最小值
	 * 
	 * @param data
	 */
	public void calMacdValue(List<? extends ChartData> data) {
		// Finds the visible MACD range over DIF, DEA and BAR, starting both ends at 0.
		if (data == null || data.size() <= 0) {
			return;
		}

		dayDates = new String[data.size()];
		MTStockDisplayView.this.mMacdMax = 0.0f;
		MTStockDisplayView.this.mMacdMin = 0.0f;
		for (int i = this.mBeginIndex; i < data.size() && i <= this.mEndIndex; i++) {
			// When DIF is at least DEA, the larger of DIF and BAR is the maximum of all three,
			// otherwise the larger of DEA and BAR, so the branches take the maximum of the three;
			// the minimum below works the same way.
			if ((mDIF[i] >= mDEA[i])) { // 红柱
				if (mDIF[i] >= mBAR[i]) {
					mMacdMax = Math.max(MTStockDisplayView.this.mMacdMax, mDIF[i]);
				} else {
					mMacdMax = Math.max(MTStockDisplayView.this.mMacdMax, mBAR[i]);
				}
			} else { // 绿柱
				if ((mDEA[i] >= mBAR[i])) {
					mMacdMax = Math.max(mMacdMax, mDEA[i]);
				} else {
					mMacdMax = Math.max(mMacdMax, mBAR[i]);
				}
			}

			if ((mDIF[i] <= mDEA[i])) {
				if ((mDIF[i] <= mBAR[i])) {
					mMacdMin = Math.min(mMacdMin, mDIF[i]);
				} else {
					mMacdMin = Math.min(mMacdMin, mBAR[i]);
				}
			} else {
				if ((mDEA[i] <= mBAR[i])) {
					mMacdMin = Math.min(mMacdMin, mDEA[i]);
				} else {
					mMacdMin = Math.min(mMacdMin, mBAR[i]);
				}
			}
		}
	}

	/**
	 * 计算rsi指标
	 * 
	 * @param dayList
	 */
	private void calRSIDates(List<? extends ChartData> dayList) {
		// Three RSI lengths, 6, 12 and 24, computed over the whole list with smoothed up-move and
		// absolute-move sums.
		int mCN = 6;
		int mBN = 12;
		int mLN = 24;
		_rsi1 = new double[dayList.size()];
		_rsi2 = new double[dayList.size()];
		_rsi3 = new double[dayList.size()];
		// up and dn
		_rsi1_up = new double[dayList.size()];
		_rsi1_dn = new double[dayList.size()];

		_rsi2_up = new double[dayList.size()];
		_rsi2_dn = new double[dayList.size()];

		_rsi3_up = new double[dayList.size()];
		_rsi3_dn = new double[dayList.size()];

		// Clears the recalculation flag shared with the other one-time indicators.
		MTStockDisplayView.this.mIsCount = false;

		for (int i = 0; i < dayList.size(); i++) {
			// mx为上涨幅度，abs为涨跌幅的绝对值
			if (i > 0) {
				mx = Math.max((dayList.get(i).getCloseValue() - dayList.get(
						i - 1).getCloseValue()), 0);
				abs = Math
						.abs((dayList.get(i).getCloseValue() - dayList
								.get(i - 1).getCloseValue()));
			} else {
				mx = 0;
				abs = 1;
			}

			// The first two entries take the raw moves without smoothing; the first has no
			// previous close, so its up-move is 0 and its move 1, which gives RSI 0.
			if (i <= 1) {
				_rsi1_up[i] = mx;
				_rsi1_dn[i] = abs;

				_rsi2_up[i] = mx;
				_rsi2_dn[i] = abs;

				_rsi3_up[i] = mx;
				_rsi3_dn[i] = abs;
			} else {
				// Left-to-right evaluation keeps this in double, so 5/6 is not truncated to 0.
				// Example: closes 10, 11, 10.5 give at index 2 sums of 0.833 and 1.333, so RSI is
				// 62.5.
				_rsi1_up[i] = mx + _rsi1_up[i - 1] * (mCN - 1) / mCN;
				_rsi1_dn[i] = abs + _rsi1_dn[i - 1] * (mCN - 1) / mCN;

				_rsi2_up[i] = mx + _rsi2_up[i - 1] * (mBN - 1) / mBN;
				_rsi2_dn[i] = abs + _rsi2_dn[i - 1] * (mBN - 1) / mBN;

				_rsi3_up[i] = mx + _rsi3_up[i - 1] * (mLN - 1) / mLN;
				_rsi3_dn[i] = abs + _rsi3_dn[i - 1] * (mLN - 1) / mLN;
			}
			_rsi1[i] = ((_rsi1_up[i] / _rsi1_dn[i])) * 100;
			_rsi2[i] = ((_rsi2_up[i] / _rsi2_dn[i])) * 100;
			_rsi3[i] = ((_rsi3_up[i] / _rsi3_dn[i])) * 100;
		}

	}

	/**
	 * 计算KDJ指标
	 * 
	 * @param dayList
	 */
	private void calKDJDates(List<? extends ChartData> dayList) {
		// KDJ over a 9-entry window, the current entry and the 8 before it; entries before index 8
		// stay 0.
		if (dayList == null || dayList.size() <= 0) {
			return;
		}
		int mN = 8;
		this._rsv = new double[dayList.size()];
		this._k = new double[dayList.size()];
		this._d = new double[dayList.size()];
		this._j = new double[dayList.size()];
		for (int i = 0; i < dayList.size(); i++) {
			ChartData day = dayList.get(i);
			if (i >= mN) {
				double Cn, Hn, Ln;
				Cn = day.getCloseValue();
				Hn = day.getHighValue();
				Ln = day.getLowValue();

				// n runs from i down to i - 8, nine entries, seeded with the current entry's own
				// high and low.
				for (int n = i; n >= i - mN; n--) {
					ChartData data = dayList.get(n);

					if (data.getHighValue() > Hn) {
						Hn = data.getHighValue();
					}

					if (data.getLowValue() < Ln) {
						Ln = data.getLowValue();
					}
				}
				// The position of the close within the window range, from 0 to 100.
				_rsv[i] = (((Cn - Ln) / (Hn - Ln)) * 100);
				// The first value assumes a previous K and D of 50. Example: RSV 50 gives K, D and
				// J all 50.
				if (i == mN) {
					// 前一日K值、D值取50
					this._k[i] = 100 / 3.D + 1 / 3.D * _rsv[i];
					this._d[i] = 100 / 3.D + 1 / 3.D * _k[i];
					this._j[i] = 3 * _k[i] - 2 * _d[i];
				} else {
					// Later values weight the previous value 2/3 and the new one 1/3; J = 3K - 2D
					// can go beyond 0 to 100.
					this._k[i] = 2 / 3.D * _k[i - 1] + 1 / 3.D * _rsv[i];
					this._d[i] = 2 / 3.D * _d[i - 1] + 1 / 3.D * _k[i];
					this._j[i] = 3 * _k[i] - 2 * _d[i];
				}

			}

		}

	}

	/**
	 * 计算投资强度指标
	 */
	private void calIAEDates() {
		// Parses the IAE string held by the detail activity; a missing string leaves the previous
		// arrays.
		if (TextUtils.isEmpty(MTDetailHorizontalStocksActivity.ORG_IAE)) {
			return;
		}

		// The item list and arrays are rebuilt only while mIsCount is set; the flag is then
		// cleared, so later windows parse from the cached items.
		if (mIsCount) {
			mIAEItemLenght = MTDetailHorizontalStocksActivity.ORG_IAE
					.split(";");
			if (mIAEItemLenght.length > 0) {
				mOrgDataMaxValue = 0;
				mOrgDataArray = new double[mIAEItemLenght.length];
				mOrgDataBuyArray = new double[mIAEItemLenght.length];
				mOrgDataSellArray = new double[mIAEItemLenght.length];
				doubleArray = new double[mIAEItemLenght.length];
			}
		}
		mIsCount = false;

		if (mOrgDataArray == null || mOrgDataArray.length <= 0) {
			return;
		}

		// Only the visible entries are parsed, and item i belongs to candle i.
		for (int i = mBeginIndex; i < mOrgDataArray.length && i <= mEndIndex
				&& i <= mOrgDataArray.length - 1; i++) {
			String[] temp = mIAEItemLenght[i].split(",");
			// An item must have exactly five comma fields; fields 1 and 2 are buy and sell, and
			// anything else zeroes the candle.
			if (temp.length == 5) {
				mOrgDataBuyArray[i] = Double.parseDouble(temp[1]);
				mOrgDataSellArray[i] = Double.parseDouble(temp[2]);
				mOrgDataArray[i] = mOrgDataBuyArray[i] + mOrgDataSellArray[i];
				if (mOrgDataArray[i] > mOrgDataMaxValue) {
					mOrgDataMaxValue = mOrgDataArray[i];
				}
			} else {
				mOrgDataBuyArray[i] = 0;
				mOrgDataSellArray[i] = 0;
				mOrgDataArray[i] = 0;
			}
		}
	}

	/**
	 * 公募增仓指标计算，使用mData
	 */
	private void calIMDDates() {
		// Computes the fund indicator over the whole list: a K-style value built 95 percent from
		// price and 5 percent from the fund series, a smoothed M and D = 3K - 2M, plus turn
		// markers.
		if (TextUtils.isEmpty(MTDetailHorizontalStocksActivity.ORG_IMD)) {
			return;
		}

		String[] itemLenght = MTDetailHorizontalStocksActivity.ORG_IMD
				.split(";");
		if (itemLenght.length > 0) {
			mOrgDataIndexArray = new double[itemLenght.length]; // 绘制过程中的净流入数组
			rsvm = new double[itemLenght.length];
			rsv = new double[itemLenght.length];
			i_k = new double[itemLenght.length];
			i_m = new double[itemLenght.length];
			i_d = new double[itemLenght.length];
			imdxx = new double[itemLenght.length];

		} else {
			return;
		}

		// Field 1 of each two-field item is the fund value; malformed items become 0.
		int length = mOrgDataIndexArray.length;
		for (int i = 0; i < length && i <= length - 1; i++) {
			String[] temp = itemLenght[i].toString().split(",");
			if (temp.length == 2) {
				mOrgDataIndexArray[i] = Double.parseDouble(temp[1]);
			} else {
				mOrgDataIndexArray[i] = 0;
			}
		}

		for (int i = 0; i < mData.size() && i <= length - 1; i++) {

			ChartData day = mData.get(i);
			double Cn_fund;
			double Hn_fund, Ln_fund;
			double organizationFund = mOrgDataIndexArray[i];

			// Indexes below 12 and candles with a fund value of 0 are skipped and keep their
			// zeros.
			if (organizationFund == 0 || i < 12) { // 第13日开始计算 ，前面都是0
				continue;
			}

			double Cn, Hn, Ln, _rsvmY;
			Cn = day.getCloseValue();
			Hn = day.getHighValue();
			Ln = day.getLowValue();

			Cn_fund = organizationFund;
			Hn_fund = organizationFund;
			Ln_fund = organizationFund;

			// The fund range over entries i - 11 to i feeds the first fund RSV.
			for (int n = i - 1; n >= i - 11; n--) {
				organizationFund = mOrgDataIndexArray[n];
				if (organizationFund > Hn_fund) {
					Hn_fund = organizationFund;
				}
				if (organizationFund < Ln_fund) {
					Ln_fund = organizationFund;
				}
			}
			_rsvmY = (((Cn_fund - Ln_fund) / (Hn_fund - Ln_fund)) * 100);

			// The range is then extended to i - 12, 13 entries, for the second fund RSV.
			for (int n = i; n >= i - 12; n--) {
				organizationFund = mOrgDataIndexArray[n];
				if (organizationFund > Hn_fund) {
					Hn_fund = organizationFund;
				}
				if (organizationFund < Ln_fund) {
					Ln_fund = organizationFund;
				}
			}

			rsvm[i] = (((Cn_fund - Ln_fund) / (Hn_fund - Ln_fund)) * 100);

			// The price RSV uses highs and lows over the same 13 entries.
			for (int n = i; n >= i - 12; n--) { // 12日内判断
				ChartData data = mData.get(n);

				if (data.getHighValue() > Hn) {
					Hn = data.getHighValue();
				}

				if (data.getLowValue() < Ln) {
					Ln = data.getLowValue();
				}
			}

			rsv[i] = (((Cn - Ln) / (Hn - Ln)) * 100);

			// The first computed index, 12, and any index after a zero K or M is seeded with a
			// previous value of 50.
			if (i == 12) {
				i_k[i] = 0.95D
						* (100 / 3.D + 1 / 3.D * rsv[i]) + 0.05D
						* (2 / 3.D * rsvm[i] + 1 / 3.D * _rsvmY);
				i_m[i] = 100 / 3.D + 1 / 3.D * i_k[i];
				i_d[i] = 3 * i_k[i] - 2 * i_m[i];
			} else {
				if (i_k[i - 1] == 0 || i_m[i - 1] == 0) {
					i_k[i] = 0.95D
							* (100 / 3.D + 1 / 3.D * rsv[i]) + 0.05D
							* (2 / 3.D * rsvm[i] + 1 / 3.D * _rsvmY);
					i_m[i] = 100 / 3.D + 1 / 3.D * i_k[i];
					i_d[i] = 3 * i_k[i] - 2 * i_m[i];

				} else {
					// Otherwise K is smoothed 2/3 old and 1/3 new inside its 95 percent price
					// share.
					i_k[i] = 0.95D
							* (2 / 3.D * i_k[i - 1] + 1 / 3.D * rsv[i]) + 0.05D
							* (2 / 3.D * rsvm[i] + 1 / 3.D * _rsvmY);
					i_m[i] = 2 / 3.D * i_m[i - 1] + 1 / 3.D * i_k[i];
					i_d[i] = 3 * i_k[i] - 2 * i_m[i];
				}
			}
			// Values are capped at 100 only from above.
			if (i_d[i] > 100) {
				i_d[i] = 100;
			}
			if (i_m[i] > 100) {
				i_m[i] = 100;
			}
			if (i_k[i] > 100) {
				i_k[i] = 100;
			}

			// 三线靠拢时标记转折方向
			imd0 = i_k[i];
			imd1 = i_m[i];
			imd2 = i_d[i];
			doubleArray = new double[] { imd0, imd1, imd2 };
			Arrays.sort(doubleArray);

			// When the spread of K, M and D is under 2 percent of their median, the direction of D
			// marks a turn. Example: 50, 50.5 and 50.8 have a spread of 0.8, under 1.01, so a
			// rising D gives 1.
			if (doubleArray[2] - doubleArray[0] < doubleArray[1] * 0.02) {
				if (i_d[i - 1] < i_d[i]) {
					imdxx[i] = 1;
				}
				if (i_d[i - 1] > i_d[i]) {
					imdxx[i] = 2;
				}
			}

		}

	}

	/**
	 * 计算lfs指标
	 * 
	 * @param data
	 */
	public void calLFSDates(List<ChipLock> data) {
		// Fills the chip series for the visible window and its scale extremes.
		if (data == null || mData == null || mData.size() <= 0) {
			return;
		}

		// A chip list that does not match the candle count is rebuilt once; if it still differs,
		// nothing is computed.
		if (data.size() != mData.size()) {
			// 重置,然后继续检测
			resetDisplayChipDap();
			if (data.size() != mData.size()) {
				return;
			}
		}

		// The arrays span the whole list, but only the window is filled; the rest stays 0.
		_zhang_fu = new double[this.mData.size()];
		_sdl = new double[this.mData.size()];
		_sal_allbuy = new double[mData.size()];
		_sal_buy = new double[mData.size()];

		_sal_sell = new double[mData.size()];
		_sal_allsell = new double[mData.size()];

		ChipLock chipLock;

		for (int i = mBeginIndex; i < mData.size() && i <= mEndIndex; i++) {

			chipLock = data.get(i);
			// A placeholder carries the previous line value forward so that the line stays
			// continuous.
			if (chipLock.isEmpty) {
				if (i > 0) {
					_sdl[i] = _sdl[i - 1];
				}

			} else {
				// A blank line value is 0 at the window start, otherwise it carries the previous
				// value.
				if (TextUtils.isEmpty(chipLock.getSdl())) {
					if (i == mBeginIndex) {
						_sdl[i] = 0;
					} else {
						_sdl[i] = _sdl[i - 1];
					}

				} else {
					_sdl[i] = (Double.parseDouble(chipLock.getSdl()));
				}

				// rect
				_sal_buy[i] = (Double.parseDouble(chipLock.getSdl1d3wbuy()));// 净买超额
				// Sell amounts are negated so that they plot below the zero line.
				_sal_sell[i] = -(Double.parseDouble(chipLock.getSdl1d3wsell()));// 净卖超额

				_sal_allbuy[i] = (Double.parseDouble(chipLock.getSdl1d3wallbuy()));// 动态净买超额
				_sal_allsell[i] = -(Double.parseDouble(chipLock.getSdl1d3wallsell()));// 动态净卖超额

				// The extremes are seeded from the first visible entry when it has data; otherwise
				// they keep the values of an earlier call.
				if (i == mBeginIndex) {
					sdlMax = _sdl[i];
					sdlMin = _sdl[i];
					salBuyMax = _sal_allbuy[i];
					salSellMax = _sal_allsell[i];
				}

				if (_sal_allbuy[i] > salBuyMax) {
					salBuyMax = _sal_allbuy[i];
				}
				if (_sal_allsell[i] < salSellMax) {
					salSellMax = _sal_allsell[i];
				}

				if (_sdl[i] > sdlMax) {
					sdlMax = _sdl[i];
				}
				if (_sdl[i] < sdlMin) {
					sdlMin = _sdl[i];
				}
			}
		}
	}
	
	/**
	 * 计算st指标
	 * @param data
	 */
	public void calSTDates(List<? extends ChartData> data) {
		if (data == null || data.size() <= 0) {
			return;
		}
		this.stMin = 0;
		this.stMax = 0;
		_stIn = new double[data.size()];
		_stOut = new double[data.size()];

		for (int i = mBeginIndex; i < data.size() && i <= mEndIndex; i++) {
			ChartData day = data.get(i);
			if (this._stIn[i] > this.stMax) {
				this.stMax = this._stIn[i];
			}
			if (this._stOut[i] > this.stMax) {
				this.stMax = this._stOut[i];
			}
		}
	}

	/**
	 * Allocates the three MACD arrays with r entries, all starting at 0.
	 */
	public void setMacd(int r) {
		mDIF = new double[r];
		mDEA = new double[r];
		mBAR = new double[r];
	}


	/**
	 * 交易量
	 * 
	 * @param r1
	 * @return
	 */
	public float countVolumePosition(double r1) {

		float per;
		// Maps a volume linearly with the maximum at the sub-panel top and the minimum at the
		// bottom of its plotting height. Example: top 830, height 159, range 200 to 1000, and 600
		// gives 830 + 0.5 * 159 = 909.5.
		if (highestTradeVolume != lowestTradeVolume) {
			per = (float) (tradeBorderY + ((highestTradeVolume - r1)
					/ (highestTradeVolume - lowestTradeVolume)) * (tradeBorderH - borderSpaceBottomY - tradeSpace));
		} else {
			per = (float) (tradeBorderY + ((highestTradeVolume - r1)
					/ highestTradeVolume) * (tradeBorderH - borderSpaceBottomY - tradeSpace));
		}
		return per;
	}

	public float countVolumePosition1(double r1, boolean fromZero) {

		float per;
		// In this variant a flat range maps every value to the bottom; otherwise fromZero true
		// scales from the minimum and false from 0.
		if (highestTradeVolume == lowestTradeVolume) { // 如果一样大,取底部位置
			per = tradeBorderH - borderSpaceBottomY
					- tradeSpace + tradeBorderY;
		} else {
			if (fromZero) {
				per = (float) (tradeBorderY + ((highestTradeVolume - r1)
						/ (highestTradeVolume - lowestTradeVolume)) * (tradeBorderH - borderSpaceBottomY - tradeSpace));
			} else {
				per = (float) (tradeBorderY + ((highestTradeVolume - r1)
						/ highestTradeVolume) * (tradeBorderH - borderSpaceBottomY - tradeSpace));
			}
		}
		return per;
	}

	/**
	 * 计算KDJ点的位置
	 * 
	 * @param r1
	 * @return
	 */
	public float countKDJPosition(double r1) {
		// 100 maps to the top of the sub-panel and 0 to the bottom; the RSI and fund lines reuse
		// this scale.
		return (float) (tradeBorderY + ((100 - r1) / 100) * (tradeBorderH - borderSpaceBottomY - tradeSpace));
	}

	/**
	 * 计算资金行为点的位置
	 * 
	 * @param r1
	 * @return
	 */
	public float countFlowActionPosition(double r1) {

		// 100 maps to the top, -100 to the bottom and 0 to the middle: with top 830 and height
		// 159, 0 falls at 909.5.
		float per = (float) (tradeBorderY + ((100 - r1) / 200) * (tradeBorderH - borderSpaceBottomY - tradeSpace));

		return per;
	}

	/**
	 * 计算投资强度点的位置
	 * 
	 * @param r1
	 * @return
	 */
	public float countOrgPosition(double r1) {
		// The visible maximum maps to the top and 0 to the bottom.
		return (float) (tradeBorderY + ((mOrgDataMaxValue - r1) / (mOrgDataMaxValue - 0)) * (tradeBorderH - borderSpaceBottomY - tradeSpace));
	}

	/**
	 * 计算macd点的位置
	 * 
	 * @param r1
	 * @return
	 */
	public float countMacdPosition(double r1) {
		// A flat range returns 0, the very top of the view, so that there is no division by zero.
		if (mMacdMax - mMacdMin == 0) {
			return 0;
		}
		return (float) (tradeBorderY + ((mMacdMax - r1) / (mMacdMax - mMacdMin)) * (tradeBorderH - borderSpaceBottomY - tradeSpace));
	}

	/**
	 * 计算top点的中心
	 * 
	 * @param r1
	 * @return
	 */
	public float countTopPosition(double r1) {
		// A symmetric scale: plus the absolute maximum at the top, minus it at the bottom, and
		// zero in the middle.
		return (float) (tradeBorderY + ((mTopFundAbsMax - r1) / (mTopFundAbsMax + mTopFundAbsMax)) * (tradeBorderH - borderSpaceBottomY - tradeSpace));
	}

	/**
	 * 计算LFS线点的位置
	 * 
	 * @param r1
	 * @return
	 */
	public float countLFSPosition(double r1) {
		// Zero maps to the middle and the larger magnitude of sdlMax and sdlMin to the edges: a
		// value of 50 against 100 lies a quarter of the height above the middle.
		float per = (float) (tradeBorderY + (tradeBorderH - borderSpaceBottomY - tradeSpace) / 2f
				- ((r1 / (Math.max(sdlMax, Math.abs(sdlMin))))
						* (tradeBorderH - borderSpaceBottomY - tradeSpace)) / 2);

		return per;
	}

	/**
	 * 计算LFSRect
	 * 
	 * @param r1
	 * @return
	 */
	public float countLFSRectPosition(double r1) {
		// The same symmetric scale, built from the larger magnitude of the two bar extremes.
		float per = (float) (tradeBorderY + (tradeBorderH - borderSpaceBottomY - tradeSpace) / 2f
				- ((r1 / (Math.max(salBuyMax, Math.abs(salSellMax))))
						* (tradeBorderH - borderSpaceBottomY - tradeSpace)) / 2);

		return per;
	}

	public void setmTopDatas(List<TopData> mTopDatas) {
		this.mTopDatas = mTopDatas;

	}

	/**
	 * 得到主力资金流向值
	 */
	public void calTopFundValue() {
		// Parses the TOP_DATA string held by the detail activity into per-candle net amounts, then
		// builds the 1, 3, 5 and 10-entry sums.
		if (TextUtils.isEmpty(MTDetailHorizontalStocksActivity.TOP_DATA)) {
			return;
		}

		// The arrays are reallocated only while mIsCount is set; when the string has fewer items
		// than the candles, they take the candle count and the items are right-aligned through
		// topIndexValue.
		if (MTStockDisplayView.this.mIsCount) {
			topFundItemLength = MTDetailHorizontalStocksActivity.TOP_DATA
					.split(";");
			if (topFundItemLength.length > 0) {
				if (this.mData.size() > topFundItemLength.length) { // 如果后端没有给足值，就强行补空最前前面的数据
					topIndexValue = mData.size() - topFundItemLength.length;

					mTopFundArray = new double[this.mData.size()]; // 绘制过程中的净流入数组
					date = new String[this.mData.size()];
					arrayBuy1 = new double[this.mData.size()];
					arrayBuy2 = new double[this.mData.size()];
					arrayBuy3 = new double[this.mData.size()];
					arraySell1 = new double[this.mData.size()];
					arraySell2 = new double[this.mData.size()];
					arraySell3 = new double[this.mData.size()];
				} else {
					mTopFundArray = new double[topFundItemLength.length]; // 绘制过程中的净流入数组
					date = new String[topFundItemLength.length];
					arrayBuy1 = new double[topFundItemLength.length];
					arrayBuy2 = new double[topFundItemLength.length];
					arrayBuy3 = new double[topFundItemLength.length];
					arraySell1 = new double[topFundItemLength.length];
					arraySell2 = new double[topFundItemLength.length];
					arraySell3 = new double[topFundItemLength.length];
				}

			}
		}
		MTStockDisplayView.this.mIsCount = false;

		mTopFundMaxValue = 0.00f;
		mTopFundMinValue = 0.00f;

		for (int i = mBeginIndex; i < mTopFundArray.length
				&& i <= mEndIndex
				&& (mTopFundArray.length >= 160 || i <= mTopFundArray.length - 1)
				&& i <= mTopFundArray.length - 1; i++) {
			// Candles before the first item get an empty field list, which zeroes them.
			if (this.mData.size() > topFundItemLength.length) {
				// 如果后端没有给足值，就强行补空最前前面的数据
				if (i - topIndexValue >= 0) {
					topTempLength = topFundItemLength[i - topIndexValue]
							.split(",");
				} else {
					topTempLength = new String[0];
				}
			} else {
				topTempLength = topFundItemLength[i].split(",");
			}
			// An item needs exactly seven fields: a date and then three buy-sell pairs.
			if (topTempLength.length == 7) {
				date[i] = topTempLength[0];
				arrayBuy1[i] = (Double.parseDouble(topTempLength[1]));
				arraySell1[i] = (Double.parseDouble(topTempLength[2]));
				arrayBuy2[i] = (Double.parseDouble(topTempLength[3]));
				arraySell2[i] = (Double.parseDouble(topTempLength[4]));
				arrayBuy3[i] = (Double.parseDouble(topTempLength[5]));
				arraySell3[i] = (Double.parseDouble(topTempLength[6]));

			} else {
				date[i] = null;
				arrayBuy1[i] = 0;
				arraySell1[i] = 0;
				arrayBuy2[i] = 0;
				arraySell2[i] = 0;
				arrayBuy3[i] = 0;
				arraySell3[i] = 0;
			}

			// Example: buys 5, 3, 2 and sells 4, 1, 1 give a net of 4.
			mTopFundArray[i] = arrayBuy1[i] + arrayBuy2[i] + arrayBuy3[i]
					- (arraySell1[i] + arraySell2[i] + arraySell3[i]);

			if (mTopFundArray[i] > mTopFundMaxValue) {
				mTopFundMaxValue = mTopFundArray[i];
			}
			if (mTopFundArray[i] < mTopFundMinValue) {
				mTopFundMinValue = mTopFundArray[i];
			}

			mTopFundMaxValue = Math.max(mTopFundMaxValue, mTopFundArray[i]);
			mTopFundMinValue = Math.min(mTopFundMinValue, mTopFundArray[i]);

		}
		// The symmetric top-fund scale takes the larger magnitude of the two extremes.
		mTopFundAbsMax = Math.max(Math.abs(mTopFundMaxValue),Math.abs(mTopFundMinValue));
		_netInfund1 = new double[mTopFundArray.length];
		_netInfund3 = new double[mTopFundArray.length];
		_netInfund5 = new double[mTopFundArray.length];
		_netInfund10 = new double[mTopFundArray.length];
		// The sums run over every index, but the amounts are filled only for the window, so
		// entries outside it add 0.
		for (int i = 0; i < mTopFundArray.length && i <= mTopFundArray.length - 1; i++) {
			double p = getNetInflow(i, 1);
			_netInfund1[i] = p;
			p = getNetInflow(i, 3);
			_netInfund3[i] = p;
			p = getNetInflow(i, 5);
			_netInfund5[i] = p;
			p = getNetInflow(i, 10);
			_netInfund10[i] = p;
		}
	}
	
	/**
	 * Sums the net amounts of entries i down to i - n + 1, skipping indexes outside the array.
	 * Example: i 1 and n 3 add entries 1 and 0.
	 */
	public double getNetInflow(int i, int n) {
		double result = 0;
		for (int k = i; k > i - n; k--) {
			if (k >= 0 && k < mTopFundArray.length) {
				result += (arrayBuy1[k] + arrayBuy2[k] + arrayBuy3[k]) - (arraySell1[k] + arraySell2[k] + arraySell3[k]);
			}
		}
		return result;
	}

	public void setmFlowDatas(
			List<FlowData> mFlowDatas) {
		this.mFlowDatas = mFlowDatas;
	}

	/**
	 * 计算资金行为值
	 */

	public void calFlowActionValue() {

		// Parses the FLOW_ACTION string held by the detail activity; the value is field 8 of each
		// nine-field item.
		if (TextUtils.isEmpty(MTDetailHorizontalStocksActivity.FLOW_ACTION)) {
			return;
		}

		String[] flowActionItemLength = MTDetailHorizontalStocksActivity.FLOW_ACTION
				.split(";");

		// A shorter string is right-aligned to the newest candles through flowIndexValue; an empty
		// split returns and leaves the old array.
		if (flowActionItemLength.length > 0) {
			if (mData.size() > flowActionItemLength.length) { // 如果后端没有给足值，就强行补空最前前面的数据
				flowIndexValue = mData.size() - flowActionItemLength.length;
				mFlowActionArray = new double[this.mData.size()];
			} else {
				mFlowActionArray = new double[flowActionItemLength.length];
			}
		} else {
			return;
		}

		for (int i = 0; i < mFlowActionArray.length; i++) {
			// Indexes 0 to 3 take their raw value.
			if (i < day - 1) {
				if (this.mData.size() > flowActionItemLength.length) {
					if (i - flowIndexValue >= 0) {
						flowTempLength = flowActionItemLength[i - flowIndexValue]
								.split(",");
					} else {
						flowTempLength = new String[0];
					}

				} else {
					flowTempLength = flowActionItemLength[i].split(",");
				}

				if (flowTempLength.length == 9) {
					mFlowActionArray[i] = (Double
							.parseDouble(flowTempLength[8]));

				} else {
					mFlowActionArray[i] = 0;
				}

			} else {
				double total = 0;
				// Later indexes average the raw values of the last five items, read again from the
				// string rather than from the array. Missing items count as 0 while the divisor
				// stays 5; raw values 10 to 50 at indexes 0 to 4 give 30 at index 4.
				for (int j = i; j > i - day; j--) {
					if (mFlowActionArray.length >= 160
							|| j < mFlowActionArray.length) {

						if (j >= 0) {
							if (this.mData.size() > flowActionItemLength.length) {
								if (j - flowIndexValue >= 0) {
									flowTempLength2 = flowActionItemLength[j
											- flowIndexValue].split(",");
								} else {
									flowTempLength2 = new String[0];
								}

							} else {
								flowTempLength2 = flowActionItemLength[j]
										.split(",");
							}

							if (flowTempLength2.length == 9) {
								composite = (Double
										.parseDouble(flowTempLength2[8]));

							} else {
								composite = 0;
							}
							total += composite;

						}
					}
				}
				total /= day;
				mFlowActionArray[i] = total;

			}
		}

	}

	/**
	 * Turns the New overlays and the gold line on or off; the next showChart recomputes the range
	 * with or without them.
	 */
	public void resetKLineType(boolean startKLineType) {
		this.startKLineType = startKLineType;
	}

	/**
	 * 分时图时间刻度信息
	 * 
	 */
	public class TimeBaseInfo {
		/**
		 * Axis captions for the single-day chart with two equal spans, mRate 1 and 1 out of
		 * mAllRate 2; drawTimeBaseLine passes a new instance to the touch layer.
		 */
		public final String[] mTimes = { "9:30", "11.30/13:00", "15:00" };
		public final int[] mRate = { 1, 1 };
		public final int mAllRate = 2;
	}
}
