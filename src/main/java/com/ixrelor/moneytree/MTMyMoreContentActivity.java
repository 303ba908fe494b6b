/*
 * Hosts three content fragments in R.id.fragmentRoot and sets the title for each. The first
 * fragment is shown on create without a back-stack entry. Other fragments, reached through the
 * public getters and changeFragment, go on the back stack, so the back image and the back key can
 * pop them. While the first fragment is showing, back closes the activity instead.
 */
package com.ixrelor.moneytree;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrelor.moneytree.fragment.MTMyMoreContentFragment;
import com.ixrelor.moneytree.fragment.MTMyMoreExceptionsFragment;
import com.ixrelor.moneytree.fragment.MTMyMoreRecommendFragment;

/**
 * 
 * 更多内容
 * 
 * 
 */
public class MTMyMoreContentActivity extends MTActivity implements
	View.OnClickListener {
	private ImageView mReturn_img;
	public TextView mTitle_text;
	private FragmentManager mFragmentManager;
	private MTMyMoreContentFragment mMTMyMoreContentFragment;// 二级界面1
	private MTMyMoreExceptionsFragment mMTMyMoreExceptionsFragment;
	private MTMyMoreRecommendFragment mMTMyMoreRecommendFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_more_content_layout);
		initViews();
		changeFragment(getMTMyMoreContentFragment(), true);
	}

	private void initViews() {
		mFragmentManager = getSupportFragmentManager();
		mTitle_text = (TextView) findViewById(R.id.title_text);
		mReturn_img = (ImageView) findViewById(R.id.return_img);
		mReturn_img.setOnClickListener(this);
	}

	/**
	 * 二级界面1
	 */
	private MTMyMoreContentFragment getMTMyMoreContentFragment() {
		// Each fragment is created once and reused; every getter call also sets the title, so the
		// title changes when a getter is called rather than when the fragment is shown.
		if (mMTMyMoreContentFragment == null) {
			mMTMyMoreContentFragment = new MTMyMoreContentFragment();
		}
		mTitle_text.setText(R.string.string_my_more_content);
		return mMTMyMoreContentFragment;
	}

	/**
	 * 
	 * 二级界面2
	 */
	public MTMyMoreRecommendFragment getMTMyMoreRecommendFragment() {
		if (mMTMyMoreRecommendFragment == null) {
			mMTMyMoreRecommendFragment = new MTMyMoreRecommendFragment();
		}
		mTitle_text.setText(R.string.string_my_more_recommend);
		return mMTMyMoreRecommendFragment;
	}

	/**
	 * 
	 * 二级界面3
	 */
	public MTMyMoreExceptionsFragment getmMTMyMoreExceptionsFragment() {
		if (mMTMyMoreExceptionsFragment == null) {
			mMTMyMoreExceptionsFragment = new MTMyMoreExceptionsFragment();
		}
		mTitle_text.setText(R.string.string_my_more_exceptions);
		return mMTMyMoreExceptionsFragment;
	}

	/**
	 * @param f
	 * @param init
	 *            首次不addToStack
	 */
	public void changeFragment(Fragment f, boolean init) {
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		ft.replace(R.id.fragmentRoot, f);
		// With init true the replace is not recorded, so popping can never return to an empty
		// container; later replaces are recorded, e.g. opening the recommend fragment and pressing
		// back restores the content fragment.
		if (!init)
			ft.addToBackStack(null);
		ft.commit();
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
		case R.id.return_img:
			// The first added fragment found decides the action, checked in the order content,
			// recommend, exceptions; if none is added, nothing happens.
			if (mMTMyMoreContentFragment != null
					&& mMTMyMoreContentFragment.isAdded()) {
				finish();
			} else if (mMTMyMoreRecommendFragment != null
					&& mMTMyMoreRecommendFragment.isAdded()) {
				mFragmentManager.popBackStack();
			} else if (mMTMyMoreExceptionsFragment != null
					&& mMTMyMoreExceptionsFragment.isAdded()) {
				mFragmentManager.popBackStack();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isProcessed;// 返回事件是否已处理
		// Only the first event of a back press is handled here, and it is always consumed, even
		// when no fragment matches; repeats and other keys go to the superclass.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			if (mMTMyMoreContentFragment != null
					&& mMTMyMoreContentFragment.isAdded()) {
				finish();
			} else if (mMTMyMoreRecommendFragment != null
					&& mMTMyMoreRecommendFragment.isAdded()) {
					mFragmentManager.popBackStack();
			} else if (mMTMyMoreExceptionsFragment != null
					&& mMTMyMoreExceptionsFragment.isAdded()) {
					mFragmentManager.popBackStack();
			}
			isProcessed = true;
		} else {
			isProcessed = super.onKeyDown(keyCode, event);
		}
		return isProcessed;
	}

    @Override
    public void finish() {
        Intent i = new Intent();
        i.setClass(getApplicationContext(), MTMyActivity.class);
        if (i.resolveActivity(getPackageManager()) == null) {
            i.putExtra("main_fragment_index", 3);
            startActivity(i);
        }
        super.finish();
    }
}
