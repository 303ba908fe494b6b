/*
 * Popup-styled activity that fills three text views according to POPUP_TYPE (0 for history, 1 for
 * team) and closes on a touch or click. Each view it listens to, the no button included, ends in
 * finish(). Touches that reach the activity without being consumed by a view also close it.
 */
package com.ixrelor.moneytree;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/***
 * 关于摇钱树选择界面弹窗
 */
@SuppressLint("ResourceAsColor")
public class MTAboutMoneytreeSelectPopupWindow extends Activity implements
		View.OnClickListener {

	private TextView mText1;
	private TextView mText2;
	private TextView mText3;
	private Button mNoBtn;
	private int popup_type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_about_moneytree_popup_window);

		mText1 = (TextView) findViewById(R.id.text1);
		mText2 = (TextView) findViewById(R.id.text2);
		mText3 = (TextView) findViewById(R.id.text3);

		mNoBtn = (Button) findViewById(R.id.no_btn);

		mText1.setOnClickListener(this);
		mText2.setOnClickListener(this);
		mText3.setOnClickListener(this);
		mNoBtn.setOnClickListener(this);

		// A missing extra reads as 0; for type 1, text2 becomes INVISIBLE and so still takes its
		// space in the layout, unlike GONE.
		popup_type = getIntent().getIntExtra("POPUP_TYPE", 0);
		if (popup_type == 0) {
			mText1.setText(R.string.string_about_moneytree_history_version);
			mText2.setVisibility(View.VISIBLE);
			mText3.setText(R.string.string_about_moneytree_version_content);
		} else if (popup_type == 1) {
			mText1.setText(R.string.string_about_moneytree_team);
			mText2.setVisibility(View.INVISIBLE);
			mText3.setText(R.string.string_about_moneytree_team_content);
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return true;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.yes_btn: {
			if (popup_type == 0) {

			} else if (popup_type == 1) {

			}
		}
			break;

		default:
			break;
		}
		// Runs after the switch, so every click handled here closes the popup whatever the view's
		// id.
		finish();
	}

}
