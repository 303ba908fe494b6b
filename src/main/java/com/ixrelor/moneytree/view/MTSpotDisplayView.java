/*
 * Draws a stock chart with a volume strip below it, in one of two styles: intraday lines for one
 * or five days, or day, week and month candles with 5, 10 and 20 period moving averages. Data
 * comes in through setTimeBaseListAndType or the four-argument showChart. showChart(start, end)
 * then finds the price and volume peaks, sizes the left ruler and the plot width, builds per-point
 * widths or averages, sends the geometry to the two touch layers and posts a redraw. onDraw reads
 * the shared state: highest/lowest, textPriceW, rectWidth/rectHeight, mOval and tradeBorderY.
 * layoutAfterShow must run before the first draw, and the touch-line layer must be set before
 * setTimeBaseListAndType.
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
 * Overrides layoutAfterShow and setChartCount from MTDisplayView and reads its mWidth and mHeight
 * when laying out.
 */
public class MTSpotDisplayView extends MTDisplayView {
    private final String TAG = "MTStockDisplayView";
    /**
     * Gets the candle step and price range in showChart. In one-day mode it also draws the time
     * labels and separators, and that call has no null check.
     */
    private MTTouchLayerView mTouchLayerView;
    /**
     * Gets the plot origin, width, flat average array and price range in showChart.
     * setTimeBaseListAndType calls it without a null check.
     */
    private MTTouchLineTouchLayerView mTouchLineLayerView;
    /**
     * 最少显示的蜡烛个数
     */
    final int MIN_CELL_COUNT = 20;
    /**
     * 显示开始
     */
    public int mBeginIndex = 0;
    /**
     * 显示结束
     */
    public int mEndIndex = 0;
    /**
     * 画笔
     */
    private Paint mRectPaint, mLinePaint;

    /**
     * 价格标尺和日期标尺的画笔
     */
    private Paint mPricePaint;
    private Paint mBorderPaint;
    private Paint mTouchLinePaint;
    /**
     * Strokes the intraday paths: yellow for the running average, then white for the price line
     * drawn on top of it.
     */
    private Paint mTimePaint;
    Paint mStopPaint;

    /**
     * Both paths are reset and rebuilt on every drawTimeBaseLine call.
     */
    private Path timeBaseLinePath, maLinePath;

    /**
     * Price range mapped onto the plot height by countPosition. calPeakValue sets it, and the
     * time-sharing case may widen it to be symmetric about the previous close.
     */
    private double highest;
    private double lowest;
    /**
     * Volume range mapped onto the volume strip by countVolumePosition. The bar for the lowest
     * volume gets zero height.
     */
    private double highestTradeVolume;
    private double lowestTradeVolume;
    /**
     * Running averages of every drawn day in one flat array for the touch-line layer. Day i, point
     * j goes to index min(previous day size, 48 in five-day mode) * i + j.
     */
    private double[] mTimeBaseAverages = new double[300];
    /**
     * Per-day running average arrays. getAveragess picks one by day index and getAveragessValue
     * reads it; indexes 4 and above share the fifth.
     */
    private double[] mTimeBaseAveragess1;
    private double[] mTimeBaseAveragess2;
    private double[] mTimeBaseAveragess3;
    private double[] mTimeBaseAveragess4;
    private double[] mTimeBaseAveragess5;
    String dayDateStr;
    double[] day5Averages;
    /**
     * Number of days the intraday loop draws: the whole list in five-day mode, only day 0 in
     * one-day mode.
     */
    int timeDataDetailListSize;
    /**
     * Replaced in calTimebaseAvg with one date per day. Five-day mode reads it back to front so
     * its labels line up with the reversed drawing loop.
     */
    private String[] dayDates = new String[5];

    /**
     * Days of intraday data. In five-day mode the last entry is drawn in the leftmost column and
     * entry 0 in the rightmost.
     */
    private List<TimeDataDetail> timeDataDetailList;
    /**
     * 画边框的view对象
     */
    private RectF mOval;
    /**
     * 边框的高度和宽度
     */
    private int rectWidth, rectHeight;
    /**
     * 需要显示的数据
     */
    private List<? extends ChartData> mData;

    /**
     * 价格尺子样式
     */
    private Rect rect = new Rect();
    private final String[] dates = new String[]{"9:30", "10:30", "11:30/13:00", "14:00", "15:00"};
    /**
     * Passed to mTouchLayerView.setTimebaseTitle as the one-day axis sections.
     */
    private final String[] times = new String[]{"00:00,19:00", "19:00,23:00", "23:00,03:00",
            "03:00,07:00", "07:00,11:00", "11:00,15:00", "15:00,16:00"};
    private final String[] times1 = new String[]{"00:00,09:30", "09:30,10:30", "10:30,13:00",
            "13:00,16:00", "16:00,20:00"};

    /**
     * Holds the x of the current move event, and -1 once the finger is lifted.
     */
    private float mMoveX = -1;
    /**
     * Candle body width and gap, both derived from one unit of plot width in calUnitSize.
     */
    private float candleMapW, candleSpace;
    /** 显示的最小日期 */
    private String mMinDate;
    /** 价格被平均分隔成多少份 */
    private int mPriceCount;
    /** 是否处于点击状态 */
    public boolean mIsTouch = false;
    /** 平均的量 */
    private double mPriceRate;
    /**
     * drawCandle rebuilds the moving-average paths only while both flags are true. setChartCount
     * sets the dirty flag on every accepted scroll.
     */
    private boolean mDrawMALine = true, mMALineDirty = true;
    private String mTouchDate;

    private String mOldDate;
    /**
     * borderSpaceY is the top margin that countPosition adds to every y. borderSpaceR is taken off
     * the right of the plot. mViewW and mViewH are copied from the base size in layoutAfterShow.
     */
    private int mDrawDateLineCount, mTouchIndex, mIndex, borderSpaceY = 20, borderSpaceL = 0,
            borderSpaceR = 10, mViewW, mViewH;

    private OnLoadDataListener mOnLoadDataListener;
    private OnDataLayerListener mTouchListener;

    private Resources mResources;

    /**
     * Horizontal step per intraday point: rectWidth / 252 for one day, rectWidth / 215 for five
     * days.
     */
    private float mCellWidth;
    /**
     * 是否是横屏
     */
    public boolean isLand = false;
    /**
     * Divisor for the grid line spacing in drawFrame. It is separate from mPriceCount, which sets
     * the number of ruler labels.
     */
    private int priceCount = 5;
    /**
     * Width of the left price ruler and the x origin of everything plotted. It is 0 in portrait
     * one-day mode.
     */
    private float textPriceW;
    /**
     * Each candle unit is split into 80% body and 20% gap.
     */
    private float candleRectRate = 0.8F;
    private float candleSpaceRate = 0.2F;
    /**
     * The volume strip takes 20% of the view height.
     */
    private float tradeHeightRate = 0.2F;
    /**
     * Pushes the volume strip this many pixels below the price frame.
     */
    private int tradeSpace = 30;
    /**
     * Top y of the volume bars. drawTradeFrame sets it, so it must run before any drawing that
     * calls countVolumePosition.
     */
    private int tradeBorderY;
    private int tradeBorderH;
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");

