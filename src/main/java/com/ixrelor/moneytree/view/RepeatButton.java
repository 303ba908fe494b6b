package com.ixrelor.moneytree.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * Image button that repeats while it is held: after a long press it calls the OnRepeatListener
 * every interval milliseconds until it is released. A short tap is an ordinary click; a press
 * that repeated gives no click on release.
 */
public class RepeatButton extends ImageView {

	private OnRepeatListener mListener;
	private long mInterval = 500;
	private long mStartTime;
	private int mRepeatCount;

	private final Runnable mRepeater = new Runnable() {
		@Override
		public void run() {
			mRepeatCount++;
			if (mListener != null) {
				mListener.onRepeat(RepeatButton.this,
						SystemClock.uptimeMillis() - mStartTime, mRepeatCount);
			}
			postDelayed(this, mInterval);
		}
	};

	public RepeatButton(Context context) {
		super(context);
		setClickable(true);
	}

	public RepeatButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	public interface OnRepeatListener {
		/**
		 * @param view the button held
		 * @param duration milliseconds since it was pressed
		 * @param repeatcount 1 for the first repeat, then 2, 3 ...
		 */
		void onRepeat(View view, long duration, int repeatcount);
	}

	public void setOnRepeatListener(OnRepeatListener l, long interval) {
		mListener = l;
		mInterval = interval;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mStartTime = SystemClock.uptimeMillis();
			mRepeatCount = 0;
			removeCallbacks(mRepeater);
			postDelayed(mRepeater, ViewConfiguration.getLongPressTimeout());
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			removeCallbacks(mRepeater);
			if (mRepeatCount > 0) {
				mRepeatCount = 0;
				setPressed(false);
				return true;
			}
			break;
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(mRepeater);
		super.onDetachedFromWindow();
	}
}
