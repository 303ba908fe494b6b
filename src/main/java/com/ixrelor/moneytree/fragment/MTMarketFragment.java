/*
 * Shows a three-tab market screen whose pages are stock, spot and futures quote fragments held in
 * a ViewPager through the child fragment manager. The root view is inflated once and kept in a
 * field, so setupViews and then initViewPager run only on the first onCreateView. Tapping a title
 * layout moves the pager, and the pager's page-change callback restyles the titles, so both paths
 * end in the same highlight routine. Page fragments are created lazily and kept in fields, which
 * lets refreshData reach whichever one is visible.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.util.MTConst;

public class MTMarketFragment extends MTBaseFragment implements View.OnClickListener {
	public final String TAG = MTMarketFragment.class.getSimpleName();
	private Activity mSelf;
	private View mContentView;
	private FragmentManager mFragmentManager;
	private ViewPager mViewPager;
	private MarketFragmentAdapter mMarketFragmentAdapter;
	private MTStockQuotesFragment mStockQuotesFragment;// 股票Fragment
	private MTSpotQuotesFragment mSpotQuotesFragment;// 现货Fragment
	private MTFuturesQuotesFragment mFuturesQuotesFragment;// 期货Fragment
	private LinearLayout mStockLayout;// 股票布局
	private LinearLayout mSpotLayout;// 现货布局
	private LinearLayout mFuturesLayout;// 期货布局
	private TextView mStockTextView;
	private TextView mSpotTextView;
	private TextView mFuturesTextView;
	private View mSpotArea;
	private View mStockLine;
	private View mSpotLine;
	private View mFuturesLine;
	private View mStockLineBottom;
	private View mSpotLineBottom;
	private View mFuturesLineBottom;

	/**
	 * Page positions shared by the title click handler and the adapter; TITLE_COUNT must match the
	 * cases in getItem, since a position without a case returns null.
	 */
	private final int STOCK = 0;
	private final int SPOT = 1;
	private final int FUTURES = 2;
	private final int TITLE_COUNT = 3; // 总共有几个Title

	public Activity getmSelf() {
		return mSelf;
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Only the first call inflates and wires the views; later calls return the same cached
		// view after passing it to removeFromParent.
		if (mContentView == null) {
			mSelf = getActivity();
			mContentView = inflater.inflate(R.layout.market_fragment, null);
			setupViews();
			initViewPager();
		} else {
			removeFromParent(mContentView);
		}
		return mContentView;
	}

	private void setupViews() {
		mSpotArea = mContentView.findViewById(R.id.spot_area);
		mStockTextView = (TextView) mContentView.findViewById(R.id.stock);
		mSpotTextView = (TextView) mContentView.findViewById(R.id.spot);
		mFuturesTextView = (TextView) mContentView.findViewById(R.id.futures);
		mStockLayout = (LinearLayout) mContentView
				.findViewById(R.id.stock_layout);
		mSpotLayout = (LinearLayout) mContentView.findViewById(R.id.spot_layout);
		mFuturesLayout = (LinearLayout) mContentView
				.findViewById(R.id.futures_layout);
		mStockLayout.setOnClickListener(this);
		mSpotLayout.setOnClickListener(this);
		mFuturesLayout.setOnClickListener(this);
		mStockLine = mContentView.findViewById(R.id.stock_line);
		mSpotLine = mContentView.findViewById(R.id.spot_line);
		mFuturesLine = mContentView.findViewById(R.id.futures_line);

		mStockLineBottom = mContentView
				.findViewById(R.id.stock_line_bottom);
		mSpotLineBottom = mContentView.findViewById(R.id.spot_line_bottom);
		mFuturesLineBottom = mContentView
				.findViewById(R.id.futures_line_bottom);

		// The pages are nested inside this fragment, so they go through the child manager;
		// initViewPager reads this field, which is why setupViews must run before it.
		mFragmentManager = getChildFragmentManager();

		mSpotArea.setVisibility(View.VISIBLE);
		mSpotLineBottom.setVisibility(View.VISIBLE);
	}

	/**
	 * Creates the stock page on first request and caches it, so the adapter and refreshData see
	 * the same instance.
	 */
	private MTStockQuotesFragment getStockQuotesFragment() {
		if (mStockQuotesFragment == null) {
			mStockQuotesFragment = new MTStockQuotesFragment(mSelf);
		}
		return mStockQuotesFragment;
	}

	private MTFuturesQuotesFragment getFuturesQuotesFragment() {
		if (mFuturesQuotesFragment == null) {
			mFuturesQuotesFragment = new MTFuturesQuotesFragment(mSelf);
		}
		return mFuturesQuotesFragment;
	}

	private MTSpotQuotesFragment getSpotQuotesFragment() {
		if (mSpotQuotesFragment == null) {
			mSpotQuotesFragment = new MTSpotQuotesFragment();
		}
		return mSpotQuotesFragment;
	}

	@Override
	public void onClick(View v) {
		// Each title layout maps to its page index; when the page changes, setCurrentItem triggers
		// onPageSelected, which repaints the titles, so no styling happens here.
		int id = v.getId();
		switch (id) {
			case R.id.stock_layout:
				mViewPager.setCurrentItem(STOCK);
				break;
			case R.id.spot_layout:
				mViewPager.setCurrentItem(SPOT);
				break;
			case R.id.futures_layout:
				mViewPager.setCurrentItem(FUTURES);
				break;
		}
	}

	/**
	 * Resets all titles, texts, accent lines and bottom lines to unselected colors, then paints
	 * the given set as selected; the reset must come first because the arguments are among the
	 * views it recolors.
	 */
	public void setTitleBackground(LinearLayout layout, TextView textView,
			View line,View lineBottom, int selected) {
		mStockLayout.setBackgroundColor(MTConst.GRAY_BG);
		mSpotLayout.setBackgroundColor(MTConst.GRAY_BG);
		mFuturesLayout.setBackgroundColor(MTConst.GRAY_BG);
		mStockTextView.setTextColor(MTConst.SIMPLE_WHITE);
		mSpotTextView.setTextColor(MTConst.SIMPLE_WHITE);
		mFuturesTextView.setTextColor(MTConst.SIMPLE_WHITE);
		mStockLine.setBackgroundColor(MTConst.GRAY);
		mSpotLine.setBackgroundColor(MTConst.GRAY);
		mFuturesLine.setBackgroundColor(MTConst.GRAY);

		mStockLineBottom.setBackgroundColor(MTConst.WHITE);
		mSpotLineBottom.setBackgroundColor(MTConst.WHITE);
		mFuturesLineBottom.setBackgroundColor(MTConst.WHITE);
		lineBottom.setBackgroundColor(MTConst.YELLOW);
		layout.setBackgroundColor(MTConst.MARKET_TOP_LAYOUT);
		textView.setTextColor(MTConst.WHITE_TEXT);
		// selected picks the accent color: 0 gives MTConst.RED, 1 LINE_PINK, 2 LINE_BLUE; any
		// other value leaves the line at the GRAY set above.
		switch (selected) {
			case 0:
				line.setBackgroundColor(MTConst.RED);
				break;
			case 1:

				line.setBackgroundColor(MTConst.LINE_PINK);
				break;
			case 2:
				line.setBackgroundColor(MTConst.LINE_BLUE);
				break;
		}
	}

	private void initViewPager() {
		mMarketFragmentAdapter = new MarketFragmentAdapter(mFragmentManager);
		mViewPager = (ViewPager) mContentView
				.findViewById(R.id.market_view_pager);
		mViewPager.setAdapter(mMarketFragmentAdapter);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Literal positions here match STOCK, SPOT and FUTURES; for example, swiping to
				// position 1 highlights the spot title with the pink line.
				if (position == 0) {
					setTitleBackground(mStockLayout, mStockTextView, mStockLine,mStockLineBottom, 0);
				} else if (position == 1) {
					setTitleBackground(mSpotLayout, mSpotTextView, mSpotLine,mSpotLineBottom, 1);
				} else if (position == 2) {
					setTitleBackground(mFuturesLayout, mFuturesTextView,mFuturesLine,mFuturesLineBottom, 2);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		// ViewPager does not report its initial page through onPageSelected, so the first title is
		// styled by hand.
		setTitleBackground(mStockLayout, mStockTextView, mStockLine,mStockLineBottom, 0);
	}

	/**
	 * FragmentPagerAdapter keeps added pages in the fragment manager and calls getItem only for a
	 * position it has not yet added.
	 */
	class MarketFragmentAdapter extends FragmentPagerAdapter {

		public MarketFragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return TITLE_COUNT;
		}

		@Override
		public Fragment getItem(int position) {
			MTBaseFragment fragment = null;
			switch (position) {
				case STOCK:
					fragment = getStockQuotesFragment();
					break;
				case SPOT:
					fragment = getSpotQuotesFragment();
					break;
				case FUTURES:
					fragment = getFuturesQuotesFragment();
					break;
			}
			return fragment;
		}
	}

	/**
	 * Reloads a single page: the first of stock, spot, futures that exists and has its
	 * user-visible hint set, which FragmentPagerAdapter sets true only on the current page. Pages
	 * never created are skipped.
	 */
	public void refreshData() {
		if (mStockQuotesFragment != null && mStockQuotesFragment.getUserVisibleHint()) {
			mStockQuotesFragment.initData();
		} else if (mSpotQuotesFragment != null && mSpotQuotesFragment.getUserVisibleHint()) {
			mSpotQuotesFragment.initData();
		} else if (mFuturesQuotesFragment != null && mFuturesQuotesFragment.getUserVisibleHint()) {
			mFuturesQuotesFragment.initData();
		}
	}

}