    private Rect mFontRect = new Rect();
    /**
     * 是否重新绘制
     */
    public boolean mIsAgain;

    /**
     * Previous close of the last day seen by calTimeBasePeakValue. It centres the intraday range
     * and gives the percentage labels.
     */
    private double yClose;
    /**
     * TIMEBASEDAY：分时类型,日指数, F10类型使用的分时
     */
    public static final int TIMEBASEDAY = 0;

    /**
     * TIMEBASE5DAY：分时类型,五日指数
     */
    public static final int TIMEBASE5DAY = 1;

    /**
     * KDAY: K线类型,日指数
     */
    public static final int KDAY = 2;

    /**
     * KWEEK:K线类型,周指数
     */
    public static final int KWEEK = 3;

    /**
     * KMONTH:K线类型,月指数
     */
    public static final int KMONTH = 4;

    /**
     * 当前显示类型
     */
    public int mDisplayType;
    private Path k10MALinePath, k20MALinePath, k5MALinePath;
    private Paint mK5MALinePaint, mK10MALinePaint, mK20MALinePaint;
    private String hand;
    private String hand_10t;// 万手
    private String hand_100m;// 亿手

    /**
     * Column width for the intraday layout: a fifth of rectWidth in five-day mode, a quarter in
     * one-day mode.
     */
    float sx;
    /**
     * Colours are resolved once here so the draw passes do no resource lookups.
     */
    private final int RED;
    private final int GREEN;
    private final int YELLOW;
    private final int WHITE;
    private final int PURE_WHITE;
    private final int HIGHLIGHT_WHITE;

    private final int CANDLE_GREEN;
    private final int CANDLE_RED;

    int day5Average = 0;

    public MTSpotDisplayView(Context context) {
        super(context);
        // Resources are fetched first because every paint colour below comes from them.
        mResources = getContext().getResources();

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
        // Ruler text size. drawTimeBaseLine switches to 15 for date labels and back to 20
        // afterwards.
        mPricePaint.setTextSize(20);

        timeBaseLinePath = new Path();
        maLinePath = new Path();
        k10MALinePath = new Path();
        k20MALinePath = new Path();
        k5MALinePath = new Path();

        mK5MALinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mK5MALinePaint.setStyle(Style.STROKE);
        mK5MALinePaint.setColor(mResources.getColor(R.color.line_blue2));
        mK5MALinePaint.setStrokeWidth(1.5F);

        mK10MALinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mK10MALinePaint.setStyle(Style.STROKE);
        mK10MALinePaint.setColor(mResources.getColor(R.color.line_yellow2));
        mK10MALinePaint.setStrokeWidth(1.5F);

        mK20MALinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mK20MALinePaint.setStyle(Style.STROKE);
        mK20MALinePaint.setColor(mResources.getColor(R.color.line_pink2));
        mK20MALinePaint.setStrokeWidth(1.5F);

        hand = getContext().getString(R.string.string_unit_hand);
        hand_10t = getContext().getString(R.string.string_unit_10t_hand);
        hand_100m = getContext().getString(R.string.string_unit_100m_hand);

        RED = mResources.getColor(R.color.red);
        GREEN = mResources.getColor(R.color.green);
        YELLOW = mResources.getColor(R.color.line_golden);
        WHITE = mResources.getColor(R.color.candle_text);
        PURE_WHITE = mResources.getColor(R.color.line_white);
        HIGHLIGHT_WHITE = mResources.getColor(R.color.white_text);

        CANDLE_GREEN = mResources.getColor(R.color.candle_green);
        CANDLE_RED = mResources.getColor(R.color.candle_red);

    }

    /**
     * 计算最高值和最低值(K线计算method)
     *
     * @param list
     */
    private void calPeakKLineValue(List<? extends ChartData> list) {
        // Seeds from the first visible item, so the list must hold an element at mBeginIndex. The
        // loop stops at mEndIndex or the list end, whichever comes first.
        double maxValue = list.get(mBeginIndex).getHighValue();
        double minValue = list.get(mBeginIndex).getLowValue();
        double maxTradeVolumeValue = list.get(mBeginIndex).getTradeVolume();
        double minTradeVolumeValue = list.get(mBeginIndex).getTradeVolume();
        for (int index = mBeginIndex; index < list.size() && index <= mEndIndex; index++) {
            ChartData chartData = list.get(index);
            if (chartData.getHighValue() > maxValue)
                maxValue = chartData.getHighValue();
            if (chartData.getLowValue() <= minValue) {
                minValue = chartData.getLowValue();
            }
            // Because of the else-if, a value that raises the maximum is not tested as a minimum.
            // The seed value covers the first item.
            if (chartData.getTradeVolume() > maxTradeVolumeValue) {
                maxTradeVolumeValue = chartData.getTradeVolume();
            } else if (chartData.getTradeVolume() <= minTradeVolumeValue) {
                minTradeVolumeValue = chartData.getTradeVolume();
            }
            // The range is widened to include the three moving averages so their lines stay inside
            // the frame. For example, highs up to 12 with a 20-period average of 12.5 give highest
            // 12.5.
            maxValue = Math.max(maxValue, chartData.avg5Day);
            maxValue = Math.max(maxValue, chartData.avg10Day);
            maxValue = Math.max(maxValue, chartData.avg20Day);
            minValue = Math.min(minValue, chartData.avg5Day);
            minValue = Math.min(minValue, chartData.avg10Day);
            minValue = Math.min(minValue, chartData.avg20Day);
        }
        highestTradeVolume = maxTradeVolumeValue;
        lowestTradeVolume = minTradeVolumeValue;
        highest = maxValue;
        lowest = minValue;
    }

