/*
 * Draws a single thin grey arc centred in the view, starting at 120 degrees and sweeping 300
 * degrees at first, and animates the sweep toward a percentage through smoothRollTo. The view size
 * is captured by a pre-draw listener and used in onDraw. A SmoothRollRunnable posted on the view
 * updates mSweepAngle and invalidates every 10 ms until it reaches its target or is stopped.
 */
package com.ixrelor.moneytree.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;

import com.ixrelor.moneytree.util.MTLog;

public class MTAnnulusView extends View {

	public static final String TAG = "MTAnnulusView";

	private final int PADDING_TOP = 3;
	private final int PADDING_LEFT = 3;
	private final int PADDING_RIGHT = 3;
	private final int PADDING_BUTTOM = 3;

	private int mHeight;
	private int mWidth;

	private final int START_ANGLE = 120;

	private Paint mPaint;
	private RectF mOval;

	private SmoothRollRunnable mSmoothRollRunnable;

	/**
	 * Current sweep in degrees, read by onDraw and written by the running animation.
	 */
	private double mSweepAngle;

	public MTAnnulusView(Context context, AttributeSet attrs) {
		super(context, attrs);
		MTLog.d(TAG, "new");

		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setColor(Color.parseColor("#ff3e3f3f"));
		mPaint.setStrokeWidth(1.f);
		mPaint.setStyle(Paint.Style.STROKE);

		mOval = new RectF();
		mSweepAngle = 300;
		ViewTreeObserver vto = getViewTreeObserver();
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

			@Override
			public boolean onPreDraw() {
				// The size is read on each pre-draw, so mWidth and mHeight stay zero until the
				// view is first laid out.
				mHeight = getMeasuredHeight();
				mWidth = getMeasuredWidth();
				return true;
			}
		});
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Example: 200 wide and 100 high gives radius 100, and with integer division the oval
		// becomes left 51, top 1, right 148, bottom 98, centred on the smaller side.
		int radius = (mHeight < mWidth) ? mHeight : mWidth;
		mOval.left = (mWidth - radius + PADDING_LEFT) / 2;
		mOval.top = (mHeight - radius + PADDING_TOP) / 2;
		mOval.right = (mWidth + radius - PADDING_RIGHT) / 2;
		mOval.bottom = (mHeight + radius - PADDING_BUTTOM) / 2;
		canvas.save();
		canvas.drawArc(mOval, START_ANGLE, (float) mSweepAngle, false, mPaint);
		canvas.restore();
	}

	protected void smoothRollTo(double process, long dalay) {
		// process is a percentage, so 50 maps to 180 degrees. Any running animation is stopped
		// first, and none is started when the sweep already equals the target.
		double degree = (process * 360) / 100;
		if (mSmoothRollRunnable != null) {
			mSmoothRollRunnable.stop();
		}
		if (mSweepAngle != degree) {
			mSmoothRollRunnable = new SmoothRollRunnable(mSweepAngle, degree, dalay);
			post(mSmoothRollRunnable);
		}
	}

	class SmoothRollRunnable implements Runnable {

		static final int ANIMATION_DELAY = 10;

		private final DecelerateInterpolator mInterpolator;
		private final double mFrom;
		private final double mTo;
		private final long mDuration;
		private boolean mContinueRunning = true;
		private long mStartTime = -1;

		public SmoothRollRunnable(double from, double to, long duration) {
			mFrom = from;
			mTo = to;
			mInterpolator = new DecelerateInterpolator();
			mDuration = duration;
		}

		@Override
		public void run() {

			// The first run only records the start time; the sweep changes from the next frame on.
			if (mStartTime == -1) {
				mStartTime = System.currentTimeMillis();
			} else {

				// Elapsed time in thousandths of the duration, clamped to 0..1000, with a zero
				// duration treated as 1 ms. Example: from 300 to 180 over 500 ms, after 250 ms
				// this is 500, the decelerate curve gives 0.75, and the sweep becomes 300 - 90 =
				// 210.
				long normalizedTime = (System.currentTimeMillis() - mStartTime) * 1000
						/ (mDuration == 0 ? 1 : mDuration);
				normalizedTime = Math.max(Math.min(normalizedTime, 1000), 0);

				// The easing factor is applied to the total change; the last frame lands exactly on
				// the target.
				final double deltaY = (mFrom - mTo) * mInterpolator.getInterpolation(normalizedTime / 1000f);
				mSweepAngle = normalizedTime == 1000 ? mTo : (float) (mFrom - deltaY);
				invalidate();
			}

			if (mContinueRunning && mTo != mSweepAngle) {
				postDelayed(this, ANIMATION_DELAY);
			}
		}

		/**
		 * Ends the loop and drops any pending frame; the sweep stays where it stopped.
		 */
		public double stop() {
			mContinueRunning = false;
			removeCallbacks(this);
			return mSweepAngle;
		}
	}
}
