package com.ixrelor.moneytree.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixrelor.moneytree.MTMyInfoActivity;
import com.ixrelor.moneytree.R;

public class MTMyInfoCutPictureFragment extends MTBaseFragment implements
		View.OnClickListener {
	private MTMyInfoActivity mSelf;
	private View mContentView;
	private ImageView mMy_head;


	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (mContentView == null) {
			mSelf = (MTMyInfoActivity) getActivity();
			mContentView = inflater
					.inflate(R.layout.my_info_head_cut_fragment, null);
			setupViews();
		} else {
			this.removeFromParent(mContentView);
		}
		return mContentView;
	}

	private void setupViews() {
		mMy_head = (ImageView) mContentView.findViewById(R.id.my_head);
		mMy_head.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
	}

}
