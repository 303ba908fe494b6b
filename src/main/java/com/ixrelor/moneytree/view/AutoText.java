package com.ixrelor.moneytree.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * One line of text that sizes itself to the view: the text size is mScale of the view height,
 * at most the maximum text size, and shrinks further until the text fits the width. The text is
 * drawn over a background colour, aligned left, centre or right.
 */
public class AutoText extends TextView {

	private Paint mPaintText = new Paint();
	private String mStr = "";
	private int mColorText;
	private int mColorBg = Color.TRANSPARENT;
	private float mScale = 0.6f;
	private float mMaxTextSize;
	private Paint.Align mAlign;

	public AutoText(Context context) {
		super(context);
		init();
	}

	public AutoText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public AutoText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * The layout's text, text colour, text size and horizontal gravity are the starting values.
	 */
	private void init() {
		mPaintText.setAntiAlias(true);
		mStr = getText().toString();
		mColorText = getCurrentTextColor();
		mMaxTextSize = getTextSize();
		switch (Gravity.getAbsoluteGravity(getGravity(), 0) & Gravity.HORIZONTAL_GRAVITY_MASK) {
		case Gravity.RIGHT:
			mAlign = Paint.Align.RIGHT;
			break;
		case Gravity.CENTER_HORIZONTAL:
			mAlign = Paint.Align.CENTER;
			break;
		default:
			mAlign = Paint.Align.LEFT;
			break;
		}
	}

	public void setStr(String str) {
		mStr = str == null ? "" : str;
		postInvalidate();
	}

	public String getStr() {
		return mStr;
	}

	public void setColorText(int color) {
		mColorText = color;
		postInvalidate();
	}

	public void setColorBg(int color) {
		mColorBg = color;
		postInvalidate();
	}

	/**
	 * @param scale text size as a part of the view height
	 */
	public void setmScale(float scale) {
		mScale = scale;
		postInvalidate();
	}

	public void setAlign(Paint.Align align) {
		mAlign = align;
		postInvalidate();
	}

	/**
	 * @param size largest text size in pixels
	 */
	public void setMaxTextSize(int size) {
		mMaxTextSize = size;
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(mColorBg);
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int height = getHeight();
		if (mStr.length() == 0 || width <= 0 || height <= 0) {
			return;
		}

		float size = Math.min(mMaxTextSize, height * mScale);
		mPaintText.setTextSize(size);
		float textWidth = mPaintText.measureText(mStr);
		if (textWidth > width) {
			// The width of a text grows in step with its size.
			mPaintText.setTextSize(size * width / textWidth);
		}
		mPaintText.setColor(mColorText);
		mPaintText.setTextAlign(mAlign);

		float x;
		if (mAlign == Paint.Align.RIGHT) {
			x = getWidth() - getPaddingRight();
		} else if (mAlign == Paint.Align.CENTER) {
			x = getPaddingLeft() + width / 2f;
		} else {
			x = getPaddingLeft();
		}
		Paint.FontMetrics fm = mPaintText.getFontMetrics();
		float y = height / 2f - (fm.ascent + fm.descent) / 2f;
		canvas.drawText(mStr, x, y, mPaintText);
	}
}
