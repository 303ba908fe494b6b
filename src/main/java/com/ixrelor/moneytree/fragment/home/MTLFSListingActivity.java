/*
 * Shows two paged, sortable server lists on one screen: individual stocks (MarketStock) and stock
 * blocks (StockBlock). Only one list is visible at a time, and the LFS field records which one.
 * The Boolean tag on the sort bar holds the current direction. getLFSdata and getBKLFSdata read
 * that tag, request one page, and append the rows to both the displayed list and a cache for that
 * direction. Clicking a title or the sort bar first tries to show the matching cache and only
 * fetches again when that cache is empty. Row clicks open a stock detail screen or a block's stock
 * list.
 */
package com.ixrelor.moneytree.fragment.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrelor.moneytree.MTActivity;
import com.ixrelor.moneytree.MTDetailActivity;
import com.ixrelor.moneytree.MTMoneyTreeApplication;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.autolayout.AutoUtils;
import com.ixrelor.moneytree.bean.MarketStock;
import com.ixrelor.moneytree.bean.StockBlock;
import com.ixrelor.moneytree.cache.MTCacheStock;
import com.ixrelor.moneytree.fragment.views.FragmentHeadView;
import com.ixrelor.moneytree.helper.HttpCallBack;
import com.ixrelor.moneytree.helper.NetHelper;
import com.ixrelor.moneytree.model.ResponeGetModel;
import com.ixrelor.moneytree.util.MTStringFilter;
import com.ixrelor.moneytree.util.MapParamsHelper;
import com.ixrelor.moneytree.view.sortlistview.SortListActivity;
import com.ixrelor.moneytree.view.xlistview.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Also acts as the click listener for both titles and the sort bar, which are routed through
 * onClick.
 */
public class MTLFSListingActivity extends MTActivity implements View.OnClickListener {

	private TextView mLFSSortTitle, mBanLfsTitle, mTimes, mHints;

	private FragmentHeadView mFragmentHeadView;

	private ImageView mSortIcon;

	private LinearLayout mSortLinear;

	private XListView mlfsListView, mBanListView;

	private BaseAdapter mLfsAdapter; // 龙及生

	private BaseAdapter mBanLfsAdapter; // 版块龙及生

	/**
	 * Ascending cache for stocks. Together with mDownSUseList it lets a direction switch redisplay
	 * rows without a network call.
	 */
	private List<MarketStock> mUpLFSUseList = new ArrayList<MarketStock>();

	private List<MarketStock> mDownSUseList = new ArrayList<MarketStock>();

	/**
	 * Backing list that lfsAdapter renders. It is always refilled from a cache or appended to by
	 * getLFSdata, never edited elsewhere.
	 */
	private List<MarketStock> mLFSUseList = new ArrayList<MarketStock>();

	private List<StockBlock> mDownLFSBan = new ArrayList<StockBlock>();

	private List<StockBlock> mUpLFSBan = new ArrayList<StockBlock>();

	/**
	 * Backing list that lfsBanAdapter renders. It mirrors one of mDownLFSBan or mUpLFSBan.
	 */
	private List<StockBlock> mBanUseList = new ArrayList<StockBlock>();

	/**
	 * 个股页
	 */
	public static final int LFS_DATAS = 0;

	/**
	 * 版块页
	 */
	public static final int LFS_BAN_DATAS = 1;

	private int LFS = LFS_DATAS; // 标记是个股页还是版块页

	/**
	 * Page size for stock requests. A reply shorter than this hides the load-more footer.
	 */
	private final int resultCount = 15;

