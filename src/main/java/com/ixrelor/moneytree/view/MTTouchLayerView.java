/*
 * A touch overlay for a stock chart. A press or drag on the plotted area snaps the touch to the
 * nearest data point and reads that point's date, moving averages and indicator values. It
 * notifies the registered listener and redraws a crosshair, a price label, a header line and one
 * row of indicator text; the row is chosen by the shared MTConst.RIGHT_LIST_POSITION. setData and
 * setDatas must supply the x range, the index range and the data before touches can map to points.
 * The setTimebase methods draw time-axis dividers and labels onto a canvas passed in by the
 * caller.
 */
package com.ixrelor.moneytree.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.inteface.OnDataLayerListener;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MTStringFilter;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 触摸层
 */
public class MTTouchLayerView extends MTView {
	final String TAG = "MTTouchLayerView";

	private Context mSelf;

	/**
	 * Index of the point last loaded by a touch. The handlers reload data only when the snapped
	 * index differs from this one. It starts at -1, and the default touch branch resets it to -1,
	 * so the next touch always loads.
	 */
	private int mOldIndex = -1;

	/**
	 * onDraw rebuilds the header strings only when mCurrentIndex differs from this value. Starting
	 * at -1 forces a build on the first touched draw.
	 */
	private int mDrawnIndex = -1;// 已生成文字的索引

	Rect mFontRect = new Rect();

	/**
	 * Pixel padding used as the right margin and as the space between text items.
	 */
	private int gap = 10;

	private float mStartX;// 开始x坐标

	private float mEndX;// 结束x坐标

	private int mBeginIndex;// 开始索引

	private int mEndIndex;// 结束索引

	/**
	 * Recomputed on every touched draw: height minus the bottom 20% band minus 19 px margins above
	 * and below.
	 */
	private int mIndex;// 价格区域高度

	private int mCurrentIndex;// 当前索引

	private float mSpacing;// 两个点的间距

	private double mHighest;// 几条均线最高值

	private double mLowest;// 几条均线最小值

	private float mTextPriceW;// 价格宽度

	public boolean mIsTouch;// 是否是触摸

	private float mTouchX;// 触摸的X轴

	private float mTouchY;// 触摸的Y轴

	private double mPriceRate;// 每像素对应的价格

	private double strPrice;// 实时价格

	private Paint mPaint;// 线段画笔

	private Paint mTextPaint;// 文字画笔

	private Paint mPriceLeftPaint;// 左侧价格画笔

	private Paint mRectPaint;// 矩形画笔

	private Paint mReplaceRectPaint;// 矩形画笔

	private Paint mRectTextPaint;// 矩形文字画笔

	private Paint mRectTextRedPaint;// 矩形文字红色画笔

	private int red, line_white, line_yellow2, line_pink2, line_purple2,
			line_blue2, line_green, rect_gray, line_black, stRed, stBlue;

	/**
	 * Holds the raw date read from the selected point. onDraw then replaces it with the dashed
	 * date followed by the MA text.
	 */
	private String str = "2012-12-12";

	/**
	 * Only indices 2 to 5 are used: the x of the date, MA5, MA10 and MA20 in the header line.
	 */
	private float[] strX = new float[6];// 字符串的x坐标

	private Resources mResources;// 用于获取颜色

	/**
	 * mTextY is the header text baseline and mLineY is the top of the vertical crosshair line.
	 * onDraw raises both (to 40 and 50) when isDrawGold is set.
	 */
	private int mTextY = 26, mLineY = MTStockDisplayView.borderSpaceY;

	private int mSencondBottomSpace = MTStockDisplayView.borderSpaceBottomY;

	private int mTextBgSpace = 5, mRectH = 25;

	/**
	 * The bottom 20% of the view is the lower band; its top edge is the baseline for the indicator
	 * text row.
	 */
	private float tradeHeightRate = 0.2F;

	private DecimalFormat decimalFormat = new DecimalFormat("0.00");

	/**
	 * Index of the point before the selected one, clamped to 0, passed to the listener together
	 * with the selected point.
	 */
	private int yCloseIndex;

	// 矩形线段加文字
	private Rect rect = new Rect();

	private List<? extends ChartData> mDatas;

	private OnDataLayerListener mTouchListener;

	// 是否是个股k线
	private boolean isDrawGold;

	/**
	 * Indicator values at the selected index, copied from mArray1..mArray4 on ACTION_MOVE and
	 * drawn by onDraw.
	 */
	private double arrayValue1, arrayValue2, arrayValue3, arrayValue4;

	/**
	 * Color codes for setPaintColor. WHITE and BLACK both resolve to line_black.
	 */
	private final int WHITE = 0, BLUE = 1, YELLOW = 2, PINK = 3, RED = 4,
			PURPLE = 5, BLACK = 6, GREEN = 7;

	private String mAvg5Day, mAavg10Day, mAavg20Day, mDate;

	private double[] mArray1, mArray2, mArray3, mArray4;

	private double avg5Day, avg10Day, avg20Day;

	/**
	 * Percent format: 0.4567 is shown as 45.67%.
	 */
	private DecimalFormat mDecimalFormat = new DecimalFormat("0.00%");

	int testNumber = 1000;

	public MTTouchLayerView(Context context) {
		super(context);
		mSelf = context;
		init();
	}

