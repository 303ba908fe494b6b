/*
 * A circle path is rebuilt on each size change and used as a canvas clip around ImageView's own
 * drawing.
 */
package com.ixrelor.moneytree.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that shows its picture cut to a circle (head portraits).
 */
public class MTRoundImageView extends ImageView {

	private final Path mClipPath = new Path();

	public MTRoundImageView(Context context) {
		super(context);
	}

	public MTRoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mClipPath.reset();
		// Centred with half the shorter side as radius: a 200 by 120 view gets radius 60 at (100,
		// 60).
		mClipPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int save = canvas.save();
		canvas.clipPath(mClipPath);
		super.onDraw(canvas);
		// Restoring the saved state keeps the clip from reaching anything drawn after the image.
		canvas.restoreToCount(save);
	}
}