	/**
	 * Page size for block requests, used the same way as resultCount.
	 */
	private final int resultBKCount = 12;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lfs_listing);
		// setupView must run first, because it sets the sort bar tag that getLFSdata unboxes. A
		// missing tag would throw on the Boolean cast.
		setupView();
		getLFSdata(true);
	}

	private void setupView() {

		mFragmentHeadView = (FragmentHeadView) findViewById(R.id.lfs_listing_header);
		mFragmentHeadView.headMiddleText(getResources().getString(R.string.string_lfs));
		mFragmentHeadView.headImag(R.drawable.head_back_gray, true).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.come_from_left, R.anim.move_to_right);
			}
		});
		mLFSSortTitle = (TextView) findViewById(R.id.lfs_sort);
		mLFSSortTitle.setOnClickListener(this);
		mBanLfsTitle = (TextView) findViewById(R.id.lfs_ban_sort);
		mBanLfsTitle.setOnClickListener(this);
		mTimes = (TextView) findViewById(R.id.lfs_time);
		// The date is formatted once with the default locale, so the label keeps the day the
		// screen was opened.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		String date = df.format(new Date());
		mTimes.setText(date);
		mHints = (TextView) findViewById(R.id.lfs_sort_hint);
		mHints.setText(MTStringFilter.getChipDays());

		mSortIcon = (ImageView) findViewById(R.id.lfs_sort_icon);

		mSortLinear = (LinearLayout) findViewById(R.id.lfs_sort_linear);
		mSortLinear.setTag(true); // 初始为降序
		mSortLinear.setOnClickListener(this);

		initXListView();
		initListViewItemClick();
	}

	private void initXListView() {
		mlfsListView = (XListView) findViewById(R.id.lfs_listview);
		mLfsAdapter = new lfsAdapter(this);
		mlfsListView.setAdapter(mLfsAdapter);

		mBanListView = (XListView) findViewById(R.id.lfsban_listview);
		mBanLfsAdapter = new lfsBanAdapter(this);
		mBanListView.setAdapter(mBanLfsAdapter);

		// Pull-to-refresh reloads from offset 0, while load-more continues from the current row
		// count of the list shown.
		mlfsListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				getLFSdata(true);
			}

			@Override
			public void onLoadMore() {
				getLFSdata(false);

			}
		});

		mBanListView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				getBKLFSdata(true);
			}

			@Override
			public void onLoadMore() {
				getBKLFSdata(false);

			}
		});
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		boolean isDown;
		switch (v.getId()) {
		case R.id.lfs_ban_sort:
			LFS = LFS_BAN_DATAS;
			mSortLinear.setTag(true); // 初始为降序
			mSortIcon.setBackground(getResources().getDrawable(R.drawable.lfs_down_icon));
			clickTitle(mBanLfsTitle);
			mlfsListView.setVisibility(View.GONE);
			mBanListView.setVisibility(View.VISIBLE);
			if (mDownLFSBan.size() > 0) {
				mBanUseList.clear();
				mBanUseList.addAll(mDownLFSBan);
				mBanLfsAdapter.notifyDataSetChanged();
			} else {
				getBKLFSdata(true);
			}
			break;
		case R.id.lfs_sort:
			LFS = LFS_DATAS;
			mSortLinear.setTag(true); // 初始为降序
			mSortIcon.setBackground(getResources().getDrawable(R.drawable.lfs_down_icon));
			clickTitle(mLFSSortTitle);
			mlfsListView.setVisibility(View.VISIBLE);
			mBanListView.setVisibility(View.GONE);
			if (mDownSUseList.size() > 0) {
				mLFSUseList.clear();
				mLFSUseList.addAll(mDownSUseList);
				mLfsAdapter.notifyDataSetChanged();
			} else {
				getLFSdata(true);
			}
			break;
		case R.id.lfs_sort_linear:
			isDown = (Boolean) v.getTag();
			if (isDown) {
				// The tag is flipped before any fetch, because getLFSdata and getBKLFSdata read
				// the tag to choose "asc" or "desc". Flipping it afterwards would refetch the old
				// order.
				v.setTag(!isDown); // 排序方式取反
				mSortIcon.setBackground(getResources().getDrawable(R.drawable.lfs_up_icon));
				switch (LFS) {
				case LFS_DATAS:
					if (mUpLFSUseList.size() > 0) {
						mLFSUseList.clear();
						mLFSUseList.addAll(mUpLFSUseList);
						mLfsAdapter.notifyDataSetChanged();
					} else {
						getLFSdata(true);
					}
					break;
				case LFS_BAN_DATAS:
					if (mUpLFSBan.size() > 0) {
						mBanUseList.clear();
						mBanUseList.addAll(mUpLFSBan);
						mBanLfsAdapter.notifyDataSetChanged();
					} else {
						getBKLFSdata(true);
					}
				}
			} else {
				v.setTag(!isDown); // 排序方式取反
				mSortIcon.setBackground(getResources().getDrawable(R.drawable.lfs_down_icon));
				switch (LFS) {
				case LFS_DATAS:
					if (mDownSUseList.size() > 0) {
						mLFSUseList.clear();
						mLFSUseList.addAll(mDownSUseList);
						mLfsAdapter.notifyDataSetChanged();
					} else {
						getLFSdata(true);
					}
					break;
				case LFS_BAN_DATAS:
					if (mDownLFSBan.size() > 0) {
						mBanUseList.clear();
						mBanUseList.addAll(mDownLFSBan);
						mBanLfsAdapter.notifyDataSetChanged();
					} else {
						getBKLFSdata(true);
					}
					break;
				}
			}
			break;
		}
	}

	/**
	 * Renders mLFSUseList. Each row shows name, code, price with 2 decimals, change text and Sdl
	 * followed by "%".
	 */
	public class lfsAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public lfsAdapter(Context context) {

			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return mLFSUseList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Recycled rows reuse the ViewHolder stored in the view tag. AutoUtils.autoSize runs
			// only on newly inflated rows.
			if (convertView == null) {

				holder = new ViewHolder();

				convertView = mInflater.inflate(R.layout.listview_lfs_sortitem, null);

				holder.linear = (LinearLayout) convertView.findViewById(R.id.lfs_item_bg);
				holder.name = (TextView) convertView.findViewById(R.id.lfs_item_stock_name);
				holder.code = (TextView) convertView.findViewById(R.id.lfs_item_stock_code);
				holder.price = (TextView) convertView.findViewById(R.id.lfs_item_price);
				holder.zdf = (TextView) convertView.findViewById(R.id.lfs_item_zdf);
				holder.lfsValue = (TextView) convertView.findViewById(R.id.lfs_item_lfs_value);
				convertView.setTag(holder);
				AutoUtils.autoSize(convertView);
			} else

			{

				holder = (ViewHolder) convertView.getTag();
			}

			MarketStock temp = mLFSUseList.get(position);
			holder.linear.setBackgroundColor(temp.getStockColors().getColors());
			holder.name.setText(temp.getScodename());
			holder.code.setText(temp.getScode());
			holder.price.setText(MTStringFilter.float2String(temp.getAtrade(), 2, false));
			holder.zdf.setText(temp.getAtradechangevalueStr());
			// Sdl is shown as its raw value plus "%", unlike the block list, which divides by 100.
			holder.lfsValue.setText(temp.getSdl() + "%");
			return convertView;
		}

		public final class ViewHolder {
			public LinearLayout linear;

			public TextView name, code, price, zdf, lfsValue;
		}

	}

	/**
	 * Renders mBanUseList. Each row shows the block name, a rate cell colored by sign, and Sdl
	 * scaled by 1/100.
	 */
	public class lfsBanAdapter extends BaseAdapter {

		private LayoutInflater mInflater;

		public lfsBanAdapter(Context context) {

			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return mBanUseList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {

				holder = new ViewHolder();

				convertView = mInflater.inflate(R.layout.listview_lfsban_sortitem, null);

				holder.name = (TextView) convertView.findViewById(R.id.lfsban_item_name);
				holder.zdf = (TextView) convertView.findViewById(R.id.lfsban_item_zdf);
				holder.lfsValue = (TextView) convertView.findViewById(R.id.lfsban_item_lfs_value);
				convertView.setTag(holder);
				AutoUtils.autoSize(convertView);
			} else

			{
				holder = (ViewHolder) convertView.getTag();
			}

			StockBlock chipLock = mBanUseList.get(position);
			holder.name.setText(chipLock.getBname());
			// setTvBg already writes the formatted rate, and the next line writes the same text
			// again.
			setTvBg(holder.zdf, chipLock.getAtraderate());
			holder.zdf.setText(MTStringFilter.float2String(chipLock.getAtraderate(), 2, true, true));
			// Sdl is divided by 100 before formatting, e.g. 250 becomes 2.5 and is drawn in the
			// red color because it is not negative.
			setTvColor(holder.lfsValue, chipLock.getSdl() / 100.0F);
			return convertView;
		}

		public final class ViewHolder {
			public TextView name, zdf, lfsValue;
		}
	}

	/**
	 * Writes the value with 2 decimals and colors the background red for zero or positive values
	 * and green for negative ones.
	 */
	public void setTvBg(TextView tv, float value) {
		tv.setText(MTStringFilter.float2String(value, 2, true, true));
		if (value >= 0) {
			tv.setBackgroundColor(getResources().getColor(R.color.chart_group_red));
		} else {
			tv.setBackgroundColor(getResources().getColor(R.color.detail_green));
		}
	}

	/**
	 * Same sign rule as setTvBg, but it colors the text and reads colors through the application
	 * context.
	 */
	public void setTvColor(TextView tv, float value) {
		tv.setText(MTStringFilter.float2String(value, 2, true, true));
		if (value >= 0) {
			tv.setTextColor(ContextCompat.getColor(MTMoneyTreeApplication.getAppContext(), R.color.chart_group_red));
		} else {
			tv.setTextColor(ContextCompat.getColor(MTMoneyTreeApplication.getAppContext(), R.color.detail_green));
		}
	}

	/**
	 * Resets both titles to the normal color and weight, then bolds and highlights only the one
	 * passed in.
	 */
	public void clickTitle(TextView tv) {
		mLFSSortTitle.setTextColor(getResources().getColor(R.color.search_lhzh));
		mLFSSortTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		mBanLfsTitle.setTextColor(getResources().getColor(R.color.search_lhzh));
		mBanLfsTitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		tv.setTextColor(getResources().getColor(R.color.plate_name));
		tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
	}

	private void initListViewItemClick() {
		mlfsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				/** 点击列表，跳转到详情界面 */

				if (position > 0 && position <= mLFSUseList.size()) {

					ArrayList<String> mStockIDList = new ArrayList<String>();
					ArrayList<String> mStockNameList = new ArrayList<String>();
					ArrayList<Integer> mStockMarketIDList = new ArrayList<Integer>();

					// The shared stock cache is cleared and refilled with the whole visible list
					// plus the clicked index. This lets the detail screen step through
					// neighbouring stocks in the same order.
					MTCacheStock cacheStock = MTCacheStock.getInstance();
					cacheStock.clear();
					for (int i = 0; i < mLFSUseList.size(); i++) {
						MarketStock item = mLFSUseList.get(i);
						String stockName = item.getScodename();
						mStockNameList.add(stockName);
						String stockId = item.getScode();
						mStockIDList.add(stockId);
						int market = item.getMarketID();
						mStockMarketIDList.add(market);
					}
					cacheStock.setIdList(mStockIDList);
					cacheStock.setMarketIdList(mStockMarketIDList);
					cacheStock.setNameList(mStockNameList);
					cacheStock.setIndex(position - 1);
					Intent intent = new Intent(MTLFSListingActivity.this, MTDetailActivity.class);
					startActivity(intent);
				}
			}
		});

		mBanListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				/** 点击列表，跳转到详情界面 */

				if (position > 0 && position <= mBanUseList.size()) {
					StockBlock item = mBanUseList.get(position - 1);
					// The block id is the code and market joined by a dot, e.g. code 880001 and
					// market 1 give "880001.1".
					String plateId = item.getBcode() + "." + item.getMarketID();
					String plateName = item.getBname();

					Intent intent = new Intent(MTLFSListingActivity.this, SortListActivity.class);
					intent.putExtra(SortListActivity.SORT_LIST_CONTENT, SortListActivity.SortListContent.BKXQ.ordinal());
					intent.putExtra(SortListActivity.SORT_LIST_EXTR_STR1, plateId);
					intent.putExtra(SortListActivity.SORT_LIST_EXTR_STR2, plateName);
					startActivity(intent);
				}

			}
		});

	}

	/** 获取龙及生 数据 */
	private void getLFSdata(final boolean isRefresh) {
		// The sort direction is read when the request is made, so the reply is filed under that
		// direction even if the user toggles before it arrives.
		LinearLayout sortView = (LinearLayout) findViewById(R.id.lfs_sort_linear);
		final boolean isDown = (Boolean) sortView.getTag(); // true为降序
		int start = 0;
		if (!isRefresh) {
			// A load-more continues from the current row count, e.g. with 30 rows the request
			// covers 30 to 45.
			start = mLFSUseList.size();
		}
		NetHelper.getGetDataModel(MapParamsHelper.getFLSMaps(MTStringFilter.getChipAuth(), isDown ? "desc" : "asc", start, start + resultCount), "tbdp/stock/product/customstock", new HttpCallBack<ResponeGetModel>() {

			@Override
			public void onSuccess(final ResponeGetModel baseResp) {
				// A refresh clears both direction caches, so the other direction is fetched again
				// on its next toggle.
				if (isRefresh) {
					mDownSUseList.clear();
					mUpLFSUseList.clear();
					mLFSUseList.clear();
					mlfsListView.stopRefresh();
				}

				List<MarketStock> data = baseResp.getCustomstock();

				if(isDown){
					mDownSUseList.addAll(data);
					mLFSUseList.addAll(data);
				}else{
					mUpLFSUseList.addAll(data);
					mLFSUseList.addAll(data);
				}
				
				mLfsAdapter.notifyDataSetChanged();
				// A short page means no more data, so the footer is hidden. A full page keeps it,
				// allowing another load-more.
				if (baseResp.getCustomstock().size() < resultCount) {
					mlfsListView.stopLoadMore();
					mlfsListView.disLoadFooter();
				} else {
					mlfsListView.stopLoadMore();
					mlfsListView.showLoadFooter();
				}

			}

			@Override
			public void onFailure(String error) {
				// On failure only the loading indicators stop, and the lists and caches keep their
				// previous rows.
				mlfsListView.stopRefresh();
				mlfsListView.stopLoadMore();
			}
		}, this);
	}

	/** 获取版块龙及生 数据 */
	private void getBKLFSdata(final boolean isRefresh) {
		// Mirrors getLFSdata for blocks, using the block endpoint, the block lists and a page size
		// of resultBKCount.
		LinearLayout sortView = (LinearLayout) findViewById(R.id.lfs_sort_linear);
		final boolean isDown = (Boolean) sortView.getTag(); // true为降序
		int start = 0;
		if (!isRefresh) {
			start = mBanUseList.size();
		}
		NetHelper.getGetDataModel(MapParamsHelper.getFLSMaps(MTStringFilter.getChipAuth(), isDown ? "desc" : "asc", start, start + resultBKCount), "tbdp/stock/base/stock_block", new HttpCallBack<ResponeGetModel>() {

			@Override
			public void onSuccess(final ResponeGetModel baseResp) {
				if (isRefresh) {
					mDownLFSBan.clear();
					mUpLFSBan.clear();
					mBanUseList.clear();
					mBanListView.stopRefresh();
				}

				List<StockBlock> data = baseResp.getStock_block();

				if (isDown) {
					mDownLFSBan.addAll(data);
					mBanUseList.addAll(data);
				} else {
					mUpLFSBan.addAll(data);
					mBanUseList.addAll(data);
				}
				mBanLfsAdapter.notifyDataSetChanged();

				if (baseResp.getStock_block().size() < resultBKCount) {
					mBanListView.stopLoadMore();
					mBanListView.disLoadFooter();
				} else {
					mBanListView.stopLoadMore();
					mBanListView.showLoadFooter();
				}
			}

			@Override
			public void onFailure(String error) {
				mBanListView.stopRefresh();
				mBanListView.stopLoadMore();
			}
		}, this);
	}
}
