/*
 * Lets the user choose which kind of data to use (stock, futures or spot) and stores the choice
 * through MTUserInfoManager as code 1, 2 or 3 respectively. When the view is first created, the
 * stored code is read and the matching image is highlighted; any other code leaves all three
 * images plain. Each click on one of the three layouts highlights its image, updates
 * mUserChoosenData and saves the new code at once.
 */
package com.ixrelor.moneytree.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.manager.MTUserInfoManager;

public class MTOptionslOthersFragment extends MTBaseFragment implements View.OnClickListener{

	public final String TAG = "MTOptionslOthersFragment";
	private View mContentView;
	private Activity mSelf;

	private View mStockDataView;
	private View mSpotDataView;
	private View mFutureDataView;
	private View mSpotSignView;
	private ImageView mStockDataImageView;
	private ImageView mSpotDataImageView;
	private ImageView mFuturesDataImageView;

	private int mUserChoosenData;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated and wired once; later calls return the same view after removeFromParent.
		if (mContentView == null) {
			mSelf = getActivity();
			mContentView = inflater
					.inflate(R.layout.optional_edit_others, null);
			setupViews();
		} else {
			removeFromParent(mContentView);
		}
		return mContentView;
	}

	private void setupViews() {
		mStockDataView = mContentView.findViewById(R.id.my_stock_layout);
		mSpotDataView = mContentView.findViewById(R.id.my_spot_layout);
		mFutureDataView = mContentView.findViewById(R.id.my_futures_layout);
		mSpotSignView = mContentView.findViewById(R.id.sign_spot_area);
		mStockDataView.setOnClickListener(this);
		mSpotDataView.setOnClickListener(this);
		mFutureDataView.setOnClickListener(this);
		mStockDataImageView = (ImageView) mContentView
				.findViewById(R.id.stock_select_img);
		mSpotDataImageView = (ImageView) mContentView
				.findViewById(R.id.spot_select_img);
		mFuturesDataImageView = (ImageView) mContentView
				.findViewById(R.id.futures_select_img);
		// The spot row and its sign area are set visible here whatever the layout's own settings
		// are.
		mSpotDataView.setVisibility(View.VISIBLE);
		mSpotSignView.setVisibility(View.VISIBLE);
		
		mUserChoosenData = MTUserInfoManager.getInstance(mSelf).getUserChoosenData();
		
		// Codes: 1 stock, 2 futures, 3 spot, the same mapping onClick uses when saving.
		switch(mUserChoosenData){
		case 1: setBackground(mStockDataImageView);
				break;
		case 2:	setBackground(mFuturesDataImageView);
				break;
		case 3:	setBackground(mSpotDataImageView); 
				break;
		default:break;
		}
	}

	@Override
	public void onClick(View v) {
		// Each branch highlights the image first and then saves the code; clicks on any other id
		// do nothing.
		int id = v.getId();
		switch (id) {
		case R.id.my_futures_layout:
			setBackground(mFuturesDataImageView);
			mUserChoosenData = 2;
			MTUserInfoManager.getInstance(mSelf).setUserChoosenData(mUserChoosenData);
			break;
		case R.id.my_spot_layout:
			setBackground(mSpotDataImageView);
			mUserChoosenData = 3;
			MTUserInfoManager.getInstance(mSelf).setUserChoosenData(mUserChoosenData);
			break;

		case R.id.my_stock_layout:
			setBackground(mStockDataImageView);
			mUserChoosenData = 1;
			MTUserInfoManager.getInstance(mSelf).setUserChoosenData(mUserChoosenData);
			break;
		}
	}

	/**
	 * Resets all three images to the normal background before marking the given one checked, so
	 * exactly one image is highlighted after each call.
	 */
	public void setBackground(ImageView image) {
		mStockDataImageView
				.setBackgroundDrawable(getResources().getDrawable(R.drawable.custom_type_normal));
		mSpotDataImageView
				.setBackgroundDrawable(getResources().getDrawable(R.drawable.custom_type_normal));
		mFuturesDataImageView
				.setBackgroundDrawable(getResources().getDrawable(R.drawable.custom_type_normal));
		image.setBackgroundDrawable(getResources().getDrawable(R.drawable.custom_type_checked));
	}
}
