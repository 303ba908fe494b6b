/*
 * Fills the whole view with a white triangle that points up or down, or leaves it blank. setUp
 * changes both flags and uses postInvalidate, so it can be called off the UI thread. The view
 * starts blank until setUp is given bClear false.
 */
package com.ixrelor.moneytree.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class MTChartTriangle extends View {
	private boolean		mbUp = true;
	private boolean		mbClear = true;
	
	private Path	mPath = new Path();
	private Paint	mPaint = new Paint();
	
	public MTChartTriangle(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MTChartTriangle(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MTChartTriangle(Context context) {
		super(context);
	}
	
	public void setUp(boolean bClear, boolean bUp)
	{
		mbClear = bClear;
		mbUp = bUp;
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!mbClear)
		{
			mPath.reset();
			if (mbUp)
			{
				// Up: the base runs along the bottom edge and the apex is at the top centre.
				mPath.moveTo(0, canvas.getHeight());  
				mPath.lineTo(canvas.getWidth(), canvas.getHeight());  
				mPath.lineTo(canvas.getWidth()/2, 0);  
			}
			else
			{
				// Down: the base runs along the top edge and the apex is at the bottom centre.
				mPath.moveTo(0, 0);  
				mPath.lineTo(canvas.getWidth(), 0);  
				mPath.lineTo(canvas.getWidth()/2, canvas.getHeight());
			}
			mPath.close();  
			mPaint.setAntiAlias(true);
			mPaint.setColor(Color.WHITE);  
			canvas.drawPath(mPath, mPaint);
		}
	}

}
