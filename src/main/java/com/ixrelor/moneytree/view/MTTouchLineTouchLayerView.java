/*
 * Draws a touch crosshair over an intraday price chart and reports which time slot is under the
 * finger. setTimeBaseList flattens the TimeDataDetail records into mAllTimeBaseInfo, setData
 * supplies the chart geometry and price range, and countSellWidth turns the plot width into a
 * per-slot width. onTouchEvent divides the touch x by that width to pick a record, copies its
 * average in, and passes it to the registered OnDataLayerListener. onDraw then draws the vertical
 * line and works out the price under the finger and where the time label would sit. mRectWidth
 * must be set through setData before countSellWidth runs, or the slot width stays zero.
 */
package com.ixrelor.moneytree.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.view.MotionEvent;

import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.inteface.OnDataLayerListener;
import com.ixrelor.moneytree.model.TimeBaseInfoDetail;
import com.ixrelor.moneytree.model.TimeDataDetail;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MTTouchLineTouchLayerView extends MTView {

	public final String TAG = "MTTouchLineTouchLayerView";
	/**
	 * Set while a gesture is in progress; onDraw draws only when it is true, and onTouchEvent
	 * returns it so the view keeps receiving the rest of a gesture it started.
	 */
	public boolean mIsTouch;

	private float mTouchX;
	private float mTouchY;

	/**
	 * Height in pixels of the price band between the two 19-pixel margins, filled in by onDraw;
	 * despite the name it is not a slot index.
	 */
	private int mIndex;
	private Paint mPaint;
	private Paint mTextPaint;

	private List<? extends ChartData> mDatas;

	private int mTimeBaseType;
	private double mHighest;
	private double mLowest;

	/**
	 * Slot index chosen by the last touch, or -1 after a gesture is reset.
	 */
	private int mOldIndex = -1;
	/**
	 * Width in pixels of one time slot on the x axis, set by countSellWidth.
	 */
	private float mSellWidth;
	/**
	 * Left offset taken by the price axis labels; touches left of it are not mapped to a slot.
	 */
	private float mTextPriceW;
	private OnDataLayerListener mTouchListener;

	/**
	 * Time string of the selected record; onDraw does nothing while it is null or empty.
	 */
	private String mTouchTime;
	private int mType;

	private double strPrice;
	private double mPriceRate;
	/**
	 * Fraction of the height at the bottom that lies outside the price mapping in onDraw; 0.2
	 * leaves the top 80 percent.
	 */
	private float tradeHeightRate;
	private float mRectWidth;
	private Paint mRectPaint;

	// 计时容器
	private List<TimeBaseInfoDetail> mAllTimeBaseInfo;
	private int gap = 10;
	private int mTopSpace = MTStockDisplayView.borderSpaceY;
	private int mSencondBottomSpace = MTStockDisplayView.borderSpaceBottomY;

	private int mTextY = 15;
	/**
	 * Left and right x of the time label; onDraw fills the first two entries.
	 */
	private float[] strX = new float[6];
	private DecimalFormat decimalFormat = new DecimalFormat("0.00");

	private double[] mTimeBaseAverages;

	/**
	 * Stores the listener and chart type, then recomputes the slot width because its divisor
	 * depends on the type.
	 */
	public void registerTouchListener(OnDataLayerListener listener, int type) {
		this.mTouchListener = listener;
		mType = type;
		countSellWidth();
	}

	public void unregisterTouchListener() {
		mTouchListener = null;
	}

	public MTTouchLineTouchLayerView(Context context) {
		super(context);
		tradeHeightRate = 0.2f;

		init();
	}

	public void setDatas(List<? extends ChartData> datas) {
		mDatas = datas;
	}

	/**
	 * Rebuilds mAllTimeBaseInfo from scratch: walks the outer list from last to first and appends
	 * each entry's records in their own order, so the last TimeDataDetail's records lead the list.
	 * Every branch appends the same record. The slot width is recomputed at the end.
	 */
	public void setTimeBaseList(List<TimeDataDetail> list) {
		mAllTimeBaseInfo.clear();
		for (int i = list.size() - 1; i >= 0; i--) {

			TimeDataDetail tdd = list.get(i);

			for (int j = 0; j < tdd.getTimeBaseInfo().size(); j++) {
				if (mType == 0) {
					if (mTimeBaseType == 0) {
						TimeBaseInfoDetail tbid = tdd.getTimeBaseInfo()
								.get(j);
						mAllTimeBaseInfo.add(tbid);
					} else {
						TimeBaseInfoDetail tbid = tdd.getTimeBaseInfo().get(j);
						mAllTimeBaseInfo.add(tbid);
					}
				} else {
					TimeBaseInfoDetail tbid = tdd.getTimeBaseInfo().get(j);

					mAllTimeBaseInfo.add(tbid);
				}
			}

		}
		countSellWidth();
	}

	/**
	 * Splits mRectWidth into equal slots, with the slot count chosen by mType and mTimeBaseType;
	 * for example a 484-pixel plot with both set to 0 gives 484 / 242 = 2 pixels per slot. A type
	 * other than 0, 1 or 2 leaves the previous width. setTimeBaseType does not call this, so call
	 * it again after changing the base type.
	 */
	public void countSellWidth() {
		if (mType == 0) {
			if (mTimeBaseType == 0) {
				mSellWidth = mRectWidth / 242;
			} else {
				mSellWidth = mRectWidth / 245;
			}
		} else if (mType == 1) {
			if (mTimeBaseType == 0) {
				mSellWidth = mRectWidth / 252;
			} else {
				mSellWidth = mRectWidth / 215;
			}
		} else if (mType == 2) {
			if (mTimeBaseType == 0) {
				mSellWidth = mRectWidth / 242;
			} else {
				mSellWidth = mRectWidth / 240;
			}
		}

	}

	/**
	 * A non-positive rectW keeps the previous plot width; a new width reaches the slot size only
	 * when countSellWidth runs next.
	 */
	public void setData(float textPriceW, float rectW,
			double[] timeBaseAverages, double highest, double lowest) {

		this.mTextPriceW = textPriceW;

		this.mHighest = highest;
		this.mLowest = lowest;
		if (rectW > 0) {
			this.mRectWidth = rectW;
		}
		mTimeBaseAverages = timeBaseAverages;
	}

	public void setTimeBaseType(int mDisplayType) {
		this.mTimeBaseType = mDisplayType;
	}

	private void init() {
		mPaint = new Paint();
		mPaint.setColor(getResources().getColor(R.color.chart_group_gray));
		mPaint.setStyle(Style.FILL);
		mPaint.setStrokeWidth(2);

		mTextPaint = new Paint();
		mTextPaint.setColor(Color.WHITE);
		mTextPaint.setStrokeWidth(2);
		mTextPaint.setTextSize(17);
		mTextPaint.setAntiAlias(true);
		mTextPaint.setStyle(Style.FILL);

		mRectPaint = new Paint();
		mRectPaint.setColor(Color.RED);
		mRectPaint.setStrokeWidth(2);
		mRectPaint.setAntiAlias(true);
		mRectPaint.setStyle(Style.FILL);

		mAllTimeBaseInfo = new ArrayList<TimeBaseInfoDetail>();

	}

	@Override
	protected void onDraw(Canvas canvas) {

		if (mIsTouch) {
			if (null != mTouchTime && !"".equals(mTouchTime)) {

				canvas.drawLine(mTouchX, mTopSpace, mTouchX, mHeight
						- mSencondBottomSpace, mPaint);
				// The price is recomputed only while the finger is inside the price band, 19
				// pixels in from its top and from the top of the lower 20 percent; outside it
				// strPrice keeps its last value.
				if (mTouchY >= 19
						&& mTouchY <= mHeight - (mHeight * tradeHeightRate)
								- 19) {
					// price under the touch point, scaled over the chart area
					mIndex = (int) (mHeight
							- (mHeight * tradeHeightRate) - 38);
					double differencePrice = mHighest - mLowest;
					mPriceRate = differencePrice / mIndex;

					// Example: mHeight 500 gives a 400-pixel band and mIndex 362; with a high of
					// 20 and a low of 10, a touch at y 19 gives 20 and one at y 381 gives 10.
					strPrice = mHighest - mPriceRate
							* (mTouchY - 19);
				}

				// The label is centred on the touch x, pinned to the left edge when it would start
				// at or before 0, and pulled in to end gap pixels before the right edge when it
				// would reach mWidth. Example: width 1000, text 80 wide, touch at 980 gives 910 to
				// 990.
				float textWeight = countTextSize(mTouchTime);
				float textCenter = textWeight / 2;
				float touchX = mTouchX - textCenter;

				if (touchX <= 0) {
					strX[0] = 0;
					strX[1] = textWeight;
				} else if (mTouchX + textCenter >= mWidth) {
					strX[0] = mWidth - textWeight - gap;
					strX[1] = mWidth - gap;
				} else {
					strX[0] = touchX;
					strX[1] = mTouchX + textCenter;
				}

			}
		}

	}

	public float countTextSize(String text) {

		float dStringWidth = mTextPaint.measureText(text);

		return dStringWidth;

	}

	/**
	 * Recolours the shared text paint and returns that same instance: 0 black, 1 blue, 2 red,
	 * anything else yellow. The change also applies to every later use of mTextPaint in this view.
	 */
	public Paint setPaintColor(int position) {
		if (position == 0) {
			mTextPaint.setColor(Color.BLACK);
		} else if (position == 1) {
			mTextPaint.setColor(Color.BLUE);
		} else if (position == 2) {
			mTextPaint.setColor(Color.RED);
		} else {
			mTextPaint.setColor(Color.YELLOW);
		}
		return mTextPaint;

	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();

		// The pointer index bits are non-zero only for secondary-pointer actions; those are
		// ignored, so only the first finger moves the crosshair.
		int numCount = ((event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> 8);
		if (numCount >= 1) {
			return false;
		} else {
			switch (action & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				mIsTouch = true;

				mTouchX = event.getX();
				mTouchY = event.getY();

				if (mTouchX >= mTextPriceW) {
					// Maps x to a slot: with a 50-pixel price axis and 2-pixel slots, x 101 gives
					// (101 - 50) / 2 = 25.
					int OriIndex = (int) ((mTouchX - mTextPriceW) / mSellWidth);
					if (OriIndex >= 1) {
						mOldIndex = OriIndex;
						// On down, a touch more than one slot past the last record is rejected and
						// not consumed.
						if (mTouchX - mTextPriceW > mAllTimeBaseInfo.size()
								* mSellWidth + mSellWidth) {
							return false;
						} else if (mAllTimeBaseInfo != null
								&& mOldIndex < mAllTimeBaseInfo.size()) {
							mTouchTime = mAllTimeBaseInfo.get(mOldIndex)
									.getTime();
							// The average is written into the record before the listener gets it,
							// so the listener sees the value for that slot.
							if (null != mTimeBaseAverages
									&& mOldIndex < mTimeBaseAverages.length) {

								mAllTimeBaseInfo.get(mOldIndex).setAverage(
										mTimeBaseAverages[mOldIndex]);
							}
							if (null != mTouchListener) {
								mTouchListener.onTouchMove(
										mAllTimeBaseInfo.get(mOldIndex), null,
										null, 0);
							}

						}
					} else {
						// Touches inside the first slot select record 0.
						mOldIndex = 0;
						if (mAllTimeBaseInfo != null
								&& mOldIndex < mAllTimeBaseInfo.size()) {
							mTouchTime = mAllTimeBaseInfo.get(mOldIndex)
									.getTime();
							if (null != mTimeBaseAverages
									&& mTimeBaseAverages.length > 0) {

								mAllTimeBaseInfo.get(mOldIndex).setAverage(
										mTimeBaseAverages[mOldIndex]);
							}
							if (null != mTouchListener) {
								mTouchListener.onTouchMove(
										mAllTimeBaseInfo.get(mOldIndex), null,
										null, 0);
							}

						}
					}

					// Redraws only when the touch was right of the price axis; a touch over the
					// axis just marks the gesture as active.
					invalidate();
				}

				break;
			case MotionEvent.ACTION_MOVE:
				mIsTouch = true;
				int numCount2 = ((event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> 8);
				if (numCount2 >= 1) {
					return false;
				} else {

					mTouchX = event.getX();
					mTouchY = event.getY();

					if (mTouchX >= mTextPriceW) {
						int OriIndex = (int) ((mTouchX - mTextPriceW) / mSellWidth);
						if (OriIndex >= 1) {
							mOldIndex = OriIndex;
							// During a move the limit is the end of the last slot, without the
							// extra slot allowed on down.
							if (mTouchX - mTextPriceW > mAllTimeBaseInfo.size()
									* mSellWidth) {
								return false;
							} else if (mAllTimeBaseInfo != null
									&& mOldIndex < mAllTimeBaseInfo.size()) {
								mTouchTime = mAllTimeBaseInfo.get(mOldIndex)
										.getTime();
								if (null != mTimeBaseAverages
										&& mTimeBaseAverages.length > 0) {
									// When the averages array is shorter than the records, the
									// case ends here with no listener call and no redraw.
									if (OriIndex >= mTimeBaseAverages.length) {
										break;
									}

									mAllTimeBaseInfo
											.get(mOldIndex)
											.setAverage(
													mTimeBaseAverages[mOldIndex]);
								}
								if (null != mTouchListener) {
									mTouchListener.onTouchMove(mAllTimeBaseInfo
											.get(mOldIndex), null, null,
											0);
								}

							}
						} else {
							mOldIndex = 0;
							if (mAllTimeBaseInfo != null
									&& mOldIndex < mAllTimeBaseInfo.size()) {
								mTouchTime = mAllTimeBaseInfo.get(mOldIndex)
										.getTime();
								if (null != mTimeBaseAverages
										&& mTimeBaseAverages.length > 0) {

									mAllTimeBaseInfo.get(mOldIndex).setAverage(
											mTimeBaseAverages[mOldIndex]);
								}
								if (null != mTouchListener) {
									mTouchListener.onTouchMove(
											mAllTimeBaseInfo.get(mOldIndex),
											null, null, 0);
								}

							}
						}

						invalidate();
					}
				}

				break;
			// Up and cancel both tell the listener the touch ended and hide the crosshair, but
			// leave mOldIndex as it was.
			case MotionEvent.ACTION_UP:
				if (null != mTouchListener) {
					mTouchListener.onTouchUp(0);
				}
				mIsTouch = false;
				invalidate();
				break;
			case MotionEvent.ACTION_CANCEL:
				if (null != mTouchListener) {
					mTouchListener.onTouchUp(0);
				}
				mIsTouch = false;
				invalidate();
				break;
			// Any other action hides the crosshair and clears the selected slot.
			default:
				mIsTouch = false;
				mOldIndex = -1;
				invalidate();
				break;
			}
		}
		return mIsTouch;
	}
}
