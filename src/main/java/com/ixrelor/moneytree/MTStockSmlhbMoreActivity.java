/*
 * Shows two sections of detail for one stock, seat rankings and sunshine private funds, in a
 * two-row ListView whose rows are rebuilt from network data. onCreate reads the stock ID, name and
 * market ID from the starting Intent, inflates the layout, fills the header and attaches the
 * adapter. Each onResume shows a loading dialog and asks QuotationAPI for the data, with this
 * activity as the listener. onResponse closes the dialog and parses the JSON. On success it
 * replaces both lists and notifies the adapter, and the adapter's getView then builds each row's
 * child views by hand from those lists.
 */
package com.ixrelor.moneytree;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrelor.moneytree.api.QuotationAPI;
import com.ixrelor.moneytree.exception.MTException;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.model.MTBaseModel;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.model.PrivatePositionDetail;
import com.ixrelor.moneytree.model.PrivateSunshineDetail;
import com.ixrelor.moneytree.network.OnResponseListener;
import com.ixrelor.moneytree.util.DensityUtil;
import com.ixrelor.moneytree.util.MTLog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MTStockSmlhbMoreActivity extends MTActivity implements
		View.OnClickListener, OnResponseListener {

	/**
	 * Extra keys for the starting Intent; initDatas reads all three as strings from its extras
	 * bundle.
	 */
	public static final String STOCK_ID = "stockID";
	public static final String STOCK_NAME = "stockName";
	public static final String MARKET_ID = "marketID";
	
	//获取上下文
	private Context mSelf;
	
	//获取资源
	private Resources mResource;
	
	/**
	 * Text sizes passed to TextView.setTextSize, which reads them as sp; MARGIN is converted with
	 * DensityUtil.dip2px wherever it becomes a margin.
	 */
	static final float CONTENT_SIZE = 15f;
	static final float TITLE_LEVEL2_SIZE = 18f;
	static final float MARGIN = 5f;
	
	//stock data
	private String mStockID, mStockName, mMarketID;
	/**
	 * Holds the last successful result; the two lists below are taken from it.
	 */
	private MTDataModel mDataModel;
	/**
	 * Both lists start empty in the constructor and are replaced whole by onResponse; the adapter
	 * reads these fields directly, and a null from the model only leaves that section empty
	 * because the add methods check for null.
	 */
	private List<PrivatePositionDetail> mPositionList;
	private List<PrivateSunshineDetail> mSunshineList;
	
	//stock view
	private TextView mStockNameTitle;
	private TextView mStockIdTitle;
	private ImageView mImageView;
	private ListView mListView;

	private MyAdapter mListViewAdapter;
	
	//格式化百分比
	private DecimalFormat mDecimalFormat;
	
	//api
	private QuotationAPI mQuotationAPI;
	
	
    /**
     * Row count for the adapter: position 0 is the seat section, position 1 the private-fund
     * section, and any other position would get the error view.
     */
    public static final int LIST_VIEW_SIZE = 2; 
	
	public MTStockSmlhbMoreActivity() {
		mPositionList = new ArrayList<PrivatePositionDetail>();
		mSunshineList = new ArrayList<PrivateSunshineDetail>();
		// The "0.00%" pattern multiplies by 100 and keeps two decimals, e.g. 0.1234 formats as
		// "12.34%".
		mDecimalFormat = new DecimalFormat("0.00%");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// mSelf must be set before setupView, which builds the adapter with it.
		mSelf = this;
		mResource = mSelf.getResources();
		
		//初始化数据
		initDatas();
	
		//读取布局
		setContentView(R.layout.stock_smlhb_more);

		// Runs after setContentView so that findViewById can find the inflated views.
		setupView();
	}

	/**
	 * 
	 * 初始化数据
	 * 
	 */
	private void initDatas(){
		// Precondition: the starting Intent carries extras; a missing key leaves the field null
		// and its header TextView empty.
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// 获得stock_id和stock_name
		mStockID = bundle.getString(STOCK_ID);
		mStockName = bundle.getString(STOCK_NAME);
		mMarketID = bundle.getString(MARKET_ID);
		
	}
	
	/**
	 * 
	 * 初始化控件
	 * 
	 */
	private void setupView(){
		//返回上一级 button
		mImageView = (ImageView)findViewById(R.id.btn_back);
		mImageView.setOnClickListener(this);
		
		//股票名称
		mStockNameTitle = (TextView)findViewById(R.id.stock_name);
		mStockNameTitle.setText(mStockName);
		
		//股票代码
		mStockIdTitle = (TextView)findViewById(R.id.stock_id);
		mStockIdTitle.setText(mStockID);
		
		//ListView
		mListView = (ListView)findViewById(R.id.smlhb_list);
		// The adapter has a fixed count, so the ListView shows both section titles at once, empty
		// until data arrives.
		mListViewAdapter = new MyAdapter(mSelf);
		mListView.setAdapter(mListViewAdapter);
	}
	

	@Override
	protected void onResume() {
		super.onResume();
		
		// Re-requests the data every time the screen comes back to the front; the result arrives
		// later in onResponse.
		refreshDatas();
	}

	private void refreshDatas(){
	
		// 请求网络数据
		// 开启对话框
		((MTActivity) mSelf).showLoadingDialog();
		// Created once on first refresh and reused on later resumes.
		if (mQuotationAPI == null) {
			mQuotationAPI = new QuotationAPI();
		}
		// Passing this registers the activity as the OnResponseListener that receives the reply.
		mQuotationAPI.getSMLHB(
				MTStockSmlhbMoreActivity.this, mStockID, mStockName, mMarketID);
		
	}
	
	
	private void refreshView(){
		// Makes the ListView call getView again for both rows, which rebuild their child views
		// from the current lists.
		mListViewAdapter.notifyDataSetChanged();
	}
	
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_back:
			finish();
			break;
		
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Back is handled on release: onKeyDown returns false for it without calling super, and
		// this method calls finish itself.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
            finish();
            return false;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Fixed two-row adapter with no backing item objects: getItem returns null and getItemId
	 * returns 0, and all content comes from the activity's lists at getView time.
	 */
	class MyAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		private Context mContext;

		public MyAdapter(Context context) {
			mContext = context;
			mInflater = LayoutInflater.from(mContext);
		}
		
		@Override
		public int getCount() {
			return LIST_VIEW_SIZE;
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
			
			// A recycled row is reused as it is; the section builders clear add_area before
			// adding, so children do not pile up.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.stock_smlhb_more_list_item, null);
			}
			TextView titleName = (TextView)convertView.findViewById(R.id.partner_lh);
			
			
			// The position alone picks which section the row shows.
			switch(position){
			case 0:
				//添加席位
				titleName.setText("席位龙虎");
				addPartnerView(convertView);
				break;
			case 1:
				//阳光私募
				titleName.setText("阳光私募");
				addSunshineSm(convertView);
				break;
			default:
				//默认
				titleName.setText(" —— —— ");
				addErrorView(convertView);
				break;
			}
			return convertView;
		}

		/**
		 * Appends a centred message to add_area and centres the area.
		 */
		private void addErrorView(View v){
			LinearLayout addArea = (LinearLayout)v.findViewById(R.id.add_area);

			TextView errorMessage = new TextView(mContext);
			errorMessage.setText("发生了未知错误");
			errorMessage.setGravity(Gravity.CENTER);
			addArea.addView(errorMessage);
			
			addArea.setGravity(Gravity.CENTER);
			
		}
		
		private void addPartnerView(View v){
			LinearLayout blockArea = (LinearLayout)v.findViewById(R.id.add_area);
			// Clearing first keeps a repeated getView, after a refresh or a recycle, from
			// duplicating entries.
			blockArea.removeAllViews();
			
			
			// With no data the row keeps only its title.
			if(mPositionList == null || mPositionList.size() == 0){
				return;
			}
			
			for(int i = 0; i < mPositionList.size(); i++){
				blockArea.addView(addPositionView(i));
			}
		}
		
		private void addSunshineSm(View v){
			LinearLayout blockArea = (LinearLayout)v.findViewById(R.id.add_area);
			blockArea.removeAllViews();
			
			
			if(mSunshineList == null  || mSunshineList.size() == 0){
				return;
			}
			
			for(int i = 0; i < mSunshineList.size(); i++){
				blockArea.addView(addSunshineView(i));
			}
			
		}
		
		@SuppressLint("NewApi")
		private LinearLayout addPositionView(int index){
			LinearLayout positionView = new LinearLayout(mContext);
			positionView.setOrientation(LinearLayout.VERTICAL);
			
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			param.topMargin = DensityUtil.dip2px(mContext, MARGIN);
			
			positionView.setLayoutParams(param);

			// 标题设置
			TextView tv = new TextView(mContext);
			String xwName = String.valueOf(index + 1) + "." + mPositionList.get(index).getDepartment() + 
					"(" + mPositionList.get(index).getPri() + ")";
			tv.setText(xwName);
			tv.setTextSize(TITLE_LEVEL2_SIZE);
			tv.setTextColor(mContext.getResources().getColor(R.color.white));
			positionView.addView(tv);
			
			// 攻击时间
			String name = mContext.getResources().getString(R.string.attackTime);
			String value = mPositionList.get(index).getEnddate();
			positionView.addView(addItem(name, value));
			
			
			View view = new View(mContext);
			// The separator is drawn in a software layer, which the dashed-line background needs
			// to show its dash pattern when hardware acceleration is on.
			view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			LinearLayout.LayoutParams viewParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			view.setLayoutParams(viewParam);
			view.setBackground(mContext.getResources().getDrawable(R.drawable.dashed_line));
			positionView.addView(view);
			return positionView;
			
		}
		
		@SuppressLint("NewApi")
		private LinearLayout addSunshineView(int index){
			
			LinearLayout positionView = new LinearLayout(mContext);
			positionView.setOrientation(LinearLayout.VERTICAL);
			
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			param.topMargin = DensityUtil.dip2px(mContext, MARGIN);
			
			positionView.setLayoutParams(param);

			// 标题设置
			TextView tv = new TextView(mContext);
			String ygName = String.valueOf(index + 1) + "." + mSunshineList.get(index).getPri_name();
			tv.setText(ygName);
			tv.setTextSize(TITLE_LEVEL2_SIZE);
			tv.setTextColor(mContext.getResources().getColor(R.color.white));
			positionView.addView(tv);
			
			// 总经理
			String name1 = mContext.getResources().getString(R.string.generralManager);
			String value1 = mSunshineList.get(index).getManager();
			positionView.addView(addItem(name1, value1));
			positionView.addView(addSpecialItem(index));
			
			// 攻击时间
			String name2 = mContext.getResources().getString(R.string.attackTime);
			String value2 = mSunshineList.get(index).getDate();
			positionView.addView(addItem(name2, value2));
			
			
			View view = new View(mContext);
			view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
			LinearLayout.LayoutParams viewParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			view.setLayoutParams(viewParam);
			view.setBackground(mContext.getResources().getDrawable(R.drawable.dashed_line));
			positionView.addView(view);
			
			return positionView;
			
		}
		
		/**
		 * Two-column row: weightSum 2 with weight 1 per text view splits the width in half, label
		 * left-aligned in grey and value right-aligned in white.
		 */
		private LinearLayout addItem(String name, String value){
			// 上述(总经理/攻击时间)设置
			LinearLayout Item = new LinearLayout(mContext);
			Item.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams timeItemParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			timeItemParam.bottomMargin = DensityUtil.dip2px(mContext, MARGIN);
			timeItemParam.topMargin = DensityUtil.dip2px(mContext, MARGIN);
			Item.setLayoutParams(timeItemParam);
			Item.setWeightSum(2f);
			
			// 名称
			TextView tv1 = new TextView(mContext);
			LinearLayout.LayoutParams tv1Param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT,1.0f);
			tv1.setLayoutParams(tv1Param);
			tv1.setText(name);
			tv1.setTextSize(CONTENT_SIZE);
			tv1.setGravity(Gravity.LEFT);
			tv1.setTextColor(mContext.getResources().getColor(R.color.sm_more_grad));
			Item.addView(tv1);

			// 内容
			TextView tv2 = new TextView(mContext);
			LinearLayout.LayoutParams tv2Param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT,1.0f);
			tv2.setLayoutParams(tv1Param);
			tv2.setText(value);
			tv2.setTextSize(CONTENT_SIZE);
			tv2.setTextColor(mContext.getResources().getColor(R.color.white));
			tv2.setGravity(Gravity.RIGHT);
			Item.addView(tv2);
			
			return Item;
			
		}
		
		/**
		 * Two-column row like addItem, but each half is a horizontal LinearLayout of two text
		 * views: left is the monthly-profit label with "(ranking)" in yellow, right is the
		 * formatted profit with "(rn)" in yellow.
		 */
		private LinearLayout addSpecialItem(int index){
			
			LinearLayout Item = new LinearLayout(mContext);
			Item.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams timeItemParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			timeItemParam.bottomMargin = DensityUtil.dip2px(mContext, MARGIN);
			timeItemParam.topMargin = DensityUtil.dip2px(mContext, MARGIN);
			Item.setLayoutParams(timeItemParam);
			Item.setWeightSum(2f);
			
			// 名称
			LinearLayout Item1 = new LinearLayout(mContext);
			Item1.setGravity(Gravity.LEFT);
			Item1.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams timeItem1Param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT,1f);
			timeItem1Param.bottomMargin = DensityUtil.dip2px(mContext, MARGIN);
			timeItem1Param.topMargin = DensityUtil.dip2px(mContext, MARGIN);
			Item1.setLayoutParams(timeItem1Param);
			Item.addView(Item1);
			
			TextView tv11 = new TextView(mContext);
			LinearLayout.LayoutParams tv11Param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			tv11.setLayoutParams(tv11Param);
			String profitMon = mContext.getResources().getString(R.string.profitMonth);
			tv11.setText(profitMon);
			tv11.setTextSize(CONTENT_SIZE);
			tv11.setTextColor(mContext.getResources().getColor(R.color.sm_more_grad));;
			tv11.setGravity(Gravity.LEFT);
			Item1.addView(tv11);

			TextView tv12 = new TextView(mContext);
			LinearLayout.LayoutParams tv12Param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			tv12.setLayoutParams(tv12Param);
			String rank = "(" + mContext.getResources().getString(R.string.ranking) + ")";
			tv12.setText(rank);
			tv12.setTextColor(mContext.getResources().getColor(R.color.sm_more_yellow));
			tv12.setGravity(Gravity.LEFT);
			tv12.setTextSize(CONTENT_SIZE);
			Item1.addView(tv12);

			// 内容
			LinearLayout Item2 = new LinearLayout(mContext);
			Item2.setGravity(Gravity.RIGHT);
			Item2.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams timeItem2Param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT,1f);
			timeItem2Param.bottomMargin = DensityUtil.dip2px(mContext, MARGIN);
			timeItem2Param.topMargin = DensityUtil.dip2px(mContext, MARGIN);
			Item2.setLayoutParams(timeItem2Param);
			Item.addView(Item2);

			TextView tv21 = new TextView(mContext);
			LinearLayout.LayoutParams tv21Param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			tv21.setLayoutParams(tv21Param);
			String profitMonValue = mSunshineList.get(index).getProfit_mon();
			
			// Defaults apply when the value is null or not a number: the text stays two spaces and
			// profit stays 0, so the colour is red.
			float profit = 0f;
			String profitContent = "  ";
			if(profitMonValue != null){
				try {
					// E.g. "0.0523" shows as "5.23%" and "-0.01" as "-1.00%".
					profit = Float.valueOf(profitMonValue);
					profitContent = mDecimalFormat.format(profit);
				} catch (NumberFormatException e) {
					profit = 0f;
				}
			}
			//获取涨跌幅，按照颜色显示
			if(profit >= 0){
				tv21.setTextColor(mContext.getResources().getColor(R.color.sm_more_red));
			}else{
				tv21.setTextColor(mContext.getResources().getColor(R.color.green));
			}
			
			tv21.setText(profitContent);
			tv21.setTextSize(CONTENT_SIZE);
			tv21.setGravity(Gravity.RIGHT);
			Item2.addView(tv21);

			TextView tv22 = new TextView(mContext);
			LinearLayout.LayoutParams tv22Param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			tv22.setLayoutParams(tv22Param);
			
			// A null rank shows as "(  )".
			String content = "  ";
			if(mSunshineList.get(index).getRn() != null){
				content = mSunshineList.get(index).getRn();
			}
			String rankValue = "(" + content + ")";
			tv22.setText(rankValue);
			tv22.setTextColor(mContext.getResources().getColor(R.color.sm_more_yellow));
			tv22.setGravity(Gravity.LEFT);
			tv22.setTextSize(CONTENT_SIZE);
			Item2.addView(tv22);
			
			return Item;
			
		}
	}
	
	@Override
	public void onResponse(Object response, String appendString,
			boolean isCache) {
		// The dialog is closed before parsing, so it closes even when parsing fails.
		super.onResponse(response, appendString, isCache);
		// 关闭对话框
		((MTActivity) mSelf).dismissLoadingDialog();

		try {
			// A null response is thrown and caught below; only a stack trace is printed and the
			// lists and view stay unchanged.
			if (response == null) {
				throw new MTException(0xFFFFFF);
			}
			// Any non-String response fails this cast and ends in the same catch.
			String json = (String) response;
			MTLog.d("MTActivityresponse", "json=" + json);
			
			// Only replies whose appendString contains "PrivateInfo" are handled; all others are
			// ignored.
			if (appendString.contains("PrivateInfo")) {
				MTBaseModel baseRes = FastJSONParser.getBean(json,
						MTBaseModel.class);
				// Any code other than "200" leaves the old data on screen.
				if (baseRes != null && baseRes.getCode().equals("200")) {
					mDataModel = baseRes.getResult();
					//龙虎席位及阳光私募数据
					if(mDataModel != null){
						// Both lists are replaced before refreshView, so the two rows rebuild from
						// the same response.
						mPositionList = mDataModel.getPositionList();
						mSunshineList = mDataModel.getSunshineList();
						
						refreshView();
						
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public boolean isDisable() {
		return false;
	}

}
