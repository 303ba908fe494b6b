/*
 * Skinned login prompt. Close only dismisses. Login records a touch event, starts MTLoginActivity
 * for a result with the given request code (99 by default), applies a right-to-left slide
 * transition, and then dismisses. The context has to be an Activity for both casts in onClick.
 */
package com.ixrelor.moneytree.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrelor.moneytree.MTLoginActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.changeskin.SkinManager;
import com.ixrelor.moneytree.util.MTTouchHistoryUtil;

public class MTLoginDialog extends Dialog implements View.OnClickListener {

	private final String TAG = "MTLoginDialog";

	private TextView mCloseTextView;
	private TextView mLoginTextView;
	private Context mContext;
	//传递请求码
	private int mRequestCode = 99;

	public MTLoginDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
		setContentView(R.layout.login_dialog);
		setupViews();
	}
	
	/**
	 * Same setup as the other constructor, except that the caller chooses the request code passed
	 * to startActivityForResult.
	 */
	public MTLoginDialog(Context context, int theme,int requestCode) {
		super(context, theme);
		mContext = context;
		mRequestCode = requestCode;
		setContentView(R.layout.login_dialog);
		setupViews();
	}

	private void setupViews() {
		LinearLayout linear = (LinearLayout) findViewById(R.id.linear);
		SkinManager.getInstance().injectSkin(linear);
		mCloseTextView = (TextView) findViewById(R.id.close);
		mLoginTextView = (TextView) findViewById(R.id.login);

		mCloseTextView.setOnClickListener(this);
		mLoginTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close:
			dismiss();
			break;
		case R.id.login:
			// The touch is logged before navigating. overridePendingTransition is called right
			// after startActivityForResult so the custom animation applies to that launch.
			MTTouchHistoryUtil.getInstance(mContext).saveTouchEvent(
					1001, "loginPage");
			((Activity) mContext).startActivityForResult(new Intent(mContext,
					MTLoginActivity.class),mRequestCode);
			((Activity) mContext).overridePendingTransition(R.anim.come_from_right, R.anim.move_to_left);
			dismiss();
			break;
		default:
			break;
		}
	}
}