	/**
	 * 注册监听
	 */
	public void registerTouchListener(OnDataLayerListener listener,
			boolean isGold) {
		this.mTouchListener = listener;
		this.isDrawGold = isGold;
	}

	public void unregisterTouchListener() {
		this.mTouchListener = null;
	}

	/**
	 * 设置数据集合
	 */
	public void setDatas(List<? extends ChartData> datas) {
		// The list is indexed with the same absolute indices as the begin and end indices given to
		// setData.
		this.mDatas = datas;
	}

	@SuppressWarnings("deprecation")
	private void init() {
		mResources = getResources();

		mPaint = new Paint();
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(getResources().getColor(R.color.chart_group_gray));
		mPaint.setStrokeWidth(2);

		mTextPaint = new Paint();
		mTextPaint.setColor(Color.WHITE);
		mTextPaint.setStrokeWidth(2);
		mTextPaint.setTextSize(28F);
		mTextPaint.setAntiAlias(true);
		mTextPaint.setStyle(Paint.Style.FILL);

		mPriceLeftPaint = new Paint();
		mPriceLeftPaint.setColor(Color.WHITE);
		mPriceLeftPaint.setStrokeWidth(2);
		mPriceLeftPaint.setTextSize(17F);
		mPriceLeftPaint.setAntiAlias(true);
		mPriceLeftPaint.setStyle(Paint.Style.FILL);

		mRectPaint = new Paint();
		mRectPaint.setColor(Color.BLACK);
		mRectPaint.setStrokeWidth(1);
		mRectPaint.setAntiAlias(true);
		mRectPaint.setStyle(Paint.Style.FILL);

		mReplaceRectPaint = new Paint();
		mReplaceRectPaint.setColor(mResources.getColor(R.color.white));
		mReplaceRectPaint.setStrokeWidth(1);
		mReplaceRectPaint.setAntiAlias(true);
		mReplaceRectPaint.setStyle(Paint.Style.FILL);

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

		red = mResources.getColor(R.color.red);
		line_white = mResources.getColor(R.color.line_white);
		line_black = mResources.getColor(R.color.search_lhzh);
		rect_gray = mResources.getColor(R.color.chart_group_gray);
		line_blue2 = mResources.getColor(R.color.kline_blue);
		line_green = mResources.getColor(R.color.kline_green);
		line_yellow2 = mResources.getColor(R.color.kline_orange);
		line_pink2 = mResources.getColor(R.color.kline_pink2);
		line_purple2 = mResources.getColor(R.color.line_purple2);
		stRed = mResources.getColor(R.color.st_red);
		stBlue = mResources.getColor(R.color.st_blue);
	}