    /**
     * 计算最高值和最低值
     */
    private void calTimeBasePeakValue() {
        // An empty list leaves the previous peaks in place.
        if (timeDataDetailList == null || timeDataDetailList.size() <= 0) {
            return;
        }
        // Seeds from the first point of day 0, so that day must have at least one point.
        List<TimeBaseInfoDetail> bInfos = timeDataDetailList.get(0).getTimeBaseInfo();
        double maxPriceValue = bInfos.get(0).getClose();
        double minPriceValue = bInfos.get(0).getClose();
        double maxTradeVolumeValue = bInfos.get(0).getVolume();
        double minTradeVolumeValue = bInfos.get(0).getVolume();

        for (int j = 0; j < timeDataDetailList.size(); j++) {
            yClose = timeDataDetailList.get(j).getYclose();
            for (int index = 0; index < timeDataDetailList.get(j).getTimeBaseInfo().size(); index++) {
                TimeBaseInfoDetail bInfo = timeDataDetailList.get(j).getTimeBaseInfo().get(index);
                if (bInfo.getClose() > maxPriceValue) {
                    maxPriceValue = bInfo.getClose();
                }
                if (bInfo.getClose() <= minPriceValue) {
                    minPriceValue = bInfo.getClose();
                }
                if (bInfo.getVolume() > maxTradeVolumeValue) {
                    maxTradeVolumeValue = bInfo.getVolume();
                } else if (bInfo.getVolume() <= minTradeVolumeValue) {
                    minTradeVolumeValue = bInfo.getVolume();
                }
            }
            // The peaks build up across days, but this adjustment is redone for each day with that
            // day's previous close. In the end the last day's close, applied to the peaks of all
            // days, decides the range.
            highest = maxPriceValue;
            lowest = minPriceValue;
            highestTradeVolume = maxTradeVolumeValue;
            lowestTradeVolume = minTradeVolumeValue;

            // 以昨收为中心对称调整最高值和最低值
            if (highest == lowest) {
                if (highest > yClose) {
                    double rangeHighest = (highest / yClose) - 1;
                    lowest = (yClose * (1 - rangeHighest));
                } else {
                    double rangelowest = 1 - (lowest / yClose);
                    highest = (yClose * (1 + rangelowest));
                }
            } else if (highest > yClose && yClose > lowest) {
                double rangeHighest = (highest / yClose) - 1;
                double rangeLowest = 1 - (lowest / yClose);
                if (rangeHighest > rangeLowest) {
                    lowest = (yClose * (1 - rangeHighest));
                } else {
                    highest = (yClose * (1 + rangeLowest));
                }
            } else if (highest <= yClose) {
                double rangeLowest = 1 - (lowest / yClose);
                highest = (yClose * (1 + rangeLowest));
            } else if (lowest >= yClose) {
                // This exits the whole method, so the raw peaks stay when the previous close is
                // zero or negative.
                if (yClose <= 0) {
                    return;
                }
                double rangeHighest = (highest / yClose) - 1;
                lowest = (yClose * (1 - rangeHighest));
            }
        }

    }

    private void calUnitSize(int start, int end) {
        // At least 20 slots are used, so short windows keep narrow candles. For example, rectWidth
        // 600 and 10 items give 20 slots of 30: body 24, gap 6.
        int count = end - start + 1;
        // 设置显示的最少的蜡烛个数
        if (count < MIN_CELL_COUNT)
            count = MIN_CELL_COUNT;
        float unitSize = (float) rectWidth / count;
        candleMapW = unitSize * candleRectRate;
        candleSpace = unitSize * candleSpaceRate;

        // The body never gets narrower than one pixel.
        candleMapW = candleMapW <= 1 ? 1 : candleMapW;
    }

    /**
     * 计算价格标尺宽度及边框宽度.
     * 标尺宽度同时参考成交量文字的宽度
     */
    private void calPriceOrBorderSize() {
        // The step between ruler labels. For example, range 2 with mPriceCount 4 gives 0.5.
        double price = highest - lowest;
        mPriceRate = (price / mPriceCount);
        String tempW = "0000";
        // 获取最大值(有可能最大值的len不是最长)
        String maxPricePer = decimalFormat.format(mPriceRate + lowest);
        float maxTextWPrice = mPricePaint.measureText(maxPricePer);
        float priceLength = 0;
        // Measures labels from lowest up to one step below the top, so the widest decides the
        // ruler width.
        for (int i = 0; i < mPriceCount; i++) {
            priceLength = mPricePaint.measureText(decimalFormat.format(mPriceRate * i + lowest));
            if (priceLength > maxTextWPrice) {
                maxTextWPrice = priceLength;
            }
        }
        float tradeVolume = mPricePaint.measureText(decimalFormat.format(highestTradeVolume));
        float temp = mPricePaint.measureText(tempW);
        // The volume label is shortened by NumberUtil, so the width of four digits (eight above
        // 1e8) is taken off its full two-decimal width. At exactly 1e8 neither branch runs and
        // textPriceW keeps its last value.
        if (highestTradeVolume < 100000000) {
            if (maxTextWPrice >= (tradeVolume - temp)) {
                textPriceW = 5 + maxTextWPrice;
            } else {
                textPriceW = (tradeVolume - temp) + 5;
            }
        } else if (highestTradeVolume > 100000000) {
            if (maxTextWPrice >= (tradeVolume - (2 * temp))) {
                textPriceW = 5 + maxTextWPrice;
            } else {
                textPriceW = (tradeVolume - (2 * temp)) + 5;
            }
        }

        switch (mDisplayType) {
            case TIMEBASE5DAY:
                break;

            case TIMEBASEDAY:
                if (isLand) {

                } else {
                    // In portrait one-day mode there is no ruler column, so the plot starts at x 0
                    // and the high/low labels are drawn inside it.
                    textPriceW = 0;
                }
                break;
            case KDAY:
                break;
            case KWEEK:
                break;
            case KMONTH:
                break;
        }
        // For example, view width 720 and ruler 65 give 720 - 65 - 10 = 645.
        rectWidth = (int) (mViewW - textPriceW) - borderSpaceR;
    }

    /**
     * 重写view的方法,可以随时画边框
     */
    @Override
    public void layoutAfterShow() {
        // Must run before onDraw, because drawFrame reads mOval and countPosition reads
        // rectHeight.
        mViewW = mWidth;
        mViewH = mHeight;
        drawRectBorder(borderSpaceL, borderSpaceY);
    }

    public void setTimeBaseListAndType(List<TimeDataDetail> timeDataDetailList, int type) {
        // The old list is cleared in place. If the caller passes the same instance again, it is
        // emptied before being stored.
        if (this.timeDataDetailList != null && this.timeDataDetailList.size() > 0) {
            this.timeDataDetailList.clear();
        }
        this.mDisplayType = type;
        this.timeDataDetailList = timeDataDetailList;
        mTouchLineLayerView.setTimeBaseType(mDisplayType);
    }

    /**
     * 设置滑动是否触动回调
     *
     * @see OnLoadDataListener
     */
    public void registerTouchListener(OnLoadDataListener onTouchListener) {
        this.mOnLoadDataListener = onTouchListener;
    }

    /**
     * 设置是否横屏
     */
    public void setLand(boolean isLand) {
        this.isLand = isLand;
    }

    /**
     * 设置显示类型
     *
     * @param displayType
     */
    public void setDisplayType(int displayType) {
        // Unknown values leave the current display type unchanged.
        switch (displayType) {
            case TIMEBASEDAY:
                this.mDisplayType = TIMEBASEDAY;
                break;

            case TIMEBASE5DAY:
                this.mDisplayType = TIMEBASE5DAY;
                break;
            case KDAY:
                this.mDisplayType = KDAY;
                break;
            case KWEEK:
                this.mDisplayType = KWEEK;
                break;
            case KMONTH:
                this.mDisplayType = KMONTH;
                break;
        }
    }

