/*
 * Detail screen for one live post. It inflates its layout once and caches it, binds the header,
 * author, time and message views, and lets the user switch the message body between two text
 * sizes. setupViews wires the "big" and "small" labels to onClick. Each press sets the body size
 * and makes only the other label clickable, so the two act as a toggle. The "big" label starts
 * enabled.
 */
package com.ixrelor.moneytree.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrelor.moneytree.R;

public class MTLiveMessageDetailFragment extends MTBaseFragment implements View.OnClickListener {

	private final String TAG = "MTLiveMessageDetailFragment";
	private Activity mSelf;
	private View mContentView;
	
	private TextView mLiveDetailType;
	private TextView mLiveDetailStockNameId;
	private ImageView mLiveDetailExpertImage;
	private TextView mLiveDetailExpertName;
	private TextView mLiveDetailTime;
	private TextView mLiveDetailTextSmall;
	private TextView mLiveDetailTextBig;
	private TextView mLiveDetailMessageType;
	private TextView mLiveDetailMessageBody;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Same caching as the list fragment: setupViews runs once, and a reused view is removed
		// from its previous parent before being returned.
		if (mContentView == null) {
        	mSelf = getActivity();
        	mContentView = inflater.inflate(R.layout.live_detail_main, null);
			setupViews();
		}else {
			removeFromParent(mContentView);
		}
        return mContentView;
	}
	
	private void setupViews(){
		mLiveDetailType = (TextView) mContentView.findViewById(R.id.live_detail_type);
		mLiveDetailStockNameId = (TextView) mContentView.findViewById(R.id.live_detail_stock_name_id);
		mLiveDetailExpertImage = (ImageView) mContentView.findViewById(R.id.live_detail_expert_image);
		mLiveDetailExpertName = (TextView) mContentView.findViewById(R.id.live_detail_expert_name);
		mLiveDetailTime = (TextView) mContentView.findViewById(R.id.live_detail_time);
		mLiveDetailTextSmall = (TextView) mContentView.findViewById(R.id.live_detail_text_small);
		mLiveDetailTextBig = (TextView) mContentView.findViewById(R.id.live_detail_text_big);
		mLiveDetailMessageType = (TextView) mContentView.findViewById(R.id.live_detail_message_type);
		mLiveDetailMessageBody = (TextView) mContentView.findViewById(R.id.live_detail_message_body);
		
		mLiveDetailTextBig.setOnClickListener(this);
		mLiveDetailTextSmall.setOnClickListener(this);
		// Only "big" is made clickable here, so the starting state offers enlarging the text.
		mLiveDetailTextBig.setClickable(true);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.live_detail_text_big:
			// setTextSize(float) uses scaled-pixel units, so 18 here and 12 below follow the
			// user's font-scale setting.
			mLiveDetailMessageBody.setTextSize(18);
			mLiveDetailTextBig.setClickable(false);
			mLiveDetailTextSmall.setClickable(true);
			break;
		case R.id.live_detail_text_small:
			mLiveDetailMessageBody.setTextSize(12);
			mLiveDetailTextBig.setClickable(true);
			mLiveDetailTextSmall.setClickable(false);
		default:
			break;
		}
	}

}