	/**
	 * Must run before touches, because onTouchEvent maps x to an index from these values. Example:
	 * startX 40, spacing 10, begin 100, end 160 gives mEndX = 40 + 60 * 10 = 640. The arrays are
	 * indexed with absolute data indices.
	 */
	public void setData(float startX, float spacing, int beginIndex,
			int endIndex, double highest, double lowest, float textPriceW,
			double[] array1, double[] array2, double[] array3, double[] array4) {
		mStartX = startX;
		mSpacing = spacing;
		mBeginIndex = beginIndex;
		mEndIndex = endIndex;
		mTextPriceW = textPriceW;
		mHighest = highest;
		mLowest = lowest;
		mArray1 = array1;
		mArray2 = array2;
		mArray3 = array3;
		mArray4 = array4;
		mEndX = mStartX + (mEndIndex - mBeginIndex) * spacing;
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onDraw(Canvas canvas) {
		// Nothing is drawn while no touch is active; ACTION_UP and ACTION_CANCEL clear the flag
		// and invalidate, which erases the overlay.
		if (mIsTouch) {
			if (isDrawGold) {
				mTextY = 40;
			}
			if (isDrawGold) {
				mLineY = 50;
			}
			// 绘制竖线
			canvas.drawLine(mTouchX, mLineY, mTouchX, mHeight
					- mSencondBottomSpace, mPaint);
			// 绘制横线
			if (mTouchY >= 19
					&& mTouchY <= mHeight - (mHeight * tradeHeightRate) - 19) {
				canvas.drawLine(mTextPriceW, mTouchY, mWidth - gap, mTouchY,
						mPaint);

				// Maps Y linearly to price. Example: height 1000 gives 1000 - 200 - 38 = 762 px;
				// with highest 20 and lowest 10, Y 19 gives 20.00 and Y 781 gives 10.00.
				mIndex = (int) (mHeight - (mHeight * tradeHeightRate) - 38);
				double difValue = (mHighest - mLowest);
				mPriceRate = difValue / mIndex;
				strPrice = mHighest - mPriceRate * (mTouchY - 19);
				// The label is right-aligned at mTextPriceW: a gray box sized from the text
				// bounds, then white text on top.
				Rect tempRect = new Rect();
				mPriceLeftPaint.setColor(rect_gray);
				mPriceLeftPaint.getTextBounds(decimalFormat.format(strPrice), 0,
						decimalFormat.format(strPrice).length(), tempRect);
				canvas.drawRect(mTextPriceW - tempRect.width() - 20, mTouchY
						- tempRect.height() / 3 * 2 - 10, mTextPriceW, mTouchY
						+ tempRect.height() / 3 + 10, mPriceLeftPaint);
				mPriceLeftPaint.setColor(line_white);
				canvas.drawText(
						decimalFormat.format(strPrice),
						mTextPriceW - countPriceSize(decimalFormat.format(strPrice)),
						mTouchY + tempRect.height() / 3, mPriceLeftPaint);
			}

			// The touch handlers overwrite str with the raw date only when they select a new
			// index. This guard keeps the dash insertion from running again on an
			// already-formatted string.
			if (mDrawnIndex != mCurrentIndex) {
				mDrawnIndex = mCurrentIndex;
				mAvg5Day = "  MA5:" + String.format("%.2f", avg5Day);
				mAavg10Day = "  MA10:" + String.format("%.2f", avg10Day);
				mAavg20Day = "  MA20:" + String.format("%.2f", avg20Day);

				// The second insert is at 7 because the first one lengthened the string by one:
				// yyyyMMdd becomes yyyy-MMdd, then yyyy-MM-dd.
				str = stringInsert(str, "-", 4);
				str = stringInsert(str, "-", 7);
				mDate = str;
				str = str + mAvg5Day + mAavg10Day + mAavg20Day;

				float textWeight = countTextSize(str);
				// 取过去交易横坐标的一半在屏幕哪侧判断移动的反方向
				if (mTouchX - mTextPriceW < (mWidth + gap) / 2.0) {
					// 往左边移动 在屏幕的右侧显示

					if (startDynamic) { // 只显示日期
						// In date-only mode the date is right-aligned against mWidth minus gap.
						strX[2] = mWidth - countTextSize(mDate) - gap;
					} else {
						strX[2] = mWidth - textWeight - gap;
					}
					// Positions are counted back from the right edge so that the whole header line
					// ends at mWidth minus gap; MA20 is right-aligned directly.
					strX[3] = mWidth - textWeight + countTextSize(mDate) - gap;
					strX[4] = mWidth - textWeight + countTextSize(mAvg5Day)
							+ countTextSize(mDate) - gap;
					strX[5] = mWidth - countTextSize(mAavg20Day) - gap;
				} else {
					// 往右边移动 在屏幕的左侧显示
					strX[2] = mTextPriceW;
					// When the touch is on the right half, the items run left to right from
					// mTextPriceW, each starting after the width of the ones before it.
					strX[3] = mTextPriceW + countTextSize(mDate);
					strX[4] = mTextPriceW + countTextSize(mDate)
							+ countTextSize(mAvg5Day);
					strX[5] = mTextPriceW + countTextSize(mDate)
							+ countTextSize(mAvg5Day) + countTextSize(mAavg10Day);
				}
			}
			// Colors: date BLACK, MA5 YELLOW (2), MA10 PINK (3), MA20 BLUE (1).
			canvas.drawText(mDate, strX[2], mTextY, setPaintColor(BLACK));
			if (!startDynamic) { // 不显示均线
				canvas.drawText(mAvg5Day, strX[3], mTextY, setPaintColor(2));
				canvas.drawText(mAavg10Day, strX[4], mTextY, setPaintColor(3));
				canvas.drawText(mAavg20Day, strX[5], mTextY, setPaintColor(1));
			}

			// Only the listed positions draw an indicator row; any other value draws none.
			switch (MTConst.RIGHT_LIST_POSITION) {
			case 1:// 主力流向
				// Amounts are divided by 10000 and shown with two decimals, so 123456 shows as
				// 12.35.
				float tradeVolumeY = mHeight - (mHeight * tradeHeightRate);
				String str1 = "净流入:";
				String str2 = "3日流向:";
				String str3 = "5日流向:";
				String str4 = "10日流向:";
				float textW1 = countTextSize(str1
						+ String.format("%.2f", arrayValue1 / 10000));
				float textW2 = countTextSize(str2
						+ String.format("%.2f", arrayValue2 / 10000));
				float textW3 = countTextSize(str3
						+ String.format("%.2f", arrayValue3 / 10000));
				float textW4 = countTextSize(str4
						+ String.format("%.2f", arrayValue4 / 10000));
				// Measures one character to size the white strip. Its top is the baseline minus
				// the text height minus 4, and its bottom is the baseline itself because the -4
				// and +4 cancel.
				mTextPaint.getTextBounds(str1, 0, 1, rect);
				if (mTouchX - mTextPriceW < (mWidth + gap) / 2.0) {
					// The touch is on the left half, so the row is right-aligned: the fourth item
					// ends at mWidth minus gap, with one gap between items.
					canvas.drawRect(mWidth - (textW1 + textW2 + textW3 + textW4)
							- gap * 4, tradeVolumeY - rect.height() - 4, mWidth
							- gap, tradeVolumeY - rect.height() - 4
							+ rect.height() + 4, mReplaceRectPaint);
					canvas.drawText(
							str1
									+ String.format("%.2f", arrayValue1 / 10000),
							mWidth - (textW1 + textW2 + textW3 + textW4)
									- gap * 4, tradeVolumeY, setPaintColor(RED));
					canvas.drawText(
							str2
									+ String.format("%.2f", arrayValue2 / 10000),
							mWidth - (textW2 + textW3 + textW4) - gap * 3,
							tradeVolumeY, setPaintColor(BLACK));
					canvas.drawText(
							str3
									+ String.format("%.2f", arrayValue3 / 10000),
							mWidth - (textW3 + textW4) - gap * 2, tradeVolumeY,
							setPaintColor(BLUE));
					canvas.drawText(
							str4
									+ String.format("%.2f", arrayValue4 / 10000),
							mWidth - textW4 - gap * 1, tradeVolumeY,
							setPaintColor(PINK));
				} else {
					// The touch is on the right half, so the row starts at mTextPriceW.
					canvas.drawRect(mTextPriceW, tradeVolumeY - rect.height()
							- 4, mTextPriceW + (textW1 + textW2 + textW3 + textW4)
							+ gap * 3, tradeVolumeY - rect.height() - 4
							+ rect.height() + 4, mReplaceRectPaint);
					canvas.drawText(
							str1 + String.format("%.2f", arrayValue1 / 10000),
							mTextPriceW, tradeVolumeY, setPaintColor(RED));
					canvas.drawText(
							str2 + String.format("%.2f", arrayValue2 / 10000),
							mTextPriceW + textW1 + gap * 1, tradeVolumeY,
							setPaintColor(BLACK));
					canvas.drawText(
							str3 + String.format("%.2f", arrayValue3 / 10000),
							mTextPriceW + textW1 + textW2 + gap * 2,
							tradeVolumeY, setPaintColor(BLUE));
					canvas.drawText(
							str4 + String.format("%.2f", arrayValue4 / 10000),
							mTextPriceW + textW1 + textW2 + textW3 + gap * 3,
							tradeVolumeY, setPaintColor(PINK));
				}
				break;
			case 3:
				// The argument order is 1, 3, 2: mArray1 is shown as DIFF, mArray3 as DEA and
				// mArray2 as MACD, with three decimals.
				drawVolumeText(canvas, arrayValue1, arrayValue3, arrayValue2,
						"DIFF:", "DEA:", "MACD:", 3);
				break;

			case 4:
				drawVolumeText(canvas, arrayValue1, arrayValue2, arrayValue3,
						"RSI1:", "RSI2:", "RSI3:", 2);
				break;
			case 5:
				drawVolumeText(canvas, arrayValue1, arrayValue2, arrayValue3,
						"K:", "D:", "J:", 2);
				break;
			case 6:
				drawVolumeText(canvas, arrayValue1, arrayValue2, arrayValue3,
						"I:", "A:", "E:", 2);
				break;
			case 7:
				drawVolumeText(canvas, arrayValue1, arrayValue2, arrayValue3,
						"I:", "M:", "D:", 2);
				break;
			case 10:
				// The value is divided by 100 before percent formatting, so 45 shows as 45.00%.
				drawLFSText(canvas, arrayValue1 / 100, MTStringFilter.getChipDays(true)
						+ "锁定率：");
				break;
			case 11:
				drawSTText(canvas, arrayValue1, arrayValue2, "筹码趋势  筹码入：",
						"筹码出：");
				break;
			}
		}
	}

	/**
	 * Computes the positions into the oneX..noThreeX fields and draws the background strip, then
	 * calls drawText, which reads those fields. The two must run in this order.
	 */
	public void drawVolumeText(Canvas canvas, double one, double two,
			double three, String str1, String str2, String str3,
			int saveDecimalNum) {
		float tradeVolumeY = mHeight - (mHeight * tradeHeightRate);

		// Width of one placeholder item, used as a uniform slot when values are missing.
		float noTextW = countTextSize(str3 + "--.--");
		// Example: saveDecimalNum 2 gives "%.2f".
		String formatStr = "%." + saveDecimalNum + "f";
		float textW1 = countTextSize(str1 + String.format(formatStr, one));
		float textW2 = countTextSize(str2 + String.format(formatStr, two));
		float textW3 = countTextSize(str3 + String.format(formatStr, three));

		mTextPaint.getTextBounds("净 ", 0, 1, rect);

		// Uses the same left-or-right-half test as the header, so the text stays on the side away
		// from the finger.
		if (mTouchX - mTextPriceW < (mWidth + gap) / 2.0) {
			oneX = mWidth - (textW1 + textW2 + textW3) - gap * 3;
			twoX = mWidth - (textW2 + textW3) - gap * 2;
			threeX = mWidth - textW3 - gap;

			// Three equal placeholder slots, right-aligned with a gap between them.
			noOneX = mWidth - noTextW * 3 - gap * 2 - gap;
			noTwoX = mWidth - noTextW * 2 - gap * 1 - gap;
			noThreeX = mWidth - noTextW - gap;

			canvas.drawRect(mWidth - (textW1 + textW2 + textW3) - gap * 3,
					tradeVolumeY - rect.height() - 4, mWidth - gap,
					tradeVolumeY - rect.height() - 4 + rect.height() + 4,
					mReplaceRectPaint);
		} else {
			oneX = mTextPriceW;
			twoX = mTextPriceW + textW1 + gap;
			threeX = mTextPriceW + textW1 + textW2 + gap * 2;

			noOneX = mTextPriceW;
			noTwoX = mTextPriceW + noTextW + gap;
			noThreeX = mTextPriceW + noTextW * 2 + gap * 2;

			canvas.drawRect(oneX, tradeVolumeY - rect.height() - 4, oneX
					+ (textW1 + textW2 + textW3) + gap * 2, tradeVolumeY
					- rect.height() - 4 + rect.height() + 4, mReplaceRectPaint);
		}

		// The color codes differ per position: case 6 uses BLUE first and case 7 uses PURPLE (5)
		// third.
		switch (MTConst.RIGHT_LIST_POSITION) {
		case 3:
			drawText(canvas, one, two, three, str1, str2, str3, 0, 2, 3,
					formatStr);
			break;
		case 4:
			drawText(canvas, one, two, three, str1, str2, str3, 0, 2, 3,
					formatStr);
			break;
		case 5:
			drawText(canvas, one, two, three, str1, str2, str3, 0, 2, 3,
					formatStr);
			break;
		case 6:
			drawText(canvas, one, two, three, str1, str2, str3, 1, 2, 3,
					formatStr);
			break;
		case 7:
			drawText(canvas, one, two, three, str1, str2, str3, 0, 2, 5,
					formatStr);
			break;
		}

	}

	/**
	 * Written by drawVolumeText and read by drawText.
	 */
	float oneX, twoX, threeX, noOneX, noTwoX, noThreeX;

	/**
	 * Draws a single percent item at the left edge of the lower band in the plate_name color.
	 */
	public void drawLFSText(Canvas canvas, double one, String str1) {
		float Y1 = mHeight - (mHeight * tradeHeightRate);
		float X1 = mTextPriceW;

		mTextPaint.setColor(getResources().getColor(R.color.plate_name));
		canvas.drawText(str1 + mDecimalFormat.format(one), X1, Y1, mTextPaint);
	}

	/**
	 * The second item starts after the measured width of the first plus gap; the two items use the
	 * st red and st blue colors.
	 */
	public void drawSTText(Canvas canvas, double one, double two, String str1,
			String str2) {
		float Y1 = mHeight - (mHeight * tradeHeightRate);
		float X1 = mTextPriceW;
		mTextPaint.setColor(stRed);
		canvas.drawText(str1 + mDecimalFormat.format(one), X1, Y1, mTextPaint);

		float Y2 = mHeight - (mHeight * tradeHeightRate);
		float X2 = mTextPriceW + countTextSize(str1 + mDecimalFormat.format(one))
				+ gap;
		mTextPaint.setColor(stBlue);
		canvas.drawText(str2 + mDecimalFormat.format(two), X2, Y2, mTextPaint);
	}

	public void drawText(Canvas canvas, double one, double two, double three,
			String str1, String str2, String str3, int color1, int color2,
			int color3, String formatStr) {
		float tradeVolumeY = mHeight - (mHeight * tradeHeightRate);

		// If any value is exactly 0, all three show "--.--". The move handler sets the values to 0
		// for early indices (below 4, 9 or 11), which triggers this.
		if (one != 0 && two != 0 && three != 0) {
			canvas.drawText(str1 + String.format(formatStr, one), oneX,
					tradeVolumeY, setPaintColor(color1));
			canvas.drawText(str2 + String.format(formatStr, two), twoX,
					tradeVolumeY, setPaintColor(color2));
			canvas.drawText(str3 + String.format(formatStr, three), threeX,
					tradeVolumeY, setPaintColor(color3));
		} else {
			canvas.drawText(str1 + "--.--", noOneX, tradeVolumeY,
					setPaintColor(1));
			canvas.drawText(str2 + "--.--", noTwoX, tradeVolumeY,
					setPaintColor(2));
			canvas.drawText(str3 + "--.--", noThreeX, tradeVolumeY,
					setPaintColor(3));
		}
	}

	// 计算中间字符串的长度
	public float countTextSize(String str) {
		return mTextPaint.measureText(str);
	}

	public float countPriceSize(String str) {
		return mPriceLeftPaint.measureText(str);
	}

	// 设置颜色
	public Paint setPaintColor(int posotion) {
		if (posotion == WHITE) {
			mTextPaint.setColor(line_black);
		}
		else if (posotion == BLUE) {
			mTextPaint.setColor(line_blue2);
		}
		else if (posotion == YELLOW) {
			mTextPaint.setColor(line_yellow2);
		}
		else if (posotion == PINK) {
			mTextPaint.setColor(line_pink2);
		}
		else if (posotion == RED) {
			mTextPaint.setColor(red);
		}
		else if (posotion == PURPLE) {
			mTextPaint.setColor(line_purple2);
		}
		else if (posotion == BLACK) {
			mTextPaint.setColor(line_black);
		}
		else if (posotion == GREEN) {
			mTextPaint.setColor(line_green);
		}
		return mTextPaint;
	}

	/**
	 * 触屏事件
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint({"ClickableViewAccessibility", "ClickableViewAccessibility" })
    @Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		// 屏蔽多点触摸
		if (((event.getAction() & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT) >= 1) {
			return false;
		}
		switch (action) {
		case MotionEvent.ACTION_DOWN: {
			mIsTouch = true;
			// 取得触摸点的横坐标
			mTouchX = event.getX();
			mTouchY = event.getY();

			// Clamps x to the plotted range so the index stays within begin..end.
			if (mTouchX < mStartX) {
				mTouchX = mStartX;
			} else if (mTouchX > mEndX) {
				mTouchX = mEndX;
			}

			// Truncation picks the point at or left of the finger. Example: start 40, end 640,
			// indices 100..160, x 345 gives 0.508 * 60 = 30.5, truncated to 30, so index 130 and x
			// snaps to 340.
			float rateTemp = (mTouchX - mStartX) / (mEndX - mStartX);
			int indexTemp = (int) ((mEndIndex - mBeginIndex) * rateTemp);
			int index = indexTemp + mBeginIndex;
			mTouchX = mStartX + indexTemp * mSpacing;

			// K线序号
			mCurrentIndex = mBeginIndex + indexTemp;

			// The press only loads the date and averages; the indicator values and listener
			// callbacks come from ACTION_MOVE.
			if (mOldIndex != index) {
				mOldIndex = index;
				if (mDatas != null && mDatas.size() > 0) {
					// As in the move branch, this read checks that the list is non-empty.
					str = mDatas.get(mOldIndex).getDateValue();
					avg5Day = mDatas.get(mOldIndex).avg5Day;
					avg10Day = mDatas.get(mOldIndex).avg10Day;
					avg20Day = mDatas.get(mOldIndex).avg20Day;
				}
				invalidate();
			}
		}
			break;
		case MotionEvent.ACTION_MOVE: {
			mIsTouch = true;
			if (((event.getAction() & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT) >= 1) {
				return false;
			}

			// 取得触摸点的横坐标
			mTouchX = event.getX();
			mTouchY = event.getY();

			if (mTouchX < mStartX) {
				mTouchX = mStartX;
			} else if (mTouchX > mEndX) {
				mTouchX = mEndX;
			}

			// Adding 0.4 spacing before truncation snaps to a point from 0.4 spacing before it to
			// 0.6 after it. Example: spacing 10, x 347 gives 311 / 600 * 60 = 31.1, so point 31,
			// drawn at x 350 plus 1.5.
			float rateTemp = (mTouchX + 0.4F * mSpacing - mStartX)
					/ (mEndX - mStartX);
			int indexTemp = (int) ((mEndIndex - mBeginIndex) * rateTemp);
			int index = indexTemp + mBeginIndex;
			mTouchX = mStartX + indexTemp * mSpacing + 3F / 2;

			if (mOldIndex != index) {
				mOldIndex = index;
				if (mDatas != null && mDatas.size() > 0) {
					/* 重置当前日期 */
					str = mDatas.get(mOldIndex).getDateValue();
					mCurrentIndex = mOldIndex;
					avg5Day = mDatas.get(mOldIndex).avg5Day;
					avg10Day = mDatas.get(mOldIndex).avg10Day;
					avg20Day = mDatas.get(mOldIndex).avg20Day;

					// Copies only the arrays the current mode displays, at the same absolute index
					// as the data list.
					switch (MTConst.RIGHT_LIST_POSITION) {
					case 1:
						if (mArray1 != null && mArray1.length > 0) {
							arrayValue1 = mArray1[mOldIndex];
						}
						if (mArray2 != null && mArray2.length > 0) {
							arrayValue2 = mArray2[mOldIndex];
						}
						if (mArray3 != null && mArray3.length > 0) {
							arrayValue3 = mArray3[mOldIndex];
						}
						if (mArray4 != null && mArray4.length > 0) {
							arrayValue4 = mArray4[mOldIndex];
						}
						break;
					case 3: // macd
						if (mArray1 != null && mArray1.length > 0) {
							arrayValue1 = mArray1[mOldIndex];
						}
						if (mArray2 != null && mArray2.length > 0) {
							arrayValue2 = mArray2[mOldIndex];
						}
						if (mArray3 != null && mArray3.length > 0) {
							arrayValue3 = mArray3[mOldIndex];
						}
						break;
					case 4: // rsi
						// The first four RSI indices are zeroed so drawText shows placeholders.
						if (mOldIndex < 4) {
							arrayValue1 = 0;
							arrayValue2 = 0;
							arrayValue3 = 0;
						} else {
							if (mArray1 != null && mArray1.length > 0) {
								arrayValue1 = mArray1[mOldIndex];
							}
							if (mArray2 != null && mArray2.length > 0) {
								arrayValue2 = mArray2[mOldIndex];
							}
							if (mArray3 != null && mArray3.length > 0) {
								arrayValue3 = mArray3[mOldIndex];
							}
						}
						break;
					case 5: // kdj
						if (mOldIndex < 9) {
							arrayValue1 = 0;
							arrayValue2 = 0;
							arrayValue3 = 0;
						} else {
							if (mArray1 != null && mArray1.length > 0) {
								arrayValue1 = mArray1[mOldIndex];
							}
							if (mArray2 != null && mArray2.length > 0) {
								arrayValue2 = mArray2[mOldIndex];
							}
							if (mArray3 != null && mArray3.length > 0) {
								arrayValue3 = mArray3[mOldIndex];
							}
						}
						break;
					case 6:
						if (mArray1 != null && mArray1.length > 0) {
							arrayValue1 = mArray1[mOldIndex];
						}
						if (mArray2 != null && mArray2.length > 0) {
							arrayValue2 = mArray2[mOldIndex];
						}
						if (mArray3 != null && mArray3.length > 0) {
							arrayValue3 = mArray3[mOldIndex];
						}
						break;
					case 7:
						if (mOldIndex < 11) {
							arrayValue1 = 0;
							arrayValue2 = 0;
							arrayValue3 = 0;
						} else {
							if (mArray1 != null && mArray1.length > 0) {
								arrayValue1 = mArray1[mOldIndex];
							}
							if (mArray2 != null && mArray2.length > 0) {
								arrayValue2 = mArray2[mOldIndex];
							}
							if (mArray3 != null && mArray3.length > 0) {
								arrayValue3 = mArray3[mOldIndex];
							}
						}
						break;
					case 10: // 筹码锁定率
						if (mArray1 != null && mArray1.length > 0) {
							arrayValue1 = mArray1[mOldIndex];
						}
						break;
					case 11: // 筹码趋势
						if (mArray1 != null && mArray1.length > 0) {
							arrayValue1 = mArray1[mOldIndex];
						}
						if (mArray2 != null && mArray2.length > 0) {
							arrayValue2 = mArray2[mOldIndex];
						}
						break;
					}

					// Clamping keeps the first point paired with itself as its previous point.
					yCloseIndex = mOldIndex - 1;
					if (yCloseIndex < 0) {
						yCloseIndex = 0;
					}
					// Two callbacks per change: type 1 carries the selected and previous data
					// points, and type 2 carries the index.
					if (mTouchListener != null) {
						mTouchListener.onTouchMove(mDatas.get(mOldIndex), null, mDatas.get(yCloseIndex), 1);
						mTouchListener.onTouchMove(mOldIndex, null, null, 2);
					}
				}
				invalidate();
			}
			// Redraws on every move, even without an index change, so the horizontal line and
			// price label follow the finger.
			invalidate();
		}
			break;
		// Up and cancel keep mOldIndex, so a new press on the same point does not reload. Only the
		// default branch resets it.
		case MotionEvent.ACTION_UP:
			if (mTouchListener != null) {
				mTouchListener.onTouchUp(1);
				mTouchListener.onTouchUp(2);
			}
			mIsTouch = false;
			invalidate();
			break;
		case MotionEvent.ACTION_CANCEL:
			if (mTouchListener != null) {
				mTouchListener.onTouchUp(1);
			}
			mIsTouch = false;
			invalidate();
			break;
		default:
			mIsTouch = false;
			mOldIndex = -1;
			invalidate();
			break;
		}
		// Returning true while touching keeps the rest of the gesture coming to this view.
		return mIsTouch;
	}

	/**
	 * Scratch state for setTimebaseTitle. width and rateCount accumulate and are reset at the end
	 * of its try block.
	 */
	long  gapSecond;
	float[] rate;
	float rateCount;
	float width;
	long secondR, secondL;
	/**
	 * Half an hour and one day in milliseconds. Segment lengths are measured in half-hour units.
	 */
	long half = 1800000;
	long day = 86400000;

	/**
	 * t holds "start,end" HH:mm pairs. Each segment gets a width in proportion to its half-hour
	 * count, and divider lines with labels are drawn at the segment ends in two vertical bands.
	 */
	@SuppressLint("SimpleDateFormat")
	public void setTimebaseTitle(String[] t, int sumWidth, Canvas canvas,
			Paint rectTextBgPaint, Paint rectTextPaint, float startX,
			float startY, float height, float heightBottom, float height1,
			float heightBottom1, int type) {

		// 换成date型
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");

		String[] tempL = new String[t.length];
		String[] tempR = new String[t.length];
		// Holds one label per boundary between consecutive entries.
		String[] tempPB = new String[t.length - 1];

		rate = new float[t.length];

		try {
			String[] temp;
			for (int s = 0; s < t.length; s++) {
				// Each entry must have the form start,end, because both parts are read.
				temp = t[s].split(",");
				tempL[s] = temp[0];
				tempR[s] = temp[1];
			}

			// Starts at 1, so rate[0] stays 0 and the first boundary sits at x 0.
			for (int i = 1; i < t.length; i++) {
				secondL = sdf.parse(tempL[i]).getTime();// 开始时分毫秒
				secondR = sdf.parse(tempR[i]).getTime();// 结束时分毫秒
				// An end earlier than the start wraps past midnight: 23:00 to 01:00 gives 86400000
				// - 82800000 + 3600000, which is two hours.
				if (secondR < secondL) {
					gapSecond = day - secondL + secondR;
				} else {
					gapSecond = secondR - secondL;
				}

				// When an entry does not start where the previous one ended, its length is
				// replaced by the break between the two.
				if (!tempR[i - 1].equals(tempL[i])) {

					// 计算间隙
					secondL = sdf.parse(tempR[i - 1]).getTime();// 开始时分毫秒
					secondR = sdf.parse(tempL[i]).getTime();// 结束时分毫秒

					if (secondR < secondL) {
						gapSecond = day - secondL + secondR;
					} else {
						gapSecond = secondR - secondL;
					}
				}

				// Long division drops fractions: 3600000 / 1800000 is 2, and 2700000 / 1800000 is
				// 1.
				rate[i] = gapSecond / half;
				rateCount = rateCount + rate[i];
			}

			float[] vertical = new float[t.length];
			for (int j = 0; j < t.length; j++) {
				// Cumulative x of each boundary. Example: sumWidth 600, rateCount 10 and rate 2
				// add 120.
				width = width + (sumWidth / rateCount * rate[j]);
				vertical[j] = width;

				// 给中间竖线下的集合赋值
				if (j < t.length - 1) {
					// 判断两个坐标是否一样 如果一样取有边的 不一样就显示“/”
					if (tempR[j].equals(tempL[j + 1])) {// 11:30/13:00
						// Contiguous segments are labelled with the next entry's end time;
						// otherwise the label is the next entry's start and end joined with "/".
						tempPB[j] = tempR[j + 1];
					} else {
						String[] temp2 = t[j + 1].split(",");// 11:30,13:00
						tempPB[j] = temp2[0] + "/" + temp2[1];
					}
				}
			}

			// Draws a divider at vertical[k + 1] for each boundary, in both bands.
			for (int k = 0; k < vertical.length - 1; k++) {

				if (k > 0) {
					rectTextBgPaint.getTextBounds(tempPB[k], 0,
							tempPB[k].length(), mFontRect);

					canvas.drawLine(startX + vertical[k + 1], height, startX
							+ vertical[k + 1], heightBottom, rectTextPaint);

					canvas.drawLine(startX + vertical[k + 1], height1, startX
							+ vertical[k + 1], heightBottom1, rectTextPaint);

					// 画集合字
					if (type == 1) {
						// With type 1, labels near the right end are shifted left by different
						// amounts; elsewhere labels are centred on the line.
						if (k == vertical.length - 3) {
							canvas.drawText(tempPB[k], vertical[k + 1] + startX
									- mFontRect.width() - 17, startY,
									rectTextBgPaint);
						} else if (k == vertical.length - 4) {
							canvas.drawText(tempPB[k], vertical[k + 1] + startX
									- mFontRect.width() - 5, startY,
									rectTextBgPaint);
						} else if (k == vertical.length - 2) {
							canvas.drawText(tempPB[k], vertical[k + 1] + startX
									- mFontRect.width(), startY, rectTextBgPaint);
						} else {
							canvas.drawText(
									tempPB[k],
									vertical[k + 1] + startX - mFontRect.width()
											/ 2, startY, rectTextBgPaint);
						}
					} else {
						// With other types, the last label is right-aligned on its line and the
						// rest are centred.
						if (k == vertical.length - 2) {
							canvas.drawText(tempPB[k], vertical[k + 1] + startX
									- mFontRect.width(), startY, rectTextBgPaint);
						} else {
							canvas.drawText(
									tempPB[k],
									vertical[k + 1] + startX - mFontRect.width()
											/ 2, startY, rectTextBgPaint);
						}
					}

				} else {// 第一个集合
					rectTextBgPaint.getTextBounds(tempPB[k], 0, tempPB[k].length(),
							mFontRect);

					canvas.drawLine(startX + vertical[k + 1], height, startX
							+ vertical[k + 1], heightBottom, rectTextPaint);

					canvas.drawLine(startX + vertical[k + 1], height1, startX
							+ vertical[k + 1], heightBottom1, rectTextPaint);

					// 画左边终点的时分
					canvas.drawText(tempR[0], vertical[0] + startX, startY,
							rectTextBgPaint);

					// 画第一个集合/类型的字
					canvas.drawText(tempPB[k], vertical[1] + startX - mFontRect.width() / 2,
							startY, rectTextBgPaint);
				}

			}
			width = 0;
			rateCount = 0;
		} catch (ParseException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Places each time label at the cumulative rate sum over allRate, using integer math. Example:
	 * rates {1,1} with three labels give x 0, sumWidth / 2 and sumWidth. The first label is
	 * left-aligned, the last is right-aligned and the others are centred.
	 */
	public void setTimebaseTimes(MTStockDisplayView.TimeBaseInfo timeBaseInfo, int sumWidth,
			Canvas canvas, Paint rectTextBgPaint, float startX, float startY) {
		rectTextBgPaint.setColor(getResources().getColor(R.color.chart_group_gray));
		String[] times = timeBaseInfo.mTimes;
		int[] ints = timeBaseInfo.mRate;
		// 比例总数
		int allRate = 2;
		int tempRate = 0;
		for (int i = 0; i < times.length; i++) {
			if (i != 0) {
				tempRate = tempRate + ints[i - 1];
			}

			int tempWidth = sumWidth * tempRate / allRate;
			Rect tempRect = new Rect();
			String temp = times[i];
			rectTextBgPaint.getTextBounds(temp, 0, temp.length(), tempRect);
			if (i == 0) {
				canvas.drawText(temp, tempWidth + startX, startY,
						rectTextBgPaint);
			} else if ((times.length - 1) == i) {
				canvas.drawText(temp, tempWidth + startX - tempRect.width(),
						startY, rectTextBgPaint);
			} else {
				canvas.drawText(temp, tempWidth + startX - tempRect.width() / 2,
						startY, rectTextBgPaint);
			}
		}
	}

	String[] times = new String[] { "00:00,09:30", "09:30,10:30",
			"11:30,13:00", "13:00,14:00", "14:00,15:00" };

	/**
	 * pos must be between 0 and the string length, or substring throws.
	 */
	public String stringInsert(String oStr, String iStr, int pos) {
		return oStr.substring(0, pos) + iStr
				+ oStr.substring(pos, oStr.length());
	}

	/** 为true时只显示日期，不显示均线 */
	private boolean startDynamic = false;

	/**
	 * true hides the MA items and right-aligns the date alone in the header.
	 */
	public void setDynamic(boolean startDynamic) {
		this.startDynamic = startDynamic;
	}
}
