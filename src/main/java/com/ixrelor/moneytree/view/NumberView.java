/*
 * Draws mStr centred in a filled circle whose radius is half the smaller side of the canvas, and
 * picks a font size that fits the text inside it. The size moves in steps of 4 until the text's
 * half-diagonal fits within the radius but the next size up would not, and it then shrinks further
 * while the text is taller than 1.1 × radius. mTextSize keeps its value between draws, so each
 * search starts from the last result. setStr redraws at once, but the colour setters only apply on
 * the next draw.
 */
package com.ixrelor.moneytree.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class NumberView extends TextView {

	private Paint mPaintText = new Paint();// 字体画笔
	private Rect mTextBounds = new Rect();// 文字边界
	private String mStr = "0";
	float mTextSize = 20;
	
	private int mColorBg = 0xffff0000;
	private int mColorText = 0xffffffff;
	
	public NumberView(Context context) {
		super(context);
	}

	public NumberView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NumberView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setStr(String str) {
		mStr = str;
		postInvalidate();
	}

	public void setColorBg(int color) {
		mColorBg = color;
	}

	public void setColorText(int color) {
		mColorText = color;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		mPaintText.setAntiAlias(true);

		int mCx = canvas.getWidth() / 2;
		int mCy = canvas.getHeight() / 2;
		// For a 100×60 canvas, mCx = 50 and mCy = 30, so the radius is 30.
		int radius = (mCy <= mCx) ? mCy : mCx;

		// If the canvas is empty in either dimension, no circle or text is drawn.
		if ((!(mCx > 0)) || (!(mCy > 0))) {
			return;
		}

		if (!TextUtils.isEmpty(mStr)) {// 设置文字大小
			mPaintText.setColor(mColorBg);
			canvas.drawCircle(mCx, mCy, radius, mPaintText);

			boolean area1; // 判断放大4之后的大小和圆的关系
			boolean area2; // 判断当前大小和圆的关系
			// Each pass tests sizes mTextSize + 4 and mTextSize by checking whether (width/2)² +
			// (height/2)² of the text bounds is below radius². Integer division halves the bounds.
			// If both sizes fit, the size grows by 4; if neither fits, it shrinks by 4. The loop
			// ends when the two results differ.
			do {
				mPaintText.setTextSize(mTextSize + 4);
				mPaintText.getTextBounds(mStr, 0, mStr.length(), mTextBounds);
				int space = ((int)(Math.pow(mTextBounds.width() / 2, 2)+ Math.pow(mTextBounds.height() / 2, 2)));
				area1 = (Math.pow(radius, 2) > space ? true : false);

				mPaintText.setTextSize(mTextSize);
				mPaintText.getTextBounds(mStr, 0, mStr.length(), mTextBounds);
				space = ((int) (Math.pow(mTextBounds.width() / 2, 2) + Math.pow(mTextBounds.height() / 2, 2)));
				area2 = (Math.pow(radius, 2) > space ? true : false);

				if (area1 == area2) {
					mTextSize = area1 ? (mTextSize + 4) : (mTextSize - 4);
				}
			} while (area1 == area2);

			// This pass shrinks the size by 4 while the bounds height exceeds radius × 1.1. For a
			// radius of 30, the limit is 33 px.
			boolean area3;// 判断是不是文字块相对圆来说太高
			do {
				mPaintText.setTextSize(mTextSize);// 设置文字大小
				mPaintText.getTextBounds(mStr, 0, mStr.length(), mTextBounds);
				area3 = ((radius * 1.1) < mTextBounds.height()) ? true : false;
				if (area3) {
					mTextSize = mTextSize - 4;
				}
			} while (area3);

			mPaintText.setColor(mColorText);
			// The x position centres the text by its measured advance width. The baseline is set
			// half the bounds height below the centre, so the glyphs sit roughly in the middle
			// vertically.
			canvas.drawText(mStr, mCx - mPaintText.measureText(mStr) / 2, mTextBounds.height() / 2 + mCy, mPaintText);
		}
	}
	
}
