/*
 * The flag mCanScroll gates both touch entry points, so while it is false the view neither takes a
 * drag from its children nor scrolls itself.
 */
package com.ixrelor.moneytree.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * ScrollView whose scrolling can be switched off, e.g. while a child is being dragged.
 */
public class MTScrollView extends ScrollView {

	private boolean mCanScroll = true;

	public MTScrollView(Context context) {
		super(context);
	}

	public MTScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCanScroll(boolean canScroll) {
		mCanScroll = canScroll;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// When false, super is not called, so the ScrollView's drag tracking never sees these
		// events.
		return mCanScroll && super.onInterceptTouchEvent(ev);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return mCanScroll && super.onTouchEvent(ev);
	}
}
