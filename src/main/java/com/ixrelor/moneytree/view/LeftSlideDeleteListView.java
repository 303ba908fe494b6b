/*
 * ListView whose rows can be dragged left to reveal content behind them. dispatchTouchEvent
 * records where a press lands. It marks a slide once the finger moves horizontally past the touch
 * slop while staying within it vertically. onInterceptTouchEvent then claims the gesture, so
 * onTouchEvent scrolls that row with the finger. On release, the row snaps open to the configured
 * offset or back to 0 through a Scroller that computeScroll advances each frame. Header and footer
 * rows never slide.
 */
package com.ixrelor.moneytree.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Scroller;

/**
 * 自定义View，处理listview item左滑删除事件
 */
public class LeftSlideDeleteListView extends ListView {
	/**
	 * A row must be dragged more than 100 px left to settle open on release.
	 */
	private static final int MIN_OPEN_ITEM_DISTANCE = 100;// 打开行的最小距离
	private View itemView; // 当前触摸的view(触摸了屏幕上的第几个)
	private Scroller scroller;
	private int slidePosition; // 滑动条目的position
	private int downX; // 手指按下时的x坐标
	private int downY; // 手指按下时的y坐标
	private int mTouchSlop; // TouchSlop是系统所能识别的被认为是滑动的最小距离
	/**
	 * Scroll position that an open row settles at; it is set through setScrollOffset.
	 */
	private int mOffsetPX = 0;

	private boolean isSlide = false; // 是否滑动标志

	public LeftSlideDeleteListView(Context context) {
		this(context, null);
	}

	public LeftSlideDeleteListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LeftSlideDeleteListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		scroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			// 如果屏幕正在滚动中，不响应事件
			if (!this.scroller.isFinished()) {
				return super.dispatchTouchEvent(ev);
			}
			// The child index is the adapter position minus the first visible position, since only
			// visible rows exist as children.
			downX = (int) ev.getX();
			downY = (int) ev.getY();
			slidePosition = pointToPosition(downX, downY);
			// 无效的position, 不做任何处理
			if (slidePosition == AdapterView.INVALID_POSITION
					|| isHeaderOfFoot(slidePosition)) {
				isSlide = false;
				return super.dispatchTouchEvent(ev);
			}
			// 获取我们点击的item view
			itemView = getChildAt(slidePosition - getFirstVisiblePosition());
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			float dx = ev.getX() - downX;
			float dy = ev.getY() - downY;
			// 判断是否是滑动
			if (Math.abs(dx) > mTouchSlop && Math.abs(dy) < mTouchSlop) {
				// Once set, the flag stays on until onTouchEvent sees a release or cancel, so
				// later vertical motion still drags the row.
				isSlide = true;
			}
			break;
		}
		case MotionEvent.ACTION_UP:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning true sends the rest of the gesture to onTouchEvent instead of the row.
		return (isSlide || super.onInterceptTouchEvent(ev));
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean flag = true;

		// Gestures that are not slides keep normal ListView scrolling and clicks.
		if (!isSlide || slidePosition == AdapterView.INVALID_POSITION
				|| isHeaderOfFoot(slidePosition))
			return super.onTouchEvent(ev);
		int action = ev.getAction();
		int curX = (int) ev.getX();

		int scrollX = itemView.getScrollX(); // 为已经滑动的距离，手指往右滑则为负数

		switch (action) {
		case MotionEvent.ACTION_MOVE:
			// downX is reset on each move, so dx is the step since the last event; moving the
			// finger 10 px left gives dx 10 and scrolls the row content 10 px left.
			int dx = downX - curX; // 手指每移动一个像素，dx值增加1
			downX = curX;
			itemView.scrollBy(dx, 0); // 根据手指滑动的距离，滚动item
			break;
		case MotionEvent.ACTION_UP:
			// With an offset of 200, a release at scrollX 150 animates +50 to reach 200, while a
			// release at scrollX 80 animates back to 0, each over 400 ms.
			if (scrollX > MIN_OPEN_ITEM_DISTANCE) {// 打开
				dx = mOffsetPX - scrollX;
				this.scroller.startScroll(scrollX, 0, dx, 0, 400);
			} else {// 关闭
				this.scroller.startScroll(scrollX, 0, -scrollX, 0, 400);
			}
			postInvalidate();
			isSlide = false;
			break;
		case MotionEvent.ACTION_CANCEL:
			// A cancel always closes the row.
			this.scroller.startScroll(scrollX, 0, -scrollX, 0, 400);
			postInvalidate();
			isSlide = false;
			break;
		}

		// Every event of a slide gesture is consumed.
		return flag;
	}

	/**
	 * 滚动
	 */
	public void computeScroll() {
		// 调用startScroll的时候scroller.computeScrollOffset()返回true，
		if (this.scroller.computeScrollOffset()) {
			// 让ListView item根据当前的滚动偏移量进行滚动
			itemView.scrollTo(scroller.getCurrX(), scroller.getCurrY());
			// Keeps requesting frames until the scroller finishes; itemView is set because a
			// scroll only starts after a slide on a valid row.
			postInvalidate();
		}
	}

	// 判断是否是listview的headerview和footer
	private boolean isHeaderOfFoot(int itemPosition) {
		boolean bHeader = false;
		int h = getHeaderViewsCount();
		int f = getFooterViewsCount();
		if (h == 0 && f == 0)
			return bHeader;

		// With 2 headers, 1 footer and 10 items, positions 0 and 1 are headers and 9 is the
		// footer.
		if (h != 0 && itemPosition + 1 <= h) {
			bHeader = true;
		} else if (f != 0) {
			if (itemPosition >= getCount() - f) {
				bHeader = true;
			}
		}

		return bHeader;
	}

	public void setScrollOffset(int offset) {
		// Stored as an absolute value, so a negative offset opens the row to the same position.
		mOffsetPX = Math.abs(offset);
	}
}