    /**
     * 画边框
     *
     * @param width
     * @param height
     */
    private void drawRectBorder(int width, int height) {
        // The parameters are the left and top offsets. For example, view height 500 gives
        // tradeBorderH 100, h 480 and rectHeight 480 - 20 - 100 = 360, so prices span y 20 to 380.
        int w = mViewW - width;
        int h = mViewH - height;
        tradeBorderH = (int) (mViewH * tradeHeightRate);
        rectHeight = h - borderSpaceY - tradeBorderH;
        mOval = new RectF(0, height, w - borderSpaceR, h);
    }

    /**
     * 画基本框
     *
     * @param canvas
     */
    @SuppressWarnings("deprecation")
    private void drawFrame(Canvas canvas) {
        // Recomputes the ruler width on every draw, so the frame follows the latest peaks and view
        // width.
        calPriceOrBorderSize();

        canvas.drawRect(textPriceW, mOval.top, mOval.right, mOval.bottom - tradeBorderH,
                mBorderPaint);
        float timeBaseH;
        switch (mDisplayType) {
            case TIMEBASE5DAY:
            case TIMEBASEDAY:
                timeBaseH = mOval.bottom - mOval.top;
                // Three inner grid lines at top + (H + 11) / 5 * i - 4i. For example, H 460 puts
                // the first line at 20 + 94.2 - 4 = 110.2.
                for (int i = 1; i < 4; i++) {
                    canvas.drawLine(textPriceW, mOval.top + (timeBaseH + 11) / priceCount * i - i
                            * 4, mOval.right, mOval.top + (timeBaseH + 11) / priceCount * i - i * 4,
                            mBorderPaint);
                }
                break;
            case KDAY:
            case KWEEK:
            case KMONTH:
            default:
                timeBaseH = mOval.bottom - mOval.top;
                for (int i = 1; i < 4; i++) {
                    canvas.drawLine(textPriceW, mOval.top + (timeBaseH + 11) / priceCount * i - i
                            * 4, mOval.right, mOval.top + (timeBaseH + 11) / priceCount * i - i * 4,
                            mBorderPaint);
                }
                break;
        }

    }

    /**
     * 画成交量区域边框
     *
     * @param canvas
     */
    @SuppressWarnings("deprecation")
    private void drawTradeFrame(Canvas canvas) {
        // For example, bottom 480, strip 100 and gap 30 give a top of 410 and a frame bottom of
        // 499, the same span countVolumePosition maps to.
        tradeBorderY = (int) (mOval.bottom - tradeBorderH + tradeSpace);
        float tradeTop = mOval.bottom - tradeBorderH + tradeSpace;
        float tradeBottom = mOval.bottom + tradeSpace;
        // Restores full opacity, because the intraday fill may have left the border paint at alpha
        // 150.
        mBorderPaint.setAlpha(255);
        canvas.drawRect(textPriceW, tradeBorderY, mOval.right, mOval.bottom + tradeSpace - 11,
                mBorderPaint);
        canvas.drawLine(textPriceW, tradeTop + (tradeBottom - tradeTop - 11) / 2, mOval.right,
                tradeTop + (tradeBottom - tradeTop - 11) / 2, mBorderPaint);
    }

    /**
     * 画出蜡烛
     *
     * @param canvas
     */
    @SuppressWarnings("deprecation")
    private void drawCandle(Canvas canvas) {
        // The paths are cleared only when they will be rebuilt. Otherwise the last built geometry
        // is drawn again.
        if (mDrawMALine && mMALineDirty) {
            k5MALinePath.reset();
            k10MALinePath.reset();
            k20MALinePath.reset();
        }
        // The first date of the whole list. setChartCount reports it when scrolling reaches the
        // left edge.
        mMinDate = mData.get(0).getDateValue();
        int i = 0;
        for (int index = mBeginIndex; index <= mEndIndex; index++, i++) {
            double mHighValue = mData.get(index).getHighValue();
            double mLowValue = mData.get(index).getLowValue();
            double mOpenValue = mData.get(index).getOpenValue();
            double mCloseValue = mData.get(index).getCloseValue();
            double mTradeVolumeValue = mData.get(index).getTradeVolume();
            mData.get(index).getDateValue();
            float topHeight = countPosition(mOpenValue);// 蜡烛实体_Y1
            float bottomHeight = countPosition(mCloseValue);// 蜡烛实体_Y2
            float maxHeight = countPosition(mHighValue);// 蜡烛影线_Y1
            float minHeight = countPosition(mLowValue);// 蜡烛影线_Y2

            // A falling candle (close below open) is green, and all others are red.
            if (mCloseValue < mOpenValue) {
                mRectPaint.setColor(mResources.getColor(R.color.candle_green));
                mLinePaint.setColor(mResources.getColor(R.color.candle_green));
            } else if (mOpenValue <= mCloseValue) {
                mRectPaint.setColor(mResources.getColor(R.color.candle_red));
                mLinePaint.setColor(mResources.getColor(R.color.candle_red));
            }
            // i counts slots from the window start. For example, textPriceW 60, body 24, gap 6 and
            // i 3 give a body from 152 to 176.
            float startX = textPriceW + (candleMapW * i + candleSpace * i + 2);
            float endX = textPriceW + candleMapW + (candleMapW * i + candleSpace * i + 2);
            if (mDrawMALine && mMALineDirty) {
                float x = startX + candleMapW / 2;
                float ma5_y = countPosition(mData.get(index).avg5Day);
                float ma10_y = countPosition(mData.get(index).avg10Day);
                float ma20_y = countPosition(mData.get(index).avg20Day);
                if (i == 0) {
                    k5MALinePath.moveTo(x, ma5_y);
                    k10MALinePath.moveTo(x, ma10_y);
                    k20MALinePath.moveTo(x, ma20_y);
                } else {
                    k5MALinePath.lineTo(x, ma5_y);
                    k10MALinePath.lineTo(x, ma10_y);
                    k20MALinePath.lineTo(x, ma20_y);
                }
            }
            // 蜡烛实体
            canvas.drawRect(startX,
                    topHeight < bottomHeight ? topHeight : bottomHeight,
                    endX,
                    topHeight > bottomHeight ? topHeight : bottomHeight, mRectPaint);
            // The wick is drawn one pixel left of the body centre, from the high y to the low y.
            canvas.drawLine(candleMapW / 2 + startX - 1, maxHeight, candleMapW / 2 + startX - 1,
                    minHeight, mLinePaint);
            if (topHeight == bottomHeight) {
                canvas.drawRect(startX, topHeight, endX, topHeight, mRectPaint);
            }
            float tradeVolumeHeight = countVolumePosition(mTradeVolumeValue);
            float tradeVolumeBottom = countVolumePosition(lowestTradeVolume);
            // Bars shorter than one pixel are raised to exactly one pixel so they stay visible.
            if ((tradeVolumeBottom - tradeVolumeHeight < 1)
                    && (tradeVolumeBottom - tradeVolumeHeight > 0)) {
                tradeVolumeHeight = (tradeVolumeBottom - 1);
            }
            canvas.drawRect(startX, tradeVolumeHeight, endX, tradeVolumeBottom, mRectPaint);

        }
        // The averages are drawn after all bodies so they sit on top of the candles.
        if (mDrawMALine) {
            canvas.drawPath(k5MALinePath, mK5MALinePaint);
            canvas.drawPath(k10MALinePath, mK10MALinePaint);
            canvas.drawPath(k20MALinePath, mK20MALinePaint);
        }

        drawTradeVolume(canvas);
    }

