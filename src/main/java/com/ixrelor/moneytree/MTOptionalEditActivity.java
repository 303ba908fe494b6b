/*
 * Edits the user's chosen-stock list in a screen that hosts either a list fragment or an "others"
 * fragment in R.id.change_area. The header follows the page: opening others sets its title and
 * hides the others button, and going back restores both. Back, from the header button or the key,
 * pops to the list page or closes the screen, and closing syncs the saved custom stock list to the
 * remote side.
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

import com.ixrelor.moneytree.fragment.MTOptionalListFragment;
import com.ixrelor.moneytree.fragment.MTOptionslOthersFragment;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MTSavedCustomStockUtil;

/**
 * 自选股编辑
 */
public class MTOptionalEditActivity extends MTActivity implements
		View.OnClickListener {
	public final String TAG = "MTOptionalEditActivity";
	private TextView mOptionalEditTitle;
	private TextView mOthersButton;
	private ImageView mBackButton;
	private FragmentManager mFragmentManager;
	private MTOptionalListFragment mOptionalListFragment;
	private MTOptionslOthersFragment mOptionslOthersFragment;
	/**
	 * Header titles loaded once in initViews and reused on each page switch.
	 */
	private String STRING_OPTIONAL;
	private String STRING_OTHERS;

	private MTSavedCustomStockUtil mSavedCustomStockUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.optional_edit);
		initViews();
		// On recreation the FragmentManager restores the shown fragment itself, so adding it again
		// would stack a second copy.
		if (savedInstanceState == null) {
			// init false puts even the list page on the back stack, so the back stack holds one
			// entry on the list page and two on the others page; that is why Back tests for more
			// than one.
			changeFragment(getOptionalListFragment(), false);
		}
	}

	private void initViews() {
		STRING_OPTIONAL = this.getResources()
				.getString(R.string.string_optional);
		STRING_OTHERS = this.getResources().getString(R.string.string_others);
		mFragmentManager = getSupportFragmentManager();
		mOptionalEditTitle = (TextView) findViewById(R.id.optional_edit_title);
		mBackButton = (ImageView) findViewById(R.id.back_btn);
		mOthersButton = (TextView) findViewById(R.id.others_button);
		mBackButton.setOnClickListener(this);
		mOthersButton.setOnClickListener(this);
	}

	/**
	 * 获取自选股列表fragment
	 */
	private MTOptionalListFragment getOptionalListFragment() {
		if (mOptionalListFragment == null) {
			mOptionalListFragment = new MTOptionalListFragment();
		}
		return mOptionalListFragment;
	}

	private MTOptionslOthersFragment getOptionslOthersFragment() {
		if (mOptionslOthersFragment == null) {
			mOptionslOthersFragment = new MTOptionslOthersFragment();
		}
		return mOptionslOthersFragment;
	}

	/**
	 * 切换fragment
	 * 
	 * @param fragment
	 *            切换的fragment
	 * @param init
	 *            是否是切换的第一个fragment
	 */
	private void changeFragment(Fragment fragment, boolean init) {
		FragmentTransaction ft = mFragmentManager.beginTransaction();
		ft.replace(R.id.change_area, fragment);
		if (!init) {
			ft.addToBackStack(null);
		}
		ft.commit();
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
		case R.id.back_btn:
			// A count of 2 means the others page is shown, so the list title and button are
			// restored before the pop.
			if (mFragmentManager.getBackStackEntryCount() > 1) {
				mOptionalEditTitle.setText(STRING_OPTIONAL);
				mOthersButton.setVisibility(View.VISIBLE);
				mFragmentManager.popBackStack();
			} else {
				finish();
			}

			break;
		case R.id.others_button:
			changeFragment(getOptionslOthersFragment(), false);
			mOptionalEditTitle.setText(STRING_OTHERS);
			mOthersButton.setVisibility(View.INVISIBLE);
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {// 判断返回键是否按下
			MTConst.ISCLICK = false;
			if (mFragmentManager.getBackStackEntryCount() > 1) {
				mOptionalEditTitle.setText(STRING_OPTIONAL);
				mOthersButton.setVisibility(View.VISIBLE);
				mFragmentManager.popBackStack();
			} else {
				finish();
			}

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void finish() {
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), MTDetailActivity.class);

		// 判断activity是否存在
		if (intent.resolveActivity(getPackageManager()) == null) {
			intent.putExtra("main_fragment_index", 1);
			startActivity(intent);
		}
		mSavedCustomStockUtil = MTSavedCustomStockUtil
				.getInstance(MTOptionalEditActivity.this);
		// The edited list is synced while the screen closes, before super.finish.
		mSavedCustomStockUtil.syncListToRemote();
		super.finish();
		// The slide-out animation plays on every exit path, from the header button and from the
		// Back key.
		overridePendingTransition(R.anim.come_from_left,
				R.anim.move_to_right);
	}

}
