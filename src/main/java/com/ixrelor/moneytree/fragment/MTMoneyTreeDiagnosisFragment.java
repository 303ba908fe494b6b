/*
 * Shows a diagnosis page with a buy button and an image, inflated once and reused on later
 * onCreateView calls. The buy button opens MTPayActivity, while the image asks the hosting
 * MTFlagshipStoreActivity to switch to its stock tool detail fragment.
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

import com.ixrelor.moneytree.MTFlagshipStoreActivity;
import com.ixrelor.moneytree.MTPayActivity;
import com.ixrelor.moneytree.R;

public class MTMoneyTreeDiagnosisFragment extends MTBaseFragment implements
		View.OnClickListener {
	private Activity mSelf;
	private View mContentView;
	private ImageView mImage;
	private Button mbuyBtn;
	private MTFlagshipStoreActivity mMTFlagshipStoreActivity;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (mContentView == null) {
			mSelf = getActivity();
			// The cast requires the host to be an MTFlagshipStoreActivity; any other host throws
			// ClassCastException on first view creation.
			mMTFlagshipStoreActivity = (MTFlagshipStoreActivity) getActivity();
			mContentView = inflater.inflate(
					R.layout.moneytree_diagnosis_fragment, null);
			setupViews();
		} else {
			removeFromParent(mContentView);
		}
		return mContentView;
	}

	private void setupViews() {
		mbuyBtn = (Button) mContentView
				.findViewById(R.id.moneytree_diagnosis_buy_btn);
		mImage = (ImageView) mContentView
				.findViewById(R.id.moneytree_diagnosis_image);
		mbuyBtn.setOnClickListener(this);
		mImage.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.moneytree_diagnosis_buy_btn:
			Intent intent = new Intent(mSelf, MTPayActivity.class);
			startActivity(intent);
			break;
		case R.id.moneytree_diagnosis_image:
			// Navigation is handed to the host, which supplies the detail fragment and performs
			// the swap, so this fragment keeps no reference to it.
			mMTFlagshipStoreActivity.changeFragment(
					mMTFlagshipStoreActivity
							.getStockToolManageDetailsFragment(), false);
			break;
		default:
			break;
		}
	}

}
