/*
 * Draws closing prices as a white polyline across the view, scaled between their lowest and
 * highest values, or shows a single centered line of text, or nothing. setData chooses the mode.
 * One-shot flags set by drawText and clearCanvas decide what the next onDraw renders. The paints
 * exist only while the view is attached: onAttachedToWindow builds them and onDetachedFromWindow
 * drops them.
 */
package com.ixrelor.moneytree.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.ixrelor.moneytree.model.TimeBaseInfoDetail;

import java.util.List;

public class ChartLineView extends View {

	private List<TimeBaseInfoDetail> mData;

	private float mFrac = 0;
	/**
	 * Index 0 is the highest close and index 1 the lowest, both clamped to at least 0; no line is
	 * drawn while the highest is 0.
	 */
	private float[] mDataRange = new float[2];

	private Paint mPaint = new Paint();
	/**
	 * Created in onAttachedToWindow, so the text branch of onDraw relies on the view being
	 * attached.
	 */
	private Paint mPaintText;
	private Path mPath = new Path();

	private boolean bmWrite = false;
	private String mStrWrite = "";
	private boolean bmClear = false;
	/**
	 * 240 points span the width, because x is i * width / 239.
	 */
	private int WidthInterval = 239;// 横轴等分数

	public ChartLineView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ChartLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ChartLineView(Context context) {
		super(context);
	}

	public void setData(List<TimeBaseInfoDetail> data, int duration, String str) {

		// A non-empty string wins over the data and leaves the stored list untouched.
		if (!TextUtils.isEmpty(str)) {
			drawText(str);
		} else {
			this.mData = data;

			if (mData != null && mData.size() > 1) {
				mDataRange[0] = mDataRange[1] = mData.get(0).getClose();
				for (int i = 0; i < mData.size(); i++) {
					mDataRange[0] = Math.max(mData.get(i).getClose(),
							mDataRange[0]);
					mDataRange[1] = Math.min(mData.get(i).getClose(),
							mDataRange[1]);
				}
				mDataRange[0] = Math.max(0, mDataRange[0]);
				mDataRange[1] = Math.max(0, mDataRange[1]);
				// The full series is drawn at once, with no gradual reveal.
				mFrac = 1;
				invalidate();
			} else {
				clearCanvas();
			}
		}
	}

	public void drawText(String str) {
		mStrWrite = str;
		bmWrite = true;
		invalidate();
	}

	public void clearCanvas() {
		bmClear = true;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The order is clear, then text, then line; each flag covers exactly one frame.
		if (bmClear) {
			bmClear = false;
			clearCanvasView(canvas);
		} else if (bmWrite) {
			bmWrite = false;
			mPaintText.setTextSize(canvas.getHeight() * 0.6f);
			Rect rectText = new Rect();
			mPaintText.getTextBounds(mStrWrite, 0, mStrWrite.length(), rectText);
			Paint.FontMetricsInt fontMetrics = mPaintText.getFontMetricsInt();
			// Vertically centers the text box between the view's top and bottom.
			int baseline = (getMeasuredHeight() - fontMetrics.bottom + fontMetrics.top)
					/ 2 - fontMetrics.top;
			canvas.drawText(mStrWrite, getMeasuredWidth() / 2 - rectText.width()
					/ 2, baseline, mPaintText);
		} else if (mData != null && mData.size() > 1 && mDataRange[0] > 0) {
			float WidthUnit = (float) canvas.getWidth() / WidthInterval;
			// Full price span: y is 0 at the highest close and the canvas height at the lowest.
			float HeightUnit = mDataRange[0] - mDataRange[1];
			int height = canvas.getHeight();
			if (mFrac > 0) {
				mPath.reset();

				// With mFrac at 1, every point is visited; negative closes are skipped.
				for (int i = 0; i < mData.size() * mFrac; i++) {
					float num = mData.get(i).getClose();
					if (num >= 0) {
						int x = (int) (i * WidthUnit);
						int y = (int) ((mDataRange[0] - num) / HeightUnit * height);

						if (i == 0) {
							mPath.moveTo(x, y);
						} else {
							mPath.lineTo(x, y);
						}
					}
				}
				canvas.drawPath(mPath, mPaint);
			}
		} else {
			clearCanvasView(canvas);
		}
	}

	private void clearCanvasView(Canvas canvas) {
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		initPaint();
		initPaintText();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The paints are rebuilt on the next attach.
		mPaint = null;
		mPaintText = null;
	}

	/**
	 * 初始化文字画笔
	 */
	private void initPaintText() {
		mPaintText = new Paint();
		mPaintText.setStyle(Paint.Style.FILL);
		mPaintText.setColor(Color.WHITE);
		mPaintText.setStrokeWidth(3);
		mPaintText.setTextAlign(Paint.Align.LEFT);
		mPaintText.setAntiAlias(true);
	}

	/**
	 * 初始化画笔
	 */
	private void initPaint() {
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(Color.WHITE);
	}
}
