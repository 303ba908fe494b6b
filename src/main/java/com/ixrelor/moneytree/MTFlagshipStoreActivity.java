/*
 * Puts the stock tool management fragment into R.id.fragmentRoot as soon as the activity starts,
 * and lets callers swap other fragments into that same container. Both fragments are created on
 * first request and kept in fields, so later requests get the same instance back. The consult
 * button opens the phone dialer and the counselor button shows a short confirmation toast.
 */
package com.ixrelor.moneytree;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.ixrelor.moneytree.fragment.MTStockToolManageDetailsFragment;
import com.ixrelor.moneytree.fragment.MTStockToolManageFragment;

/**
 * Hosts the stock tool fragments in R.id.fragmentRoot. The header's return button closes it; the
 * consult and counselor buttons are handled in onClick too.
 */
public class MTFlagshipStoreActivity extends MTActivity implements
		View.OnClickListener {

	private FragmentManager mFragmentManager;
	private ImageButton     mReturnBtn;
	private Button          mConsultBtn;
	private Button          mCounselorBtn;
	
	private MTStockToolManageFragment        mMTStockToolManageFragment;
	private MTStockToolManageDetailsFragment mMTStockToolManageDetailsFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.flagship_store_layout);
		initViews();
		// initViews must run first because changeFragment uses mFragmentManager, which is only set
		// there. Passing true keeps this first replace off the back stack, so Back is not spent
		// undoing it into an empty container.
		changeFragment(getStockToolManageFragment(),true);
	}

	private void initViews() {
		mFragmentManager = getSupportFragmentManager();
		mReturnBtn       = (ImageButton)findViewById(R.id.flagship_return_button);
		mConsultBtn      = (Button)findViewById(R.id.flagship_consult_btn);
		mCounselorBtn    = (Button)findViewById(R.id.flagship_counselor);
		mReturnBtn.setOnClickListener(this);
		mConsultBtn.setOnClickListener(this);
		mCounselorBtn.setOnClickListener(this);
	}
	
	
	
	private MTStockToolManageFragment getStockToolManageFragment(){
		if (mMTStockToolManageFragment == null) {
			mMTStockToolManageFragment = new MTStockToolManageFragment();
		}
		return mMTStockToolManageFragment;
	}
	
	
	/**
	 * The details fragment is created on the first call and returned from the field on every later
	 * call.
	 */
	public MTStockToolManageDetailsFragment getStockToolManageDetailsFragment(){
		if (mMTStockToolManageDetailsFragment == null) {
			mMTStockToolManageDetailsFragment = new MTStockToolManageDetailsFragment();
		}
		return mMTStockToolManageDetailsFragment;
	}
	
	
	
	/**
	 * replace removes whatever fragment currently sits in fragmentRoot. With init false, the
	 * transaction is added to the back stack, so Back brings the previous fragment back.
	 */
	public void changeFragment(Fragment toFragment,boolean init) {
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		ft.replace(R.id.fragmentRoot, toFragment);

		if (!init) {
			ft.addToBackStack(null);
		}
		ft.commit();
	}
	
	

	@Override
	public void onClick(View v) {
		int vId = v.getId();
		switch (vId) {
		case R.id.flagship_return_button:
			finish();
			break;
		
		case R.id.flagship_consult_btn://拨打电话进行咨询
			Intent callIntent = new Intent();
			// ACTION_DIAL opens the dialer with the number filled in but does not place the call,
			// so no call permission is needed.
			callIntent.setAction(Intent.ACTION_DIAL);
			callIntent.setData(Uri.parse("tel:5550100"));
			startActivity(callIntent);
			break;
			
		case R.id.flagship_counselor://主动请求理财顾问
			// Only shows a short toast here; nothing else happens on this tap.
			Toast.makeText(this, "您的要求已成功发出,理财顾问将尽快回电", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}
	
	


}
