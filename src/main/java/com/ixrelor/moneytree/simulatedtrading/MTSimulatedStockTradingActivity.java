/*
 * Runs a five-page simulated stock trading screen (buy, sell, cancel, positions and search) in a
 * ViewPager, and keeps a radio-button tab row, bold tab titles and a row of underline views in
 * step with the current page. Intent extras choose the starting page and the stock to trade. A
 * stock picked in the search dialog reaches getSearchResult, which passes it to the buy or sell
 * page depending on the last tab shown. Trade and account requests go out through gotoTrade and
 * getUserIndex, and each reply is handled in onResponse. A successful trade there sends a
 * follow-up INDEX request, and its reply refreshes the static available-money value.
 */
package com.ixrelor.moneytree.simulatedtrading;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.Toast;

import com.ixrelor.moneytree.MTActivity;
import com.ixrelor.moneytree.MTMyActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.api.SimulatedtradingAPI;
import com.ixrelor.moneytree.changeskin.SkinManager;
import com.ixrelor.moneytree.exception.MTException;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.MTBaseModel;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.model.STIndex;
import com.ixrelor.moneytree.my.MTStockThemeSettingActivity;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MTLog;
import com.ixrelor.moneytree.view.RefreshLoadingBtn;
import com.viewpagerindicator.UnderlinePageIndicator;

