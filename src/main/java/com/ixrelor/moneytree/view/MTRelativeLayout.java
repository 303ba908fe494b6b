package com.ixrelor.moneytree.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Base of the chart containers. layoutAfterShow hands the data set on the container to its
 * display views and redraws them; it runs again once the container and its display views have
 * their size, so data handed over before the first layout is laid out for the real width.
 */
public abstract class MTRelativeLayout extends RelativeLayout {

	public MTRelativeLayout(Context context) {
		super(context);
	}

	public MTRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MTRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (changed) {
			layoutAfterShow();
		}
	}

	public abstract void layoutAfterShow();
}