    /**
     * 获取需要比较的日期字符串
     *
     * @param date  日期
     * @param kType 日期类型
     * @return
     */
    private String getDateCompareString(String date, int kType) {
        // Needs at least 8 characters in five-day mode, 6 for day and week, and 4 for month.
        // Five-day mode takes characters 4 to 7 with a dash after the second of them.
        String result = "";
        switch (kType) {
            case TIMEBASE5DAY:
                result = stringInsert(date.substring(4, 8), "-", 2);
                break;
            case KDAY:
                result = stringInsert(date.substring(0, 6), "-", 4);
                break;

            case KWEEK:
                // 需要特殊处理,其他和日K处理一致
                result = stringInsert(date.substring(0, 6), "-", 4);
                break;
            case KMONTH:
                result = date.substring(0, 4);
                break;
            default:
                result = stringInsert(date.substring(0, 6), "-", 4);
                break;
        }
        return result;
    }

    /**
     * 在指定的字符串第N个字符后面插入指定的字符串.
     *
     * @param parent  父字符串
     * @param content 将要插入的字符串
     * @param index   N位置
     * @return String 插入后的字符串
     */
    public String stringInsert(String parent, String content, int index) {
        // Example: stringInsert("1234", "-", 2) returns "12-34". An index past the length throws.
        return parent.substring(0, index) + content + parent.substring(index, parent.length());
    }

    /**
     * 是否需要画横线,由于周K带有特殊指标,需要特殊处理
     *
     * @param date
     * @param kType
     * @return
     */
    private boolean isNeedDrawDateLine(String date, int kType) {
        // mOldDate must be non-null. For week candles, each date change counts and is stored but
        // returns false. The call after six changes returns true and resets the count.
        boolean compare = (!mOldDate.equals(date));
        switch (kType) {
            case TIMEBASE5DAY:
            case TIMEBASEDAY:
            case KDAY:
            case KMONTH:
                compare = compare;
                break;
            case KWEEK:
                if (mDrawDateLineCount == 6) {
                    mDrawDateLineCount = 0;
                    compare = true;
                } else {
                    if (compare) {
                        mOldDate = date;
                        mDrawDateLineCount++;
                        compare = false;
                    }
                }
                break;
            default:
                break;
        }
        return compare;
    }

