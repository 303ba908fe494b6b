/*
 * Sets up a pull-to-refresh layout whose spinner starts 50 dp above the top edge and comes to rest
 * 30 dp below it, drawn in one fixed color.
 */
package com.ixrelor.moneytree.act.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

import com.ixrelor.moneytree.util.DensityUtil;

public class DooSwipeRefreshLayout extends SwipeRefreshLayout {

	public DooSwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DooSwipeRefreshLayout(Context context) {
		super(context);
		init();
	}

	private void init() {
		// With scale false, only the spinner's start and resting positions are set; dp values go
		// through DensityUtil.dip2px so the offsets follow screen density.
		setProgressViewOffset(false, DensityUtil.dip2px(getContext(), -50),
				DensityUtil.dip2px(getContext(), 30));
		setColorSchemeColors(Color.rgb(47, 223, 189));
	}

}
