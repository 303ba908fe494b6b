/*
 * Shows one sortable list screen whose content is picked by a SortListContent ordinal passed in
 * the Intent. It has two block lists (ZHBK, MGBK) loaded in pages of 15, and a block detail (BKXQ)
 * that lists the stocks of one block. onCreate picks the content, sets up the SortListView and
 * sends the first request; the server callbacks feed preparedZHBK/refreshBK or preparedBKXQ, which
 * fill the view and sort it. Tapping a block row starts this same activity again in BKXQ mode;
 * tapping a stock row fills the shared MTCacheStock lists and opens MTDetailActivity.
 */
package com.ixrelor.moneytree.view.sortlistview;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.ixrelor.moneytree.MTActivity;
import com.ixrelor.moneytree.MTDetailActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.bean.MarketStock;
import com.ixrelor.moneytree.bean.StockBlock;
import com.ixrelor.moneytree.bean.enums.StockBlockType;
import com.ixrelor.moneytree.cache.MTCacheStock;
import com.ixrelor.moneytree.fragment.views.FragmentHeadView;
import com.ixrelor.moneytree.helper.HttpCallBack;
import com.ixrelor.moneytree.helper.NetHelper;
import com.ixrelor.moneytree.helper.ResponseBean;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.network.OnResponseListener;
import com.ixrelor.moneytree.util.MTStringFilter;
import com.ixrelor.moneytree.util.MapParamsHelper;
import com.ixrelor.moneytree.view.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

//从Intent中读数据
public class SortListActivity extends MTActivity implements FragmentHeadView.onFragmentHeadTouch, OnResponseListener, AdapterView.OnItemClickListener {

	/**
	 * Intent extra keys: the content ordinal, then, for BKXQ only, the block id and the block
	 * name.
	 */
	public static String SORT_LIST_CONTENT = "SORT_LIST_CONTENT";
	public static String SORT_LIST_EXTR_STR1 = "SORT_LIST_EXTR_STR1";
	public static String SORT_LIST_EXTR_STR2 = "SORT_LIST_EXTR_STR2";

	SortListContent mSortListContent;
	SortListView mSortListView;
	XListView.IXListViewListener listListener;
	/**
	 * Blocks gathered across all loaded pages; its size is the start offset of the next page
	 * request.
	 */
	private List<StockBlock> mDatas=new ArrayList<>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mSortListView = new SortListView(this);
		// 滚动条
		mSortListView.setVerticalScrollBarEnabled(false);
		// 页面内容
		setContentView(mSortListView);

		// A missing extra gives -1, so the screen stops after showing the empty view and
		// mSortListContent stays null.
		int contentordinal = getIntent().getIntExtra(SORT_LIST_CONTENT, -1);
		if (contentordinal < 0 || contentordinal >= SortListContent.values().length) {
			return;
		}
		mSortListContent = SortListContent.values()[contentordinal];
		
		mSortListView.init(this, mSortListContent, this);
		
		initXListViewListener();
		
