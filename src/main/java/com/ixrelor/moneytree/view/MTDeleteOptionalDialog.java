/*
 * Skinned confirmation dialog with a cancel view and a delete view. Cancel only dismisses it.
 * Delete first calls addToCustom on the host and then dismisses. It must be built with an
 * MTDetailActivity as its context, or the cast in onClick throws ClassCastException.
 */
package com.ixrelor.moneytree.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrelor.moneytree.MTDetailActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.changeskin.SkinManager;

public class MTDeleteOptionalDialog extends Dialog implements View.OnClickListener {

	private final String TAG = "MTLoginDialog";

	private TextView mCloseTextView;
	private TextView mDeleteTextView;
	private Context mContext;

	public MTDeleteOptionalDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
		setContentView(R.layout.delete_optional_dialog);
		setupViews();
	}

	/**
	 * The constructor calls this right after setContentView, because findViewById returns null
	 * until the layout is set. The skin is applied to the root layout before the two buttons get
	 * their listeners.
	 */
	private void setupViews() {
		LinearLayout linear = (LinearLayout) findViewById(R.id.linear);
		SkinManager.getInstance().injectSkin(linear);
		mCloseTextView = (TextView) findViewById(R.id.btn_cancel);
		mDeleteTextView = (TextView) findViewById(R.id.btn_delete);

		mCloseTextView.setOnClickListener(this);
		mDeleteTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			dismiss();
			break;
		case R.id.btn_delete:
			((MTDetailActivity) mContext).addToCustom();
			dismiss();
			break;
		default:
			break;
		}
	}

}
