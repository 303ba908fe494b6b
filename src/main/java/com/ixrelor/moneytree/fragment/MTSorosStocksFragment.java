/*
 * Shows a page with a buy button and an image. Tapping the button starts MTMyInfoOrderActivity,
 * and tapping the image asks the host MTFlagshipStoreActivity to switch to its stock tool details
 * fragment. The content view is inflated once and returned again on later onCreateView calls.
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

public class MTSorosStocksFragment extends MTBaseFragment implements	View.OnClickListener {
	private View mContentView;
	private Activity mSelf;
	private MTFlagshipStoreActivity mMTFlagshipStoreActivity;
	private Button mbuyBtn;
	private ImageView mImage;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (mContentView == null) {
			mSelf = getActivity();
			// The host must be an MTFlagshipStoreActivity; any other host makes this cast throw
			// ClassCastException.
			mMTFlagshipStoreActivity=(MTFlagshipStoreActivity) getActivity();
			mContentView = inflater.inflate(R.layout.soros_stocks_fragment, null);
			setupViews();
		} else {
			removeFromParent(mContentView);
		}
		return mContentView;
	}

	/**
	 * Both views must exist in soros_stocks_fragment, or setOnClickListener throws
	 * NullPointerException.
	 */
	private void setupViews() {
		mbuyBtn=(Button) mContentView.findViewById(R.id.soros_stocks_buy_btn);
		mbuyBtn.setOnClickListener(this);
		mImage=(ImageView) mContentView.findViewById(R.id.soros_stocks_image);
		mImage.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		final int viewId = v.getId();
		switch (viewId) {
 		case R.id.soros_stocks_buy_btn:
			Intent intent=new Intent(mSelf,MTMyInfoOrderActivity.class);
			startActivity(intent);
			break;
 		case R.id.soros_stocks_image:
			// Uses the fragment instance the activity holds rather than creating a new one here.
			mMTFlagshipStoreActivity.changeFragment(mMTFlagshipStoreActivity.getStockToolManageDetailsFragment(), false);
			break;
		default:
 			break;
		}
	}
}