    /**
     * 画分时线
     *
     * @param canvas
     */
    @SuppressWarnings("deprecation")
    private void drawTimeBaseLine(Canvas canvas) {
        if (timeDataDetailList == null || timeDataDetailList.size() <= 0) {
            return;
        }
        if (timeDataDetailList != null && timeDataDetailList.size() > 0) {
            timeBaseLinePath.reset();
            maLinePath.reset();
            switch (mDisplayType) {
                case TIMEBASE5DAY:
                    timeDataDetailListSize = timeDataDetailList.size();
                    sx = (float) (rectWidth / 5.0);
                    break;

                case TIMEBASEDAY:
                    sx = (float) (rectWidth / 4.0);
                    timeDataDetailListSize = 1;
                    break;
            }
            mRectPaint.setStrokeWidth(mCellWidth);
            int count = 0;
            // Drawn from the last day to the first, shifted one column per day. For example, with
            // 5 days and sx 129, day 4 starts at offset 0 and day 0 at 516.
            for (int j = timeDataDetailListSize - 1; j >= 0; j--) {
                float difference = sx * count++;
                float bf = 0;
                List<TimeBaseInfoDetail> timeDataDetailInfoList = timeDataDetailList.get(j).getTimeBaseInfo();
                int timaDataBaseInfoListSize = timeDataDetailInfoList.size();
                // Starting from the previous close makes the first volume bar red when the first
                // price is at or above it. After that each point is compared with the point
                // before.
                bf = timeDataDetailList.get(j).getYclose();
                // getAveragessValue(j) holds only as many entries as calTimebaseAvg stored, at
                // most 48 per day in five-day mode. Points past that length are not drawn.
                for (int i = 0; i < timaDataBaseInfoListSize && i < getAveragessValue(j).length; i++) {
                    TimeBaseInfoDetail bInfo = timeDataDetailList.get(j).getTimeBaseInfo().get(i);
                    float closeValue = bInfo.getClose();
                    float volumeValue = bInfo.getVolume();
                    if (closeValue >= bf) {
                        mRectPaint.setColor(CANDLE_RED);
                    } else {
                        mRectPaint.setColor(CANDLE_GREEN);
                    }
                    bf = bInfo.getClose();
                    float startX = textPriceW + mCellWidth * i + difference;
                    float endX = textPriceW + mCellWidth + (mCellWidth * i) + difference;
                    float pricePositionHeight = countPosition(closeValue);
                    float bottomHeight = countPosition(lowest);
                    float tradeVolumeHeight = countVolumePosition(volumeValue);
                    float tradeVolumeBottom = countVolumePosition(lowestTradeVolume);
                    double maPriceValue = getAveragessValue(j)[i];
                    float maPositionHeight = countPosition(maPriceValue);
                    // The first point starts both paths. Every y is clamped between the top margin
                    // and the y of the lowest price.
                    if (i == 0) {
                        if (pricePositionHeight < borderSpaceY) {
                            timeBaseLinePath.moveTo(startX, borderSpaceY);
                        } else if (pricePositionHeight > bottomHeight) {
                            timeBaseLinePath.moveTo(startX, bottomHeight);
                        } else {
                            timeBaseLinePath.moveTo(startX, pricePositionHeight);
                        }
                        if (maPositionHeight < borderSpaceY) {
                            maLinePath.moveTo(startX, borderSpaceY);
                        } else if (maPositionHeight > bottomHeight) {
                            maLinePath.moveTo(startX, bottomHeight);
                        } else {
                            maLinePath.moveTo(startX, maPositionHeight);
                        }
                    }
                    if (pricePositionHeight < borderSpaceY) {
                        timeBaseLinePath.lineTo(startX, borderSpaceY);
                    } else if (pricePositionHeight > bottomHeight) {
                        timeBaseLinePath.lineTo(startX, bottomHeight);
                    } else {
                        timeBaseLinePath.lineTo(startX, pricePositionHeight);
                    }
                    if (maPositionHeight < borderSpaceY) {
                        maLinePath.lineTo(startX, borderSpaceY);
                    } else if (maPositionHeight > bottomHeight) {
                        maLinePath.lineTo(startX, bottomHeight);
                    } else {
                        maLinePath.lineTo(startX, maPositionHeight);
                    }
                    // Days with more than 240 points draw their fill lines at alpha 150. The
                    // border paint goes back to 255 afterwards.
                    if (timaDataBaseInfoListSize > 240) {
                        mBorderPaint.setAlpha(150);
                    }
                    // A vertical line from the price down to the lowest-price y forms the shaded
                    // area under the price line.
                    if (pricePositionHeight < borderSpaceY) {
                        canvas.drawLine(startX, borderSpaceY, startX, bottomHeight, mBorderPaint);
                    } else if (pricePositionHeight > bottomHeight) {
                        canvas.drawLine(startX, bottomHeight, startX, bottomHeight, mBorderPaint);
                    } else {
                        canvas.drawLine(startX, pricePositionHeight, startX, bottomHeight,
                                mBorderPaint);
                    }
                    if ((tradeVolumeBottom - tradeVolumeHeight < 1)
                            && (tradeVolumeBottom - tradeVolumeHeight > 0)) {
                        tradeVolumeHeight = (tradeVolumeBottom - 1);
                    }
                    canvas.drawRect(startX, tradeVolumeHeight, endX, tradeVolumeBottom, mRectPaint);
                }
            }
            mPricePaint.setTextSize(15);
            String strPlus;
            String strLow;
            switch (mDisplayType) {
                case TIMEBASE5DAY:
                    mBorderPaint.setAlpha(255);
                    // Draws a separator at each day boundary in both the price area and the volume
                    // strip, and centres each day's date under its column. The argument 1 is
                    // TIMEBASE5DAY.
                    for (int i = 0; i < dayDates.length; i++) {
                        canvas.drawLine(textPriceW + (sx) * i, mOval.top, textPriceW + sx * i,
                                mOval.bottom - tradeBorderH, mBorderPaint);
                        canvas.drawLine(textPriceW + sx * i, tradeBorderY, textPriceW + sx * i,
                                mOval.bottom + tradeSpace, mBorderPaint);
                        mPricePaint.setColor(WHITE);
                        mPricePaint.setTextSize(15);
                        dayDateStr = getDateCompareString(dayDates[dayDates.length - i - 1], 1);
                        mPricePaint.getTextBounds(dayDateStr, 0, dayDateStr.length(), mFontRect);
                        canvas.drawText(dayDateStr, textPriceW + sx * i + (float) (sx / 2.0)
                                        - mFontRect.width() / 2,
                                mOval.bottom - tradeBorderH + 20, mPricePaint);
                    }
                    mPricePaint.setTextSize(20);
                    drawTradeVolume(canvas);
                    break;

                case TIMEBASEDAY:
                    mBorderPaint.setAlpha(255);
                    mPricePaint.setColor(WHITE);
                    mPricePaint.setTextSize(15);
                    // One-day axis labels and separators come from the touch layer, using the
                    // times sections and the current frame coordinates.
                    mTouchLayerView.setTimebaseTitle(times, rectWidth, canvas, mPricePaint,
                            mBorderPaint, textPriceW, mOval.bottom - tradeBorderH + 20, mOval.top,
                            mOval.bottom - tradeBorderH, tradeBorderY, mOval.bottom + tradeSpace, 1);
                    if (isLand) {
                        mPricePaint.setTextSize(20);
                        drawTradeVolume(canvas);
                    } else {
                        mPricePaint.setColor(RED);
                        mPricePaint.setTextSize(20);
                        // Only the label height is measured here, from the unformatted value. The
                        // drawn text is the two-decimal form.
                        mPricePaint.getTextBounds(highest + "", 0, (highest + "").length(), rect);
                        canvas.drawText(decimalFormat.format(highest) + "", textPriceW, mOval.top
                                + rect.height() + 5, mPricePaint);
                        mPricePaint.setColor(GREEN);
                        canvas.drawText(decimalFormat.format(lowest) + "", textPriceW, mOval.top
                                + rectHeight - 5, mPricePaint);
                    }

                    break;
                case KDAY:
                case KWEEK:
                case KMONTH:
                    mBorderPaint.setAlpha(255);
                    drawTradeVolume(canvas);
                    break;
            }

            mTimePaint.setColor(YELLOW);
            // The average line goes down first so the price line covers it where they overlap.
            canvas.drawPath(maLinePath, mTimePaint);

            mTimePaint.setColor(PURE_WHITE);
            canvas.drawPath(timeBaseLinePath, mTimePaint);

            // 画右边涨跌幅
            mPricePaint.setTextSize(20);
            // With a previous close, highest 10.5 and yClose 10 give "5.00%". The same value is
            // shown as +5.00% top right and -5.00% bottom right, relying on the symmetric range.
            // Without one, half the range relative to the midpoint is used: 12 and 8 give 20.00%.
            if (yClose <= 0) {
                double middle = highest - (highest - lowest) * 0.5;
                strPlus = decimalFormat.format((highest - middle) * 100 / middle) + "%";
            } else {
                strPlus = decimalFormat.format((highest / yClose - 1) * 100) + "%";
            }
            strLow = "-" + strPlus;
            strPlus = "+" + strPlus;
            mPricePaint.getTextBounds(strPlus, 0, strPlus.length(), rect);
            mPricePaint.setColor(RED);
            canvas.drawText(strPlus, textPriceW + rectWidth - rect.width(), mOval.top
                    + rect.height() + 5, mPricePaint);
            mPricePaint.setColor(GREEN);

            canvas.drawText(strLow, textPriceW + rectWidth - rect.width(), mOval.top + rectHeight
                    - 5, mPricePaint);

        } else {
            String str = "停牌";
            mStopPaint.getTextBounds(str, 0, str.length(), rect);
            canvas.drawText(str, textPriceW + rectWidth / 2 - mStopPaint.measureText(str) / 2 + 5,
                    mHeight / 2, mStopPaint);
        }

    }

    /**
     * 画成交量
     *
     * @param canvas
     */
    public void drawTradeVolume(Canvas canvas) {

        // Labels the top of the volume strip with the largest volume and the bottom with its unit.
        // From 1e4 up to 1e8 inclusive the ten-thousand unit is used, above that the
        // hundred-million unit, below that plain two decimals.
        double startVolume = this.highestTradeVolume;
        String startVolumeStr = "";
        String endVolumeStr;
        if (startVolume >= 10000 && startVolume <= 100000000) {
            startVolumeStr = NumberUtil.toHandAtChart(getContext(), startVolume, startVolume, false);
            endVolumeStr = hand_10t;
        } else if (startVolume >= 100000000) {
            startVolumeStr = NumberUtil.toHandAtChart(getContext(), startVolume, startVolume, false);
            endVolumeStr = hand_100m;
        } else {
            startVolumeStr = NumberUtil.twoDecimal(startVolume, false);
            endVolumeStr = hand;
        }
        // Drawn at x 0 in the ruler column, with whatever colour and size mPricePaint currently
        // has.
        canvas.drawText(startVolumeStr, 0, (float) tradeBorderY + 10, mPricePaint);
        canvas.drawText(endVolumeStr, 0, mOval.bottom + tradeSpace - 12, mPricePaint);
    }

