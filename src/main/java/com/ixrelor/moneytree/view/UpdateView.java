/*
 * The bar builds itself in code as one horizontal row that shares a single onClick handler between
 * its two buttons. show attaches it to the activity's content only once and later only makes it
 * visible again, and a click sets it GONE rather than removing it, so one instance can be shown
 * repeatedly.
 */
package com.ixrelor.moneytree.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Update notice bar shown across the top of an activity: the new version's description, an
 * update button (position 1) and a close button (position 0). Either button hides the bar and
 * reports its position to clickListenerPos.
 */
public class UpdateView extends LinearLayout implements View.OnClickListener {

	private static final int POS_CLOSE = 0;
	private static final int POS_UPDATE = 1;

	private clickListenerPos mListener;
	private TextView mDesText;
	private TextView mUpdateText;
	private TextView mCloseText;

	public interface clickListenerPos {
		void clickLisPos(int i);
	}

	public UpdateView(Context context, clickListenerPos listener) {
		super(context);
		mListener = listener;
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		// Dark grey at alpha 230 of 255, so the content below shows faintly.
		setBackgroundColor(Color.argb(230, 51, 51, 51));
		int pad = dp(10);
		setPadding(pad, pad, pad, pad);
		// Clickable so touches on the bar are taken here instead of reaching the content
		// underneath.
		setClickable(true);

		mDesText = newText("");
		mDesText.setMaxLines(3);
		mDesText.setEllipsize(TextUtils.TruncateAt.END);
		// Zero width with weight 1 gives the text whatever width the two buttons leave.
		addView(mDesText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

		mUpdateText = newText("更新");
		mUpdateText.setTextColor(Color.rgb(255, 204, 0));
		mUpdateText.setPadding(pad, 0, pad, 0);
		mUpdateText.setOnClickListener(this);
		addView(mUpdateText);

		mCloseText = newText("×");
		mCloseText.setPadding(pad, 0, 0, 0);
		mCloseText.setOnClickListener(this);
		addView(mCloseText);
	}

	private TextView newText(String text) {
		TextView tv = new TextView(getContext());
		tv.setText(text);
		tv.setTextColor(Color.WHITE);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		return tv;
	}

	private int dp(int dp) {
		// For example 10 dp at density 1.5 gives 15 px; the cast truncates.
		return (int) (dp * getResources().getDisplayMetrics().density);
	}

	public void setDes(String des) {
		mDesText.setText(des);
	}

	/**
	 * Adds the bar to the top of the activity's content the first time, then shows it.
	 */
	public void show() {
		// A bar whose context is not an Activity is never attached, so for it show only changes
		// visibility.
		if (getParent() == null && getContext() instanceof Activity) {
			ViewGroup content = (ViewGroup) ((Activity) getContext())
					.findViewById(android.R.id.content);
			// The content view is a FrameLayout, so gravity TOP pins the bar to its top edge.
			content.addView(this, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
		}
		setVisibility(View.VISIBLE);
		// Moves the bar above siblings added to the content after it.
		bringToFront();
	}

	@Override
	public void onClick(View v) {
		setVisibility(View.GONE);
		if (mListener != null) {
			// Any view other than the update text reports the close position.
			mListener.clickLisPos(v == mUpdateText ? POS_UPDATE : POS_CLOSE);
		}
	}
}
