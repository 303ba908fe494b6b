/*
 * Inflates a teaching screen once and hands back the same view on later onCreateView calls,
 * detaching it from its previous parent first. onClick opens MTMyMoreContentActivity for a click
 * from my_opinion_layout.
 */
package com.ixrelor.moneytree.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrelor.moneytree.MTMyMoreContentActivity;
import com.ixrelor.moneytree.R;

public class MTInfoDiagnosisTeachingFragment extends MTBaseFragment implements
		View.OnClickListener {

	private View mContentView;
	private Activity mSelf;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		if (mContentView == null) {
			// mSelf is assigned only on first inflation, and onClick uses it to build the intent.
			mSelf = getActivity();
			mContentView = inflater.inflate(
					R.layout.info_diagnosis_teaching_fragment, null);
			setupViews();
		} else {
			removeFromParent(mContentView);
		}
		return mContentView;
	}

	private void setupViews() {
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Clicks from any other view id are ignored.
		case R.id.my_opinion_layout:
			Intent intent = new Intent(mSelf,
					MTMyMoreContentActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
