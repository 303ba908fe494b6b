/*
 * Shows a stock's quote detail dialog. It holds share counts, P/E, inner and outer volume, total
 * market value, five buy and five sell levels with price and lot size, and a list of single
 * trades, newest first. Callers pass data through setDatas and then call setupDatas, which reads
 * the stored objects, sets mYclose from the timeline and writes every text view. Prices are
 * colored against mYclose. The list adapter reads the same mEachTrade list that setupDatas sorts
 * in place; its notifyDataSetChanged call redraws the rows. setNumber shortens large numbers into
 * 万 and 亿 units, and volumes in shares become lots of 100.
 */
package com.ixrelor.moneytree.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.changeskin.SkinManager;
import com.ixrelor.moneytree.model.DetailData;
import com.ixrelor.moneytree.model.MTStockDetailData;
import com.ixrelor.moneytree.model.mymodel.eachtrade;
import com.ixrelor.moneytree.model.mymodel.stock_info;
import com.ixrelor.moneytree.model.mymodel.timelines;
import com.ixrelor.moneytree.util.MTConst;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MTStocksDetailOfferDialog extends Dialog {
	public final String TAG = "MTFuturesDetailOfferDialog";
	private Context mContext;
	private TextView mCirculationStockTextView;
	private TextView mTotalStockIssueTextView;
	private TextView mPriceEarningRatioTextView;
	private TextView mOuterDiscTextView;
	private TextView mInterDiscTextView;
	
	private TextView mBuyOnePriceTextView;
	private TextView mBuyTwoPriceTextView;
	private TextView mBuyThreePriceTextView;
	private TextView mBuyFourPriceTextView;
	private TextView mBuyFivePriceTextView;
	
	private TextView mBuyOneAmountTextView;
	private TextView mBuyTwoAmountTextView;
	private TextView mBuyThreeAmountTextView;
	private TextView mBuyFourAmountTextView;
	private TextView mBuyFiveAmountTextView;
	
	private TextView mSaleOnePriceTextView;
	private TextView mSaleTwoPriceTextView;
	private TextView mSaleThreePriceTextView;
	private TextView mSaleFourPriceTextView;
	private TextView mSaleFivePriceTextView;
	
	private TextView mSaleOneAmountTextView;
	private TextView mSaleTwoAmountTextView;
	private TextView mSaleThreeAmountTextView;
	private TextView mSaleFourAmountTextView;
	private TextView mSaleFiveAmountTextView;
	
	private ListView mDetailCountListView;
	
	private TextView mTotalMarketValueTextView;
	private TextView mCloseTextView;
	
	private List<DetailData> mDetailDatas;
	private final String NULL_DATA = "--";
	private timelines mTimelines;
	private stock_info mStockInfo;
	private List<eachtrade> mEachTrade;
	private MTStockDetailData mStockDetailInfo;
	private BaseAdapter mDetailCountAdapter;
	
	/**
	 * Previous close taken from the timeline; prices are colored red above it, green below it and
	 * white when equal. Only setupDatas sets it, and only when a timeline is present, so otherwise
	 * it keeps its earlier value, which starts at 0.
	 */
	private float mYclose;

	public MTStocksDetailOfferDialog(Context context, int theme) {
		super(context, theme);
		mContext = context;
		// The layout must be set before setupViews, because every findViewById there searches the
		// content view.
		setContentView(R.layout.stocks_detail_main_detailed_value);
		setupViews();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	private void setupViews() {
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.linear_main);
		SkinManager.getInstance().injectSkin(linearLayout);
		mCirculationStockTextView = (TextView) findViewById(R.id.circulation_stock);
		mTotalStockIssueTextView = (TextView) findViewById(R.id.total_stock_issue);
		mPriceEarningRatioTextView = (TextView) findViewById(R.id.price_earning_ratio);
		mOuterDiscTextView = (TextView) findViewById(R.id.outer_disc);
		mInterDiscTextView = (TextView) findViewById(R.id.inter_disc);
		mTotalMarketValueTextView = (TextView) findViewById(R.id.total_market_value);
		
		mBuyOnePriceTextView = (TextView) findViewById(R.id.buy_one_price);
		mBuyTwoPriceTextView = (TextView) findViewById(R.id.buy_two_price);
		mBuyThreePriceTextView = (TextView) findViewById(R.id.buy_three_price);
		mBuyFourPriceTextView = (TextView) findViewById(R.id.buy_four_price);
		mBuyFivePriceTextView = (TextView) findViewById(R.id.buy_five_price);
		
		mBuyOneAmountTextView = (TextView) findViewById(R.id.buy_one_amount);
		mBuyTwoAmountTextView = (TextView) findViewById(R.id.buy_two_amount);
		mBuyThreeAmountTextView = (TextView) findViewById(R.id.buy_three_amount);
		mBuyFourAmountTextView = (TextView) findViewById(R.id.buy_four_amount);
		mBuyFiveAmountTextView = (TextView) findViewById(R.id.buy_five_amount);
		
		mSaleOnePriceTextView = (TextView) findViewById(R.id.sale_one_price);
		mSaleTwoPriceTextView = (TextView) findViewById(R.id.sale_two_price);
		mSaleThreePriceTextView = (TextView) findViewById(R.id.sale_three_price);
		mSaleFourPriceTextView = (TextView) findViewById(R.id.sale_four_price);
		mSaleFivePriceTextView = (TextView) findViewById(R.id.sale_five_price);
		
		mSaleOneAmountTextView = (TextView) findViewById(R.id.sale_one_amount);
		mSaleTwoAmountTextView = (TextView) findViewById(R.id.sale_two_amount);
		mSaleThreeAmountTextView = (TextView) findViewById(R.id.sale_three_amount);
		mSaleFourAmountTextView = (TextView) findViewById(R.id.sale_four_amount);
		mSaleFiveAmountTextView = (TextView) findViewById(R.id.sale_five_amount);
		
		mDetailCountListView = (ListView) findViewById(R.id.detail_count);
		// The adapter is attached once with no rows. It reads mEachTrade directly, so rows appear
		// only after setupDatas sorts the list and notifies it.
		mDetailCountAdapter = new DetailCountListAdapter(mContext);
		mDetailCountListView.setAdapter(mDetailCountAdapter);
		
		mCloseTextView = (TextView) findViewById(R.id.close);
		mCloseTextView.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
	

	public void setupNumbers() {

	}
	
	/**
	 * 股票交易时间
	 * @param time
	 * @return
	 */
	private String setTime(String time){
		// Splits the first six characters, as HHmmss, into "HH:mm:ss", e.g. "093015" becomes
		// "09:30:15". A shorter string throws StringIndexOutOfBoundsException, and characters
		// after the sixth are dropped.
		String string = null;
		String string2 = time.substring(0, 2);
		String string3 = time.substring(2, 4);
		String string4 = time.substring(4, 6);
		string = string2 + ":" + string3 + ":" + string4;
		return string;
	}
	
	/**
	 * 如果数值小于 10000 如 329.992 返回 329.99
	 * 如果数值大于 10000 小于一亿 如 329992.34 返回 33.00万
	 * 如果数值大于一亿 如 923982403 返回 9.24亿
	 * @param num
	 * @param isAmount
	 * @return
	 */
	@SuppressLint("DefaultLocale")
	private String setNumber(float num, boolean isAmount){
		String numberString = null;
		// Negative values also take this branch and are never scaled, while exactly 10000 goes to
		// the next branch and shows "1.00万".
		if (num < 10000) {
			if (isAmount) {
				// isAmount only sets the decimals: none for lot counts, two otherwise. For
				// example, 123456 with isAmount scales to 12.3456 and shows "12万".
				numberString = String.format("%.0f", num);
			}else {
				numberString = String.format("%.2f", num);
			}
		}else if (num < 100000000) {
			float number = num / 10000;
			if (isAmount) {
				numberString = String.format("%.0f", number) + "万";
			}else {
				numberString = String.format("%.2f", number) + "万";
			}
		}else {
			float number = num / 100000000;
			if (isAmount) {
				numberString = String.format("%.0f", number) + "亿";
			}else {
				numberString = String.format("%.2f", number) + "亿";
			}
		}
		return numberString;
	}
	/**
	 * 根据数字显示设置颜色
	 * @param textView
	 * @param t
	 */
	private void setColorfulTextView(TextView textView, Float t, boolean isAmount){
		
		if (t != null) {
			float floatValue = Float.valueOf(t);
			// Amounts are only formatted and keep whatever color the view already has; price
			// values are colored before formatting.
			if (isAmount) {
				textView.setText(setNumber(floatValue, isAmount));
			}else {
				if (floatValue > mYclose) {
					textView.setTextColor(MTConst.RED);
				}else if (floatValue < mYclose){
					textView.setTextColor(MTConst.GREEN);
				}else if (floatValue == mYclose){
					textView.setTextColor(MTConst.SIMPLE_WHITE);
				}
				textView.setText(setNumber(floatValue, isAmount));
			}
			
		}else {
			// A null value shows "--" and leaves the color unchanged.
			textView.setText(NULL_DATA);
		}
	}
	
	/**
	 * Same steps as setColorfulTextView, but takes an Integer, which is widened to float before
	 * the comparisons.
	 */
	private void setColorfulTextView2(TextView textView, Integer t, boolean isAmount){
		
		if (t != null) {
			float floatValue = Float.valueOf(t);
			if (isAmount) {
				textView.setText(setNumber(floatValue, isAmount));
			}else {
				if (floatValue > mYclose) {
					textView.setTextColor(MTConst.RED);
				}else if (floatValue < mYclose){
					textView.setTextColor(MTConst.GREEN);
				}else if (floatValue == mYclose){
					textView.setTextColor(MTConst.SIMPLE_WHITE);
				}
				textView.setText(setNumber(floatValue, isAmount));
			}
			
		}else {
			textView.setText(NULL_DATA);
		}
	}
	
	/**
	 * 股数转换为手数
	 * @param gu 
	 * @return
	 */
	public <T extends Float> T guChangeToShou(Object gu){
		// Truncates to whole lots of 100 shares. Integer 12345 gives 123 by integer division, and
		// Float 199.9f gives 1 by the int cast. Null or any other type yields null, which callers
		// show as "--".
		Float number = null;
		if (gu != null) {
			if (gu instanceof Integer) {
				Integer in = (Integer) gu;
				number = new Float(in/100);
			}else if (gu instanceof Float) {
				Float in = (Float) gu;
				int nu = (int) (in / 100);
				number = new Float(nu);
			}
			
		}
		
		// The cast is unchecked; at the call sites T is inferred as Float, so it holds.
		@SuppressWarnings("unchecked")
		T t = (T) number;
		return t;
	}
	

	public void getData(MTStockDetailData stockDetailInfo) {

	}
	
	public void setDatas(timelines timelines, List<eachtrade> eachtrades, stock_info stockInfo) {
		// Only stores references; nothing is shown until setupDatas runs.
		this.mTimelines = timelines;
		this.mEachTrade = eachtrades;
		this.mStockInfo = stockInfo;
	}

	public void setupDatas() {
		Float innervol = null;
		Float outervol = null;
		Float perate = null;
		Float atrade = null;
		Float b1 = null;
		Integer b1vol = null;
		Float b2 = null;
		Integer b2vol = null;
		Float b3 = null;
		Integer b3vol = null;
		Float b4 = null;
		Integer b4vol = null;
		Float b5 = null;
		Integer b5vol = null;
		Float s1 = null;
		Integer s1vol = null;
		Float s2 = null;
		Integer s2vol = null;
		Float s3 = null;
		Integer s3vol = null;
		Float s4 = null;
		Integer s4vol = null; 
		Float s5 = null;
		Integer s5vol = null;
		
		Long circulationStock = null;
		Long tsc = null;
		if (mStockInfo != null) {
			circulationStock = mStockInfo.getTradableashare();
			tsc = mStockInfo.getTsc();
		}
		// The long is widened to float for setNumber, which scales it and formats it with two
		// decimals.
		if (circulationStock != null) {
			mCirculationStockTextView.setText(setNumber(circulationStock, false));
		}else {
			mCirculationStockTextView.setText(NULL_DATA);
		}
		
		if (tsc != null) {
			mTotalStockIssueTextView.setText(setNumber(tsc, false));
		}else {
			mTotalStockIssueTextView.setText(NULL_DATA);
		}
		
		// Must come before the price rows below, because setColorfulTextView compares each price
		// against mYclose.
		if (mTimelines != null) {
			mYclose = mTimelines.getYclose();
			innervol = mTimelines.getInnervol();
			outervol = mTimelines.getOutervol();
			perate = mTimelines.getPerate();
			atrade = mTimelines.getAtrade();
			b1 = mTimelines.getB1();
			b1vol = mTimelines.getB1vol();
			b2 = mTimelines.getB2();
			b2vol = mTimelines.getB2vol();
			b3 = mTimelines.getB3();
			b3vol = mTimelines.getB3vol();
			b4 = mTimelines.getB4();
			b4vol = mTimelines.getB4vol();
			b5 = mTimelines.getB5();
			b5vol = mTimelines.getB5vol();
			s1 = mTimelines.getS1();
			s1vol = mTimelines.getS1vol();
			s2 = mTimelines.getS2();
			s2vol = mTimelines.getS2vol();
			s3 = mTimelines.getS3();
			s3vol = mTimelines.getS3vol();
			s4 = mTimelines.getS4();
			s4vol = mTimelines.getS4vol();
			s5 = mTimelines.getS5();
			s5vol = mTimelines.getS5vol();
		}
		setColorfulTextView(mBuyOnePriceTextView, b1, false);
		setColorfulTextView(mBuyTwoPriceTextView, b2, false);
		setColorfulTextView(mBuyThreePriceTextView, b3, false);
		setColorfulTextView(mBuyFourPriceTextView, b4, false);
		setColorfulTextView(mBuyFivePriceTextView, b5, false);
		
		// Volumes are converted from shares to whole lots and shown with no decimals; the amount
		// views get no price coloring.
		setColorfulTextView(mBuyOneAmountTextView, guChangeToShou(b1vol), true);
		setColorfulTextView(mBuyTwoAmountTextView, guChangeToShou(b2vol), true);
		setColorfulTextView(mBuyThreeAmountTextView, guChangeToShou(b3vol), true);
		setColorfulTextView(mBuyFourAmountTextView, guChangeToShou(b4vol), true);
		setColorfulTextView(mBuyFiveAmountTextView, guChangeToShou(b5vol), true);
		
		setColorfulTextView(mSaleOnePriceTextView, s1, false);
		setColorfulTextView(mSaleTwoPriceTextView, s2, false);
		setColorfulTextView(mSaleThreePriceTextView, s3, false);
		setColorfulTextView(mSaleFourPriceTextView, s4, false);
		setColorfulTextView(mSaleFivePriceTextView, s5, false);
		
		setColorfulTextView(mSaleOneAmountTextView, guChangeToShou(s1vol), true);
		setColorfulTextView(mSaleTwoAmountTextView, guChangeToShou(s2vol), true);
		setColorfulTextView(mSaleThreeAmountTextView, guChangeToShou(s3vol), true);
		setColorfulTextView(mSaleFourAmountTextView, guChangeToShou(s4vol), true);
		setColorfulTextView(mSaleFiveAmountTextView, guChangeToShou(s5vol), true);
		
		if (innervol != null && outervol != null) {
			// Float division, unlike guChangeToShou, so fractions remain: 12345 shares become
			// 123.45 and show as "123.45手".
			innervol = innervol/100;
			outervol = outervol/100;
			// A negative volume shows "--" for that side only.
			if (innervol >= 0) {
				mInterDiscTextView.setText(setNumber(innervol, false) + "手");
			}else {
				mInterDiscTextView.setText(NULL_DATA);
			}
			if (outervol >= 0) {
				mOuterDiscTextView.setText(setNumber(outervol, false) + "手");
			}else {
				mOuterDiscTextView.setText(NULL_DATA);
			}
		}else {
			mOuterDiscTextView.setText(NULL_DATA);
			mInterDiscTextView.setText(NULL_DATA);
		}
		
		if (perate != null) {
			mPriceEarningRatioTextView.setText(setNumber(perate, false));
		}else {
			mPriceEarningRatioTextView.setText(NULL_DATA);
		}
		
		if (tsc != null && atrade != null) {
			// Long times Float is computed in float. For example, tsc 2000000000 and atrade 10.5
			// give 2.1e10, which setNumber divides by 1e8 and shows as "210.00亿".
			mTotalMarketValueTextView.setText(setNumber((tsc * atrade), false));
		}else {
			mTotalMarketValueTextView.setText(NULL_DATA);
		}
		if (mEachTrade != null) {
			// 按照时间降序排列
			Collections.sort(mEachTrade , new ComparatorList());
			mDetailCountAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Newest first, by plain string comparison of ttime. This matches time order only for
	 * fixed-width HHmmss strings. Trades with a null ttime sort last.
	 */
	public class ComparatorList implements Comparator<eachtrade>{
		@Override
		public int compare(eachtrade a, eachtrade b) {
			String timeString1 = a.getTtime();
			String timeString2 = b.getTtime();
			if (timeString1 == null || timeString2 == null) {
				// Two null times compare as equal.
				return (timeString1 == null ? 1 : 0) - (timeString2 == null ? 1 : 0);
			}
			// 降序
			return timeString2.compareTo(timeString1);
		}
	}
	
	@SuppressLint("InflateParams")
	class DetailCountListAdapter extends BaseAdapter{
		private LayoutInflater mInflater;
		private Context mContext;
		/**
		 * The holder is cached in each row view's tag, so recycled rows skip the findViewById
		 * lookups.
		 */
		private class DataHandler{
			public TextView time;
			public TextView price;
			public TextView amount;
			public LinearLayout linearLayout;
		}
		
		
		public DetailCountListAdapter(Context c) {
			mContext = c;
			mInflater = LayoutInflater.from(c);
		}

		@Override
		public int getCount() {
			// A null list gives zero rows.
			return mEachTrade != null ? mEachTrade.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// getItem returns null and getItemId returns 0; getView builds rows straight from
			// mEachTrade by position.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			DataHandler dataHandler = null;
			if (convertView == null) {
				dataHandler = new DataHandler();
				
				convertView = mInflater.inflate(R.layout.stocks_detail_main_detailed_value_item, null);
				dataHandler.linearLayout = (LinearLayout) convertView.findViewById(R.id.linear_no_change);
				dataHandler.time = (TextView) convertView.findViewById(R.id.time);
                dataHandler.price = (TextView) convertView.findViewById(R.id.price);
                dataHandler.amount = (TextView) convertView.findViewById(R.id.amount);
                
                convertView.setTag(dataHandler);
			}else {
				dataHandler = (DataHandler) convertView.getTag();
			}
			// The skin tag is set and the skin injected on every bind, both for new rows and for
			// recycled ones.
			dataHandler.linearLayout.setTag("skin:bg_color_normal:background");
			SkinManager.getInstance().injectSkin(convertView);
			convertView.setTag(dataHandler);
			
			if (mEachTrade != null) {
				String time = mEachTrade.get(position).getTtime();
				Float price = mEachTrade.get(position).getAtrade();
				// Integer division truncates to whole lots, e.g. 250 shares shows 2.
				Integer amount = mEachTrade.get(position).getOnevol()/100;
				if (time != null) {
					dataHandler.time.setText(setTime(time));
				}else {
					dataHandler.time.setText(NULL_DATA);
				}
				if (price != null) {
					// Trade prices get the same red, green or white coloring against mYclose as
					// the buy and sell levels.
					setColorfulTextView(dataHandler.price, price, false);
				}else {
					dataHandler.price.setText(NULL_DATA);
				}
				if (amount != null) {
					dataHandler.amount.setText(setNumber(amount, true));
				}else {
					dataHandler.amount.setText(NULL_DATA);
				}
			}
			
			return convertView;
		}
		
	}

}
