/*
 * Searches a locally held stock list for typed text and shows the matches as rows that can be
 * saved to the user's stocks or opened in the detail screen. doInit must run before update. update
 * clears the rows, bumps the search counter and starts a SearchStock thread. That thread filters
 * the local list and posts its matches, tagged with the counter value it started under, to a
 * main-thread handler. Every row's stockid has the form code.MARKET, which getView, addAll, the
 * add button and onItemClick all split the same way.
 */
package com.ixrelor.moneytree.fragment.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrelor.moneytree.MTDetailActivity;
import com.ixrelor.moneytree.MTSearchActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.api.QuotationAPI;
import com.ixrelor.moneytree.cache.MTCacheStock;
import com.ixrelor.moneytree.changeskin.SkinManager;
import com.ixrelor.moneytree.model.MTCustomStockModel;
import com.ixrelor.moneytree.util.MTLog;
import com.ixrelor.moneytree.util.MTSavedCustomStockUtil;
import com.ixrelor.moneytree.util.json.MTJSONStock;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MTSearchListView extends ListView implements AdapterView.OnItemClickListener{

	/**
	 * Bound to the main looper, so handleMessage runs on the UI thread even though SearchStock
	 * posts from its own thread.
	 */
	private Handler mUIHandler;
	/**
	 * Activity given to update; the handler and addAll use its mAddAllStocks button, and the
	 * handler calls its cancelVoice.
	 */
	private MTSearchActivity mContent;
	private SearchListAdapter mSearchListAdapter = null;
	private List<Map<String, Object>> mAdapterDataList;
	/**
	 * Saved stocks that each row is checked against to pick the add button or the added hint;
	 * after addAll it is replaced by the util's saved list.
	 */
	private List<MTCustomStockModel> mHasSavedStockList;
	private QuotationAPI mQuotationAPI;
	private MTSavedCustomStockUtil mSavedCustomStockUtil;
	/**
	 * Full list the search thread filters; each entry needs a "stockid" string of at least six
	 * characters and a "stockname" string.
	 */
	private List<Map<String, Object>> mLocalStockWrappedData;
	private boolean isSearching = false;
	/** Counts the updates; only the rows of the latest update's search are shown. */
	private int mSearchCount = 0;
	/**
	 * Set while addAll loops, so a second call made during the loop does nothing.
	 */
	boolean isAdding = false;
	
	public MTSearchListView(Context context) {
		super(context);
	}
	
	
	/**
	 * 实例化各对象
	 */
	public void doInit(){
		// Each object is created only when still null, so repeated calls keep the existing
		// handler, list and adapter.
		if(mUIHandler == null){
			mUIHandler = new Handler(Looper.getMainLooper()){
				@Override
				public void handleMessage(Message msg) {
					MTLog.d("MTSearchListView handleMessage");
					// arg1 carries the number the thread captured; e.g. a thread started when the
					// count was 3 that reports after a fourth update (count 4) is dropped here.
					if (msg.arg1 != mSearchCount) {
						return;
					}
					// The rows the search thread found replace the list here, on the main thread
					// that reads it.
					mAdapterDataList.clear();
					mAdapterDataList.addAll((List<Map<String, Object>>) msg.obj);
					MTSearchListView.this.setVisibility(View.VISIBLE);
					mSearchListAdapter.notifyDataSetChanged();
					mContent.cancelVoice();
					// With fewer than 10 rows the add-all button is shown; with more it is left as
					// it was.
					if(mAdapterDataList.size() < 10){
						mContent.mAddAllStocks.setVisibility(View.VISIBLE);
					}
				}
			};
		}
		if(mAdapterDataList == null){
			mAdapterDataList = new ArrayList<Map<String,Object>>();
		}
		if(mSearchListAdapter == null){
			mSearchListAdapter = new SearchListAdapter(getContext());
			this.setAdapter(mSearchListAdapter);
			mSearchListAdapter.notifyDataSetChanged();
			this.setOnItemClickListener(this);
		}
	}
	
	/**
	 * 设置数据对象
	 * @param content
	 * @param str
	 * @param api
	 * @param stockModelList
	 * @param localStockData
	 * @param util
	 */
	public void update(MTSearchActivity content, String str, QuotationAPI api, 
			List<MTCustomStockModel> stockModelList, 
			List<Map<String, Object>> localStockData,
			MTSavedCustomStockUtil util){
		mContent = content;
		mQuotationAPI = api;
		mHasSavedStockList = stockModelList; 
		mLocalStockWrappedData = localStockData; 
		mSavedCustomStockUtil = util;
		// Rows are cleared at once, so an empty text, or a search that finds nothing (which posts
		// no message), leaves the list empty.
		mAdapterDataList.clear();
		mSearchListAdapter.notifyDataSetChanged();
		mSearchCount++;
		// Each non-empty text is searched, also while an earlier search still runs; the rows of
		// an earlier search are not shown once a newer update came.
		if (!TextUtils.isEmpty(str)) { // 开始搜索
			new SearchStock(str).start();
		}
	}
	
	/**
	 * 将搜索结果全部加入自选
	 */
	public void addAll(){
		if(!isAdding){
			isAdding = true;
			mContent.mAddAllStocks.setVisibility(View.GONE);
			// Each shown row is saved locally and then synced to the remote list, one call pair
			// per row.
			for(Map<String, Object> ismartyStock : mAdapterDataList){
				String[] _res = ((String)ismartyStock.get("stockid")).split("\\.");
				String realCode = _res[0];
				Integer realMarketID = 1;
				if(_res[1].equals("SH")){
					realMarketID = 1;
				}else if(_res[1].equals("SZ")){
					realMarketID = 2;
				}else{
					realMarketID = Integer.parseInt(_res[1]);
				}
				String stockname = (String) ismartyStock.get("stockname");
				mSavedCustomStockUtil.saveStock(realMarketID, realCode, stockname);
				mSavedCustomStockUtil.synAddOneStockToRemote(realMarketID, realCode);
			}
			// Reloading the saved list and invalidating the adapter makes every row redraw, so
			// added rows now show the added hint.
			mHasSavedStockList = mSavedCustomStockUtil.getSavedList();
			mSearchListAdapter.notifyDataSetInvalidated();
			isAdding = false;
		}
	}
	
	
	/* base adapter */
	class SearchListAdapter extends BaseAdapter{

		private Context mContext;
		private LayoutInflater mInflater;
		/**
		 * One model reused by getView for each contains check; its id and market are overwritten
		 * for every row.
		 */
		private MTCustomStockModel mStockModel;
		
		public SearchListAdapter(Context context) {
			mContext = context;
			mInflater = LayoutInflater.from(context);
			mStockModel = new MTCustomStockModel();
		}

		@Override
		public int getCount() {
			return mAdapterDataList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			DataHandler dataHandler;
			// A recycled view is reused only if it carries a DataHandler tag; otherwise a new row
			// is inflated and its views are looked up once.
			if(convertView == null || (dataHandler = (DataHandler) convertView.getTag())==null){
				dataHandler = new DataHandler();
				convertView = mInflater.inflate(R.layout.search_view_item, null);
				dataHandler.searchName = (TextView) convertView.findViewById(R.id.search_name);
				dataHandler.searchCode = (TextView) convertView.findViewById(R.id.search_code);
				dataHandler.searchAddBtn = (ImageView) convertView.findViewById(R.id.search_btn_add);
				dataHandler.searchHaveAdd = (ImageView) convertView.findViewById(R.id.search_hint_have_added);
				// The skin is applied only when a row is inflated, not on reuse.
				SkinManager.getInstance().injectSkin(convertView);
				convertView.setTag(dataHandler);
			}
			
			
			Map<String, Object> ismartyStock = mAdapterDataList.get(position);
			String stockname = (String) ismartyStock.get("stockname");
			// E.g. "600000.SH" gives code 600000 and market 1, "000001.SZ" gives market 2, and
			// "123456.7" gives market 7; any other suffix throws NumberFormatException.
			String[] _sm = ((String)ismartyStock.get("stockid")).split("\\.");
			String realCode = _sm[0];
			Integer realMarketID = 1;
			if(_sm[1].equals("SH")){
				realMarketID = 1;
			}else if(_sm[1].equals("SZ")){
				realMarketID = 2;
			}else{
				realMarketID = Integer.parseInt(_sm[1]);
			}
			mStockModel.setStockId(realCode);
			mStockModel.setMarketId(realMarketID);
			// List.contains compares through MTCustomStockModel.equals, using the id and market
			// just set.
			if(mHasSavedStockList.contains(mStockModel)){
				dataHandler.searchHaveAdd.setVisibility(View.VISIBLE);
				dataHandler.searchAddBtn.setVisibility(View.GONE);
				// A recycled view may still have an earlier click listener; with a null tag that
				// listener's onClick does nothing.
				dataHandler.searchAddBtn.setTag(null);
			}else{
				dataHandler.searchHaveAdd.setVisibility(View.GONE);
				// The hint image stores the row position, and the add button stores the hint
				// image, so onClick can reach both from the button alone.
				dataHandler.searchHaveAdd.setTag(Integer.valueOf(position));
				dataHandler.searchAddBtn.setVisibility(View.VISIBLE);
				dataHandler.searchAddBtn.setTag(dataHandler.searchHaveAdd);
				dataHandler.searchAddBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Object obj = v.getTag();
						if(obj != null){
							ImageView haveAddImage = (ImageView)obj;
							haveAddImage.setVisibility(View.VISIBLE);
							int position = (Integer)haveAddImage.getTag();
							// The position is checked against the current list because a newer
							// search may have replaced the rows since this row was drawn.
							if(position >=0 && position<mAdapterDataList.size()){
								Map<String, Object> ismartyStock = mAdapterDataList.get(position);
								String[] _res = ((String)ismartyStock.get("stockid")).split("\\.");
								String realCode = _res[0];
								Integer realMarketID = 1;
								if(_res[1].equals("SH")){
									realMarketID = 1;
								}else if(_res[1].equals("SZ")){
									realMarketID = 2;
								}else{
									realMarketID = Integer.parseInt(_res[1]);
								}
								String stockname = (String) ismartyStock.get("stockname");
								mSavedCustomStockUtil.saveStock(realMarketID, realCode, stockname);
								mSavedCustomStockUtil.synAddOneStockToRemote(realMarketID, realCode);
								// The add button hides itself, leaving the hint shown above.
								ImageView view = (ImageView)v;
								view.setVisibility(View.GONE);
							}
						}
					}
				});
			}
			dataHandler.searchName.setText(stockname);
			dataHandler.searchCode.setText(realCode);
			return convertView;
		}
		
		private class DataHandler{
			public TextView searchName;
			public TextView searchCode;
			public ImageView searchHaveAdd;
			public ImageView searchAddBtn;
		}
	}

	
	/**
	 * 跳转到详情页面
	 */
	@Override
	public void onItemClick(AdapterView<?> adpView, View view, int position, long id) {
		// stockid is "code.MARKET", read as in addAll().
		Map<String, Object> ismartyStock = mAdapterDataList.get(position);
		String stockname = (String) ismartyStock.get("stockname");
		String stockcodewithmark = (String)ismartyStock.get("stockid");
		String[] _as = stockcodewithmark.split("\\.");
		stockcodewithmark = _as[0];
		// Same mapping as in addAll: SH gives 1, SZ gives 2, and any other suffix is parsed as a
		// number.
		Integer tempType = _as[1].equals("SH") ? 1 : _as[1].equals("SZ") ? 2 : Integer.parseInt(_as[1]);
		MTJSONStock stock = new MTJSONStock(stockcodewithmark,tempType, "");
		// 启动详情页
		Intent intent = new Intent(getContext(), MTDetailActivity.class);
		MTCacheStock cache = MTCacheStock.getInstance();
		// Clearing first means no field from an earlier stock stays in the shared cache.
		cache.clear();
		cache.setId(stock.getStockID());
		cache.setName(stockname);
		cache.setMarketId(stock.getMarketID());
		// 存储查询记录
		mQuotationAPI.addSearchHistory(null, stock.getStockID() , 1 ,stock .getMarketID());
		// The intent carries no extras; the stock reaches the detail screen only through the
		// MTCacheStock singleton filled above.
		getContext().startActivity(intent);
	}
	
	
	/**
	 * Filters mLocalStockWrappedData into a list of its own, which the handler puts into
	 * mAdapterDataList. isSearching stays true while this runs.
	 */
	class SearchStock extends Thread{
		private String stockStr = "";
		/**
		 * Captured when the thread is constructed, which update does after its increment, so it
		 * equals the count of the update that started it.
		 */
		private final int number = mSearchCount;
		boolean isMultiSearch;
		
		public SearchStock(String str) {
			stockStr = str;
		}

		public void run() {
			MTSearchListView.this.isSearching = true;
			List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
			//匹配模式：起码是6位代码，这个时候是否包含判断
			isMultiSearch = stockStr.length() >= 6 ? true : false;
			MTLog.d("stockStr=" + stockStr + " size=" + stockStr.length());
			int count = 0;
			for(Map<String, Object> item : mLocalStockWrappedData){
				String stockid = (String)item.get("stockid");
				// Only the first six characters of the stockid, the code before ".MARKET", are
				// compared.
				stockid = stockid.substring(0, 6);
				String name = (String) item.get("stockname");
				if(isMultiSearch){
					if(stockStr.contains(stockid) || stockStr.contains(name)){
						MTLog.d("get isMultiSearch " + name + "--" + stockid);
						found.add(item);
						count++;
					}
				}else{
					if(stockid.contains(stockStr) || name.contains(stockStr)){
						MTLog.d("get " + name + "--" + stockid);
						found.add(item);
						count++;
					}
				}
				// count rises before this check, so the loop stops after the 51st match.
				if(count > 50){
					break;
				}
			}
			MTSearchListView.this.isSearching = false;
			// No message is sent for zero matches, so the list stays empty as update left it.
			if (found.size() > 0) {
				mUIHandler.obtainMessage(0, number, 0, found).sendToTarget();
			}
		};
	}
}
