/*
 * Provides the stock-pool page of the message center. The layout is inflated once and reused. Each
 * time the page resumes, the host MTMessageCenterActivity's title text is set to the stock-pool
 * string. The click handler starts MTMyMoreContentActivity for the my_opinion_layout id.
 */
package com.ixrelor.moneytree.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrelor.moneytree.MTMessageCenterActivity;
import com.ixrelor.moneytree.MTMyMoreContentActivity;
import com.ixrelor.moneytree.R;

public class MTInfoTicketPoolFragment extends MTBaseFragment implements View.OnClickListener{
	private View mContentView;
	private MTMessageCenterActivity mMTMessageCenterActivity;
	private Activity mSelf;

		
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (mContentView == null) {
			mSelf = this.getActivity();			
			// The cast requires the host to be MTMessageCenterActivity; any other host throws
			// ClassCastException here.
			mMTMessageCenterActivity = (MTMessageCenterActivity) getActivity();
			mContentView = inflater.inflate(R.layout.info_ticket_pool_fragment,
					null);
			setupViews();
			
		} else {
			removeFromParent(mContentView);
		}
		return mContentView;
	}

	/**
	 * 初始化参数
	 */
	private void setupViews() {
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The title is set here rather than in onCreateView because the view is built only once,
		// while the title must be restored every time this page comes back.
		mMTMessageCenterActivity.mTitle_text.setText(R.string.string_message_stock_pool);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_opinion_layout:
			startActivity(new Intent(mSelf, MTMyMoreContentActivity.class));

			break;

		default:
			break;
		}
	}		
}
