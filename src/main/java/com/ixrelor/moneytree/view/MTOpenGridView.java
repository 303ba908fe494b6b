package com.ixrelor.moneytree.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView shown fully open: it is measured tall enough for all its rows instead of scrolling.
 */
public class MTOpenGridView extends GridView {

	public MTOpenGridView(Context context) {
		super(context);
	}

	public MTOpenGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
