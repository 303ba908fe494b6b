package com.ixrelor.moneytree.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Base of the chart touch layers: keeps the view's current size in mWidth and mHeight.
 */
public class MTView extends View {

	protected int mWidth;
	protected int mHeight;

	public MTView(Context context) {
		super(context);
	}

	public MTView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mWidth = w;
		mHeight = h;
	}
}
