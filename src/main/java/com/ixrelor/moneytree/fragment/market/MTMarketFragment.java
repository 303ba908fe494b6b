/*
 * Builds the market tab: a header with search, three index tiles, a pager of two plate modules and
 * a pager of three ranking lists. Tapping a title under a pager moves that pager to the matching
 * page, and selecting a page highlights its title. Selecting a ranking page also makes that
 * fragment re-parse its cached data. The fragment registers with EventBus in onCreate and
 * unregisters in onDestroy. Each UpdateTaskEvent refreshes the index tiles and, while the fragment
 * is visible, the two module fragments.
 */
package com.ixrelor.moneytree.fragment.market;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrelor.moneytree.MTMyActivity;
import com.ixrelor.moneytree.MTSearchActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.adapter.BaseFragmentPagerAdapter;
import com.ixrelor.moneytree.bean.enums.RankType;
import com.ixrelor.moneytree.bean.enums.StockBlockType;
import com.ixrelor.moneytree.bean.events.UpdateTaskEvent;
import com.ixrelor.moneytree.changeskin.SkinManager;
import com.ixrelor.moneytree.fragment.MTBaseFragment;
import com.ixrelor.moneytree.fragment.favorite.FavoriteLayuout;
import com.ixrelor.moneytree.fragment.views.FragmentHeadView;
import com.ixrelor.moneytree.model.threeBan.MTCommonPlate;
import com.ixrelor.moneytree.network.MTOKHttpClient;
import com.ixrelor.moneytree.view.MTItemViewMarket;
import com.ixrelor.moneytree.view.sortlistview.SortListActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MTMarketFragment extends MTBaseFragment implements View.OnClickListener {
	private FragmentHeadView mFragmentHeadView;
	private View mContentView;

	private ViewPager mViewPagerPlates;
	private ViewPager mViewPagerBillboard;

	/**
	 * Each title list must stay in the same order as its pager's fragments, because list index and
	 * page index are used both ways.
	 */
	private List<TextView> mModuleTitles = new ArrayList<TextView>();
	private List<TextView> mBillboardTitles = new ArrayList<TextView>();

	/**
	 * Holds three slots filled in setupViews. initThreeBan passes the array to MTCommonPlate, so
	 * on the first call it holds the tiles only because setupViews runs first.
	 */
	private MTItemViewMarket[] mMarketView = new MTItemViewMarket[3];

	private LinearLayout mMarketStockQuotes;
	/**
	 * Holds only the two module fragments. The ranking pages are refreshed through updateView on
	 * page selection instead.
	 */
	private ArrayList<IRefreshCommon> mSubFragments = new ArrayList<IRefreshCommon>();

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and unregistered in onDestroy, so events can arrive even while the view
		// is not created.
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContentView = inflater.inflate(R.layout.fragment_market, container, false);
		setupViews();
		SkinManager.getInstance().injectSkin(mContentView);
		// Must come after setupViews, which fills mMarketView.
		initThreeBan();
		return mContentView;
	}

	private void initThreeBan() {
		MTCommonPlate.getInstance().updateMarket(mMarketView);
	}

	private void setupViews() {
		mFragmentHeadView = (FragmentHeadView) mContentView.findViewById(R.id.header);
		TextView textView = mFragmentHeadView.headMiddleText("行情");
		textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		textView.setTag("skin:title_normal:textColor");
		textView.setTextColor(getResources().getColorStateList(R.color.title_normal));
		mFragmentHeadView.headImag(R.drawable.search_gray, false).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(getActivity(), MTSearchActivity.class));
			}
		});

		mMarketStockQuotes = (LinearLayout) mContentView.findViewById(R.id.market_stock_quotes);

		mViewPagerPlates = (ViewPager) mContentView.findViewById(R.id.view_pager_plates);
		mViewPagerBillboard = (ViewPager) mContentView.findViewById(R.id.view_pager_billboards);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mViewPagerBillboard.getLayoutParams();
		// The ranking pager gets a fixed height, GP(186) times eleven plus GP(6), instead of its
		// layout height.
		lp.height = MTMyActivity.GP(186) * 11 + MTMyActivity.GP(6);
		mViewPagerBillboard.setLayoutParams(lp);

		TextView tvSynthesis = (TextView) initViewClick(R.id.tv_synthesis);//综合
		TextView tvSentitive = (TextView) initViewClick(R.id.tv_sensitive);//敏感

		mModuleTitles.clear();
		mModuleTitles.add(tvSynthesis);
		mModuleTitles.add(tvSentitive);

		TextView tvIncreace = (TextView) initViewClick(R.id.tv_market_increase);
		TextView tvDecrease = (TextView) initViewClick(R.id.tv_market_decrease);
		TextView tvChangeRate = (TextView) initViewClick(R.id.tv_market_turnover_rate);
		TextView tvSwing = (TextView) initViewClick(R.id.tv_market_swing);
		initViewClick(R.id.tv_more);
		// tvIncreace, tvChangeRate and tvSwing map to pages 0, 1 and 2 of the ranking pager. They
		// are in the same order as the three rank types added below.
		mBillboardTitles.clear();
		mBillboardTitles.add(tvIncreace);
		mBillboardTitles.add(tvChangeRate);
		mBillboardTitles.add(tvSwing);

		MTBaseFragment synthesisModule = MTMarketModuleFragment.newInstance(StockBlockType.ZH_Block);
		MTBaseFragment sensitivityModule = MTMarketModuleFragment.newInstance(StockBlockType.MG_Block);

		ArrayList<MTBaseFragment> moduleFragments = new ArrayList<MTBaseFragment>();
		ArrayList<MTBaseFragment> billboardFragments = new ArrayList<MTBaseFragment>();

		moduleFragments.add(synthesisModule);
		moduleFragments.add(sensitivityModule);
		billboardFragments.add(MTMarketBillboardFragment.newInstance(RankType.ZF_Rank));
		billboardFragments.add(MTMarketBillboardFragment.newInstance(RankType.HSL_Rank));
		billboardFragments.add(MTMarketBillboardFragment.newInstance(RankType.SWING_Rank));

		BaseFragmentPagerAdapter modulesPageAdapter = new BaseFragmentPagerAdapter(getChildFragmentManager(), moduleFragments);

		BaseFragmentPagerAdapter billboardsPageAdapter = new BaseFragmentPagerAdapter(getChildFragmentManager(), billboardFragments);

		// These casts require the module fragments to implement IRefreshCommon.
		mSubFragments.add((IRefreshCommon) synthesisModule);
		mSubFragments.add((IRefreshCommon) sensitivityModule);

		mViewPagerPlates.setAdapter(modulesPageAdapter);
		mViewPagerBillboard.setAdapter(billboardsPageAdapter);

		// Page 0 of each pager starts out highlighted, matching the pagers' initial page.
		setPageTitleText(mModuleTitles, 0);
		setPageTitleText(mBillboardTitles, 0);

		mViewPagerPlates.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				setPageTitleText(mModuleTitles, position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});


		mViewPagerBillboard.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Besides moving the highlight, this makes the newly shown ranking fragment
				// rebuild its charts from its stored response.
				setPageTitleText(mBillboardTitles, position);
				((MTMarketBillboardFragment) billboardFragments.get(position)).updateView();
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		// Names, colours and tiles are parallel arrays of three. Each tile gets an equal share of
		// the row width, every tile after the first has a GP(18) left gap, and setStockType
		// receives 0, 1 or 2.
		String[] marketName = {"上证指数", "深圳指数", "创业指数"};
		int[] marketColor = {FavoriteLayuout.StockColor.GET.color, FavoriteLayuout.StockColor.SELL.color, FavoriteLayuout.StockColor.BUY.color};
		for (int i = 0; i < mMarketView.length; i++) {
			LinearLayout.LayoutParams linearPm = new LinearLayout.LayoutParams(0, MTMyActivity.GP(204));
			linearPm.weight = 1;
			if (i > 0) {
				linearPm.leftMargin = MTMyActivity.GP(18);
			}
			MTItemViewMarket marketView = new MTItemViewMarket(getActivity());
			marketView.setName(marketName[i]);
			marketView.setBackgroundColor(marketColor[i]);
			mMarketStockQuotes.addView(marketView, linearPm);
			mMarketView[i] = marketView;
			marketView.setStockType(i);
		}
	}

	/**
	 * Every title is reset to unselected and normal first, then only the chosen index is made
	 * selected and bold. The index must be within the list.
	 */
	private void setPageTitleText(List<TextView> titles, int indexSeleted) {
		for (TextView tv : titles) {
			tv.setSelected(false);
			tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		}
		titles.get(indexSeleted).setSelected(true);
		titles.get(indexSeleted).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
	}

	private void refreshData() {
		for (IRefreshCommon common : mSubFragments) {
			common.refreshData(null);
		}
	}

	@Override
	public void onResponse(Object response, String taskId, boolean rawData) {

	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (view instanceof TextView) {
			// A tapped title moves its pager to the page at the title's index, e.g. the second
			// module title selects page 1.
			if (mModuleTitles.contains(view)) {
				mViewPagerPlates.setCurrentItem(mModuleTitles.indexOf(view), true);
			} else if (mBillboardTitles.contains(view)) {
				mViewPagerBillboard.setCurrentItem(mBillboardTitles.indexOf(view), true);
			}
		}
		switch (id) {
			case R.id.tv_more:
				Intent intent = new Intent(getActivity(), SortListActivity.class);
				int currentItem = mViewPagerPlates.getCurrentItem();
				// The sort screen's content depends on the visible plate page, sent as the enum's
				// ordinal: page 0 uses ZHBK and page 1 uses MGBK. Any other page starts the screen
				// with no content extra.
				switch (currentItem) {
					case 0:
						intent.putExtra(SortListActivity.SORT_LIST_CONTENT, SortListActivity.SortListContent.ZHBK.ordinal());
						break;
					case 1:
						intent.putExtra(SortListActivity.SORT_LIST_CONTENT, SortListActivity.SortListContent.MGBK.ordinal());
						break;
				}
				startActivity(intent);
				break;
		}
	}

	@Override
	public void onVisibilityChanged(boolean isVisibility) {
		// When the tab is hidden, pending requests filed under the simple name of
		// MTMarketBillboardFragment are cancelled.
		if (!isVisibility) {
			MTOKHttpClient.getInstance().cancelAll(MTMarketBillboardFragment.class
					.getSimpleName());
		}
	}

	private <T extends View> T initViewClick(int ids) {
		// The unchecked cast means the caller's target type must match the real view type. A
		// mismatch fails with ClassCastException where the result is used.
		T view = (T) mContentView.findViewById(ids);
		view.setOnClickListener(this);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Delivered on the main thread with priority 2, ahead of lower-priority subscribers to the
	 * same event.
	 */
	@Subscribe(priority = 2, threadMode = ThreadMode.MAIN)
	public void onUpdateTaskEvent(UpdateTaskEvent event) {
		// Module fragments are refreshed only while this fragment is visible. The index tiles are
		// updated on every event.
		if (isVisible()) {
			refreshData();
		}
		initThreeBan();
	}
}
