/*
 * Shows a popup with three tappable labels and a confirm button, and closes on any tap. The labels
 * come from one of two string sets, picked by the integer extra "POPUP_TYPE" read in onCreate. A
 * click on a label or the button, or a touch that no view consumes, ends the activity.
 */
package com.ixrelor.moneytree;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class MTOrderSelectPopupWindow extends Activity implements
		View.OnClickListener {

	private TextView mText1;
	private TextView mText2;
	private TextView mText3;
	private Button mAccomplish_btn;
	/**
	 * Set once in onCreate. It defaults to 0 when the extra is absent, so the first label set
	 * shows; values other than 0 or 1 keep the layout's own label text.
	 */
	private int  popup_type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_specification_or_payment_popup_window);

		mText1 = (TextView) findViewById(R.id.text1);
		mText2 = (TextView) findViewById(R.id.text2);
		mText3 = (TextView) findViewById(R.id.text3);
		mAccomplish_btn = (Button) findViewById(R.id.accomplish_btn);

		mText1.setOnClickListener(this);
		mText2.setOnClickListener(this);
		mText3.setOnClickListener(this);
		mAccomplish_btn.setOnClickListener(this);
		
		popup_type = getIntent().getIntExtra("POPUP_TYPE", 0);
		
		if (popup_type == 0) {
			mText1.setText(R.string.string_year);
			mText2.setText(R.string.string_two_year );
			mText3.setText(R.string.string_three_year);
		} else if (popup_type == 1) {
			mText1.setText(R.string.string_alipay_net);
			mText2.setText(R.string.string_alipay_wallet);
			mText3.setText(R.string.string_unionpay);
		}
	}

	/**
	 * Activity gets only touches that no child view consumed, so tapping the popup's empty area
	 * closes it; returning true marks the event handled.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.accomplish_btn:
			if (popup_type == 0) {
	
			} else if (popup_type == 1) {
				
			}
			break;

		}
		// Runs for every clicked view, so tapping any of the three labels or the button closes the
		// popup.
		finish();
	}

}