		switch (mSortListContent) {
		    case ZHBK:
		    	mSortListView.updateHead(2, MTStringFilter.getChipDays());
		    	getServerData(mDatas.size(),StockBlockType.ZH_Block.getType());
				break;
		    case MGBK:
		    	mSortListView.updateHead(2, MTStringFilter.getChipDays());
		    	getServerData(mDatas.size(),StockBlockType.MG_Block.getType());
		    	break;
			// BKXQ has no break, but it only falls into default, which does nothing more.
			case BKXQ:
				String plateId = getIntent().getStringExtra(SORT_LIST_EXTR_STR1);
				String plateName = getIntent().getStringExtra(SORT_LIST_EXTR_STR2);
				mSortListView.updatTitle(plateName);
				mSortListView.updateHead(3, MTStringFilter.getChipDays());
				getBlockStocksData(plateId);
			default:
				break;
		}
	}
	
	/***
	 * 加载更多
	 */
	private void initXListViewListener(){
		// onRefresh does nothing; onLoadMore asks for the next page of the current block type
		// starting at mDatas.size(), and BKXQ does nothing because the detail list is loaded in
		// one request.
		listListener=new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
			}
			@Override
			public void onLoadMore() {
				switch (mSortListContent) {
			    case ZHBK:
			    	getServerData(mDatas.size(),StockBlockType.ZH_Block.getType());
					break;
			    case MGBK:
			    	getServerData(mDatas.size(),StockBlockType.MG_Block.getType());
			    	break;
				default:
					break;

				}
			}
		};
		mSortListView.registerXListListener(listListener);
	}

	@Override
	public void headTouch(View v, int position) {
		// Only the back tag closes the screen; other head views are ignored.
		switch (v.getId()) {
		case R.id.id_tag_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 综合板块
	 * @param start
	 * @param type
	 */
	private void getServerData(int start,int type){
		//综合板块
		NetHelper.getPostJsonModelDataBoolean(
				MapParamsHelper.getStockBlockMap(start+"",(start+15)+"",type),
				"tbdp/stock/product/tes",
				new HttpCallBack<MTDataModel>() {
					
					// The request covers start to start+15 as strings, e.g. with 30 blocks already
					// loaded the next call sends "30" and "45".
					@Override
					public void onSuccess(MTDataModel baseResp) {
						// Replies that arrive after the user has left are dropped, so a finishing
						// activity's view is not touched.
						if (isFinishing()) {
							return;
						}
						
						// Both block modes share one handler, since their replies have the same
						// shape.
						switch (mSortListContent) {
						    case ZHBK:
						    case MGBK:
								preparedZHBK(baseResp.getStock_block());
								break;
						default:
							break;
						}

					}
					
					// Failures are ignored; the list keeps the rows it already has.
					@Override
					public void onFailure(String error) {
						
					}
				}, this, false);
	}
	
	/**
	 * 指定板块ID
	 * @param ids
	 */
	private void getBlockStocksData(final String ids){
		
		NetHelper.getPostJsonData(
				MapParamsHelper.getBlockStockrlMap(ids),
				"tbdp/stock/product/tes",
				new HttpCallBack<String>(){

					@Override
					public void onSuccess(String baseResp) {
						if (isFinishing()) {
							return;
						}
						// The reply map is keyed by the requested block id, which is why ids is
						// final and read inside the callback.
						preparedBKXQ(ResponseBean.getMapBaseResult(baseResp).get(ids).getBlock_stockrl());
						
					}

					@Override
					public void onFailure(String error) {
					}
		}, this, String.class, false);
		
	}
	
	/**
	 * Returns on null; otherwise turns off pull-to-load (the detail list is not paged), fills the
	 * stock cache and sorts the view.
	 */
	public void preparedBKXQ(List<MarketStock> datas) {

		if (datas == null) {
			return;
		}
		
		mSortListView.setXLVPullLoadEnable(false);

		ArrayList<String> mStockIDList = new ArrayList<String>();
		ArrayList<String> mStockNameList = new ArrayList<String>();
		ArrayList<Integer> mStockMarketIDList = new ArrayList<Integer>();

		MTCacheStock cacheStock=MTCacheStock.getInstance();
		// The cache is cleared first so it holds only this block's stocks.
		cacheStock.clear();
		for (int i = 0; i < datas.size(); i++) {
			MarketStock stock = datas.get(i);
			String stockName = null;
			String stockId = null;
			float sdl = 0;
			float price = 0;
			float changRate = 0;
			// A stock is added to the cache lists only when it has both a name and a code.
			if (stock.getScodename() != null && stock.getScode() != null) {
				try {
					stockName = stock.getScodename();
					mStockNameList.add(stockName);
					stockId = stock.getScode();
					mStockIDList.add(stockId);
					mStockMarketIDList.add(stock.getMarketID());
					price = stock.getAtrade();
					changRate=stock.getAtraderate();
					if (!TextUtils.isEmpty("" + stock.getSdl())) {
						sdl = stock.getSdl();
					}
				} catch (Exception e) {
				}
			}
			
			ComDataItem temp = new ComDataItem(new String[] { stockName, stockId, String.valueOf(price)}, new float[] {
					changRate, sdl });
			temp.setExtraStr(stockName, stockId);
			temp.setExtraInt(stock.getMarketID(),0);

		}

		cacheStock.setIdList(mStockIDList);
		cacheStock.setMarketIdList(mStockMarketIDList);
		cacheStock.setNameList(mStockNameList);
		
		// The view gets the full datas list, including stocks that were left out of the cache.
		mSortListView.updateMarketView(datas);
		int chipAuth=MTStringFilter.getChipAuth();
		// A chipAuth of 0 or 1 sorts by column 1 (chips); any other value sorts by column 0, both
		// with the flag true.
		if (chipAuth==1||chipAuth==0) {
			//筹码排序
			mSortListView.sortByIndex(1, true);
	    }else {
		    //默认的排序
		    mSortListView.sortByIndex(0, true);
	    }
	}
	
	public void preparedZHBK(List<StockBlock> mPlateinfoList) {
		refreshBK(mPlateinfoList);
	}

	public void refreshBK(List<StockBlock> mPlateinfoList) {
		if (mPlateinfoList == null) {
			return;
		}
		// A short page ends paging: a reply of 12 blocks hides the load footer, while a full page
		// of 15 keeps it.
		if (mPlateinfoList.size()<15) {
			//15个就是一页,不足15个，不拉去了
			mSortListView.setXLVPullLoadEnable(false);
			mSortListView.mListView.disLoadFooter();
		}else{
			mSortListView.mListView.showLoadFooter();
		}
		for (int i = 0; i < mPlateinfoList.size(); i++) {
			StockBlock stb = mPlateinfoList.get(i);
			// Blocks already held (by StockBlock.equals) are skipped, so overlapping pages add no
			// duplicates.
			if (!mDatas.contains(stb)) {
				mDatas.add(stb);
			}
		}
		
		// The whole gathered list is pushed each time, then sorted again by the same chipAuth
		// rule.
		mSortListView.updateView(mDatas);
		
		int chipAuth=MTStringFilter.getChipAuth();
		if (chipAuth==1 || chipAuth==0) {
			//筹码排序
			mSortListView.sortByIndex(1, true);
	    }else {
		    //默认的排序
		    mSortListView.sortByIndex(0, true);
	    }
	}

	/**
	 * 板块内容
	 *
	 */
	public enum SortListContent {

		/**
		 * Arguments are the row layout type, the head text, then the column titles.
		 */
		ZHBK(SortListView.SortListType.SortListType0, "综合板块", "板块名称", "#涨跌幅", "#20日筹码","领涨股"),MGBK(SortListView.SortListType.SortListType0, "敏感板块", "板块名称", "#涨跌幅", "#20日筹码","领涨股"),
		BKXQ(SortListView.SortListType.SortListType1, "板块详情", "名称/代码", "最新价", "#涨跌幅", "#筹码锁定率"),
		TEST(SortListView.SortListType.SortListType0, "敏感test", "涨跌幅", "#20日筹码","领涨股"),;

		public final SortListView.SortListType layout;
		public final String head;
		public final String[] title;

		private SortListContent(SortListView.SortListType type, String headText, String... titles) {
			layout = type;
			head = headText;
			title = titles;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// Positions are shifted by one: pos 0 is skipped and pos 1 maps to data index 0.
		int position=pos-1;
		
		if (position<0) {
			return;
		}
		
		switch (mSortListContent) {
		    case ZHBK:
		    case MGBK:
		    	
			// Row data is read from the adapter's list, so the index follows the adapter's row
			// order.
			List<StockBlock> stocks=((SortListAdapter) mSortListView.getmMyAdapter()).getmList();
			String plateId = stocks.get(position).getStockids();
			
			String plateName = stocks.get(position).getBname();
			
			Intent intent = new Intent(SortListActivity.this, SortListActivity.class);

			// Opens a new instance of this screen in BKXQ mode for the tapped block.
			intent.putExtra(SORT_LIST_CONTENT, SortListContent.BKXQ.ordinal());
			intent.putExtra(SORT_LIST_EXTR_STR1, plateId);
			intent.putExtra(SORT_LIST_EXTR_STR2, plateName);
			startActivity(intent);
			break;
		    case BKXQ:
		    // Every stock in the adapter goes into MTCacheStock, and setIndex marks the tapped one
		    // before the detail screen opens.
		    ArrayList<String> mStockIDList = new ArrayList<String>();
		    ArrayList<String> mStockNameList = new ArrayList<String>();
		    ArrayList<Integer> mStockMarketIDList = new ArrayList<Integer>();
			MTCacheStock cacheStock=MTCacheStock.getInstance();
			cacheStock.clear();
		    List<MarketStock> mLists=((SortListAdapter1)mSortListView.getmMyAdapter()).getmList();
		    for(int i=0;i<mLists.size();i++){
		    	MarketStock item=mLists.get(i);
		    	String stockName = item.getScodename();
				mStockNameList.add(stockName);
				String stockId = item.getScode();
				mStockIDList.add(stockId);
				int market=item.getMarketID();
				mStockMarketIDList.add(market);
		    }
			cacheStock.setIdList(mStockIDList);
			cacheStock.setMarketIdList(mStockMarketIDList);
			cacheStock.setNameList(mStockNameList);
			cacheStock.setIndex(position);
		    Intent intent2=new Intent(SortListActivity.this,MTDetailActivity.class);
		    startActivity(intent2);
			default:
				break;

		}
	}
 
}