    /**
     * 画价格标尺
     *
     * @param canvas
     */
    private void drawPrice(Canvas canvas) {
        double dPrice;
        // Draws mPriceCount + 1 labels from highest down. For example, 11 to 9 in 4 steps gives
        // 11.00, 10.50, 10.00, 9.50, 9.00, placed rectHeight / 4 apart.
        for (int i = 0; i <= mPriceCount; i++) {
            dPrice = highest - mPriceRate * i;
            String price = decimalFormat.format(dPrice);
            float dHeight = borderSpaceY + rectHeight * ((float) i / mPriceCount);
            mPricePaint.getTextBounds(price, 0, price.length(), rect);
            switch (mDisplayType) {
                case TIMEBASE5DAY:
                case TIMEBASEDAY:
                    // In the intraday modes the upper labels are red, the lower ones green, and
                    // the middle one white. With four steps the middle label is the centre of the
                    // symmetric range.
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
            }

            mPricePaint.setTextSize(20);
            // The top label is pushed down by its height and the bottom one sits on the frame
            // line, so both stay inside. The others are centred on their line.
            if (i == 0) {
                canvas.drawText("" + price, 0, rect.height() + dHeight, mPricePaint);
            } else if (i == mPriceCount) {
                canvas.drawText("" + price, 0, dHeight, mPricePaint);
            } else {
                canvas.drawText("" + price, 0, (float) (rect.height() / 2.0) + dHeight, mPricePaint);
            }
        }

    }

    /**
     * 计算Price价格跟距离View的高度
     *
     * @param price
     * @return
     */
    private float countPosition(double price) {
        // Example: top 20, height 360, range 9 to 11, price 10.5 gives 20 + 0.25 * 360 = 110. A
        // flat range puts every price at mid-height.
        return (float) (borderSpaceY + (highest == lowest ? 0.5 : (highest - price) / (highest - lowest)) * rectHeight);
    }

    /**
     * 计算交易区域需要平铺的高度
     *
     * @param tradeVolume
     * @return
     */
    public float countVolumePosition(double tradeVolume) {
        // Example: top 410 and strip 100, with a volume halfway between min and max, gives 410 +
        // 0.5 * 89 = 454.5. Equal min and max put every bar at the bottom with zero height.
        return (float) (tradeBorderY + (highestTradeVolume == lowestTradeVolume ? 1 : (highestTradeVolume - tradeVolume) / (highestTradeVolume - lowestTradeVolume))
                * (tradeBorderH - 11));
    }

    @Override
    public void setChartCount(int startDeltX, int stopDeltX) {
        // Shifts the window by both deltas. For example, 40..99 with -10, -10 becomes 30..89. The
        // shift is rejected if the new start is not below the new stop.
        int startX = mBeginIndex;
        int stopX = mEndIndex;
        if (startX + startDeltX < stopX + stopDeltX) {
            startX += startDeltX;
            stopX += stopDeltX;
        } else {
            return;
        }
        // Reaching or passing the left edge leaves the window as it is and reports the current
        // indexes and earliest date. A load listener must be registered before scrolling.
        if (startX <= 0) {
            mOnLoadDataListener.onTouchMeet(true, mMinDate, mBeginIndex, mEndIndex);
        } else {
            mOnLoadDataListener.onTouchMeet(false, null, 0, 0);
            if ((startX > 0 && stopX < mData.size())) {
                // 修正 俩值
                startX = Math.max(0, startX);
                startX = startX <= 0 ? 0 : startX;
                stopX = Math.min(mData.size() - 1, stopX);
                stopX = stopX >= mData.size() ? mData.size() - 1 : stopX;
                // 显示数量少于最少个数时不处理
                if (stopX - startX + 1 < MIN_CELL_COUNT) {
                    return;
                }
                mMALineDirty = true;
                showChart(startX, stopX);
            }
        }
    }

    /**
     * 展示K线图
     *
     * @param start 开始位置
     * @param end   结束位置
     */
    public void showChart(int start, int end) {
        mBeginIndex = start;
        mEndIndex = end;
        // Fixes four ruler steps whatever value the four-argument overload stored.
        mPriceCount = 4;

        // Order matters: the peaks decide the label widths, the labels decide rectWidth, and
        // rectWidth decides the cell and candle widths.
        calPeakValue();
        calPriceOrBorderSize();
        switch (mDisplayType) {
            case TIMEBASE5DAY:
                mCellWidth = rectWidth / 215.0F;
                calTimebaseAvg();
                break;
            case TIMEBASEDAY:
                mCellWidth = rectWidth / 252.0F;
                calTimebaseAvg();
                break;
            case KDAY:
            case KWEEK:
            case KMONTH:
                calUnitSize(start, end);
                break;
        }
        if (mTouchLayerView != null) {
            // Sends the centre of the first candle and the step between candles so the touch layer
            // can map x back to an index.
            mTouchLayerView.setData(candleMapW / 2 + textPriceW, candleMapW + candleSpace, start, end, highest, lowest, textPriceW, null, null, null, null);
        }
        if (mTouchLineLayerView != null) {
            mTouchLineLayerView.setData(textPriceW, rectWidth, mTimeBaseAverages, highest, lowest);
            mTouchLineLayerView.countSellWidth();
        }
        // Uses postInvalidate, so the call also works off the UI thread.
        postInvalidate();
    }

    /**
     * 计算点峰值
     */
    private void calPeakValue() {
        switch (mDisplayType) {
            case TIMEBASEDAY:
            case TIMEBASE5DAY:
                calTimeBasePeakValue();
                break;
            case KDAY:
            case KWEEK:
            case KMONTH:
                calPeakKLineValue(mData);
                break;
        }
    }

    /**
     * 计算分时均价
     */
    public void calTimebaseAvg() {
        if (timeDataDetailList == null || timeDataDetailList.size() <= 0) {
            return;
        }
        // Resized to the number of days. A null day is skipped and leaves its date null.
        dayDates = new String[timeDataDetailList.size()];
        List<TimeBaseInfoDetail> timeBase;
        for (int i = 0; i < timeDataDetailList.size(); i++) {
            if (timeDataDetailList.get(i) == null) {
                continue;
            }
            dayDates[i] = timeDataDetailList.get(i).getDate();
            timeBase = timeDataDetailList.get(i).getTimeBaseInfo();
            int timeBaseSize = timeBase.size();
            switch (mDisplayType) {
                case TIMEBASEDAY:

                    break;
                case TIMEBASE5DAY:
                    // Five-day mode keeps at most 48 averaged points per day, which limits how
                    // many points drawTimeBaseLine draws for it.
                    timeBaseSize = timeBaseSize >= 48 ? 48 : timeBaseSize;
                    break;

                case KDAY:
                    break;
                case KWEEK:
                    break;
                case KMONTH:
                    break;
            }
            double aver_count = 1;
            // Each non-null day must have at least one point.
            TimeBaseInfoDetail pInfo = timeBase.get(0);
            double old_close = pInfo.getClose();
            double temp_average = 0;
            double a_close = old_close;
            // 求平均份数默认为1
            // 封装平均数
            getAveragess(i, timeBaseSize)[0] = old_close;
            // The first close is counted once. For closes 10 and 13 the value stored at index 1 is
            // (10 + 13) / 2 = 11.5.
            for (int j = 1; j < timeBaseSize; j++) {
                pInfo = timeBase.get(j);
                double curClose = pInfo.getClose();
                a_close = a_close + curClose;
                aver_count++;
                temp_average = a_close / aver_count;
                getAveragessValue(i)[j] = temp_average;
                // Later days are placed after the earlier ones using the previous day's capped
                // size. For example, with 48-point days, day 2 point 5 lands at 48 * 2 + 5 = 101.
                if (i != 0) {
                    // 如果是多日线
                    mTimeBaseAverages[Math.min(timeDataDetailList.get(i - 1).getTimeBaseInfo().size(),
                            mDisplayType == TIMEBASE5DAY ? 48 : Integer.MAX_VALUE) * i
                            + j] = temp_average;
                } else {
                    mTimeBaseAverages[j] = temp_average;
                }

            }
        }
    }

