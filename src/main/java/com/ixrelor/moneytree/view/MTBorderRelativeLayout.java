/*
 * Draws a rectangular border around a relative layout built on AutoRelativeLayout. dispatchDraw
 * strokes a rectangle over the full view bounds in the plate_title color and then calls super, so
 * the children are painted on top of the border.
 */
package com.ixrelor.moneytree.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.ixrelor.moneytree.MTMyActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.autolayout.AutoRelativeLayout;

public class MTBorderRelativeLayout extends AutoRelativeLayout {

	public MTBorderRelativeLayout(Context context) {
		super(context);
	}

	public MTBorderRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MTBorderRelativeLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		int width = this.getWidth();
		int height = this.getHeight();

		Paint paint = new Paint();
		// 设置边框颜色
		paint.setColor(this.getContext().getResources()
				.getColor(R.color.plate_title));
		paint.setStyle(Paint.Style.STROKE);
		// 边框粗细
		paint.setStrokeWidth(MTMyActivity.GP(3));
		paint.setAntiAlias(true);

		// The stroke is centred on the rectangle's edges, so half of its width falls outside the
		// view bounds.
		Rect r = new Rect(0, 0, width, height);

		// 边框外的线条
		canvas.drawRect(r, paint);
		super.dispatchDraw(canvas);
	}

}
