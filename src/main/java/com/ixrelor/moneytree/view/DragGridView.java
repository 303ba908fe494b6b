package com.ixrelor.moneytree.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.GridView;

/**
 * GridView whose items are reordered by dragging: a long press lifts the item, a copy of it
 * follows the finger, and letting go over another item reports onChange(from, to). Positions
 * given to setmInts can neither be dragged nor dropped on. isWorking(true) is reported when a
 * drag starts and isWorking(false) when it ends.
 */
public class DragGridView extends GridView {

	private OnChanageListener mOnChanageListener;
	private int[] mInts = new int[0];
	private int mTouchSlop;
	private int mDownX;
	private int mDownY;
	private int mDragX;
	private int mDragY;
	private int mDragOffsetX;
	private int mDragOffsetY;
	private int mDragPosition = INVALID_POSITION;
	private boolean mDragging = false;
	private Bitmap mDragBitmap;
	private View mDragView;
	private final Paint mDragPaint = new Paint();

	private final Runnable mLongPress = new Runnable() {
		@Override
		public void run() {
			startDrag();
		}
	};

	public DragGridView(Context context) {
		super(context);
		init(context);
	}

	public DragGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mDragPaint.setAlpha(200);
	}

	public interface OnChanageListener {
		/**
		 * The item at from was dropped at to.
		 */
		void onChange(int from, int to);

		/**
		 * True while an item is being dragged.
		 */
		void isWorking(boolean isWorking);
	}

	public void setOnChangeListener(OnChanageListener listener) {
		mOnChanageListener = listener;
	}

	/**
	 * @param ints positions that stay where they are
	 */
	public void setmInts(int[] ints) {
		mInts = ints == null ? new int[0] : ints;
	}

	private boolean isFixed(int position) {
		for (int i : mInts) {
			if (i == position) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Drops any drag in progress and shows the grid as it was, e.g. when the screen is left.
	 */
	public void resoreGridView() {
		removeCallbacks(mLongPress);
		if (mDragging) {
			stopDrag();
		}
	}

	private void startDrag() {
		mDragView = getChildAt(mDragPosition - getFirstVisiblePosition());
		if (mDragView == null || mDragView.getWidth() <= 0 || mDragView.getHeight() <= 0) {
			return;
		}
		mDragBitmap = Bitmap.createBitmap(mDragView.getWidth(), mDragView.getHeight(),
				Bitmap.Config.ARGB_8888);
		mDragView.draw(new Canvas(mDragBitmap));
		mDragOffsetX = mDownX - mDragView.getLeft();
		mDragOffsetY = mDownY - mDragView.getTop();
		mDragX = mDownX;
		mDragY = mDownY;
		mDragView.setVisibility(View.INVISIBLE);
		mDragging = true;
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		// The items and the grid's own click handling stop following this touch.
		long now = SystemClock.uptimeMillis();
		MotionEvent cancel = MotionEvent.obtain(now, now,
				MotionEvent.ACTION_CANCEL, mDownX, mDownY, 0);
		super.dispatchTouchEvent(cancel);
		cancel.recycle();
		invalidate();
		if (mOnChanageListener != null) {
			mOnChanageListener.isWorking(true);
		}
	}

	private void stopDrag() {
		mDragging = false;
		mDragBitmap = null;
		if (mDragView != null) {
			mDragView.setVisibility(View.VISIBLE);
			mDragView = null;
		}
		invalidate();
		if (mOnChanageListener != null) {
			mOnChanageListener.isWorking(false);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = (int) ev.getX();
			mDownY = (int) ev.getY();
			mDragPosition = pointToPosition(mDownX, mDownY);
			removeCallbacks(mLongPress);
			if (mDragPosition != INVALID_POSITION && !isFixed(mDragPosition)) {
				postDelayed(mLongPress, ViewConfiguration.getLongPressTimeout());
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mDragging) {
				mDragX = (int) ev.getX();
				mDragY = (int) ev.getY();
				invalidate();
				return true;
			}
			if (Math.abs(ev.getY() - mDownY) > mTouchSlop
					|| Math.abs(ev.getX() - mDownX) > mTouchSlop) {
				removeCallbacks(mLongPress);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			removeCallbacks(mLongPress);
			if (mDragging) {
				int from = mDragPosition;
				int to = pointToPosition((int) ev.getX(), (int) ev.getY());
				stopDrag();
				if (ev.getActionMasked() == MotionEvent.ACTION_UP
						&& mOnChanageListener != null && to != INVALID_POSITION
						&& to != from && !isFixed(to)) {
					mOnChanageListener.onChange(from, to);
				}
				return true;
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mDragging && mDragBitmap != null) {
			canvas.drawBitmap(mDragBitmap, mDragX - mDragOffsetX,
					mDragY - mDragOffsetY, mDragPaint);
		}
	}
}
