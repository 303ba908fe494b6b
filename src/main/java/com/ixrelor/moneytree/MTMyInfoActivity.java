/*
 * Hosts the personal-info pages in one fragment container. changeFragment swaps the visible page,
 * and the details page is the root of a back stack onto which the avatar and privilege pages are
 * pushed. The return image and the back key both go through back(), which pops one page, or
 * finishes the activity when nothing is stacked. Each page fragment is created on first request
 * and reused afterwards.
 */
package com.ixrelor.moneytree;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrelor.moneytree.fragment.MTMyInfoDetailsFragment;
import com.ixrelor.moneytree.fragment.MTMyInfoHeadFragment;
import com.ixrelor.moneytree.fragment.MTMyInfoPrivilegeFragment;

/**
 * 个人信息: the details page, from which the avatar and privilege pages are opened.
 */
public class MTMyInfoActivity extends MTActivity implements View.OnClickListener {
	public View title_layout;
	public TextView mTitle_text;
	private ImageView mReturn_img;
	private FragmentManager mFragmentManager;
	private MTMyInfoDetailsFragment mMTMyInfoDetailsFragment;
	private MTMyInfoHeadFragment mMTMyInfoHeadFragment;
	private MTMyInfoPrivilegeFragment mMTMyInfoPrivilegeFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_info_layout);
		mFragmentManager = getSupportFragmentManager();
		title_layout = findViewById(R.id.title_layout);
		mTitle_text = (TextView) findViewById(R.id.title_text);
		mReturn_img = (ImageView) findViewById(R.id.return_img);
		mReturn_img.setOnClickListener(this);
		// The details page goes in without a back-stack entry, so back from it closes the screen.
		if (savedInstanceState == null)
			changeFragment(getMTMyInfoDetailsFragment(), true);
	}

	/**
	 * The details page sets its own title when it resumes.
	 */
	private MTMyInfoDetailsFragment getMTMyInfoDetailsFragment() {
		if (mMTMyInfoDetailsFragment == null) {
			mMTMyInfoDetailsFragment = new MTMyInfoDetailsFragment();
		}
		return mMTMyInfoDetailsFragment;
	}

	public MTMyInfoHeadFragment getMTMyInfoHeadFragment() {
		if (mMTMyInfoHeadFragment == null) {
			mMTMyInfoHeadFragment = new MTMyInfoHeadFragment();
		}
		// The header title changes as soon as this getter runs, before any transaction commits, so
		// calling it without showing the fragment still changes the header.
		mTitle_text.setText(R.string.string_myinfo_head);
		return mMTMyInfoHeadFragment;
	}

	public MTMyInfoPrivilegeFragment getMTMyInfoPrivilegeFragment() {
		if (mMTMyInfoPrivilegeFragment == null) {
			mMTMyInfoPrivilegeFragment = new MTMyInfoPrivilegeFragment();
		}
		mTitle_text.setText(R.string.string_myinfo_privilege);
		return mMTMyInfoPrivilegeFragment;
	}

	/**
	 * @param init
	 *            首次不addToStack
	 */
	public void changeFragment(Fragment f, boolean init) {
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		ft.replace(R.id.fragmentRoot, f);
		if (!init)
			ft.addToBackStack(null);
		// A plain commit throws IllegalStateException if it runs after the activity has saved its
		// state.
		ft.commit();
	}

	/**
	 * Goes back to the previous page, or closes the screen on the details page.
	 */
	private void back() {
		// Only pushed pages add entries, so the count is 0 while the details page is showing.
		if (mFragmentManager.getBackStackEntryCount() > 0) {
			mFragmentManager.popBackStack();
		} else {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.return_img) {
			back();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first key-down of a press is handled, so holding the key pops a single page;
		// repeated events go to the default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
