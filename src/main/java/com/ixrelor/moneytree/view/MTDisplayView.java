package com.ixrelor.moneytree.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Base of the chart display views. It keeps the view's size in mWidth and mHeight and runs
 * layoutAfterShow whenever the size changes, so a display lays out its frame before it is first
 * drawn.
 */
public abstract class MTDisplayView extends View {

	protected int mWidth;
	protected int mHeight;

	public MTDisplayView(Context context) {
		super(context);
	}

	public MTDisplayView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mWidth = w;
		mHeight = h;
		layoutAfterShow();
	}

	/**
	 * Lays the chart out for the current mWidth and mHeight.
	 */
	public abstract void layoutAfterShow();

	/**
	 * Widens or narrows the shown window by the given steps at its left and right ends (the
	 * pinch gesture). Displays without a window ignore it.
	 */
	public void setChartCount(int left, int right) {
	}
}
