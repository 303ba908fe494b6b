package com.ixrelor.moneytree.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Head image of the user info page, shown cut to a circle.
 */
public class ShapedImageView extends MTRoundImageView {

	public ShapedImageView(Context context) {
		super(context);
	}

	public ShapedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