public class MTSimulatedStockTradingActivity extends  MTActivity implements
		OnClickListener,OnCheckedChangeListener{
	
	private  final String TAG="MTSimulatedStockTradingActivity";
 	private RadioGroup mTradingTypeGroup;
	private RadioButton mBtnBuy,mBtnSale,mBtnCancel,mBtnPosition,mBtnSearch;
	private ImageView mBtnBack;
	private RefreshLoadingBtn mRefreshLoadingBtn;
	
	private SimulatedtradingAPI mSimulatedtradingAPI;
	/**
	 * Five underline views, one under each tab, in the same order as the pager pages;
	 * updateBottomLineColor indexes this array directly by page number.
	 */
	private View mLineBottoms[];
	/**
	 * Public, so code outside this activity can change the page.
	 */
	public ViewPager mViewPager;
	private MTSimulatedStockTradingSaleFragment mTradingSaleFragment;
	private MTSimulatedStockTradingBuyFragment mTradingBuyFragment;
	private MTSimulatedStockTradingSearchFragment mTradingSearchFragment;
	private MTSimulatedStockTradingCancelFragment mTradingCancelFragment;
	private MTSimulatedStockTradingPositionFragment mTradingPositionFragment;
	private MTSimulatedStockTradingHintDialog mTradingHintDialog;
	private MTSimulatedStockTradingSearchDialog mTradingSearchDialog;
	private TradingFragmentAdapter mTradingFragmentAdapter;
	
	
	/**
	 * Holds the resource id of the radio button for the page last selected, not a page index;
	 * getSearchResult reads it to decide whether a search result goes to the buy page or the sell
	 * page.
	 */
	private int mOldPostion;
	/**
	 * Page count reported by the adapter; it must stay equal to the number of fragments in
	 * getItem, the tab buttons and the underline views.
	 */
	private final int TITLE_COUNT = 5;
	private int mIndex;
	/**
	 * Set from the "FLAG" intent extra, with 0 when the extra is absent.
	 */
	public int mFlag = 0;
	/**
	 * Stays null until the first pre-draw pass and then holds the pager's on-screen x and y; being
	 * non-null also stops the dialog sizing in getInitialLocation from running again.
	 */
	private int[] mFragmentAreaLocation;

	 

	private String mStockId, mStockName;
	private int mMarketId;
	/**
	 * Static, so the value is shared by every instance of this activity and outlives any one of
	 * them; it is written when an INDEX reply arrives.
	 */
	public static Float mAvailableMoney;
	/**（买入 卖出 撤单）买入 */
	public static final int TYPE_BUY = 0;
	/**（买入 卖出 撤单）卖出 */
    public static final int TYPE_SALE = 1;
    /**（买入 卖出 撤单）撤单 */
    public static final int TYPE_CANCEL = 2;
	
	private final int BUY = 0, SALE = 1, CANCEL = 2, POSITION = 3, SEARCH = 4;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.st_simulated_stock_trading);
		initViews();
 	}

	private void initViews() {
		
		
		// Missing extras fall back to 0 for the numbers and null for the stock code and name, so
		// the screen opens on the buy page with no stock chosen.
		mFlag = getIntent().getIntExtra("FLAG", 0);
		mIndex = getIntent().getIntExtra("index", 0);
		mStockId = getIntent().getStringExtra("CODE");
		mStockName = getIntent().getStringExtra("NAME");
		mMarketId = getIntent().getIntExtra("MARKET_ID", 0);
		setmStockId(mStockId);
		setmStockName(mStockName);
		setmMarketId(mMarketId);
		
		mSimulatedtradingAPI = new SimulatedtradingAPI();
		// Starts on the buy tab so search results go to the buy page until another page is
		// selected.
		mOldPostion = R.id.simulated_trading_buy;
		
		mBtnBack = (ImageView) findViewById(R.id.btn_back);
		mRefreshLoadingBtn=(RefreshLoadingBtn) findViewById(R.id.btn_refresh);

		
		mBtnBack.setOnClickListener(this);
		mRefreshLoadingBtn.setOnClickListener(this);

		 
		mTradingTypeGroup = (RadioGroup) findViewById(R.id.simulated_trading_group);
		mTradingTypeGroup.setOnCheckedChangeListener(this);

		mBtnBuy = (RadioButton) findViewById(R.id.simulated_trading_buy);
		mBtnBuy.setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(52));
		mBtnSale = (RadioButton) findViewById(R.id.simulated_trading_sale);
		mBtnSale.setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(52));
		mBtnCancel = (RadioButton) findViewById(R.id.simulated_trading_cancel);
		mBtnCancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(52));
		mBtnPosition = (RadioButton) findViewById(R.id.simulated_trading_position);
		mBtnPosition.setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(52));
		mBtnSearch = (RadioButton) findViewById(R.id.simulated_trading_search);
		mBtnSearch.setTextSize(TypedValue.COMPLEX_UNIT_PX, MTMyActivity.GP(52));
		mBtnBuy.setOnClickListener(this);
		mBtnSale.setOnClickListener(this);
		mBtnCancel.setOnClickListener(this);
		mBtnPosition.setOnClickListener(this);
		mBtnSearch.setOnClickListener(this);
		
		SkinManager.getInstance().injectSkin(mTradingTypeGroup);
		mLineBottoms = new View[]{findViewById(R.id.bottom_line1),
				findViewById(R.id.bottom_line2),
				findViewById(R.id.bottom_line3),
				findViewById(R.id.bottom_line4),
				findViewById(R.id.bottom_line5)};
		
		// Highlights the first underline before the pager exists, so a tab is marked even before
		// any page is selected.
		updateBottomLineColor(0);

		mTradingFragmentAdapter = new TradingFragmentAdapter(getSupportFragmentManager(),this);
		mViewPager = (ViewPager) findViewById(R.id.fragment_area);
		mViewPager.setAdapter(mTradingFragmentAdapter);
		// With five pages, a limit of 5 keeps every page alive, so the cached fragment fields keep
		// pointing at attached fragments while the user swipes.
		mViewPager.setOffscreenPageLimit(5);
		
		getInitialLocation();
		
		UnderlinePageIndicator indicator = (UnderlinePageIndicator)findViewById(R.id.indicator);
		indicator.setViewPager(mViewPager);
		indicator.setFades(false);
		
		// The listener is set on the indicator rather than on the pager, because the indicator
		// takes over the pager's page-change callback and passes events on to this listener.
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int index) {
	
				// Swiping changes the page without a tab click, so this mirrors the new page onto
				// the checked radio button, mOldPostion, the bold title and the underline.
				switch (index) {
				case 0:
					mOldPostion = R.id.simulated_trading_buy;
					mTradingTypeGroup.check(R.id.simulated_trading_buy);
					setTitleBackground(mBtnBuy,index);
					break;
				case 1:
					mOldPostion = R.id.simulated_trading_sale;
					mTradingTypeGroup.check(R.id.simulated_trading_sale);
					setTitleBackground(mBtnSale,index);
					break;
				case 2:
					mOldPostion = R.id.simulated_trading_cancel;
					mTradingTypeGroup.check(R.id.simulated_trading_cancel);
					setTitleBackground(mBtnCancel,index);
					break;
				case 3:
					mOldPostion = R.id.simulated_trading_position;
					mTradingTypeGroup.check(R.id.simulated_trading_position);
					setTitleBackground(mBtnPosition,index);
					break;
				case 4:
					mOldPostion = R.id.simulated_trading_search;
					mTradingTypeGroup.check(R.id.simulated_trading_search);
					setTitleBackground(mBtnSearch,index);
					break;
				default:
					break;
				}
				
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		
		
		MTLog.e(TAG, "mIndex--------------:" + mIndex);
		// The switch below styles the starting tab directly, because setCurrentItem on the page
		// that is already current (index 0 at startup) does not report a page change.
		mViewPager.setCurrentItem(mIndex);
		switch (mIndex) {
		
		case 0:
			setTitleBackground(mBtnBuy,mIndex);
			break;
		case 1:
			setTitleBackground(mBtnSale,mIndex);
			break;
		case 2:
			setTitleBackground(mBtnCancel,mIndex);
			break;
		case 3:
			setTitleBackground(mBtnPosition,mIndex);
			break;
		case 4:
			setTitleBackground(mBtnSearch,mIndex);
			break;

		default:
			break;
		}

	}
	
	/**
	 * Sizes the search dialog once the pager has been laid out, because its screen position is
	 * only known at draw time.
	 */
	private void getInitialLocation(){
	
		ViewTreeObserver scrollViewTreeObserver = mViewPager.getViewTreeObserver();
		scrollViewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				// The listener stays registered and runs before every draw; this null check makes
				// the sizing happen only on the first pass.
				if(mFragmentAreaLocation==null){
					mFragmentAreaLocation = new int[2];
					mViewPager.getLocationOnScreen(mFragmentAreaLocation);
					
					Window dialogWindow = getTradingSearchDialog().getWindow();
		            WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE); // 获取屏幕宽、高用   
		            Display display = windowManager.getDefaultDisplay();  //为获取屏幕宽、高   
		            WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值   
		            dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);  //如果不设置 dialog自动背景就是黑色
		            
		            int titleHeight = mFragmentAreaLocation[1];
		            lp.width = display.getWidth(); //宽度设置为全屏
		            // The dialog covers everything below the pager's top edge; for example, on a
		            // 1920 px screen with the pager starting at y = 300, the dialog is 1620 px
		            // tall and anchored to the bottom, so the title bar and tabs above it stay
		            // visible.
		            lp.height = display.getHeight()-titleHeight;  //高度为屏幕高度减去标题区域高度
		            dialogWindow.setAttributes(lp); //设置生效   
		            dialogWindow.setGravity(Gravity.BOTTOM);  //设置靠屏幕底部对齐 
				}
				// Returning true lets the pending draw go ahead.
				return true;
			}
		});
	}

	/**
	 * Each page getter first looks for a fragment the FragmentManager already holds under the
	 * pager's tag and only creates a new one if none is found, so that after a restore the field
	 * points at the fragment the pager actually shows.
	 */
	private MTSimulatedStockTradingPositionFragment getTradingPositionFragment(){
		
		if(mTradingPositionFragment==null){
			mTradingPositionFragment = (MTSimulatedStockTradingPositionFragment) findPagerFragment(3);
			if(mTradingPositionFragment==null) mTradingPositionFragment = new MTSimulatedStockTradingPositionFragment();
		}
		return mTradingPositionFragment;
	}
	
	private MTSimulatedStockTradingCancelFragment getTradingCancelFragment(){
		
		if(mTradingCancelFragment==null){
			mTradingCancelFragment = (MTSimulatedStockTradingCancelFragment) findPagerFragment(2);
			if(mTradingCancelFragment==null) mTradingCancelFragment = new MTSimulatedStockTradingCancelFragment();
		}
		return mTradingCancelFragment;
	}
	
	private MTSimulatedStockTradingBuyFragment getTradingBuyFragment(){
		
		if(mTradingBuyFragment==null){
			mTradingBuyFragment = (MTSimulatedStockTradingBuyFragment) findPagerFragment(0);
			if(mTradingBuyFragment==null) mTradingBuyFragment = new MTSimulatedStockTradingBuyFragment();
		}
		return mTradingBuyFragment;
	}
	
	private MTSimulatedStockTradingSaleFragment getTradingSaleFragment(){
		
		if(mTradingSaleFragment==null){
			mTradingSaleFragment = (MTSimulatedStockTradingSaleFragment) findPagerFragment(1);
			if(mTradingSaleFragment==null) mTradingSaleFragment = new MTSimulatedStockTradingSaleFragment();
		}
		return mTradingSaleFragment;
	}
	
	private MTSimulatedStockTradingSearchFragment getTradingSearchFragment(){
		
		if(mTradingSearchFragment==null){
			mTradingSearchFragment = (MTSimulatedStockTradingSearchFragment) findPagerFragment(4);
			if(mTradingSearchFragment==null) mTradingSearchFragment = new MTSimulatedStockTradingSearchFragment();
		}
		return mTradingSearchFragment;
	}
	
	/**
	 * Builds the tag FragmentPagerAdapter gives its pages, "android:switcher:" followed by the
	 * pager's view id and the position, so position 3 looks up the positions page.
	 */
	private Fragment findPagerFragment(int position){
		return getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.fragment_area + ":" + position);
	}
	
	/**
	 * Creates the dialog lazily and reuses it afterwards, so the sizing done in getInitialLocation
	 * stays with the one instance later shown by showSearchDialog.
	 */
	private MTSimulatedStockTradingSearchDialog getTradingSearchDialog(){
		
		if(mTradingSearchDialog == null){
			mTradingSearchDialog = new MTSimulatedStockTradingSearchDialog(this, R.style.FuturesBottomDialog);
			mTradingSearchDialog.setCanceledOnTouchOutside(true);
		}
		return mTradingSearchDialog;
	}
	
	private MTSimulatedStockTradingHintDialog getTradingHintDialog(){
		
		if(mTradingHintDialog == null){
			mTradingHintDialog = new MTSimulatedStockTradingHintDialog(this, R.style.SimulateDialog);
			mTradingHintDialog.setCanceledOnTouchOutside(true);
		}
		return mTradingHintDialog;
	}

	@Override
	public void onClick(View v) {
		
        hideKeyboard();
        
		int viewId = v.getId();
		switch (viewId) {
		
		case R.id.btn_back:
			
			finish();
			break;
			
		case R.id.btn_refresh:
			
			// Only the page the pager shows has its user-visible hint set, so this chain refreshes
			// the current page alone; the pages are checked in the order positions, buy, sell,
			// cancel, search, and the first visible one wins.
			if(getTradingPositionFragment().getUserVisibleHint()){
				getTradingPositionFragment().initData();
			}else if(getTradingBuyFragment().getUserVisibleHint()){
				// The buy and sell pages also reload the user's money, which the other pages do
				// not use here.
				getTradingBuyFragment().initData();
				getTradingBuyFragment().refreshUserMoney();
			}else if(getTradingSaleFragment().getUserVisibleHint()){
				getTradingSaleFragment().initData();
				getTradingSaleFragment().refreshUserMoney();
			}else if(getTradingCancelFragment().getUserVisibleHint()){
				getTradingCancelFragment().initData();
			}else if(getTradingSearchFragment().getUserVisibleHint()){
				getTradingSearchFragment().initData();
			}
			break;
			
		// Tab clicks only move the pager; the page-change listener then updates the tab styling
		// and mOldPostion.
		case R.id.simulated_trading_buy:
			mViewPager.setCurrentItem(0);
			break;
		case R.id.simulated_trading_cancel:
			mViewPager.setCurrentItem(2);
			break;
		case R.id.simulated_trading_position:
			mViewPager.setCurrentItem(3);
			break;
		case R.id.simulated_trading_sale:
			mViewPager.setCurrentItem(1);
			break;
		case R.id.simulated_trading_search:
			mViewPager.setCurrentItem(4);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
	}
	
	/**
	 * Maps the five pages in the order buy, sell, cancel, positions, search; getCount limits the
	 * pager to positions 0 to 4, so the null from the default branch is never requested.
	 */
	class TradingFragmentAdapter extends FragmentPagerAdapter {

		public TradingFragmentAdapter(FragmentManager fm) {
			super(fm);
		}
		
		public TradingFragmentAdapter(FragmentManager fm,
				Context context) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			
			Fragment fragment = null;
			switch (position) {
			case 0:
				
				fragment = getTradingBuyFragment();
				break;
			case 1:
				
				fragment = getTradingSaleFragment();
				break;
			case 2:

				fragment = getTradingCancelFragment();
				break;
			case 3:
				
				fragment = getTradingPositionFragment();
				break;
			case 4:
				
				fragment = getTradingSearchFragment();
				break;

			default:
				break;
			}
			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			
			// Titles are just the position as text, for example "2" for the cancel page.
			return position+"";
		}

		@Override
		public int getItemPosition(Object object) {
			
			// Treats every page as gone whenever notifyDataSetChanged is called on this adapter,
			// so the pager rebuilds all pages instead of keeping the old ones.
			return POSITION_NONE;
		}

		@Override
		public int getCount() {
			
			return TITLE_COUNT;
		}
	}
	
	/**
	 * index must be 0 to 4, since it is passed on to updateBottomLineColor, which indexes the
	 * underline array with it.
	 */
	public void setTitleBackground(RadioButton radioButton,int index) {
		mBtnBuy.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		mBtnSale.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		mBtnCancel.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		mBtnPosition.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		mBtnSearch.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
		radioButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));		
		updateBottomLineColor(index);
	}
	
	/**
	 * The parameter hides the mIndex field. Every line is painted grey first, so exactly one line
	 * ends up yellow; an index outside 0 to 4 throws ArrayIndexOutOfBoundsException.
	 */
	private void updateBottomLineColor(int mIndex) {
		
		View[] mLineBottoms = this.mLineBottoms;
		for (int i = 0; i < mLineBottoms.length; i++) {
			View view = mLineBottoms[i];
			view.setBackgroundResource(R.color.chart_group_gray);
		}
		
		mLineBottoms[mIndex].setBackgroundColor(MTConst.YELLOW);
	}
	
	/**
	 * 弹出代码搜索对话框
	 */
	public void showSearchDialog() {
		getTradingSearchDialog().show();
	}

	/**
	 * 获取搜索的代码值
	 * 
	 * @param name 股票名称
	 * @param code 股票代码
	 * @param marketId 市场id
	 * @param avilableMoney 卖出时传给卖出页的数量
	 */
	public void getSearchResult(String name, String code, int marketId,Float avilableMoney) {
		
		// Results that arrive while the cancel, positions or search page is selected are dropped.
		if (mOldPostion == R.id.simulated_trading_buy) {
			getTradingBuyFragment().getStockFromActivity(name, code, marketId);
		} else if (mOldPostion == R.id.simulated_trading_sale) {
			getTradingSaleFragment().getStockFromActivity(name, code, marketId,avilableMoney);
		}

	}

	public void setmOldPostion(int mOldPostion) {
		this.mOldPostion = mOldPostion;
	}
	
	 
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through the overridden finish, so the keyboard is hidden and the search dialog
		// torn down; the event is still passed on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void finish() {
		super.finish();
		hideKeyboard();
		// getTradingSearchDialog creates the dialog if it was never built, so ondestroy always has
		// an instance to act on.
		getTradingSearchDialog().ondestroy();
 	}
	

	/**
	 * 
	 * @param stockCode 股票代码
	 * @param stockName 股票名称
	 * @param type 买入、卖出、撤单
	 */
	public void showHintDialog(String stockCode,String stockName,int marketId,float price,int amount,int type,String tradeId,Integer cancelType) {
		// The same hint dialog instance is refilled with the new order data each time before it is
		// shown.
		getTradingHintDialog().setShowData(stockCode, stockName, marketId, price, amount, type,tradeId,cancelType);
		getTradingHintDialog().show();
	}

	public String getmStockId() {
		return mStockId;
	}

	public void setmStockId(String mStockId) {
		this.mStockId = mStockId;
	}

	public String getmStockName() {
		return mStockName;
	}

	public void setmStockName(String mStockName) {
		this.mStockName = mStockName;
	}

	public int getmMarketId() {
		return mMarketId;
	}

	public void setmMarketId(int mMarketId) {
		this.mMarketId = mMarketId;
	}

	public Float getmAvailableMoney() {
		return mAvailableMoney;
	}

	public void setmAvailableMoney(Float mAvailableMoney) {
		MTSimulatedStockTradingActivity.mAvailableMoney = mAvailableMoney;
	}
	
	/**
	 * 交易的实际请求
	 * 
	 */
	public void gotoTrade(String simulateType,String tradeType,String tradeId,String stockId,int marketId,String feed,String count,Integer cancelType){
		
		// The numbers are sent as text: marketId 1 becomes "1", and string concatenation turns a
		// null cancelType into "null". The reply comes back through onResponse.
		mSimulatedtradingAPI.simulate(this, MTUserInfoManager.getInstance(this).getAuthToken(),
				simulateType,marketId+"",stockId, 
				feed,count,tradeType,tradeId
				,cancelType+"",null,null);
	}
	
	/**
	 * 获取用户信息的实际请求
	 * 
	 */
	public void getUserIndex(){
		
		// Asks only for the account summary; all fields except the "INDEX" type are null, and the
		// reply is handled in the INDEX branch of onResponse.
		mSimulatedtradingAPI.simulate(this, MTUserInfoManager.getInstance(this).getAuthToken(),
				"INDEX",null,null,null,null,null,null,
				null,null,null);
	}

	@Override
	public void onResponse(Object response, String taskId, boolean rawData) {
		
		super.onResponse(response, taskId, rawData);
		
		dismissLoadingDialog();
		try{
			// A null reply is turned into an MTException, so the catch below can show the network
			// error message.
			if(response==null){
				throw new MTException(16777215);
			}
			String jsonData = (String)response;
			
			// Only replies whose task id contains "Simulate" are handled here; all other replies
			// get just the superclass handling and the loading dialog is dismissed.
			if(taskId.contains("Simulate")){
				
				MTBaseModel map = FastJSONParser.getBean(jsonData, MTBaseModel.class);
				
				if(map!= null){
					String code = map.getCode();
					if(code.equals("200")){
						
						MTDataModel dataModel = map.getResult();
						if(dataModel!=null&&dataModel.getType()!=null){
							if(dataModel.getType().equals("CANCEL")){
								Toast.makeText(this, "撤单已成功", Toast.LENGTH_SHORT).show();
								// Reloads the cancel list, so the order just withdrawn drops out
								// of it.
								getTradingCancelFragment().initData();
							}else if(dataModel.getType().equals("TRADE")){
								Toast.makeText(this, "已成功挂单", Toast.LENGTH_SHORT).show();
								
								//查询用户信息
								getUserIndex();
							}else if(dataModel.getType().equals("INDEX")){
								STIndex stIndex = dataModel.getIndex();
								mAvailableMoney = stIndex.getAvailableMoney();
							}
							
						}
					}else if(code.equals("990502")){
						// The "990502" code marks the login token as invalid, rather than showing
						// the server's message.
						setTokenInvalid((this));
					}else if(map!=null){
						// Any other code shows the server's own message as a toast.
						Toast.makeText(this, map.getMsg(), Toast.LENGTH_SHORT).show();
					}
					
				}
				
			}
		}catch(MTException e){
			int code = e.getCode();
			switch (code) {
			// Only the code thrown above for a null reply gets a message; other codes are ignored.
			case 16777215:
				
				Toast.makeText(this, R.string.string_net_error, Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		}

	}

	@Override
	public boolean isDisable() {
		return false;
	}

	public void showLoading(){
		mRefreshLoadingBtn.showLoading();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so a theme changed elsewhere takes effect on return: theme 0 turns
		// the underline red, theme 2 turns it opaque white, and other themes leave the current
		// colour unchanged.
		int colorType = MTStockThemeSettingActivity.AppThemeDatas.getInstance(this).getmThemeType();
		switch (colorType) {
		case 0:
	
			UnderlinePageIndicator indicator = (UnderlinePageIndicator)findViewById(R.id.indicator);
			indicator.setSelectedColor(getResources().getColor(R.color.chart_group_red));
			break;
		case 2:
			((UnderlinePageIndicator)findViewById(R.id.indicator)).setSelectedColor(0xffffffff);
			break;
		default:
			break;
		}
	}
}
