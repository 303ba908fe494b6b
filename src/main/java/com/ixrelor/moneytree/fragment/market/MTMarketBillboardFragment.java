/*
 * Shows one ranking list of stocks, with a minute-line chart for each row and a "more" footer row.
 * Building the view starts a ranking request; sendReq shows the returned stocks at once and asks
 * for their base data. That data is parsed by initMinsline into per-row chart data, which
 * updateDatas hands to the adapter. The raw response stays in stockResponse, so updateView can
 * re-parse it on a background thread when the page is shown again. The shared isUpdateTag flag
 * stops refreshData, the base-data callback and updateView from starting a new parse while one is
 * running.
 */
package com.ixrelor.moneytree.fragment.market;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ixrelor.moneytree.MTDetailActivity;
import com.ixrelor.moneytree.MTMyActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.adapter.BillboardListAdapter;
import com.ixrelor.moneytree.bean.MarketStock;
import com.ixrelor.moneytree.bean.enums.RankType;
import com.ixrelor.moneytree.cache.MTCacheStock;
import com.ixrelor.moneytree.changeskin.SkinManager;
import com.ixrelor.moneytree.fragment.MTBaseFragment;
import com.ixrelor.moneytree.fragment.views.MartListView;
import com.ixrelor.moneytree.helper.HttpCallBack;
import com.ixrelor.moneytree.helper.NetHelper;
import com.ixrelor.moneytree.helper.ResponseBean;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.model.TimeBaseInfoDetail;
import com.ixrelor.moneytree.model.TimeDataDetail;
import com.ixrelor.moneytree.model.mymodel.minslines;
import com.ixrelor.moneytree.util.MapParamsHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MTMarketBillboardFragment extends MTBaseFragment implements IRefreshCommon {
	/**
	 * Intent extra key under which the rank type is sent to the more-ranking screen.
	 */
	public static final String ENUM = "enum";
	private MartListView mlvBillboard;
	private BillboardListAdapter mBillboardAdapter;
	/**
	 * Current ranking rows in server order. sendReq replaces this list each time. The chart data,
	 * the detail lists and click positions all index into it.
	 */
	private List<MarketStock> mStocks;
	/**
	 * These three lists are parallel, one entry per stock in mStocks order. They are refilled by
	 * prepareStockDetailList before each detail launch.
	 */
	private ArrayList<String> mStockIDList;
	private ArrayList<String> mStockNameList;
	private ArrayList<Integer> mStockMarketIDList;
	private RankType mType;
	/**
	 * Parsed base data keyed by "scode.marketID", the same key form that sendReq builds.
	 */
	private Map<String, MTDataModel> dataMaps;
	/**
	 * Last non-empty base-data response, kept raw so updateView can rebuild the charts without a
	 * new request.
	 */
	private String stockResponse;
	/**
	 * Set while a parse runs. It is volatile because updateView writes it from a worker thread.
	 */
	private volatile boolean isUpdateTag = false;

	public MTMarketBillboardFragment() {
	}

	/**
	 * The type is only stored in a field. It must be set before onCreateView, because setupViews
	 * passes it to the adapter and getRankingData reads mType.getType().
	 */
	public static MTBaseFragment newInstance(RankType type) {
		MTMarketBillboardFragment billboardFragment = new MTMarketBillboardFragment();
		billboardFragment.setmType(type);
		return billboardFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The list view is inflated and set up only once per instance. Later calls detach it from
		// its old parent and return the same view, so the adapter, listeners and loaded rows
		// survive.
		if (mlvBillboard == null) {
			mlvBillboard = (MartListView) inflater.inflate(R.layout.fragment_market_billboard, container, false);
			mlvBillboard.setTag("skin:divider_gray_normal:divider|skin:bg_color_normal:background");
			mlvBillboard.addFooterView(initFooterView());
			mlvBillboard.setFocusable(false);
			setupViews();
			initControl();
			SkinManager.getInstance().injectSkin(mlvBillboard);
		} else {
			removeFromParent(mlvBillboard);
		}

		return mlvBillboard;
	}

	private void setupViews() {
		mStockIDList = new ArrayList<String>();
		mStockNameList = new ArrayList<String>();
		mStockMarketIDList = new ArrayList<Integer>();
		// mStocks is still null on the first pass, so rows only appear once sendReq calls
		// updateAdapter.
		mBillboardAdapter = new BillboardListAdapter(getActivity(), mStocks);
		mBillboardAdapter.setmType(mType);
		mlvBillboard.setAdapter(mBillboardAdapter);
		getRankingData();
	}

	private void initControl() {
		mlvBillboard.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mStocks != null) {
					// The footer row comes after the stock rows, so its position equals
					// mStocks.size(). For example, with 10 stocks the footer is position 10 and
					// opens the more-ranking screen.
					if (position == mStocks.size() && position == mStocks.size()) {
						// 跳转至更多排行页
						Intent intent = new Intent(getActivity(), MTBangMoreActivity.class);
						intent.putExtra(ENUM, mType);
						startActivity(intent);
						getActivity().overridePendingTransition(R.anim.come_from_right, R.anim.move_to_left);
					} else if (mStocks != null && mStocks.size() > 0) {
						startStockDetailActivity(position);
					}
				}
			}
		});
	}

	@Override
	public void refreshData(MTDataModel dataModel) {
		// The argument is ignored. A reload runs only while this page is visible and no parse is
		// in progress.
		if (getUserVisibleHint() && !isUpdateTag) {
			getRankingData();
		}
	}

	@SuppressWarnings("unchecked")
	private void getRankingData() {
		// On failure nothing changes, so the rows already shown stay as they are.
		NetHelper.getPostJsonModelData(MapParamsHelper.getRankingMap("0", "10", mType.getType()),
				"tbdp/stock/product/tes", new HttpCallBack<MTDataModel>() {
					@Override
					public void onSuccess(MTDataModel baseResp) {
						List<MarketStock> data = baseResp.getMarketstocks();
						sendReq(data);
					}

					@Override
					public void onFailure(String error) {
					}

				}, this);
	}

	public void setmType(RankType tyoe) {
		this.mType = tyoe;
	}

	private void sendReq(List<MarketStock> stocksCache) {
		// Builds a comma-joined id list with a trailing comma, e.g. stocks 600000/1 and 000001/2
		// give "600000.1,000001.2,".
		StringBuffer sb = new StringBuffer();
		for (MarketStock stock : stocksCache) {
			sb.append(stock.getScode()).append(".").append(stock.getMarketID()).append(",");
		}
		// The list is copied first and shown at once, so the names appear before the chart data
		// arrives.
		mStocks = new ArrayList<MarketStock>();
		mStocks.addAll(stocksCache);
		updateAdapter(mStocks);
		getStockBaseData(sb.toString());
	}

	private void getStockBaseData(String stockids) {
		NetHelper.getPostJsonData(MapParamsHelper.getStockBaseSingleMap(stockids, null, null, "241"),
				"tbdp/stock/product/tes", new HttpCallBack<String>() {
					@Override
					public void onSuccess(String baseResp) {
						// An empty response leaves stockResponse and the charts untouched.
						if (!TextUtils.isEmpty(baseResp)) {
							stockResponse = baseResp;
							// The parse is skipped when another one holds the flag, but
							// stockResponse is already updated so a later updateView can use it.
							if (!isUpdateTag) {
								isUpdateTag = true;
								dataMaps = ResponseBean.getMapBaseResult(baseResp);
								if (dataMaps != null) {
									initMinsline();
								}
								isUpdateTag = false;
							}
						}
					}

					@Override
					public void onFailure(String error) {
					}
				}, this, String.class, true);
	}

	/**
	 * 初始化数据
	 */
	public void initMinsline() {
		List<List<TimeDataDetail>> minsDatas = new ArrayList<List<TimeDataDetail>>();
		List<minslines> minslinesList;
		TimeDataDetail timeDataDetail;
		List<TimeDataDetail> timeDataList;
		List<TimeBaseInfoDetail> timeBaseInfoDetailList;
		TimeBaseInfoDetail timeBaseInfoDetail;
		// Produces one entry per stock in mStocks order. If any stock has no entry in dataMaps,
		// the method returns before updateDatas, so no chart data is pushed for the whole list.
		for (MarketStock itemStock : mStocks) {
			MTDataModel data = dataMaps.get(itemStock.getScode() + "." + itemStock.getMarketID());
			if (data == null) {
				return;
			}
			minslinesList = data.getMinsline();
			// Stocks without minute lines add a null entry, which keeps later indices aligned with
			// the rows.
			timeDataList = null;
			if (minslinesList != null && minslinesList.size() > 0) {
				timeDataDetail = new TimeDataDetail();
				timeDataDetail.setCount(minslinesList.size());
				// The date and previous close come from the first minute entry only.
				timeDataDetail.setDate(minslinesList.get(0).getTdate());
				timeDataDetail.setYclose(minslinesList.get(0).getYclose());
				timeBaseInfoDetailList = new ArrayList<TimeBaseInfoDetail>();
				for (int i = 0; i < minslinesList.size(); i++) {
					timeBaseInfoDetail = new TimeBaseInfoDetail();
					String strTime = minslinesList.get(i).getTtime();
					String time = "00:00:00";
					// Turns an "HHmm" time into "HH:mm:00", e.g. "1305" becomes "13:05:00". A null
					// time, or one of two characters or fewer, falls back to "00:00:00".
					if (strTime != null && strTime.length() > 2) {
						time = strTime.substring(0, 2) + ":" + strTime.substring(2, strTime.length()) + ":00";
					}
					timeBaseInfoDetail.setTime(time);
					if (minslinesList.get(i).getVol() != null)
						timeBaseInfoDetail.setVolume(minslinesList.get(i).getVol());
					if (minslinesList.get(i).getAtrade() != null) {
						timeBaseInfoDetail.setClose(minslinesList.get(i).getAtrade().floatValue());
					}
					timeBaseInfoDetailList.add(timeBaseInfoDetail);
				}
				timeDataDetail.setTimeBaseInfo(timeBaseInfoDetailList);
				timeDataList = new ArrayList<TimeDataDetail>();
				timeDataList.add(timeDataDetail);
			}
			minsDatas.add(timeDataList);
		}
		updateDatas(minsDatas);
	}

	public void updateAdapter(List<MarketStock> stocks) {
		if (mBillboardAdapter != null) {
			mBillboardAdapter.setDats2(stocks);
			mBillboardAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Cache data is set at once, even when hidden. It is applied and redrawn only on the main
	 * looper, and only when visible, because initMinsline may run on updateView's worker thread.
	 */
	public void updateDatas(List<List<TimeDataDetail>> minsDatas) {
		if (mBillboardAdapter != null) {
			mBillboardAdapter.setMinsCacheDatas(minsDatas);
		}
		if(getUserVisibleHint()){
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					if (mBillboardAdapter != null) {
						if (mBillboardAdapter.getMinsCacheDatas() != null) {
							mBillboardAdapter.setMinsDatas();
						}
						mBillboardAdapter.notifyDataSetChanged();
					}
				}
			});
		}
		
	}

	/**
	 * Footer row sized with MTMyActivity.GP; its text size is given in raw pixels.
	 */
	private View initFooterView() {
		TextView footerTv = new TextView(getActivity());
		AbsListView.LayoutParams tvParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				MTMyActivity.GP(180));
		footerTv.setLayoutParams(tvParams);
		footerTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(48));
		footerTv.setBackgroundResource(R.color.chart_group_gray);
		footerTv.setGravity(Gravity.CENTER);
		footerTv.setText(getActivity().getResources().getString(R.string.string_btn_more));
		footerTv.setTextColor(getActivity().getResources().getColor(R.color.white));
		return footerTv;
	}

	/**
	 * 启动详细个股
	 * 
	 * @param position
	 */
	private void startStockDetailActivity(int position) {
		// The lists are rebuilt from the current mStocks, so the clicked position lines up with
		// the same index in each list.
		prepareStockDetailList();
		Intent intent = new Intent(getActivity(), MTDetailActivity.class);
		MTCacheStock cacheStock = MTCacheStock.getInstance();
		// The shared cache is cleared first so entries from an earlier list don't mix in. The data
		// goes to the detail screen through this cache rather than the intent.
		cacheStock.clear();
		cacheStock.setIndex(position);
		cacheStock.setIdList(mStockIDList);
		cacheStock.setMarketIdList(mStockMarketIDList);
		cacheStock.setNameList(mStockNameList);
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.come_from_right, R.anim.move_to_left);
	}

	/**
	 * 从mStocks中提取详情列表所需数据，放置到mStockIDList等对应的缓存列表以供详情页获取
	 */
	private void prepareStockDetailList() {
		mStockIDList.clear();
		mStockMarketIDList.clear();
		mStockNameList.clear();
		for (int i = 0; i < mStocks.size(); i++) {

			MarketStock item = mStocks.get(i);
			String stockName = item.getScodename();
			String stockId = item.getScode();
			int marketId = item.getMarketID();
			mStockNameList.add(stockName);
			mStockIDList.add(stockId);
			mStockMarketIDList.add(marketId);
		}
	}

	/*
	 * 再判断初始化过后，才去开启线程更新
	 */
	public void updateView() {
		// Does nothing until a base-data response has arrived, or while a parse is running.
		// Otherwise it re-parses the stored response off the main thread.
		if (stockResponse != null && !isUpdateTag) {
			isUpdateTag = true;
			new Thread() {
				public void run() {
					dataMaps = ResponseBean.getMapBaseResult(stockResponse);
					if (dataMaps != null) {
						initMinsline();
					}
					isUpdateTag = false;
				}
			}.start();
		}
	}
}
