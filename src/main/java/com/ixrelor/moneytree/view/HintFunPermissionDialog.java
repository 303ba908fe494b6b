/*
 * Dialog that shows the permission hint layout, applies the current skin to its root layout and
 * closes when the close text is tapped. Both constructors inflate the same layout; the second one
 * also records a request code, which is 99 by default.
 */
package com.ixrelor.moneytree.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.changeskin.SkinManager;

public class HintFunPermissionDialog extends Dialog implements
		View.OnClickListener {
	private final String TAG = "HintFunPermissionDialog";
	private TextView mCloseTextView;
	private TextView mLoginTextView;
	private Context mContext;
	private int mRequestCode = 99;

	public HintFunPermissionDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
		setContentView(R.layout.hintfunpermission_layout);
		setupViews();
	}

	public HintFunPermissionDialog(Context context, int theme, int requestCode) {
		super(context, theme);
		mContext = context;
		mRequestCode = requestCode;
		setContentView(R.layout.hintfunpermission_layout);
		setupViews();
	}

	private void setupViews() {
		// The skin is injected into the root LinearLayout before the close listener is wired.
		LinearLayout mDialog = (LinearLayout) findViewById(R.id.linear);
		SkinManager.getInstance().injectSkin(mDialog);
		mCloseTextView = (TextView) findViewById(R.id.close);
		mCloseTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		// Only the close view is registered, so any other id is ignored.
		case R.id.close:
			dismiss();
			break;
		}
	}
}
