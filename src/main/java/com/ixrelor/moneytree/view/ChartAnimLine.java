/*
 * Draws a white polyline of closing prices scaled between their lowest and highest values, a
 * single centered line of text, or nothing. setData picks the mode. A non-empty string switches to
 * text. Otherwise it stores the list, computes the price range and requests a redraw. One-shot
 * flags set by drawText and clearCanvas tell the next onDraw which mode to render. mFrac sets the
 * share of points drawn, and the inner animator can raise it from 0 to 1 over time on the
 * main-thread Handler that setData creates.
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

public class ChartAnimLine extends View {

	private List<TimeBaseInfoDetail> mData;

	Handler mHandler;

	private Rect mMaginRect = new Rect(0, 0, 0, 0);

	/**
	 * Created lazily by setData; it posts through mHandler, so it can only run after setData has
	 * created that handler.
	 */
	private ViewAmimation mRemoveAnimator = null;
	/**
	 * Share of points drawn, from 0 to 1; with 100 points and 0.5, indices 0 to 49 are drawn.
	 */
	private float mFrac = 0;
	/**
	 * Index 0 holds the highest close and index 1 the lowest, both clamped to at least 0.
	 */
	private float[] mDataRange = new float[2];

	private Paint mPaint = new Paint();
	private Paint mPaintText = new Paint();
	private Path mPath = new Path();
	private Paint mPaintClear = new Paint();

	private boolean bmWrite = false;
	private String mStrWrite = "";
	private boolean bmClear = false;
	/**
	 * Points are spaced width / 239 apart, so index 239 lands on the right edge; on a 478-pixel
	 * canvas each step is 2 pixels.
	 */
	private int WidthInterval = 239;// 横轴等分数

	public ChartAnimLine(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ChartAnimLine(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ChartAnimLine(Context context) {
		super(context);
	}

	public void setData(List<TimeBaseInfoDetail> data, int duration, String str) {
		if (mHandler == null)
			mHandler = new Handler(Looper.getMainLooper());

		// A non-empty string takes precedence over the data: the stored list is left unchanged and
		// only the text is shown.
		if (!TextUtils.isEmpty(str)) {
			mPaintText.setStyle(Paint.Style.FILL);
			mPaintText.setAntiAlias(true);
			mPaintText.setColor(Color.WHITE);
			drawText(str);
		} else {
			this.mData = data;
			if (mRemoveAnimator == null)
				mRemoveAnimator = new ViewAmimation();

			// A line needs at least two points; with fewer the view is cleared instead.
			if (mData != null && mData.size() > 1) {
				mDataRange[0] = mDataRange[1] = mData.get(0).getClose();
				for (int i = 0; i < mData.size(); i++) {
					mDataRange[0] = Math.max(mData.get(i).getClose(),
							mDataRange[0]);
					mDataRange[1] = Math.min(mData.get(i).getClose(),
							mDataRange[1]);
				}
				mDataRange[0] = Math.max(0, mDataRange[0]);
				mDataRange[1] = Math.max(0, mDataRange[1]);
				int res = 0;
				// res is 0, so the else branch runs: mFrac becomes 1 and the whole line is drawn
				// on the next frame.
				if (res > 0) {
					mRemoveAnimator.start(res, 0.01f, 200);
				} else {
					if (res == 0)
						mFrac = 1;
					invalidate();
				}
			} else {
				clearCanvas();
			}
			// Stroke style keeps the path an outline rather than a filled shape.
			mPaint.setStyle(Paint.Style.STROKE);
			mPaint.setAntiAlias(true);
			mPaint.setColor(Color.WHITE);
		}
	}

	/**
	 * 设置偏移量
	 */
	public void setDrawMargin(int l, int t, int r, int b) {
		mMaginRect.set(l, t, r, b);
		// A rect with zero or negative width or height is reset to all zeros.
		if (mMaginRect.isEmpty()) {
			mMaginRect.setEmpty();
		}
	}

	public void drawText(String str) {
		mStrWrite = str;
		bmWrite = true;
		invalidate();
	}

	public void clearCanvas() {
		bmClear = true;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The flags are checked in the order clear, text, line, and each lasts for one frame only,
		// so a clear frame draws nothing and a later redraw falls back to the line.
		if (bmClear) {
			bmClear = false;
		} else if (bmWrite) {
			bmWrite = false;
			mPaintText.setStrokeWidth(3);
			mPaintText.setTextSize(canvas.getHeight() * 0.6f);
			mPaintText.setTextAlign(Paint.Align.LEFT);

			Rect rectText = new Rect();
			mPaintText.getTextBounds(mStrWrite, 0, mStrWrite.length(), rectText);

			Paint.FontMetricsInt fontMetrics = mPaintText.getFontMetricsInt();

			// Centers the text box vertically: with height 100, top -40 and bottom 10, the
			// baseline is (100 - 10 - 40) / 2 + 40 = 65.
			int baseline = (getMeasuredHeight() - fontMetrics.bottom + fontMetrics.top)
					/ 2 - fontMetrics.top;
			// The text is left-aligned, so starting it half its measured width left of center
			// centers it horizontally.
			canvas.drawText(mStrWrite, getMeasuredWidth() / 2 - rectText.width()
					/ 2, baseline, mPaintText);

		} else if (mData != null && mData.size() > 1 && mDataRange[0] > 0) {
			float WidthUnit = (float) canvas.getWidth() / WidthInterval;
			// This is the full price span: y maps the highest close to 0 and the lowest to the
			// canvas height, so with high 10, low 5 and height 100 a close of 7.5 gets y 50.
			float HeightUnit = mDataRange[0] - mDataRange[1];
			int height = canvas.getHeight();
			if (mFrac > 0) {
				mPath.reset();

				// mFrac limits the loop to the leading share of points; negative closes are
				// skipped, so the path joins across them.
				for (int i = 0; i < mData.size() * mFrac; i++) {
					float num = mData.get(i).getClose();
					if (num >= 0) {
						int x = (int) (i * WidthUnit);
						int y = (int) ((mDataRange[0] - num) / HeightUnit * height);

						if (i == 0) {
							mPath.moveTo(x, y);
						} else {
							mPath.lineTo(x, y);
						}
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
	 * Copies each animation fraction into mFrac and requests a redraw, so the line grows point by
	 * point.
	 */
	private class ViewAmimation extends SmoothAnimator {

		public ViewAmimation() {

		}

		@Override
		public void onStart() {
		}

		@Override
		public void onUpdate(float frac) {
			mFrac = frac;
			invalidate();
		}

		@Override
		public void onStop() {

		}

	}

	/**
	 * Animates a fraction linearly from 0 to 1 over time.
	 */
	private abstract class SmoothAnimator implements Runnable {

		public abstract void onStart();

		public abstract void onUpdate(float frac);

		public abstract void onStop();

		/**
		 * Zero means not yet started; run takes the time of its first call as the start.
		 */
		protected long mStartTime;
		private float mLastFrac = 0.0f;
		private boolean mCanceled;

		/**
		 * Minimum progress required between two updates; a value outside (0, 1) turns this
		 * throttling off.
		 */
		private float mMinFrac = 0;
		/**
		 * The amount of time, in milliseconds, to run the animation for.
		 */
		private float mDurationF = 800;

		public void start(int durationMillis, float minFrac, int delay) {
			if (durationMillis >= 0)
				mDurationF = durationMillis;
			setMinFrac(minFrac);
			start(delay);
		}

		/**
		 * Starts the animation.
		 * 
		 * @param delay
		 *            Amount of time, in milliseconds, to wait before starting
		 *            the animation
		 */
		public void start(int delay) {
			// Resets the state and clears the view before posting, so the animation begins from an
			// empty canvas after delay ms.
			mStartTime = 0;
			mCanceled = false;
			mLastFrac = 0.0f;
			clearCanvas();
			onStart();
			mHandler.postDelayed(this, delay);
		}

		/**
		 * Cancels the current animation if it's running.
		 */
		public void cancel() {
			// Checked only at the top of run, so a callback that is already posted returns without
			// updating.
			mCanceled = true;
		}

		public void end() {
			// With duration 0, the next run sees normTime 1 and finishes with a final update.
			mDurationF = 0;
		}

		public void setMinFrac(float minFrac) {
			mMinFrac = minFrac;
		}

		private void doUpdate(float frac) {
			onUpdate(frac);
			mLastFrac = frac;
		}

		public void run() {
			if (mCanceled) {
				return;
			}

			long now = SystemClock.uptimeMillis();
			if (mStartTime <= 0)
				mStartTime = now;
			float normTime = 1;
			if (mDurationF > 0)
				normTime = (now - mStartTime) / mDurationF;

			// Past the duration, the fraction is pinned to exactly 1 and onStop fires; no further
			// callback is posted, which ends the loop.
			if (normTime >= 1) {
				doUpdate(1);
				onStop();
			} else {
				// Skips updates that would add less than mMinFrac of progress; with 0.01 and 200
				// ms that is under 2 ms, and the check is retried after 30 ms instead.
				boolean bUseDeley = mMinFrac > normTime - mLastFrac;
				if (mMinFrac <= 0 || mMinFrac >= 1 || !bUseDeley) {
					doUpdate(normTime);
					// Reposts at once so the next step runs on the following handler turn.
					mHandler.post(this);
				} else {
					mHandler.postDelayed(this, 30);
				}
			}
		}
	}
}
