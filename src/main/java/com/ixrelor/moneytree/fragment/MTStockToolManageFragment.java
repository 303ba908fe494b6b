/*
 * Hosts a pager of three stock-picking tool fragments. The content view is inflated once, then the
 * child fragment manager is fetched and the pager adapter is built on it. The adapter asks the
 * lazy getters for page 0, 1 or 2, and each getter creates its fragment on first use and caches it
 * in a field.
 */
package com.ixrelor.moneytree.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixrelor.moneytree.R;

public class MTStockToolManageFragment extends MTBaseFragment implements
		View.OnClickListener {
	private final String TAG = "MTOptionalFragment";
	private View mContentView;
	private Activity mSelf;
	private ViewPager mViewPager;

	private FragmentManager mFragmentManager;
	private PositionImitateFragmentAdapter mPositionImitateFragmentAdapter;

	private MTMoneyTreeDiagnosisFragment mMTMoneyTreeDiagnosisFragment; // 帮我选
	private MTBuffettOptionFragment mMTBuffettOptionFragment; // 巴菲特选股法
	private MTSorosStocksFragment  mMTSorosStocksFragment; // 索罗斯对冲选股法

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated once; on later calls the cached view is detached from its previous parent by
		// removeFromParent and returned again.
		if (mContentView == null) {
			mSelf = getActivity();
			mContentView = inflater.inflate(R.layout.stock_tool_manage_frament,
					null);
			setupViews();
			// Must follow setupViews, because the adapter is built with mFragmentManager, which
			// setupViews assigns.
			initViewPager();
		} else {
			removeFromParent(mContentView);
		}
		return mContentView;
	}

	private void setupViews() {
		// The child manager is used because the pages are fragments nested inside this fragment.
		mFragmentManager = getChildFragmentManager();
	}

	/**
	 * Maps pager positions to the three tool fragments and reports a fixed count of three.
	 */
	class PositionImitateFragmentAdapter extends FragmentPagerAdapter {
		public PositionImitateFragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			MTBaseFragment fragment = null;
			// The pager only asks for positions 0 to 2 because getCount returns 3, so the null
			// result of the default branch is not reached through the pager.
			switch (position) {
			case 0:
				fragment = getMoneyTreeDiagnosisFragment();// 帮我选
				break;
			case 1:
				fragment = getBuffettOptionFragment(); // 巴菲特选股法
				break;
			case 2:
				fragment = getMTSorosStocksFragment();// 索罗斯对冲选股法
				break;
			default:
				break;
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return 3;
		}
	}

	/**
	 * Creates the fragment on first request and returns the same instance after that.
	 */
	private MTMoneyTreeDiagnosisFragment getMoneyTreeDiagnosisFragment() {
		if (mMTMoneyTreeDiagnosisFragment == null) {
			mMTMoneyTreeDiagnosisFragment = new MTMoneyTreeDiagnosisFragment();
		}
		return mMTMoneyTreeDiagnosisFragment;
	}

	private MTBuffettOptionFragment getBuffettOptionFragment() {
		if (mMTBuffettOptionFragment == null) {
			mMTBuffettOptionFragment = new MTBuffettOptionFragment();
		}
		return mMTBuffettOptionFragment;
	}

	private MTSorosStocksFragment getMTSorosStocksFragment() {
		if (mMTSorosStocksFragment == null) {
			mMTSorosStocksFragment = new MTSorosStocksFragment();
		}
		return mMTSorosStocksFragment;
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * 加载ViewPager
	 */
	private void initViewPager() {
		mPositionImitateFragmentAdapter = new PositionImitateFragmentAdapter(
				mFragmentManager);
		mViewPager = (ViewPager) mContentView
				.findViewById(R.id.optional_change_area);
		mViewPager.setAdapter(mPositionImitateFragmentAdapter);

	}

}
