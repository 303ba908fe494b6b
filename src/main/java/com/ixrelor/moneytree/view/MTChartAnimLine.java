/*
 * Draws either a white polyline of the close values in a list of TimeBaseInfoDetail or one white
 * text string centred in the view. setData sends a non-empty string to drawText. Otherwise it
 * stores the list, scans it for its highest and lowest close into mDataRange, and sets mFrac to 1
 * so the whole line shows. onDraw then picks one mode from the one-shot flags bmClear and bmWrite,
 * falling back to the data. A nested Handler-driven animator can ramp mFrac from 0 to 1 instead,
 * so the line grows from left to right and each frame redraws the first mFrac share of the points.
 */
package com.ixrelor.moneytree.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.ixrelor.moneytree.model.TimeBaseInfoDetail;

import java.util.List;

public class MTChartAnimLine extends View {
	Handler mHandler;
	
	private List<TimeBaseInfoDetail> 	mData;
	private Rect						mMaginRect = new Rect(0, 0, 0, 0);
	private ViewAmimation 				mRemoveAnimator = null;
	private float 						mFrac;			// 0:不显示  1:全显示
	/**
	 * Index 0 holds the highest close and index 1 the lowest, each clamped to at least 0 by
	 * setData.
	 */
	private float[]						mDataRange = new float[2];
	private Paint						mPaint = new Paint();
	private Paint						mPaintText = new Paint();
	private Path						mPath = new Path();
	private boolean						bmWrite = false;
	private String						mStrWrite = "";
	private boolean						bmClear = false;
	/**
	 * Divisor for the x step: the width inside the margins is cut into 239 steps, so index 0 sits
	 * on the left margin and index 239 on the right margin.
	 */
	private int							WidthInterval = 239;
	public MTChartAnimLine(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MTChartAnimLine(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MTChartAnimLine(Context context) {
		super(context);
		
		mFrac = 0.0f;
	}

	public void setData(List<TimeBaseInfoDetail> data, int nShowData, String str)
	{
		// The Handler is created on the first setData call, and the animator posts its frames to
		// it, so the animator can only start after this line has run.
		if (mHandler==null)
			mHandler = new Handler(Looper.getMainLooper());
		// A non-empty string takes priority: the list argument is ignored and the stored mData
		// stays as it was.
		if (!TextUtils.isEmpty(str)) {
			mPaintText.setStyle(Paint.Style.FILL);
			mPaintText.setAntiAlias(true);
			mPaintText.setColor(Color.WHITE);
			
			drawText(str);
		}
		else {
			mData = data;
			int nStartTime = 0;
			
			if (mRemoveAnimator == null) {
				mRemoveAnimator = new ViewAmimation();
			}
			if (mData!=null && mData.size() > 1)
			{
				// Both ends are seeded with the first close and then widened by the scan; for
				// example closes 3, 5, 2 give [5, 2].
				mDataRange[0] = mDataRange[1] = mData.get(0).getClose();
				for (int i=0; i<mData.size(); i++)
				{
					mDataRange[0] = Math.max(mData.get(i).getClose(), mDataRange[0]);
					mDataRange[1] = Math.min(mData.get(i).getClose(), mDataRange[1]);
				}
				// Negative extremes are clamped to 0; because onDraw needs a highest close above
				// 0, data with no positive close draws nothing.
				mDataRange[0] = Math.max(0, mDataRange[0]);
				mDataRange[1] = Math.max(0, mDataRange[1]);
				
				// nStartTime is fixed at 0 above, so this call takes the branch that shows the
				// full line at once.
				if (nStartTime > 0)
				{
					mRemoveAnimator.start(nStartTime, 0.01f, 200);
				}
				else if (nStartTime == 0)
				{
					mFrac = 1.0f;
					invalidate();
				}
				else
					invalidate();
			}
			else
				clearCanvas();
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setAntiAlias(true);
			mPaint.setColor(Color.WHITE);
		}
	}
	public void setDrawMargin(int left, int top, int right, int bottom)
	{
		mMaginRect.set(left, top, right, bottom);
		// An inverted or zero-sized margin rectangle is zeroed, so the margin widths and heights
		// used in onDraw are never negative.
		if (mMaginRect.isEmpty())
			mMaginRect.setEmpty();
	}
	public void drawText(String str)
	{
		mStrWrite = str;
		bmWrite = true;
		invalidate();
	}
	public void clearCanvas()
	{
		bmClear = true;
		invalidate();
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Drawing nothing for one frame leaves the view blank; the flag is reset so the next
		// invalidate draws normally again.
		if(bmClear)
		{
			bmClear = false;
		}
		else if(bmWrite)
		{
			bmWrite = false;
			mPaintText.setStrokeWidth(3f);
			// Text height follows the view: 60% of the canvas height.
			mPaintText.setTextSize(canvas.getHeight() * 0.6f);
			mPaintText.setTextAlign(Paint.Align.LEFT);
            Rect bounds = new Rect();
            mPaintText.getTextBounds(mStrWrite, 0, mStrWrite.length(), bounds);
            Paint.FontMetricsInt fontMetrics = mPaintText.getFontMetricsInt();
            // Centres the font box vertically: (height - (bottom - top)) / 2 - top; with height
            // 100, top -40 and bottom 10 the baseline is 25 + 40 = 65.
            int baseline = (getMeasuredHeight() - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;
            canvas.drawText(mStrWrite, getMeasuredWidth()/2-bounds.width()/2, baseline, mPaintText);
		}
		else if (mData!=null && mData.size() > 1 && mDataRange[0]>0) {
			// Width left after subtracting the left and right margins; it is divided into
			// WidthInterval steps below.
			float fIntervalX = canvas.getWidth()-mMaginRect.width();
			
			fIntervalX /= WidthInterval;
			float fRange = mDataRange[0]-mDataRange[1];
			int nHeight = canvas.getHeight()-mMaginRect.height();
			if (mFrac > 0) {
				mPath.reset();
				// Only the first size * mFrac points are drawn; with 10 points and mFrac 0.35 the
				// bound is 3.5, so indices 0 to 3 are used.
				for (int i=0; i<mData.size()*mFrac; i++) {
					float fTempData = mData.get(i).getClose();
					// A negative close is skipped, but x still advances by index, so the next
					// lineTo bridges the gap.
					if (fTempData<0)
						continue;
					int _x = (int) (i*fIntervalX+mMaginRect.left);
					// Maps the highest close to the top margin and the lowest to top + nHeight;
					// with range [5, 2], close 3.5, nHeight 90 and top 5 this gives 1.5 / 3 * 90 +
					// 5 = 50. Flat data puts every point on the top margin.
					int _y = fRange > 0 ? (int) ((mDataRange[0]-fTempData)/fRange*nHeight+mMaginRect.top) : mMaginRect.top;
					if (i == 0) {
						mPath.moveTo(_x, _y);
					}
					else {
						mPath.lineTo(_x, _y);
					}
				}
				canvas.drawPath(mPath, mPaint);
				
			}
		}

	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
	}
	
	/**
	 * Self-reposting Runnable on mHandler: each run turns the time since the first frame into frac
	 * = elapsed / duration and passes it to onUpdate, and at frac 1 it sends a final onUpdate(1)
	 * and calls onStop.
	 */
	private abstract class SmoothAnimator implements Runnable {
        private float mLastFrac = 0.0f;
        private float mMinFrac = 0.0f;
        private float mDurationF = 800f;
       
        protected long mStartTime;
        private boolean mCanceled;

        public void start(int duration, float minFrac, int delay) {
            // A negative duration keeps the previous value, which starts at 800 ms.
            if (duration >= 0) mDurationF = duration;
            setMinFrac(minFrac);
            start(delay);
        }

        public void start(int delay) {
            // A zero start time makes the first run stamp the real start, so the delay before that
            // run is not counted as progress; clearCanvas blanks the view until the first frame.
            mStartTime = 0;
            mCanceled = false;
            mLastFrac = 0.0f;
            clearCanvas();
            onStart();
            mHandler.postDelayed(this, delay);
        }
        
        public void cancel() {
            // The flag is only checked at the start of run, so a cancelled animator stops at its
            // next posted frame.
            mCanceled = true;
        }
        
        public void end() {
            // With zero duration the next run skips the time math and finishes at frac 1.
            mDurationF = 0;
        }

        public void setMinFrac(float minFrac) {
            mMinFrac = minFrac;
        }

        private void doUpdate(float frac) {
            onUpdate(frac);
            mLastFrac = frac;
        }
        
        @Override
        public void run() {
            if (!mCanceled) {
                if (mStartTime <= 0) {
                    mStartTime = SystemClock.uptimeMillis();
                }
                
                float frac = 1.f;  // end the animation
                if (mDurationF > 0) {
                    float runningTime = (float) (SystemClock.uptimeMillis() - mStartTime);
                    frac = runningTime / mDurationF;
                }
                
                if (frac >= 1f) {
                    doUpdate(1f);
                    onStop();
                } else {
                    // Throttling applies only when mMinFrac is strictly between 0 and 1: if
                    // progress since the last update is below it, the frame is skipped and retried
                    // after 30 ms. With minFrac 0.01 and 200 ms, an update needs at least 2 ms of
                    // progress.
                    boolean nextFrame = mMinFrac > frac - mLastFrac;
                    if (!(mMinFrac > 0 && mMinFrac < 1f) || !nextFrame) {
                        doUpdate(frac);
                        
                        // Call again.
                        mHandler.post(this);
                    } else {
                        mHandler.postDelayed(this, 30);
                    }
                }

            }
        }
        
        public abstract void onStart();
        public abstract void onUpdate(float frac);
        public abstract void onStop();

    }
	private class ViewAmimation extends SmoothAnimator {
		public ViewAmimation() {
		}
		@Override
		public void onStart() {
		}

		@Override
		public void onUpdate(float frac) {
			// Feeds the animation progress into the mFrac share that onDraw uses.
			mFrac = frac;
			invalidate();
		}

		@Override
		public void onStop() {
			
		}

	}

}
