/*
 * Shows a spot-market quote page. While the page is visible, it asks QuotationAPI for market data
 * and parses the JSON answer into a list of quote entries. It then posts a message to a handler,
 * which refreshes a scrolling list and four summary slots at the top. The list adapter keeps each
 * entry's last drawn prices and up/down states, keyed by code, so each redraw colors prices and
 * picks an arrow by comparing with the previous draw. Tapping a row or a slot fills parallel name,
 * code and market-ID lists, stores them with the chosen index in the shared MTCacheStock
 * singleton, and starts MTDetailActivity.
 */
package com.ixrelor.moneytree.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrelor.moneytree.MTDetailActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.api.QuotationAPI;
import com.ixrelor.moneytree.cache.MTCacheStock;
import com.ixrelor.moneytree.exception.MTException;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.model.MTBaseModel;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.model.MTQuotationBohaiInfo;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MTOldListStatue;
import com.ixrelor.moneytree.util.MTTouchHistoryUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 现货
 * 
 */
public class MTSpotQuotesFragment extends MTBaseFragment implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	private final String TAG = MTSpotQuotesFragment.class.getSimpleName();
	/**
	 * The only message the UIHandler acts on; onResponse sends it once a parsed list is available.
	 */
	private final int UPDATE_UI = 1;
	/**
	 * Number of summary slots at the top of the page: the first two and the last two entries of
	 * the list.
	 */
	private final int TOP_PLATE_COUNT = 4;
	/**
	 * Status codes shared by setArrowImage, setColorfulView and the stored MTOldListStatue
	 * entries; 1 means no price move has been seen yet.
	 */
	private final int STATUS_FLAT_OR_FORSTIN = 1;
	private final int STATUS_UP = 2;
	private final int STATUS_DOWN = 3;
	/**
	 * Host activity, captured once in onCreateView; setUserVisibleHint treats a null value as
	 * "view not built yet" and skips loading.
	 */
	private Activity mSelf;
	/**
	 * Inflated once and kept, so later onCreateView calls return the same view with its filled-in
	 * data.
	 */
	private View mContentView;

	private Handler mUIHandler;

	private MTDataModel mDataModel;

	/**
	 * Latest list from the server, replaced on each successful answer; the adapter, the slots and
	 * both click handlers all read it.
	 */
	private List<MTQuotationBohaiInfo> mNewestBohaiData;

	/**
	 * Per-code record of the last drawn prices and statuses, created on first use in getView; it
	 * outlives refreshes so each redraw can compare with the one before.
	 */
	private HashMap<String, MTOldListStatue> mOldBohaiDataMap;

	private ViewStub mSpotDetailViewStub;
	private View mSpotDetailView;
	/**
	 * Created on first use in initData and reused for later fetches.
	 */
	private QuotationAPI mQuotationAPI;

	private ListView mSpotListView;

	private BaseAdapter mSpotListAdapter;

	/**
	 * Shown by initData and dismissed at the start of onResponse.
	 */
	private ProgressDialog proDialog;

	private View mProgressBarLoading;

	private Boolean mIsVisibleBoolean;

	// 存放股票名字
	private ArrayList<String> mSpotNameList;
	// 存放股票IDcode
	private ArrayList<String> mSpotIDList;
	// 存放市场id
	private ArrayList<Integer> mSpotMarketIDList;

	/**
	 * Left slots show entries 0 and 1; each slot has a name, a price, a rate text, a colored line
	 * and a clickable container.
	 */
	private TextView mLeftNameOne;
	private TextView mLeftPriceOne;
	private TextView mLeftRateOne;
	private View mLeftLineOne;
	private View mLeftSpotOne;

	private TextView mLeftNameTwo;
	private TextView mLeftPriceTwo;
	private TextView mLeftRateTwo;
	private View mLeftLineTwo;
	private View mLeftSpotTwo;

	/**
	 * Right slots show the second-to-last and last entries.
	 */
	private TextView mRightNameOne;
	private TextView mRightPriceOne;
	private TextView mRightRateOne;
	private View mRightLineOne;
	private View mRightSpotOne;

	private TextView mRightNameTwo;
	private TextView mRightPriceTwo;
	private TextView mRightRateTwo;
	private View mRightLineTwo;
	private View mRightSpotTwo;

	/**
	 * Red up and green down mark a price that just moved; gray arrows mark an unchanged price
	 * whose last move is known; the start arrow marks no move yet.
	 */
	private Drawable mUpArrowImage;
	private Drawable mDownArrowImage;
	private Drawable mUpArrowGray;
	private Drawable mDownArrowGray;
	private Drawable mStartArrow;

	/**
	 * Out-values: Java passes status by value, so setArrowImage and setColorfulView leave their
	 * new status here, and getView copies it into the row's record right after each call.
	 */
	private int mArrowStatus;
	private int mBuyPriceStatus;
	private int mSalePriceStatus;

	@Override
	@SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (mContentView == null) {
			mSelf = this.getActivity();
			mContentView = inflater.inflate(R.layout.spot_quotes, null);
			setupViews();
			// If the page was already marked visible before its view existed, the earlier
			// setUserVisibleHint call skipped loading because mSelf was null; calling it again now
			// starts the fetch.
			if (getUserVisibleHint()) {
				setUserVisibleHint(true);
			}
		} else {
			// The kept view may still hang under an earlier container, so it goes through
			// removeFromParent before being returned again.
			removeFromParent(mContentView);
		}
		return mContentView;
	}

	/**
	 * 设置监听事件
	 */
	private void setupViews() {
		// These lists must exist before any click, since setupIntentList and setupTitleIntentList
		// only fill them when they are non-null.
		mSpotIDList = new ArrayList<String>();
		mSpotNameList = new ArrayList<String>();
		mSpotMarketIDList = new ArrayList<Integer>();

		mUpArrowImage = getResources().getDrawable(R.drawable.arrow_red_up);
		mDownArrowImage = getResources()
				.getDrawable(R.drawable.arrow_green_down);
		mUpArrowGray = getResources().getDrawable(R.drawable.arrow_gray_up);
		mDownArrowGray = getResources().getDrawable(R.drawable.arrow_gray_down);
		mStartArrow = getResources().getDrawable(R.drawable.arrow_start);

		// Built during onCreateView on the main thread, so UPDATE_UI messages are handled there
		// and may touch views.
		mUIHandler = new UIHandler();
		mSpotListAdapter = new SpotListViewAdapter(mSelf);

		mSpotListView = (ListView) mContentView.findViewById(R.id.spot_list);
		// The footer is added before setAdapter, which older Android list views require; passing
		// false keeps the footer from being selectable.
		addFooterView();
		mSpotListView.setAdapter(mSpotListAdapter);
		mSpotListView.setOnItemClickListener(this);

		mLeftSpotOne = mContentView.findViewById(R.id.left_spot_one);
		mLeftNameOne = (TextView) mContentView.findViewById(R.id.left_name_one);
		mLeftPriceOne = (TextView) mContentView
				.findViewById(R.id.left_price_one);
		mLeftRateOne = (TextView) mContentView.findViewById(R.id.left_rate_one);
		mLeftLineOne = mContentView.findViewById(R.id.left_color_line_one);

		mLeftSpotTwo = mContentView.findViewById(R.id.left_spot_two);
		mLeftNameTwo = (TextView) mContentView.findViewById(R.id.left_name_two);
		mLeftPriceTwo = (TextView) mContentView
				.findViewById(R.id.left_price_two);
		mLeftRateTwo = (TextView) mContentView.findViewById(R.id.left_rate_two);
		mLeftLineTwo = mContentView.findViewById(R.id.left_color_line_two);

		mRightSpotOne = mContentView.findViewById(R.id.right_spot_one);
		mRightNameOne = (TextView) mContentView
				.findViewById(R.id.right_name_one);
		mRightPriceOne = (TextView) mContentView
				.findViewById(R.id.right_price_one);
		mRightRateOne = (TextView) mContentView
				.findViewById(R.id.right_rate_one);
		mRightLineOne = mContentView.findViewById(R.id.right_color_line_one);

		mRightSpotTwo = mContentView.findViewById(R.id.right_spot_two);
		mRightNameTwo = (TextView) mContentView
				.findViewById(R.id.right_name_two);
		mRightPriceTwo = (TextView) mContentView
				.findViewById(R.id.right_price_two);
		mRightRateTwo = (TextView) mContentView
				.findViewById(R.id.right_rate_two);
		mRightLineTwo = mContentView.findViewById(R.id.right_color_line_two);

		// All four containers share onClick, which tells them apart by view id.
		mLeftSpotOne.setOnClickListener(this);
		mLeftSpotTwo.setOnClickListener(this);
		mRightSpotOne.setOnClickListener(this);
		mRightSpotTwo.setOnClickListener(this);

	}

	@SuppressLint("InflateParams")
	private void addFooterView() {
		View footerView = LayoutInflater.from(mSelf).inflate(
				R.layout.transparent_bottom, null);
		mSpotListView.addFooterView(footerView, null, false);
	}

	/**
	 * 设置前四个数据
	 */
	private void setTitleFourData() {
		// The slots read entries 0, 1, size - 2 and size - 1, so they need two entries at least.
		if (mNewestBohaiData != null && mNewestBohaiData.size() > 1) {
			// Example with 5 entries: slots show indices 0, 1, 3 and 4. With 2 entries, the right
			// slots repeat entries 0 and 1. Prices are shown with two decimals.
			for (int i = 0; i < TOP_PLATE_COUNT; i++) {
				int position;
				MTQuotationBohaiInfo quotationBohaiInfo;
				float price;
				float changeRate;
				switch (i) {
				case 0:
					position = i;
					quotationBohaiInfo = mNewestBohaiData.get(position);
					price = quotationBohaiInfo.getPrice();
					changeRate = quotationBohaiInfo.getChangRate();
					mLeftNameOne.setText(quotationBohaiInfo.getName());
					mLeftPriceOne.setText(String.format("%.2f", price));
					setColorfulRateView(mLeftRateOne, changeRate);
					setColorfulLineView(mLeftLineOne, changeRate);
					break;
				case 1:
					position = i;
					quotationBohaiInfo = mNewestBohaiData.get(position);
					price = quotationBohaiInfo.getPrice();
					changeRate = quotationBohaiInfo.getChangRate();
					mLeftNameTwo.setText(quotationBohaiInfo.getName());
					mLeftPriceTwo.setText(String.format("%.2f", price));
					setColorfulRateView(mLeftRateTwo, changeRate);
					setColorfulLineView(mLeftLineTwo, changeRate);
					break;
				case 2:
					position = mNewestBohaiData.size() - 2;
					quotationBohaiInfo = mNewestBohaiData.get(position);
					price = quotationBohaiInfo.getPrice();
					changeRate = quotationBohaiInfo.getChangRate();
					mRightNameOne.setText(quotationBohaiInfo.getName());
					mRightPriceOne.setText(String.format("%.2f", price));
					setColorfulRateView(mRightRateOne, changeRate);
					setColorfulLineView(mRightLineOne, changeRate);
					break;
				case 3:
					position = mNewestBohaiData.size() - 1;
					quotationBohaiInfo = mNewestBohaiData.get(position);
					price = quotationBohaiInfo.getPrice();
					changeRate = quotationBohaiInfo.getChangRate();
					mRightNameTwo.setText(quotationBohaiInfo.getName());
					mRightPriceTwo.setText(String.format("%.2f", price));
					setColorfulRateView(mRightRateTwo, changeRate);
					setColorfulLineView(mRightLineTwo, changeRate);
					break;
				default:
					break;
				}
			}
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Every time the page becomes visible, a usage event is logged and a fresh fetch starts
		// with a blocking progress dialog.
		// Before its view is created the page has no activity to load into; onCreateView loads
		// it then.
		if (isVisibleToUser && mSelf != null) {
			// 统计

			MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(
					1001, "spotMartHP");
			mIsVisibleBoolean = true;
			initData();
		} else {
			mIsVisibleBoolean = false;
		}
	}
	/**
	 * The fragment itself is passed as the callback, so the answer arrives in onResponse, which
	 * closes the dialog opened here.
	 */
	public void initData(){
		if (mQuotationAPI == null) {
			mQuotationAPI = new QuotationAPI();
		}
		String proTitle = getResources().getString(
				R.string.string_check_loading);
		proDialog = ProgressDialog.show(mSelf, null, proTitle);
		mQuotationAPI.getBohaiMarket(this);
	}

	@Override
	public void onResponse(Object response, String taskID, boolean cancalled) {
		super.onResponse(response, taskID, cancalled);
		// Dismissed before any checks, so every answer closes the dialog, including an empty or
		// failed one.
		proDialog.dismiss();
		try {
			if (response != null) {
				String responsestr = (String) response;
				// Only non-empty answers to a task whose ID contains "BohaiMarket" are parsed;
				// others are ignored.
				if (responsestr != null && !responsestr.equals("")
						&& taskID.contains("BohaiMarket")) {
					MTBaseModel baseModel = FastJSONParser.getBean(responsestr,
							MTBaseModel.class);
					if (baseModel != null) {
						// The string "200" marks success; any other code shows the server's
						// message as a short toast and leaves the current data on screen.
						if (baseModel.getCode().equals("200")) {
							mDataModel = baseModel.getResult();
							if (mDataModel != null) {
								mNewestBohaiData = mDataModel.getBohaiData();
								if (mNewestBohaiData != null) {
									// The redraw goes through mUIHandler so it runs on the thread
									// that created the handler in setupViews.
									mUIHandler.sendEmptyMessage(UPDATE_UI);
								}
							}
						} else {
							Toast.makeText(mSelf, baseModel.getMsg(),
									Toast.LENGTH_SHORT).show();
						}
					}
				}
			} else {
				// A null answer becomes an MTException with this code, but the catch below does
				// nothing for any code.
				throw new MTException(16777215);
			}
		} catch (MTException exp) {

			int code = exp.getCode();
			switch (code) {
			default:
				break;
			}
		}

	}

	/**
	 * Drives the on-screen refresh: it redraws the list and then the four top slots from
	 * mNewestBohaiData.
	 */
	@SuppressLint("HandlerLeak")
	public class UIHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_UI:
				// Invalidating makes the list rebuild its rows, so getView runs again for each
				// shown entry and compares it with the stored record.
				mSpotListAdapter.notifyDataSetInvalidated();
				setTitleFourData();
				break;
			}
			super.handleMessage(msg);
		}
	}

	@Override
	public boolean isDisable() {
		return false;
	}

	/**
	 * Compares the new price with the last drawn one. Example: old 10.00 and now 10.50 gives the
	 * red up arrow and STATUS_UP. If the next draw is still 10.50, the gray up arrow is kept from
	 * that status. The result goes to mArrowStatus.
	 */
	private void setArrowImage(ImageView arrowImageView, float nowPrice,
			float price, int status) {
		if (nowPrice > price) {
			arrowImageView.setBackgroundDrawable(mUpArrowImage);
			mArrowStatus = STATUS_UP;
		} else if (nowPrice < price) {
			arrowImageView.setBackgroundDrawable(mDownArrowImage);
			mArrowStatus = STATUS_DOWN;
		} else {
			if (status == STATUS_FLAT_OR_FORSTIN) {
				arrowImageView.setBackgroundDrawable(mStartArrow);
			} else if (status == STATUS_UP) {
				arrowImageView.setBackgroundDrawable(mUpArrowGray);
			} else if (status == STATUS_DOWN) {
				arrowImageView.setBackgroundDrawable(mDownArrowGray);
			}
			mArrowStatus = status;
		}
	}

	/**
	 * Same scheme for text color. A change picks red or green and a new status; an equal price
	 * keeps the color implied by the passed status. Example: buy 5.10 against 5.20 turns green
	 * with STATUS_DOWN, and 5.10 again stays green. buyView picks whether the status goes to
	 * mBuyPriceStatus or mSalePriceStatus.
	 */
	private void setColorfulView(TextView textView, float price, float oldPrice,
			int status, Boolean buyView) {
		if (price > oldPrice) {
			textView.setTextColor(MTConst.RED);
			status = STATUS_UP;
		} else if (price < oldPrice) {
			textView.setTextColor(MTConst.GREEN);
			status = STATUS_DOWN;
		} else {
			if (status == STATUS_FLAT_OR_FORSTIN) {
				textView.setTextColor(MTConst.SIMPLE_WHITE);
			} else if (status == STATUS_UP) {
				textView.setTextColor(MTConst.RED);
			} else if (status == STATUS_DOWN) {
				textView.setTextColor(MTConst.GREEN);
			}
		}

		if (buyView) {
			mBuyPriceStatus = status;
		} else {
			mSalePriceStatus = status;
		}

		textView.setText(String.format("%.2f", price));
	}

	/**
	 * The color comes from the sign of the raw rate. The text is the rate times 100, so 0.0123
	 * shows as "1.23%" in red, -0.005 as "-0.50%" in green, and 0 as "0.00%" in white.
	 */
	private void setColorfulRateView(TextView textView, float changeRate) {
		if (changeRate > 0) {
			textView.setTextColor(MTConst.RED);
		} else if (changeRate < 0) {
			textView.setTextColor(MTConst.GREEN);
		} else {
			textView.setTextColor(MTConst.SIMPLE_WHITE);
		}
		changeRate = changeRate * 100;
		textView.setText(String.format("%.2f", changeRate) + "%");
	}

	/**
	 * Unlike the rate text, a zero rate counts as rising here and gets the red line.
	 */
	private void setColorfulLineView(View ColorLine,float changeRate) {
		if (changeRate >= 0) {
			ColorLine.setBackgroundColor(MTConst.RED);
		} else if (changeRate < 0) {
			ColorLine.setBackgroundColor(MTConst.GREEN);
		}
	}

	/**
	 * Rows exist only once mNewestBohaiData is set, since getCount is 0 before that. The footer
	 * sits after the rows and cannot be selected, so index maps straight to an entry.
	 */
	@Override
	public void onItemClick(AdapterView<?> aView, View sourceView, int index,
			long arg) {

		setupIntentList(mNewestBohaiData);
		Intent intent = new Intent(mSelf, MTDetailActivity.class);
		MTCacheStock cacheStock = MTCacheStock.getInstance();
		// Cleared first so nothing from an earlier selection stays in the shared cache.
		cacheStock.clear();
		cacheStock.setIndex(index);
		cacheStock.setIdList(mSpotIDList);
		cacheStock.setMarketIdList(mSpotMarketIDList);
		cacheStock.setNameList(mSpotNameList);
		startActivity(intent);
	}

	/**
	 * Rebuilds the three parallel lists in list order, one element per entry, with market ID 200
	 * for every entry.
	 */
	private void setupIntentList(List<MTQuotationBohaiInfo> bohaiList) {
		if (mSpotIDList != null && mSpotMarketIDList != null) {
			int count = bohaiList.size();
			mSpotIDList.clear();
			mSpotMarketIDList.clear();
			mSpotNameList.clear();
			for (int i = 0; i < count; i++) {
				MTQuotationBohaiInfo bohaiInfo = bohaiList.get(i);
				String name = bohaiInfo.getName();
				String code = bohaiInfo.getCode();
				int marketID = 200;
				mSpotNameList.add(name);
				mSpotIDList.add(code);
				mSpotMarketIDList.add(marketID);
			}
		}
	}
	@Override
	public void onClick(View v) {
		// Before the first answer there is nothing in the slots to open.
		if (mNewestBohaiData == null) {
			return;
		}
		Intent intent = new Intent(mSelf, MTDetailActivity.class);
		MTCacheStock cacheStock = MTCacheStock.getInstance();
		cacheStock.clear();
		// The index points into the four-entry list built by setupTitleIntentList, not the full
		// list. Example with 6 entries: right_spot_one gives index 2, which is entry 4.
		switch (v.getId()) {
		case R.id.left_spot_one:
			setupTitleIntentList(mNewestBohaiData);
			cacheStock.setIndex(0);
			break;
		case R.id.left_spot_two:
			setupTitleIntentList(mNewestBohaiData);
			cacheStock.setIndex(1);
			break;
		case R.id.right_spot_one:
			setupTitleIntentList(mNewestBohaiData);
			cacheStock.setIndex(2);
			break;
		case R.id.right_spot_two:
			setupTitleIntentList(mNewestBohaiData);
			cacheStock.setIndex(3);
			break;
		default:
			break;
		}

		// For an id not listed above, the lists keep whatever the last build left in them.
		cacheStock.setIdList(mSpotIDList);
		cacheStock.setMarketIdList(mSpotMarketIDList);
		cacheStock.setNameList(mSpotNameList);

		startActivity(intent);
	}

	/**
	 * Builds the lists in slot order. Example: 6 entries give entries 0, 1, 4 and 5. With fewer
	 * than four entries, all three lists are left empty, even though the slots show data from two
	 * entries on.
	 */
	private void setupTitleIntentList(List<MTQuotationBohaiInfo> bohaiList) {
		if (mSpotIDList != null && mSpotMarketIDList != null) {
			int count = bohaiList.size();
			mSpotIDList.clear();
			mSpotMarketIDList.clear();
			mSpotNameList.clear();
			MTQuotationBohaiInfo bohaiInfo = null;
			if (count >= TOP_PLATE_COUNT) {
				for (int i = 0; i < TOP_PLATE_COUNT; i++) {
					switch (i) {
					case 0:
					case 1:
						bohaiInfo = bohaiList.get(i);
						break;
					case 2:
						bohaiInfo = bohaiList.get(bohaiList.size() - 2);
						break;
					case 3:
						bohaiInfo = bohaiList.get(bohaiList.size() - 1);
						break;
					default:
						break;
					}

					String name = bohaiInfo.getName();
					String code = bohaiInfo.getCode();
					int marketID = 200;
					mSpotNameList.add(name);
					mSpotIDList.add(code);
					mSpotMarketIDList.add(marketID);
				}
			}
		}
	}
	
	/**
	 * Rows mirror mNewestBohaiData directly; getItem and getItemId return fixed values and nothing
	 * here uses them.
	 */
	@SuppressLint("InflateParams")
	class SpotListViewAdapter extends BaseAdapter {

		/**
		 * 上下文 Context
		 */
		private Context mContext;
		/**
		 * 填充器 LayoutInflater
		 */
		private LayoutInflater mInflater;

		public SpotListViewAdapter(Context c) {
			mContext = c;
			mInflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			// Zero before the first answer, so the list stays empty until data arrives.
			return mNewestBohaiData != null ? mNewestBohaiData.size() : 0;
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
			DataHandler dataHandler;
			// Row views are reused; their child views are looked up once and kept in a DataHandler
			// stored as the row's tag.
			if (convertView == null) {
				dataHandler = new DataHandler();
				convertView = mInflater.inflate(R.layout.spot_list_item, null);
				dataHandler.arrowImageView = (ImageView) convertView
						.findViewById(R.id.spot_arrow_image);
				dataHandler.spotName = (TextView) convertView
						.findViewById(R.id.spot_name);
				dataHandler.spotCode = (TextView) convertView
						.findViewById(R.id.spot_code);
				dataHandler.buyPrice = (TextView) convertView
						.findViewById(R.id.spot_buy_value);
				dataHandler.sellPrice = (TextView) convertView
						.findViewById(R.id.spot_sell_value);
				convertView.setTag(dataHandler);
			} else {
				dataHandler = (DataHandler) convertView.getTag();
			}
			MTQuotationBohaiInfo bohaiInfo = mNewestBohaiData.get(position);
			dataHandler.spotName.setText(bohaiInfo.getName());
			dataHandler.spotCode.setText(bohaiInfo.getCode());
			float price = bohaiInfo.getPrice();
			float buyPrice = bohaiInfo.getBuyPrice1();
			float salePrice = bohaiInfo.getSalePrice1();

			if (mOldBohaiDataMap == null) {
				mOldBohaiDataMap = new HashMap<String, MTOldListStatue>();
			}

			MTOldListStatue oldListBean = mOldBohaiDataMap.get(bohaiInfo
					.getCode());
			// getView also runs on scroll, with no new data. The price then equals the stored one,
			// so the color and arrow come from the stored status and stay as they were.
			if (oldListBean != null) {
				int arrowStatus = oldListBean.getArrowStatus();
				int buyPriceStatus = oldListBean.getBuyPriceStatus();
				int salePriceStatus = oldListBean.getSalePriceStatus();
				float oldPrice = oldListBean.getPrice();
				float oldBuyPrice = oldListBean.getBuyPrice();
				float oldSalePrice = oldListBean.getSalePrice();

				setArrowImage(dataHandler.arrowImageView, price, oldPrice,
						arrowStatus);

				setColorfulView(dataHandler.buyPrice, buyPrice, oldBuyPrice,
						buyPriceStatus, true);

				setColorfulView(dataHandler.sellPrice, salePrice,
						oldSalePrice, salePriceStatus, false);

				// Read straight after the three calls above, because the same out-fields serve
				// every row and the next row overwrites them.
				oldListBean.setArrowStatus(mArrowStatus);
				oldListBean.setBuyPriceStatus(mBuyPriceStatus);
				oldListBean.setSalePriceStatus(mSalePriceStatus);
				oldListBean.setPrice(price);
				oldListBean.setBuyPrice(buyPrice);
				oldListBean.setSalePrice(salePrice);
				mOldBohaiDataMap.put(bohaiInfo.getCode(), oldListBean);
			} else {
				dataHandler.arrowImageView.setBackgroundDrawable(mStartArrow);
				dataHandler.buyPrice.setTextColor(MTConst.SIMPLE_WHITE);
				dataHandler.sellPrice.setTextColor(MTConst.SIMPLE_WHITE);
				dataHandler.buyPrice.setText(String.format("%.2f", buyPrice));
				dataHandler.sellPrice.setText(String.format("%.2f", salePrice));

				MTOldListStatue oldListStatue = new MTOldListStatue();
				oldListStatue.setArrowStatus(STATUS_FLAT_OR_FORSTIN);
				oldListStatue.setBuyPriceStatus(STATUS_FLAT_OR_FORSTIN);
				oldListStatue.setSalePriceStatus(STATUS_FLAT_OR_FORSTIN);
				oldListStatue.setPrice(price);
				oldListStatue.setBuyPrice(buyPrice);
				oldListStatue.setSalePrice(salePrice);
				mOldBohaiDataMap.put(bohaiInfo.getCode(), oldListStatue);
			}
			return convertView;
		}

		/**
		 * Holds a row's child views so reused rows skip findViewById.
		 */
		private class DataHandler {
			public ImageView arrowImageView;
			public TextView buyPrice;
			public TextView sellPrice;
			public TextView spotName;
			public TextView spotCode;

		}
	}
}
