package com.ixrelor.moneytree.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Base of the chart containers. layoutAfterShow hands the data set on the container to its
 * display views and redraws them.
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

	public abstract void layoutAfterShow();
}
