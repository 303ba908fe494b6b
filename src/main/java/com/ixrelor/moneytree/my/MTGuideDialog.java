/*
 * Dialog whose root layout hosts overlay views placed at given pixel offsets, with an optional
 * click handler on that root.
 */
package com.ixrelor.moneytree.my;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixrelor.moneytree.R;

public class MTGuideDialog extends Dialog {
	private RelativeLayout mMain;

	/**
	 * Only this constructor inflates the layout and finds the root, so setBgClickListener and
	 * setView work only on dialogs built with it.
	 */
	public MTGuideDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.dialog_guide);
		setCanceledOnTouchOutside(true);
		setupView();
	}

	protected MTGuideDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public MTGuideDialog(Context context) {
		super(context);
	}

	private void setupView() {
		this.mMain = (RelativeLayout) findViewById(R.id.main);

	}

	public void setBgClickListener(View.OnClickListener lis) {
		this.mMain.setOnClickListener(lis);
	}

	/**
	 * Pins the view to the root's top-left and offsets it by x and y as margins; a passed lp is
	 * modified in place, and null gets a new wrap-content one.
	 */
	public void setView(View view, int x, int y, RelativeLayout.LayoutParams lp) {
		if (lp == null)
			lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		lp.leftMargin = x;
		lp.topMargin = y;
		this.mMain.addView(view, lp);
	}
}
