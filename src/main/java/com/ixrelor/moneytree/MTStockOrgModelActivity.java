/*
 * Shows a list of stocks, each with a daily K-line chart, drawn either from an institution-defined
 * set or from a user's filter selection. onCreate parses the intent extras into two request maps
 * (initData), builds the layout and asks QuotationAPI for the set. onResponse routes each reply by
 * task id: handleOrgData fills one of two row lists, joins the codes into a "code.market" list and
 * requests stock info, and handleStockDatas then matches that reply to the rows and installs
 * ListViewAdapter. UIHandler closes the loading dialog and shows an empty-state text, and onClick
 * opens a stock detail or the institution data page from tags set by the adapter.
 */
package com.ixrelor.moneytree;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrelor.moneytree.api.QuotationAPI;
import com.ixrelor.moneytree.cache.MTCacheStock;
import com.ixrelor.moneytree.exception.MTException;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.Kinfos;
import com.ixrelor.moneytree.model.MTBaseModel;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.model.MTStockDetailData;
import com.ixrelor.moneytree.util.DensityUtil;
import com.ixrelor.moneytree.view.MTStocksOrgModelDetailChartView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class MTStockOrgModelActivity extends MTActivity implements View.OnClickListener {
	final static String  TAG = "MTStockOrgModelActivity";
	/**
	 * Message codes for UIHandler: PROTECT_UI follows an empty reply and marks the token invalid,
	 * UPDATE_UI closes the dialog and checks for an empty result.
	 */
	final static int PROTECT_UI = 1;
	final static int UPDATE_UI = 2;
	/**
	 * Text sizes passed to the row view's setters for code, small labels and name.
	 */
	final static int SIZE_18 = 18;
	final static int SIZE_12 = 12;
	final static int SIZE_28 = 28;

	final static String ORG_CUSTOM_TAG = "OrgCustomTag"; // 拼接个股的code，点击进入该股票进而对机构自定义进行判断是否有该数据
	private String mParamType;
	private String mParamNameAndKey;
	private String mTitle;
	private TextView mTitleText;
	private String[] mArgs;
	private String[] mArgsSon;
	private String[] mContentArgs;
	private String[] mContentArgsSon;
	private Context mContext;
	private ImageView mBackImg;
	private ListView mListView;
	private List<MTStockDetailData> mDetailDatas;
	private QuotationAPI mQuotationAPI;
	private String mToken;
	private UIHandler mHandler;
	private ListViewAdapter mAdapter;
	private Boolean mbIsDestroyed = false;
	/**
	 * mHashMap carries the paging window for the first request; mHashMap2 gets the same parsed
	 * parameters without paging and is later filled for the stock-info request.
	 */
	private HashMap<String,Object> mHashMap  = new HashMap<String,Object>();
	private HashMap<String,Object> mHashMap2 = new HashMap<String,Object>();
	private List<HashMap<String,Object>> mUseMapList; //公用的map
	private List<HashMap<String,Object>> mShowSelectorMapList = new ArrayList<HashMap<String,Object>>();
	private List<HashMap<String,Object>> mShowOrgCustomMapList = new ArrayList<HashMap<String,Object>>();
	/**
	 * Rows actually displayed: entries of the active source list, in the order the stock-info
	 * reply returns them; the adapter's count and onClick both read it.
	 */
	private List<HashMap<String,Object>> mShowUseMapList = new ArrayList<HashMap<String,Object>>();
	private RelativeLayout mRelativeArea;
	private List<Kinfos> mKinfosList;
	private ProgressDialog mProDialog;
	private DialogInterface.OnCancelListener mCancelListener;
	private List<Bundle> mOrgDataBundleList = new ArrayList<Bundle>();
	private StringBuilder mStringBuilder = new StringBuilder();
	/**
	 * mKeyName and mShowName are parallel: index k holds the data key and the label shown for that
	 * key in selector rows.
	 */
	private List<String> mKeyName = new ArrayList<String>();
	private List<String> mShowName = new ArrayList<String>();
	private int mScreenWidth = 0;
	private int mScreenHeight = 0;
	/**
	 * Row height as a factor of screen width, e.g. 1080 px wide gives 1296 px.
	 */
	private double mRate = 1.2;

	final static String STOCKID = "stockID";
	final static String STOCKNAME = "stockName";
	final static String CHANGERATE = "changeRate";
	final static String LATESTPRICE = "latestPrice";

	/**
	 * Eighteen base keys; resolveOrgData reads each with a suffix 1 to 8, so "costPrice1" to
	 * "costPrice8".
	 */
	final static String [] mKeyArray = {
		"costPrice","profits","hisAvgPrice","nowAvgPrice",
		"firstOnBoard","nowOnBoard","attackNum","newStocks",
		"addStocks","allStocks","circulationNew","circulation", //12
		"addPrice","quota","orgNumber","orgNumberChange",
		"orgManager","orgName"};//18


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The dialog appears before any view is built and stays until UIHandler dismisses it.
		showLoadingDialog();
		mContext =getBaseContext();
		// initData must run before setupView because setupView reads mTitle, and before the
		// request because it fills mHashMap.
		initData();
		setupView();
		mHandler = new UIHandler();
		mQuotationAPI = new QuotationAPI();
		mToken = MTUserInfoManager.getInstance(this).getAuthToken();
		mQuotationAPI.getOrgCustomData(this, mHashMap, mToken);
	}
	public void initData(){
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		mScreenWidth = metric.widthPixels;     // 屏幕宽度（像素）
		mScreenHeight = metric.heightPixels;   // 屏幕高度（像素）
		mHashMap.clear();
		mHashMap2.clear();
		mKeyName.clear();
		Bundle bundle = getIntent().getExtras();
		mParamType = bundle.getString("paramType");
		mParamNameAndKey = bundle.getString("paramNameAndKey");
		mTitle = bundle.getString("title");
		// Only "key=value" pairs with exactly two parts are kept: "a=1&b=2&c" stores a and b and
		// drops "c", and "a=b=c" splits into three parts and is also dropped.
		mArgs = mParamType.split("&");
		for (String string : mArgs) {
			mArgsSon = string.split("=");
			if (mArgsSon.length == 2) {
				mHashMap.put(mArgsSon[0], mArgsSon[1]);
				mHashMap2.put(mArgsSon[0], mArgsSon[1]);
			}
		}
		mContentArgs = mParamNameAndKey.split("&");
		for (String string : mContentArgs) {
			mContentArgsSon = string.split("=");
			if (mContentArgsSon.length == 2) {
				mShowName.add(mContentArgsSon[0]);
				mKeyName.add(mContentArgsSon[1]);
			}
		}
		// Only the first request pages; mHashMap2 never gets from/to.
		mHashMap.put("to", "30"); //一次加载加载前三十条数据
		mHashMap.put("from", "0");
	}

	public void setupView(){
		setContentView(R.layout.stocks_orgmodel_detail);
		mRelativeArea = (RelativeLayout)findViewById(R.id.RelativeArea);
		mBackImg = (ImageView)findViewById(R.id.PGbtn_back);
		mTitleText = (TextView)findViewById(R.id.stock_org_title);
		mBackImg.setOnClickListener(this);
		mListView = (ListView)findViewById(R.id.stock_20_listview);
		if (mTitle != null) {
			mTitleText.setText(mTitle);
		}
	}
	
	
	@Override
	public void onResume(){
		super.onResume();
	}

	@Override
	public boolean isDisable() {
		return false;
	}
	@Override
	public void onResponse(Object response,String taskId, boolean rawData) {
		super.onResponse(response, taskId,rawData);
		if(!mbIsDestroyed){
			try {
				Message msg;
				if (response == null) {
					// A null response goes straight to the catch block, which still posts
					// UPDATE_UI so the dialog closes.
					throw new MTException(16777215);
				}
				String  str = (String) response;
				// An empty reply posts PROTECT_UI; the task-id checks below still run on it.
				if (null == str || str.equals("")) {
					msg = new Message();
					msg.what = PROTECT_UI;
					msg.obj = null;
					mHandler.sendMessage(msg);
				}
				// The OrgCustom reply does not post UPDATE_UI itself; it triggers the stock-info
				// request, whose reply does.
				if (taskId.contains("OrgCustom")) {//自定义板块数据
					handleOrgData(response);
				}else if (taskId.contains("StockInfo")) {//获取个股的数据
					handleStockDatas(response);
					msg = new Message();
					msg.what = UPDATE_UI;
					msg.obj = null;
					mHandler.sendMessage(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(UPDATE_UI);
			}
		}
		
	}
	
	/**
	 * 解析获取的个股行情信息,并根据返回的数据对mShowUseMapList数据源进行更新；
	 * @param object
	 */
	public void handleStockDatas(Object object){
		String str = (String) object;
		if (str != null) {
			MTBaseModel map = FastJSONParser.getBean(str, MTBaseModel.class);
			if (map!=null) {
				MTDataModel tempModel = map.getResult();
				if (tempModel!=null) {
					mDetailDatas = tempModel.getDetailData();
					if (mDetailDatas!=null&&mDetailDatas.size()>0) {
						mShowUseMapList.clear();
						// Selector data wins when both lists hold rows, though each resolve method
						// clears the other list, so after a parse at most one is filled.
						if (mShowSelectorMapList.size() > 0) {
							mUseMapList = mShowSelectorMapList;
						}else if (mShowOrgCustomMapList.size()>0) {
							mUseMapList = mShowOrgCustomMapList;
						}
						// The order of mShowUseMapList follows mDetailDatas, and only the first
						// map whose code matches a detail entry is added, so duplicate codes in
						// the source list show once.
						for (int i = 0; i < mDetailDatas.size(); i++) {//每个个股只取第一条code相同的数据
							MTStockDetailData stockDetailData = mDetailDatas.get(i);
							if (stockDetailData!=null) {
								for (HashMap<String, Object> hm : mUseMapList) {
									if (hm.get("code").toString().equals(mDetailDatas.get(i).getCode())) {
										mShowUseMapList.add(hm);
										break;
									}
								}
							}
						}
						// A new adapter is set on every successful reply, replacing the previous
						// one.
						mAdapter = new ListViewAdapter(mContext);
						mListView.setAdapter(mAdapter);
					}
				}
			}
		}
	}
	
	/**
	 * 解析获取的机构数据数据，并根据不同的结果进行解析，然后填入到相应的list中
	 * @param object
	 */
	public void handleOrgData(Object object){
		String str = (String) object;
		// The builder is cleared here so a reply with neither list sends an empty "data" value.
		mStringBuilder.delete(0, mStringBuilder.length());
		MTBaseModel map = FastJSONParser.getBean(str, MTBaseModel.class);
		if (map != null) {
			if (map.getCode().equals("200")) {
				MTDataModel tempModel = map.getResult();
				if (tempModel != null) {
					List<LinkedHashMap<String, Object>> orgDataListMap = tempModel.getOrgData(); //机构自定义板块
					List<LinkedHashMap<String, Object>> selectDataListMap = tempModel.getSelectData(); //用户选择数据
					// Org data is checked first, so a reply carrying both lists is treated as
					// institution data and the select list is ignored.
					if (orgDataListMap != null) {//该判断必须在前面
						resolveOrgData(orgDataListMap);

					}else if (selectDataListMap != null) {
						resolveSelectData(selectDataListMap);
					}
					// The stock-info request asks for 20 daily K-line points per stock; "data"
					// holds the comma-joined "code.market" list built by the resolve method.
					mHashMap2.put("klineRerightType", "Kline");
					mHashMap2.put("type", "KLINE_DAY");
					mHashMap2.put("klineCount", "20");
					mHashMap2.put("data", mStringBuilder.toString());
					mQuotationAPI.getOrgModelStockInfo(this, mHashMap2, mToken);
				}
			}
		}
	}
	
	public void resolveSelectData(List<LinkedHashMap<String, Object>> selectDataListMap){

		mShowSelectorMapList.clear();
		mShowOrgCustomMapList.clear();
		for (int i = 0; i < selectDataListMap.size(); i++) {
			HashMap<String, Object> hm  = new HashMap<String, Object>();
			LinkedHashMap<String, Object> item = selectDataListMap.get(i);
			// marketID goes through String.valueOf, so a missing value is stored as "null", and
			// onClick's parseInt would fail on it.
			String marketID = String.valueOf(item.get("marketID"));
			hm.put("marketID", marketID); //市场id
			String code = (String) item.get(STOCKID);
			hm.put("code", code); //个股code
			String name = (String) item.get(STOCKNAME);
			hm.put("name", name);//个股名
			for (int k = 0; k < mKeyName.size(); k++) {
				Object obj = item.get(mKeyName.get(k)); //初始化
				// A missing key becomes the text "null", which doTextWithColor later shows as
				// "--".
				String str = String.valueOf(obj);
				hm.put(mKeyName.get(k), str);
			}
			mShowSelectorMapList.add(hm);
			// Each stock adds "code.market,": codes 600000 on market 1 and 000001 on market 0 give
			// "600000.1,000001.0," before the trailing comma is cut below.
			String dataItem = code+"."+marketID+",";
			mStringBuilder.append(dataItem);
		}
		if (mStringBuilder.length() > 0) {
			mStringBuilder.delete(mStringBuilder.length()-1, mStringBuilder.length());
		}
	}
	
	public void resolveOrgData(List<LinkedHashMap<String, Object>> orgDataListMap){

		mShowOrgCustomMapList.clear();
		mShowSelectorMapList.clear();
		for (int i = 0; i < orgDataListMap.size(); i++) {
			HashMap<String, Object> hm = new HashMap<String, Object>();
			LinkedHashMap<String, Object> item = orgDataListMap.get(i);
			String marketID = String.valueOf(item.get("marketID"));
			hm.put("marketID", marketID);
			String code = (String) item.get("code");
			hm.put("code", code);
			// Stored under "lastPrice", the key the adapter reads, not under LATESTPRICE.
			String lastPrice = String.valueOf(item.get(LATESTPRICE));
			hm.put("lastPrice", lastPrice);
			String changeRate = String.valueOf(item.get(CHANGERATE));
			hm.put("changeRate", changeRate);
			String name = String.valueOf(item.get(STOCKNAME));
			hm.put("name", name);

			String dataItem = code+"."+marketID+",";
			mStringBuilder.append(dataItem);
			mShowOrgCustomMapList.add(hm);

			/********* 处理机构自定义板块 ************/
			Bundle mOrgDataBundle = new Bundle();
			mOrgDataBundle.putString("name", name);
			mOrgDataBundle.putString("code", code);
			for (int n = 1; n <= 8; n++) {
				for (int m = 0; m < mKeyArray.length; m++) { //对各类数据建立bundle数据集
					Object obj = item.get(mKeyArray[m]+String.valueOf(n));
					if (obj == null) obj = "--";
					String result = String.valueOf(obj);
					String key = mKeyArray[m]+String.valueOf(n);
					mOrgDataBundle.putString(key	, result);
				}
			}
			// mOrgDataBundleList is never cleared here, so bundles from earlier replies stay in
			// the list; onClick uses the first bundle whose code matches.
			mOrgDataBundleList.add(mOrgDataBundle);
		}
		if (mStringBuilder.length() > 0) {
			mStringBuilder.delete(mStringBuilder.length()-1, mStringBuilder.length());
		}
	}
	
	@Override
	public void onClick(View v) {

		int vId = v.getId();
		switch (vId) {
		case R.id.PGbtn_back:
			finish();
			break;

		default:
			// Tags come from the adapter: the K-line area carries the plain code and, in org mode,
			// the data text carries code + ORG_CUSTOM_TAG.
			String vTag = (String) v.getTag();
			if (mShowOrgCustomMapList.size() > 0) {
				for (HashMap<String, Object> hm : mShowUseMapList) {
					// With code "600000", the tag "600000OrgCustomTag" fails this equality and
					// reaches the else-if below.
					if (vTag.equals(hm.get("code"))) {
						Intent intent = new Intent(this, MTDetailActivity.class);
						// The target stock goes through the shared MTCacheStock instance rather
						// than intent extras; marketID must be numeric text or parseInt throws.
						MTCacheStock cachedStock = MTCacheStock.getInstance();
						cachedStock.clear();
						cachedStock.setId((String) hm.get("code"));
						cachedStock.setName( (String) hm.get("name"));
						cachedStock.setMarketId(Integer.parseInt((String) hm.get("marketID")));
						startActivity(intent);
						return;
					}else if (vTag.equals(hm.get("code")+ORG_CUSTOM_TAG)){ //这里必须这样拼接才能过滤掉跟前面顺序重叠的判断
						Intent intent = new Intent(this, MTStockOrgDataActivity.class);
						for (Bundle bundle : mOrgDataBundleList) {
							if (bundle.get("code").equals(hm.get("code"))) {
								intent.putExtras(bundle);
								startActivity(intent);
								return;
							}

						}
						// A matching suffixed tag with no bundle for the code ends the click with
						// nothing opened.
						return;
					}
				}
			}
			if (mShowSelectorMapList.size() > 0) {
				for (HashMap<String, Object> hm : mShowUseMapList) {
					if (vTag.equals(hm.get("code"))) {
						Intent intent = new Intent(this, MTDetailActivity.class);
						MTCacheStock cachedStock = MTCacheStock.getInstance();
						cachedStock.clear();
						cachedStock.setId((String) hm.get("code"));
						cachedStock.setName( (String) hm.get("name"));
						cachedStock.setMarketId(Integer.parseInt((String) hm.get("marketID")));
						startActivity(intent);
						return;
					}
				}
			}
			break;
		}
	}
	private void doTextWithColor(TextView textView, String key, String text){
		// Null, empty and the text "null" (any case) all show as "--" and get no color.
		if (TextUtils.isEmpty(text) || "null".equalsIgnoreCase(text)) {
			textView.setText("--");
			return;
		}
			textView.setText(text);
			String colorKeys = "chipLock";
			// This is a substring test on "chipLock": the key "chipLock" matches, while other keys
			// such as "quota" do not. Text without a leading "-" turns red, and text with one
			// turns green.
			if (colorKeys.contains(key)) {
				boolean bM = false;
				if (!text.startsWith("-")) {
					bM = true;
				}
				textView.setTextColor(bM ? Color.RED : Color.GREEN);
			}
	
	}
	@Override
	public void showLoadingDialog() {
		setLoadingDialog();
		mProDialog.show();
	}
	@Override
	public void setLoadingDialog() {
		// The dialog is built once and reused; it can be cancelled by back or by touching outside
		// it.
		if (mProDialog == null) {
			String message = getResources().getString(R.string.string_check_loading);
			mProDialog = new ProgressDialog(this);
			mProDialog.setTitle(null);
			mProDialog.setMessage(message);
			mProDialog.setIndeterminate(false);
			mProDialog.setCanceledOnTouchOutside(true);
			mProDialog.setCancelable(true);
		} 
	}
	@Override
	public void dismissLoadingDialog() {
		if (mProDialog != null) {
			mProDialog.dismiss();
		}
	}

	//任何情况是都不能耗时；
	@SuppressLint("HandlerLeak")
	public class UIHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case PROTECT_UI:
				// The super calls bypass this class's dismissLoadingDialog override and go to
				// MTActivity's versions.
				MTStockOrgModelActivity.super.dismissLoadingDialog();
				MTStockOrgModelActivity.super.setTokenInvalid(MTStockOrgModelActivity.this);
				break;
			case UPDATE_UI:
				dismissLoadingDialog();
				// The empty state is shown only when neither source produced rows; the added text
				// is 90% of screen width, e.g. 972 px on a 1080 px screen, centered in
				// mRelativeArea.
				if (mShowSelectorMapList.size()==0 &&
						mShowOrgCustomMapList.size()==0 ) { //两种数据全部为零
					mListView.setVisibility(View.GONE);
					TextView content = new TextView(mContext);
					content.setGravity(Gravity.CENTER);
					RelativeLayout.LayoutParams contentParam = new RelativeLayout.LayoutParams((int)(mScreenWidth*0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
					contentParam.addRule(RelativeLayout.CENTER_IN_PARENT);
					content.setLayoutParams(contentParam);
					content.setText(R.string.orgModelSorry);
					mRelativeArea.addView(content);
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	}


	@Override
	protected void onDestroy() {
		mbIsDestroyed = true;
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result = true;
		if(keyCode ==KeyEvent.KEYCODE_BACK){
			finish();
			result = false;
		}else{
			result = super.onKeyUp(keyCode, event);
		}
		return result;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bl = true;
		if(keyCode ==KeyEvent.KEYCODE_BACK){
			// Back is consumed on key down so that onKeyUp alone finishes the activity.
			bl = false;
		}else{
			bl = super.onKeyDown(keyCode, event);
		}
		return bl;
	}
	/**
	 * The count comes from mShowUseMapList, and each row looks up its detail data in
	 * mDetailDatas by code.
	 */
	public class ListViewAdapter extends BaseAdapter{
		private LayoutInflater mInflater;
		public ListViewAdapter(Context context){
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return mShowUseMapList.size();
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

			MTStocksOrgModelDetailChartView listConvertView;
			// The position indexes mShowUseMapList, and the matching detail is found by a linear
			// search on code; with no match the chart gets null data.
			HashMap<String, Object> hm = mShowUseMapList.get(position);
			MTStockDetailData stockDetailData = null;
			for (MTStockDetailData d : mDetailDatas) {
				if (d != null && String.valueOf(hm.get("code")).equals(d.getCode())) {
					stockDetailData = d;
					break;
				}
			}
			// mKinfosList is a shared field, reset on each call so a row without K-lines does not
			// reuse the previous row's data.
			mKinfosList = null;
			if (stockDetailData != null) {
				if (stockDetailData.getKlines() != null) {
					if (stockDetailData.getKlines().getData() != null) {
						mKinfosList = stockDetailData.getKlines().getData();
					}
				}
			}
			String name = (String) hm.get("name");//股票的名字
			String code = (String) hm.get("code");
			if (convertView == null) {

				listConvertView = new MTStocksOrgModelDetailChartView(mContext);
				listConvertView.setWeightHeight(mScreenWidth, (int)(mScreenWidth*mRate));

				if (mShowOrgCustomMapList.size() > 0) {
					listConvertView.showRlOrgCustom(true);
					listConvertView.showSelectArea(false);
				}

				// Selector rows get one label/value pair per mKeyName entry, built only when the
				// view is new; the bind step below reads them by index, so the child count must
				// equal mKeyName.size().
				if (mShowSelectorMapList.size() > 0) {//是该文件下只能够有一种可能的出现,性能高的方式应该如此
					listConvertView.showRlOrgCustom(false);
					listConvertView.showSelectArea(true); //显示用户选择块 到自定义机构数据
					LinearLayout ll4Inner = listConvertView.getShowSelectArea();
					for (int k = 0; k < mKeyName.size(); k++) { //动态添加跟选择相同的项目
						LinearLayout linearLayout = new LinearLayout(mContext);
						linearLayout.setOrientation(LinearLayout.HORIZONTAL);
						TextView tvName = new TextView(mContext);
						linearLayout.addView(tvName);
						// After addView without explicit params, the LinearLayout assigns
						// LinearLayout.LayoutParams, so this cast holds and the margin indents the
						// label by 20 dp.
						LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tvName.getLayoutParams();
						lp.leftMargin = DensityUtil.dip2px(mContext, 20);
						TextView tvNumber = new TextView(mContext);
						linearLayout.addView(tvNumber);
						ll4Inner.addView(linearLayout);
					}
				}
				convertView = listConvertView;
				convertView.setTag(listConvertView);
			}else {
				// The view stores itself as its tag, so recycling only needs this cast.
				listConvertView = (MTStocksOrgModelDetailChartView) convertView.getTag();
			}
			listConvertView.setName(name, SIZE_28);
			listConvertView.setCode(code, SIZE_18);
			if (mShowOrgCustomMapList.size() > 0) {
				LinearLayout ll3 = listConvertView.getShowKlineArea();
				ll3.setTag(code);
				ll3.setOnClickListener(MTStockOrgModelActivity.this);
				TextView tv = listConvertView.getShowDataContent();
				tv.setTag(code+ORG_CUSTOM_TAG);
				tv.setOnClickListener(MTStockOrgModelActivity.this);
				listConvertView.setNewPrice("最新价", SIZE_12);
				String newPriceValue = (String) hm.get("lastPrice");
				listConvertView.setNewPriceValue(newPriceValue, SIZE_12);
				listConvertView.setRateChange("涨跌幅", SIZE_12);
				String changeRateValue = (String) hm.get("changeRate");
				listConvertView.setRateChangeValue(changeRateValue, SIZE_12);
				listConvertView.setShowDataContent("查看数据详情", SIZE_18);
			}
			
			if (mShowSelectorMapList.size() > 0) {
				listConvertView.getShowKlineArea().setTag(code);
				listConvertView.getShowKlineArea().setOnClickListener(MTStockOrgModelActivity.this);
				LinearLayout ll4Inner = listConvertView.getShowSelectArea();
				for (int k = 0; k < mKeyName.size(); k++) {
					LinearLayout linearLayout = (LinearLayout) ll4Inner.getChildAt(k);
					TextView tvName = (TextView) linearLayout.getChildAt(0);
					tvName.setText(mShowName.get(k)+":");
					// Values come from the row map, where resolveSelectData stored every mKeyName
					// key as text, so toString does not see a missing key.
					String tempText = mShowUseMapList.get(position).get(mKeyName.get(k)).toString();
					doTextWithColor((TextView)linearLayout.getChildAt(1), mKeyName.get(k), tempText);
				}
			}
			// Chart data is set last, after the labels, and layoutAfterShow is then called on the
			// row view.
			listConvertView.setData(mKinfosList);
			listConvertView.layoutAfterShow();
			return convertView;
		}

	}

}