    /**
     * 获取 平均数
     *
     * @param index     序号
     * @param dataCount 数组长度
     */
    public double[] getAveragess(int index, int dataCount) {
        double[] temp = null;
        // Indexes 0 to 3 get their own arrays and every higher index reuses the fifth.
        if (index == 0) {
            mTimeBaseAveragess1 = new double[dataCount];
            temp = mTimeBaseAveragess1;
        } else if (index == 1) {
            mTimeBaseAveragess2 = new double[dataCount];
            temp = mTimeBaseAveragess2;
        } else if (index == 2) {
            mTimeBaseAveragess3 = new double[dataCount];
            temp = mTimeBaseAveragess3;
        } else if (index == 3) {
            mTimeBaseAveragess4 = new double[dataCount];
            temp = mTimeBaseAveragess4;
        } else {
            mTimeBaseAveragess5 = new double[dataCount];
            temp = mTimeBaseAveragess5;
        }
        return temp;
    }

    /**
     * 获取 平均数
     *
     * @param index 序号
     */
    public double[] getAveragessValue(int index) {
        // Returns null for a day whose array has not been allocated by getAveragess yet.
        return index == 0 ? mTimeBaseAveragess1
                : index == 1 ? mTimeBaseAveragess2 :
                index == 2 ? mTimeBaseAveragess3 :
                        index == 3 ? mTimeBaseAveragess4 : mTimeBaseAveragess5;
    }

    /**
     * 展示K线图
     *
     * @param start      开始位置
     * @param end        结束位置
     * @param priceCount 价格被平均分成几份
     */
    public void showChart(List<? extends ChartData> data, int start, int end, int priceCount) {
        // A null or empty list leaves the current chart untouched.
        if (data == null) {
            return;
        }
        if (data.size() <= 0) {
            return;
        }
        this.mData = data;
        this.mPriceCount = priceCount;
        // The averages are computed over the whole list before windowing, so the left edge of the
        // window uses data before it.
        calAvg(mData);
        // If the window is shorter than MIN_CELL_COUNT, begin becomes min(end - 20, start),
        // clamped at 0. For example, start 0 and end 10 give max(0, -10) = 0. With 300 items,
        // start 100 and end 110 give 90.
        mBeginIndex = Math.max(0, data.size() > MIN_CELL_COUNT && end - start < MIN_CELL_COUNT ? Math.min(end - MIN_CELL_COUNT, start) : start);
        mEndIndex = Math.min(data.size() - 1, end);
        // Unless mIsAgain is set, the window moves 160 items right. For example, 300 items and
        // 0..59 give 160..219. With 100 items the start would pass the end, so it goes back to
        // 0..59.
        if (!mIsAgain) {
            mBeginIndex += 160;
            mEndIndex += 160;
            if (mBeginIndex >= mData.size()) {
                mBeginIndex -= 160;
                mEndIndex -= 160;
            }
            mEndIndex = Math.min(mData.size() - 1, mEndIndex);
        }
        // The flag is reset, so only the one call after setting it skips the shift.
        mIsAgain = false;
        showChart(mBeginIndex, mEndIndex);
    }

    /**
     * 设置均线
     *
     * @param data K线数据
     */
    private void calAvg(List<? extends ChartData> data) {
        // Keeps running sums and drops the close that leaves each window. Early items are averaged
        // over what exists. For example, closes 1 to 6 give avg5 2 at index 2 and (21 - 1) / 5 = 4
        // at index 5.
        double dayValue5 = 0;
        double dayValue10 = 0;
        double dayValue20 = 0;
        for (int i = 0; i < data.size(); i++) {
            ChartData chartData = data.get(i);
            dayValue5 += chartData.getCloseValue();
            dayValue10 += chartData.getCloseValue();
            dayValue20 += chartData.getCloseValue();
            if (i >= 5) {
                dayValue5 -= data.get(i - 5).getCloseValue();
                chartData.avg5Day = dayValue5 / 5;
            } else {
                chartData.avg5Day = dayValue5 / (i + 1);
            }
            if (i >= 10) {
                dayValue10 -= data.get(i - 10).getCloseValue();
                chartData.avg10Day = dayValue10 / 10;
            } else {
                chartData.avg10Day = dayValue10 / (i + 1);
            }
            if (i >= 20) {
                dayValue20 -= data.get(i - 20).getCloseValue();
                chartData.avg20Day = dayValue20 / 20;
            } else {
                chartData.avg20Day = dayValue20 / (i + 1);
            }
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The frame is drawn before the volume frame, and both before the content. This refreshes
        // textPriceW and sets tradeBorderY, which the later calls read.
        drawFrame(canvas);// 画基本框
        drawTradeFrame(canvas);
        switch (mDisplayType) {
            case TIMEBASEDAY:
                // Portrait one-day mode has no ruler column, so drawPrice runs only in landscape.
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
                drawCandle(canvas);// 画蜡烛
                break;
        }

    }

    public void setTouchLayer(MTTouchLayerView touchLayerView) {
        this.mTouchLayerView = touchLayerView;
    }

    public void setTouchLineLayer(MTTouchLineTouchLayerView touchLinelayerView) {
        this.mTouchLineLayerView = touchLinelayerView;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        // Reads the pointer index from the action bits. Only events for the first pointer are
        // handled, and the rest return false.
        final int pointCount = (event.getAction() & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;
        if (pointCount < 1) {
            switch (action) {
                case MotionEvent.ACTION_CANCEL:
                    if (mTouchListener != null) {
                        // Time-sharing modes report type 0 and candle modes type 1. Cancel reports
                        // the same touch-up as a lifted finger but keeps mMoveX.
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
                case MotionEvent.ACTION_UP:
                    // -1 marks that no finger is on the chart.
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
                default:
                    mIsTouch = false;
                    invalidate();
                    break;
            }

            // The assignment leaves mIsTouch true after any handled event, including the default
            // branch, and the view consumes the event.
            return mIsTouch = true;

        }

        return false;

    }

}
