/*
 * Shows a purchase screen with a buy button that opens the order activity and an image that asks
 * the host store activity to switch to its stock-tool detail fragment. The inflated view is kept
 * across view recreations.
 */
package com.ixrelor.moneytree.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.ixrelor.moneytree.MTFlagshipStoreActivity;
import com.ixrelor.moneytree.MTMyInfoOrderActivity;
import com.ixrelor.moneytree.R;

public class MTBuffettOptionFragment extends MTBaseFragment implements View.OnClickListener {
	private MTFlagshipStoreActivity mMTFlagshipStoreActivity;
	private Activity mSelf;
	private View mContentView;
	private Button mbuyBtn;
	private ImageView mImage;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The first call inflates and wires the layout; later calls reuse it but detach it from
		// its old parent first, since a view that has a parent cannot be added again.
		if (mContentView == null) {
			mSelf = getActivity();
			// The host must be MTFlagshipStoreActivity, or this cast throws.
			mMTFlagshipStoreActivity = ((MTFlagshipStoreActivity) getActivity());
			mContentView = inflater.inflate(R.layout.buffett_option_fragment, null);
			setupViews();
		} else {
			removeFromParent(mContentView);
		}
		return mContentView;
	}

	private void setupViews() {
		mbuyBtn = (Button) mContentView.findViewById(R.id.buffett_option_buy_btn);
		mImage = (ImageView) mContentView.findViewById(R.id.buffett_option_image);
		mbuyBtn.setOnClickListener(this);
		mImage.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.buffett_option_buy_btn:
			startActivity(new Intent(mSelf, MTMyInfoOrderActivity.class));
			break;
		case R.id.buffett_option_image:
			mMTFlagshipStoreActivity.changeFragment(mMTFlagshipStoreActivity.getStockToolManageDetailsFragment(), false);
			break;
		}
	}
}
