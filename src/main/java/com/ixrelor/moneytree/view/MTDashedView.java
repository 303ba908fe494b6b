/*
 * Draws a horizontal dashed line through the vertical middle of the view in a colour taken from
 * resources. onLayout records the view size, and onDraw lays 4 px dashes across that width.
 */
package com.ixrelor.moneytree.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.ixrelor.moneytree.R;

public class MTDashedView extends View {

	private Paint mPaint;
	private float width = 0;
	private float height = 0;
	private Path mPath;

	public MTDashedView(Context context) {
		super(context);
		init();
	}
	
	public MTDashedView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public MTDashedView(Context context, AttributeSet attrs,int defStyle){
		super(context, attrs, defStyle);
		init();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Size is cached here because onDraw uses these fields rather than the canvas size.
		width = right - left;
		height = bottom - top;
	}

	private void init() {
		mPaint = new Paint();
		mPaint.setStrokeWidth(2);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(getContext().getResources().getColor(R.color.gray_dash_diver_line));

		mPath = new Path();
		mPath.reset();
	}

	@SuppressLint("NewApi")
	@Override
	protected void onDraw(Canvas canvas) {
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		// Number of 4 px slots, rounded up: width 10 gives 10 / 4 + 1 = 3.5, cast to 3; width 8
		// gives 2.
		int Count = (int) (width % 4 == 0 ? width / 4 : width / 4 + 1);
		// Draw 4px segments separated by 4px gaps along the vertical center
		for (int i = 0; i < Count; i++) {
			mPath.moveTo(i * 4, height / 2);
			mPath.lineTo((i + 1) * 4, height / 2);
			canvas.drawLine(i * 4, height / 2, 4 * (i + 1), height / 2, mPaint);
			// Together with the loop's own increment this skips every other slot, so dashes start
			// at 0, 8, 16 and so on; with width 10 the dashes are 0 to 4 and 8 to 12, and the last
			// is clipped at the edge.
			i++;
		}
	}

}
