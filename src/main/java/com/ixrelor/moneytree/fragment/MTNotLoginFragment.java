/*
 * Shows the logged-out state of the "my" screen inside MTMyActivity. The login/register button
 * records touch event 1001 as "loginPage" through the host's touch history, then opens
 * MTLoginActivity with a slide-in animation. A double click on the border image turns on test mode
 * through MTActivity.setmIsTest(true) and asks the host to showTest.
 * MTMyMoreContentFragment.onResume reads that flag to skip its login redirect and version check.
 */
package com.ixrelor.moneytree.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.ixrelor.moneytree.MTActivity;
import com.ixrelor.moneytree.MTLoginActivity;
import com.ixrelor.moneytree.MTMyActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.inteface.OnDoubleClickListener;

/**
 * 我的　未登录界面
 * 
 */
public class MTNotLoginFragment extends MTBaseFragment implements
		View.OnClickListener, OnDoubleClickListener {
	public final String TAG = "MTNotLoginFragment";

	private Activity mSelf;
	private MTMyActivity mMTMyActivity;
	// 控件
	private View mContentView;
	// 登陆注册
	private Button mLogin_register_btn;
	// 登陆intent
	private Intent mIntent;
	
	//用于测试
	private ImageView mTestView;

	// 初始化
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (mContentView == null) {
			mSelf = getActivity();
			mMTMyActivity = (MTMyActivity) getActivity();
			mContentView = inflater
					.inflate(R.layout.not_login_layout, null);
			setupViews();
		} else {
			removeFromParent(mContentView);
		}
		return mContentView;
	}

	private void setupViews() {
		// The login intent is built once and reused for every click.
		mIntent = new Intent();
		mIntent.setClass(mSelf, MTLoginActivity.class);
		mLogin_register_btn = (Button) mContentView
				.findViewById(R.id.login_register_btn);
		mLogin_register_btn.setOnClickListener(this);
		
		//测试
		mTestView = (ImageView)mContentView.findViewById(R.id.my_image_border);
		// Only double clicks act on this image, because OnSingleClick is empty.
		MTActivity.registerDoubleClickListener(mTestView,this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.login_register_btn:
			((MTMyActivity)mSelf).getmTouchHistoryUtil().saveTouchEvent(Integer.valueOf(1001), "loginPage");
			startActivity(mIntent);
			mMTMyActivity.overridePendingTransition(R.anim.come_from_right, R.anim.move_to_left);
			break;
		}
	}

	@Override
	public void OnSingleClick(View v) {		
	}

	@Override
	public void OnDoubleClick(View v) {
		// The flag is static on MTActivity, so it stays on across screens until a logged-in
		// MTMyMoreContentFragment clears it.
		MTActivity.setmIsTest(true);
		mMTMyActivity.showTest();
	}
}
