/*
 * Text field that hides the system cursor and draws its own vertical line at the selection start
 * while it has focus, and reports attachment to a window to an optional listener.
 */
package com.ixrelor.moneytree.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.EditText;

public class MTStockEditText extends EditText {
	private OnAttachedStateChangeListener mAttachedListener;

	public MTStockEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public MTStockEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MTStockEditText(Context context) {
		super(context);
		init();
	}

	private void init() {
		// The system cursor is hidden here because drawCursor paints its replacement.
		setCursorVisible(false);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Drawn after the text, so the line appears on top of it.
		drawCursor(canvas);
	}

	private void drawCursor(Canvas canvas) {
		// The prefix up to the selection start is measured to find the cursor's X offset.
		int cs = getSelectionStart();
		float height = getHeight();
		String sub = getText().toString().substring(0, cs);
		if (getText().length() > 0) {
			// Uses the text paint, so the line has the text's color.
			float width = getPaint().measureText(sub);
			float x = width;
			// Draws a line the full height of the view, only while focused and only when the text
			// is not empty.
			if (isFocused())
				canvas.drawLine(x, 0, x, height, getPaint());
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Fires after the view is attached, when a listener is set.
		if (null != mAttachedListener)
			mAttachedListener.OnAttachedToWindow();
	}

	/**
	 * Only one listener is kept; a new call replaces the previous one.
	 */
	public void setOnAttachedStateChangeListener(
			OnAttachedStateChangeListener l) {
		mAttachedListener = l;
	}

	public interface OnAttachedStateChangeListener {
		void OnAttachedToWindow();
	}
}
