/*
 * Shows the operations and disclaimer screen inside MTMyMoreContentActivity: it loads a bundled
 * HTML file into a WebView on a dark background, with a confirmation checkbox below. Unchecking
 * the box opens the selection popup with POPUP_TYPE 1. Because the checkbox is held in a static
 * field, the static changeCheckBox acts on whichever instance was set up last, and it can run only
 * after a view has been created.
 */
package com.ixrelor.moneytree.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.ixrelor.moneytree.MTMoreContentSelectPopupWindow;
import com.ixrelor.moneytree.MTMyMoreContentActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.util.MTConst;

/**
 * 【操作及免责】界面
 * 
 */
public class MTMyMoreExceptionsFragment extends MTBaseFragment implements
		View.OnClickListener {

	private Activity mSelf;
	private MTMyMoreContentActivity mMTMyMoreContentActivity;
	// 控件
	private View mContentView;
	// 是否确认check
	private static CheckBox mIs_check;
	// 免责内容
	private WebView mExceptionsTextView;

	// 初始化
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (mContentView == null) {
			mSelf = getActivity();
			mMTMyMoreContentActivity = (MTMyMoreContentActivity) getActivity();
			
			mContentView = inflater.inflate(R.layout.my_more_exceptions_fragment,
					null);
			setupViews();
			setTextFromFile();
		} else {
			removeFromParent(mContentView);
		}
		return mContentView;
	}

	private void setupViews() {
		// Assigning the static field here is what makes changeCheckBox work.
		mIs_check = (CheckBox) mContentView.findViewById(R.id.is_check);
		mIs_check
				.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Only unchecking opens the popup. Checking the box, including through
						// changeCheckBox, does nothing.
						if (!isChecked) {
							Intent intent = new Intent();
							intent.putExtra("POPUP_TYPE", 1);
							intent.setClass(mMTMyMoreContentActivity,
									MTMoreContentSelectPopupWindow.class);
							startActivity(intent);
						}
					}
				});

		mExceptionsTextView = (WebView) mContentView
				.findViewById(R.id.exceptions_text);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}

	// 加载本地文件内容
	private void setTextFromFile() {		
		// The file is read from the assets folder packaged in the APK.
		mExceptionsTextView.loadUrl("file:///android_asset/exceptions.html");
        mExceptionsTextView.setBackgroundColor(MTConst.BLACK_BG);
	}

	public static void changeCheckBox() {
		// This fires the listener with isChecked true, so the popup does not reopen. mIs_check is
		// null until a view has been created.
		mIs_check.setChecked(true);
	}
}
