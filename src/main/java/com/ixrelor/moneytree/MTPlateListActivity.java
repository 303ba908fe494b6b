/*
 * Shows the stocks of one plate, whose name and id arrive as intent extras, in a sortable list.
 * initData shows the loading dialog and asks QuotationAPI for the plate. onResponse parses the
 * JSON reply and, on code "200", keeps the result and posts UPDATE_UI to UIHandler, which picks a
 * starting sort and refreshes PlateListAdapter. Stocks that carry a lock rate (Sdl) switch the
 * screen to a lock-rate column; other stocks show the change-value column. The two header areas
 * flip the shared mSort direction and re-sort with their own comparator, and tapping a row hands
 * the list, in its shown order, to MTDetailActivity through MTCacheStock.
 */
package com.ixrelor.moneytree;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.Toast;

import com.ixrelor.moneytree.api.QuotationAPI;
import com.ixrelor.moneytree.cache.MTCacheStock;
import com.ixrelor.moneytree.exception.MTException;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.model.MTBaseModel;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.model.PlateDataInfo;
import com.ixrelor.moneytree.model.Pstock;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MTLog;
import com.ixrelor.moneytree.view.RefreshLoadingBtn;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MTPlateListActivity extends MTActivity  implements View.OnClickListener, AdapterView.OnItemClickListener{

	private final String TAG = "MTPlateListActivity";
	/**
	 * Message code that onResponse posts and UIHandler handles, so the list is rebuilt on the
	 * handler's thread.
	 */
	public final int UPDATE_UI = 1;
	private String mPlateName;
	private String mPlateId;
	
	private MTDataModel mDataModel;
	/**
	 * Parallel lists: index i of each list describes the same stock. They are rebuilt from
	 * mPstocks in the shown order before the detail screen opens.
	 */
	private ArrayList<String> mStockIDList;
	private ArrayList<String> mStockNameList;
	private ArrayList<Integer>mStockMarketIDList;
	
	private QuotationAPI mQuotationAPI;
	private TextView mPlateTitleTextView;
	private RefreshLoadingBtn mRefreshBtn;
	private ImageView mBackBtn;
	private View mchangeValue;
	private ListView mPlateListView;
	
	private View mSortArea;
	private ImageView mSortArrowImageView;
	/**
	 * Sort direction shared by both comparators and both header areas. It is only ever assigned
	 * the SORT_DESC or SORT_ASC reference, which is why the == checks against those constants
	 * hold. setupViews starts it as SORT_DESC.
	 */
	private String mSort;
	private final String SORT_DESC = "DESC";
	private final String SORT_ASC = "ASC";
	
	private View mSortArea2;
	private ImageView mSortArrowImageView2;
	
	private Handler mUIHandler;
	private List<Pstock> mPstocks;
	private BaseAdapter mPlateListAdapter;
	private PlateDataInfo mPlateDataInfo;
	/**
	 * Placed in the lock-rate cell of rows without Sdl; the same branch in getView also hides that
	 * cell.
	 */
	private static final CharSequence NO_PERMISION = "权限不足";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.plate_list);
		Intent intent = getIntent();
		mPlateName = intent.getStringExtra("PLATE_NAME");
		mPlateId = intent.getStringExtra("PLATE_ID");
		// Must run before initData, because initData uses the mQuotationAPI created here, and
		// setLoadingDialog must run before showLoadingDialog.
		setupViews();
		setLoadingDialog();
		initData();
	}
	

	private void setupViews(){

		mQuotationAPI = new QuotationAPI();
		// Created in onCreate on the main thread, so its messages are handled on the UI thread.
		mUIHandler = new UIHandler();
		mStockIDList = new ArrayList<String>();
		mStockNameList = new ArrayList<String>();
		mStockMarketIDList = new ArrayList<Integer>();

		mBackBtn = (ImageView) findViewById(R.id.btn_back);// 返回按钮
		mRefreshBtn = (RefreshLoadingBtn) findViewById(R.id.btn_refresh);
		mBackBtn.setOnClickListener(this);
		mRefreshBtn.setOnClickListener(this);
		
		mPlateTitleTextView = (TextView) findViewById(R.id.plate_list_title);
		// Without a PLATE_NAME extra, the title keeps the text from the layout.
		if (mPlateName != null ){
			mPlateTitleTextView.setText(mPlateName);
		}
		mchangeValue =  findViewById(R.id.change_value);
		mPlateListView = (ListView) findViewById(R.id.plate_list);
		mPlateListAdapter = new PlateListAdapter(this);
		mPlateListView.setAdapter(mPlateListAdapter);
		mPlateListView.setOnItemClickListener(this);
		
		// UIHandler re-sorts change rates only when the direction is ASC. So on first load with
		// this default, rows without Sdl keep the order the reply gave.
		mSort = SORT_DESC;
		mSortArea = findViewById(R.id.sort_area);// 涨跌幅排序
		mSortArrowImageView =(ImageView) findViewById(R.id.sort_arrow);
		mSortArea.setOnClickListener(this);
		
		mSortArea2 = findViewById(R.id.sort_area2);// 锁定率排序
		mSortArrowImageView2 =(ImageView) findViewById(R.id.sort_arrow2);
		mSortArea2.setOnClickListener(this);
	}
	
	private void initData(){
	
		showLoadingDialog();
		// The reply arrives in onResponse, which handles it only when the task id contains
		// "PlateInfo".
		mQuotationAPI.getPlateInfo(this, mPlateId);
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the plate is fetched again whenever the screen returns to the
		// foreground, in addition to the request made in onCreate.
		initData();
	}
	
	@SuppressLint("DefaultLocale")
	private void setColorfulView(TextView textView ,  Float floatValue, boolean ifPercentage) {
		
		String stringValue = String.format("%.2f", floatValue);
		if(ifPercentage){
			floatValue = floatValue * 100;
			stringValue = String.format("%.2f", floatValue);
			stringValue +="%";
		}
		if (floatValue > 0) {
			textView.setTextColor(MTConst.RED);
			stringValue = "+" + stringValue;
		} else if (floatValue < 0) {
			textView.setTextColor(MTConst.GREEN);
			
		} else {
			textView.setTextColor(MTConst.WHITE);
		}
		textView.setText(stringValue);
	}
	
	@Override
	public void onResponse(Object response, String taskId, boolean fromCache) {

		// The dialog closes before any parsing, so it also goes away on a null reply or a reply
		// for another task.
		super.dismissLoadingDialog();
		try {
			
			if (response == null ) {
				throw new MTException(16777215);
			}
			
			String json = (String) response;
			MTLog.d(TAG + "response", "json=" + json);
			if (taskId.contains("PlateInfo")){
				MTBaseModel dataModel = FastJSONParser.getBean(json, MTBaseModel.class);
				if (dataModel != null){
					if (dataModel.getCode().equals("200")){
						// The result is kept in mDataModel, and the list work is left to
						// UIHandler, which reads this field when UPDATE_UI arrives.
						mDataModel = dataModel.getResult();
						if (mDataModel != null){
							mUIHandler.sendEmptyMessage(UPDATE_UI);
						}
					}else{
						// A code other than "200" shows the server's message and leaves the
						// current list as it was.
						Toast.makeText(this, dataModel.getMsg(), Toast.LENGTH_SHORT).show();
					}
				}
			}
		} catch (MTException e) {
			int exceptionCode = e.getCode();
			switch (exceptionCode) {
			
			}
		}
	}

	@SuppressLint("HandlerLeak")
	public class UIHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
		
			case UPDATE_UI:{
				// Relies on onResponse having set mDataModel before it sent this message.
				mPlateDataInfo = mDataModel.getPlateData();
				mPstocks = mPlateDataInfo.getStockData();
				if (mPstocks.size() > 0){
					// The first stock decides the mode. If it has a lock rate, the list is sorted
					// by lock rate in the current mSort direction. Otherwise, change rates are
					// re-sorted only when the direction is ASC.
					if (!TextUtils.isEmpty(mPstocks.get(0).getSdl())){
					
						Collections.sort(mPstocks,LockRateComparator);
						
					}else if( mSort == SORT_ASC ){
						Collections.sort(mPstocks, PlateDetailComparator);
					}
					mPlateListAdapter.notifyDataSetChanged();
				
				}
			}
				break;
			
			}
			super.handleMessage(msg);
		}
	}

	@Override
	public boolean isDisable() {
		
		return false;
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rebuilt on each tap so the lists follow the current sort order, and position points at
		// the same stock in all three lists.
		setupIntentList(mPstocks);
		Intent intent = new Intent(this, MTDetailActivity.class);
		// The cache is cleared first, then given the tapped position and the three lists that
		// belong together.
		MTCacheStock.getInstance().clear();
		MTCacheStock.getInstance().setIndex(position);
		MTCacheStock.getInstance().setIdList(mStockIDList);		//添加区块个股列表
		MTCacheStock.getInstance().setMarketIdList(mStockMarketIDList);
		MTCacheStock.getInstance().setNameList(mStockNameList);
		startActivity(intent);
	}

	private void setupIntentList(List<Pstock> stockList ){
		
		// The lists are filled in place rather than replaced, so MTCacheStock receives the same
		// list objects on every tap.
		if (mStockIDList == null || mStockMarketIDList == null){
			return;
		}
		
		int nums = stockList.size();

		mStockIDList.clear();
		mStockMarketIDList.clear();
		mStockNameList.clear();
		

		for (int i = 0; i < nums; i++) {

			Pstock stock = stockList.get(i);
			String stockName = stock.getStockName();
			String stockID = stock.getCode();
			int marketID = stock.getMarketID();

			mStockNameList.add(stockName);
			mStockIDList.add(stockID);
			mStockMarketIDList.add(marketID);
			
		}
	}
	@Override
	public void onClick(View view) {
		
		int viewId = view.getId();
		switch (viewId) {

				case R.id.btn_back:
					this.finish();
					break;
					
				case R.id.btn_refresh:
					initData();
					break;
					
				case R.id.sort_area:// 涨跌幅排序	
					
					// Change-rate sorting only acts while the lock-rate header is not visible.
					// getView sets that visibility from each bound row's Sdl.
					if(mSortArea2.getVisibility() != View.VISIBLE){
					
						mSortArrowImageView.setVisibility(View.VISIBLE);
						
						// Each tap flips the direction and the arrow: DESC becomes ASC with an up
						// arrow, ASC becomes DESC with a down arrow. The list is then re-sorted
						// and redrawn.
						if (mSort == SORT_DESC){
							mSort = SORT_ASC;
							mSortArrowImageView.setImageResource(R.drawable.sort_arrow_up);
						}else if(mSort == SORT_ASC){
							mSort = SORT_DESC;
							mSortArrowImageView.setImageResource(R.drawable.sort_arrow_down);
						}
						Collections.sort(mPstocks, PlateDetailComparator);
						mPlateListAdapter.notifyDataSetChanged();
					}
				break;
					
				case R.id.sort_area2:// 锁定率排序	
					
					// Shares mSort with the change-rate header, so the direction flips from
					// whatever the last sort used.
					mSortArrowImageView2.setVisibility(View.VISIBLE);
					
					if (mSort == SORT_DESC){
						mSort = SORT_ASC;
						mSortArrowImageView2.setImageResource(R.drawable.sort_arrow_up);
					}else if(mSort == SORT_ASC){
						mSort = SORT_DESC;
						mSortArrowImageView2.setImageResource(R.drawable.sort_arrow_down);
					}
					Collections.sort(mPstocks,LockRateComparator);
					mPlateListAdapter.notifyDataSetChanged();
				break;

				default:
					break;
			}
	}
	
	/**
	 * 用于依据股票的涨幅进行排序
	 */
	private Comparator<Pstock> PlateDetailComparator = new Comparator<Pstock>() {

		// Orders by getChangeRate in the mSort direction: ASC puts 1.5 before 2.0, DESC puts 2.0
		// first. A pair counts as equal when the rates match or either rate is null.
		@Override
		public int compare(Pstock stock1, Pstock stock2) {
			
			Float s1Changerate = stock1.getChangeRate();
			Float s2Changerate = stock2.getChangeRate();

			if (s1Changerate != null && s2Changerate != null ){
				if ( mSort ==SORT_ASC){
					if ( s1Changerate >  s2Changerate){
						return 1;
					}else if ( s1Changerate <  s2Changerate){
						return -1;
					}
				}else if(mSort ==SORT_DESC){
					if ( s1Changerate >  s2Changerate){
						return -1;
					}else if ( s1Changerate <  s2Changerate){
						return 1;
					}
				}
			}
			return 0;
		}
	};
	
	/**
	 * 用于依据股票的锁定率进行排序
	 */
	private Comparator<Pstock> LockRateComparator = new Comparator<Pstock>() {

		// Parses the Sdl text to a Float, with an empty Sdl treated as null. Two numbers follow
		// mSort as in the change-rate comparator. A stock without a lock rate always goes after
		// one that has it, in either direction: Sdl "" sorts after "3.5" both ascending and
		// descending. Two empty values compare equal.
		@Override
		public int compare(Pstock stock1, Pstock stock2) {
			
			Float s1Changerate = TextUtils.isEmpty(stock1.getSdl()) ? null : Float.valueOf(stock1.getSdl());
			Float s2Changerate = TextUtils.isEmpty(stock2.getSdl()) ? null : Float.valueOf(stock2.getSdl());

			if (s1Changerate != null && s2Changerate != null ){
				if ( mSort ==SORT_ASC){
					if ( s1Changerate >  s2Changerate){
						return 1;
					}else if ( s1Changerate <  s2Changerate){
						return -1;
					}
				}else if(mSort ==SORT_DESC){
					if ( s1Changerate >  s2Changerate){
						return -1;
					}else if ( s1Changerate <  s2Changerate){
						return 1;
					}
				}
			}
			if ((s1Changerate == null) != (s2Changerate == null)){
				return s1Changerate == null ? 1 : -1;
			}
			return 0;
		}
	};
	
	@SuppressLint("InflateParams")
	class PlateListAdapter extends BaseAdapter {
		private Context mContext;
		private LayoutInflater mInflater;

		public PlateListAdapter(Context context) {
			mContext = context;
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Zero until the first reply sets mPstocks, so the list stays empty before then.
			return mPstocks != null ? mPstocks.size(): 0;
		}
		@Override
		public Object getItem(int position) {
			// onItemClick works from the position alone, so getItem and getItemId return
			// placeholders.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			DataHandler dataHandler;
			// View holder pattern: a freshly inflated row stores its DataHandler as its tag, and a
			// recycled row gets it back from the tag.
			if (convertView == null) {

				dataHandler = new DataHandler();
				convertView = mInflater.inflate(R.layout.plate_list_item, null);
				dataHandler.name = (TextView) convertView.findViewById(R.id.name);
				dataHandler.code = (TextView) convertView.findViewById(R.id.code);
				dataHandler.nowPrice = (TextView) convertView.findViewById(R.id.new_price);
				dataHandler.changeValue = (TextView) convertView.findViewById(R.id.change_value);
				dataHandler.changeRate = (TextView) convertView.findViewById(R.id.change_rate);
				dataHandler.lockRate = (TextView) convertView.findViewById(R.id.lock_rate);
				
				convertView.setTag(dataHandler);

			} else {
				dataHandler = (DataHandler) convertView.getTag();
			}

			String name = mPstocks.get(position).getStockName();
			String code = mPstocks.get(position).getCode();
			float newPrice = mPstocks.get(position).getPrice();			// 最新价格
			float changeValue = mPstocks.get(position).getChangeValue();// 变化值
			float changeRate = mPstocks.get(position).getChangeRate();	// 涨跌幅

			dataHandler.name.setText(name);
			dataHandler.code.setText(code);
			dataHandler.nowPrice.setText(String.format("%.2f", newPrice));
			setColorfulView(dataHandler.changeValue, changeValue, false);
			setColorfulView(dataHandler.changeRate, changeRate, true);
			
			// Besides the row, both branches change views for the whole screen: the change-value
			// header, the change-rate arrow and the lock-rate sort area. So the last row bound
			// decides which header set is visible.
			if (!TextUtils.isEmpty(mPstocks.get(position).getSdl())){
			
				// Sdl is divided by 100 here and setColorfulView multiplies by 100 again. So Sdl
				// "12.5" becomes 0.125 and shows as "+12.50%".
				float  lockRate =Float.valueOf((mPstocks.get(position).getSdl()))/ 100;
				setColorfulView(dataHandler.lockRate, lockRate, true);
				dataHandler.lockRate.setVisibility(View.VISIBLE);
				dataHandler.changeValue.setVisibility(View.GONE);
				mchangeValue.setVisibility(View.GONE);
				mSortArrowImageView.setVisibility(View.GONE);
				mSortArea2.setVisibility(View.VISIBLE);
			}else{
				dataHandler.lockRate.setText(NO_PERMISION);
				mSortArea2.setVisibility(View.GONE);
				dataHandler.lockRate.setVisibility(View.GONE);
				dataHandler.changeValue.setVisibility(View.VISIBLE);
				mchangeValue.setVisibility(View.VISIBLE);
			}
			return convertView;
		}

		/**
		 * Holds one row's six TextViews so that recycled rows skip findViewById.
		 */
		private class DataHandler {
	
			public TextView name;				// 名称
			public TextView code;				// 股票代码
			public TextView nowPrice;			// 价格
			public TextView changeValue;		// 涨跌额
			public TextView changeRate;			// 涨跌幅
			public TextView lockRate;			// 锁定率
		}
	}
}
