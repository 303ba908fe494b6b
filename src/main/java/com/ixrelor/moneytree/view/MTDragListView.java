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
import android.widget.ListView;

/**
 * ListView whose rows are reordered by dragging: a long press lifts the row, a copy of it
 * follows the finger, and letting go over another row reports onChange(from, to) with adapter
 * positions. The listener moves the data; the list only shows the drag.
 */
public class MTDragListView extends ListView {

	private OnChanageListener mOnChanageListener;
	private int mTouchSlop;
	private int mDownX;
	private int mDownY;
	private int mDragY;
	private int mDragOffsetY;
	private int mDragLeft;
	private int mDragPosition = INVALID_POSITION;
	private boolean mDragging = false;
	private Bitmap mDragBitmap;
	private final Paint mDragPaint = new Paint();

	private final Runnable mLongPress = new Runnable() {
		@Override
		public void run() {
			startDrag();
		}
	};

	public MTDragListView(Context context) {
		super(context);
		init(context);
	}

	public MTDragListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mDragPaint.setAlpha(180);
	}

	public interface OnChanageListener {
		/**
		 * The row at from was dropped at to.
		 */
		void onChange(int from, int to);
	}

	public void setOnChangeListener(OnChanageListener listener) {
		mOnChanageListener = listener;
	}

	private void startDrag() {
		View item = getChildAt(mDragPosition - getFirstVisiblePosition());
		if (item == null || item.getWidth() <= 0 || item.getHeight() <= 0) {
			return;
		}
		mDragBitmap = Bitmap.createBitmap(item.getWidth(), item.getHeight(),
				Bitmap.Config.ARGB_8888);
		item.draw(new Canvas(mDragBitmap));
		mDragLeft = item.getLeft();
		mDragOffsetY = mDownY - item.getTop();
		mDragY = mDownY;
		mDragging = true;
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		// The rows and the list's own click handling stop following this touch.
		long now = SystemClock.uptimeMillis();
		MotionEvent cancel = MotionEvent.obtain(now, now,
				MotionEvent.ACTION_CANCEL, mDownX, mDownY, 0);
		super.dispatchTouchEvent(cancel);
		cancel.recycle();
		invalidate();
	}

	private void stopDrag() {
		removeCallbacks(mLongPress);
		mDragging = false;
		mDragBitmap = null;
		invalidate();
	}

	/**
	 * The row under y, or the first or last row when y is above or below all rows.
	 */
	private int positionAt(int y) {
		int position = pointToPosition(getWidth() / 2, y);
		if (position == INVALID_POSITION && getChildCount() > 0) {
			position = y < getChildAt(0).getTop() ? getFirstVisiblePosition()
					: getLastVisiblePosition();
		}
		return position;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = (int) ev.getX();
			mDownY = (int) ev.getY();
			mDragPosition = pointToPosition(mDownX, mDownY);
			removeCallbacks(mLongPress);
			if (mDragPosition != INVALID_POSITION) {
				postDelayed(mLongPress, ViewConfiguration.getLongPressTimeout());
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mDragging) {
				mDragY = (int) ev.getY();
				// Near the top or bottom edge the list scrolls on under the dragged row.
				if (mDragY < getHeight() / 8) {
					smoothScrollBy(-mTouchSlop * 2, 0);
				} else if (mDragY > getHeight() * 7 / 8) {
					smoothScrollBy(mTouchSlop * 2, 0);
				}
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
				int from = mDragPosition - getHeaderViewsCount();
				int to = positionAt((int) ev.getY()) - getHeaderViewsCount();
				int count = getCount() - getHeaderViewsCount() - getFooterViewsCount();
				stopDrag();
				if (ev.getActionMasked() == MotionEvent.ACTION_UP
						&& mOnChanageListener != null && from >= 0 && from < count
						&& to >= 0 && to < count && from != to) {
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
			canvas.drawBitmap(mDragBitmap, mDragLeft, mDragY - mDragOffsetY, mDragPaint);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		stopDrag();
		super.onDetachedFromWindow();
	}
}
