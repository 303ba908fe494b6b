/*
 * Shows a futures quotation screen made of a header with four summary plates and a list of
 * contracts with buy and sell prices. Each time the fragment becomes visible it shows a progress
 * dialog and asks QuotationAPI for the futures market. onResponse parses the JSON, replaces the
 * contract list and the plate list, and posts UPDATE_UI to UIHandler, which refreshes the list
 * and, when exactly four plate entries arrived, the header. A map keyed by contract code keeps
 * each row's last prices and trend states between refreshes, so getView can color a rise red, a
 * fall green and an unchanged price by its earlier trend. Tapping a row fills a shared cache with
 * the codes, names and market IDs of all rows plus the tapped index, then opens the detail
 * activity.
 */
package com.ixrelor.moneytree.fragment;

import android.annotation.SuppressLint;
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
import com.ixrelor.moneytree.model.MTQuotationHKStock;
import com.ixrelor.moneytree.model.MTQuotationSilver;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MTLog;
import com.ixrelor.moneytree.util.MTOldListStatue;
import com.ixrelor.moneytree.util.MTTouchHistoryUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MTFuturesQuotesFragment extends MTBaseFragment implements
		AdapterView.OnItemClickListener {
	private final String TAG = MTFuturesQuotesFragment.class.getSimpleName();

	public static final int UPDATE_UI = 1;

	/**
	 * Number of header plates. addHeaderView binds exactly four plate ids and setTopPlateData
	 * reads indexes 0 to 3 of mHkinfo, so a change here needs matching layout ids and the size
	 * check in UIHandler.
	 */
	private final int PLATE_COUNT = 4;

	private QuotationAPI mQuotationAPI;

	private View mContentView;

	private View[] mTopPlate;
	private TextView[] mTopPlateName, mTopPlateNowPrice, mTopPlateChangeValue,
			mTopPlateChangeRate;
	private View[] mTopPlateColorLineView;

	private ListView mFuturesListView;
	private BaseAdapter mFuturesListAdapter;
	private Context mSelf;

	private List<MTQuotationSilver> mFutureDataList;
	private List<MTQuotationHKStock> mHkinfo;

	/**
	 * Last seen prices and trend states per contract code. It is created lazily in getView and
	 * kept across data refreshes, so rows with the same code share one entry.
	 */
	private HashMap<String, MTOldListStatue> mOldFutureDataMap;

	/**
	 * Per-row trend states: 1 is the start state given to a row seen for the first time, 2 means
	 * the last move was up and 3 means it was down.
	 */
	private final int STATUS_FLAT_OR_FORSTIN = 1;
	private final int STATUS_UP = 2;
	private final int STATUS_DOWN = 3;
	private Drawable mStartArrow, mUpArrowImage, mDownArrowImage, mUpArrowGray,
			mDownArrowGray;
	/**
	 * Scratch results written by setArrowImage and setColorfulView and read right after those
	 * calls by getView. They hold only the most recent row's result.
	 */
	private int mArrowStatus, mBuyPriceStatus, mSalePriceStatus;

	private ArrayList<String> mFutureIDList;
	private ArrayList<String> mFutureNameList;
	private ArrayList<Integer> mFutureMarketIDList;

	public MTFuturesQuotesFragment() {
		super();
	}

	public MTFuturesQuotesFragment(Context self) {
		super();
		this.mSelf = self;
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (mSelf == null) {
			mSelf = getActivity();
		}
		// The inflated view is kept when the fragment's view is recreated. Later calls detach it
		// from its old parent so it can be returned again, and setupViews runs only once.
		if (mContentView == null) {
			mContentView = inflater.inflate(R.layout.futures_quotes, null);
			setupViews();
		} else {
			removeFromParent(mContentView);
		}

		return mContentView;
	}

	// 初始化各个view
	private void setupViews() {
		// setupIntentList returns early while these lists are null, so they must exist before any
		// row click.
		mFutureIDList = new ArrayList<String>();
		mFutureNameList = new ArrayList<String>();
		mFutureMarketIDList = new ArrayList<Integer>();

		getImage();
		mFuturesListAdapter = new FuturesListAdapter(mSelf);
		mFuturesListView = (ListView) mContentView
				.findViewById(R.id.futures_list);
		// On older Android versions headers must be added before setAdapter. The header takes list
		// position 0, so adapter rows start at position 1.
		addHeaderView();
		addFooterView();
		mFuturesListView.setAdapter(mFuturesListAdapter);
		mFuturesListView.setOnItemClickListener(this);
		// onResponse posts to this handler, so the view must be created before a response arrives.
		mUIHandler = new UIHandler();
	}

	// 获取图片资源
	private void getImage() {
		// Resources are only reachable while the fragment is attached. Otherwise the drawables
		// stay null and setArrowImage calls this again later.
		if (isAdded()) {
			mUpArrowImage = getResources().getDrawable(R.drawable.arrow_red_up);
			mDownArrowImage = getResources().getDrawable(
					R.drawable.arrow_green_down);
			mUpArrowGray = getResources().getDrawable(R.drawable.arrow_gray_up);
			mDownArrowGray = getResources().getDrawable(
					R.drawable.arrow_gray_down);
			mStartArrow = getResources().getDrawable(R.drawable.arrow_start);
		}

	}

	@SuppressLint("InflateParams")
	protected void addHeaderView() {
		View headerView;
		LayoutInflater inflater;

		inflater = LayoutInflater.from(mSelf);
		headerView = inflater.inflate(R.layout.futures_quotes_header, null);
		mTopPlate = new View[PLATE_COUNT];
		// Plate i shows mHkinfo.get(i), so the order of the response's plate list decides which
		// figures land on which plate.
		mTopPlate[0] = headerView.findViewById(R.id.plate_london_gold);
		mTopPlate[1] = headerView.findViewById(R.id.plate_dollar);
		mTopPlate[2] = headerView.findViewById(R.id.plate_london_silver);
		mTopPlate[3] = headerView.findViewById(R.id.plate_new_york_crude_oil);

		mTopPlateName = new TextView[PLATE_COUNT];
		mTopPlateNowPrice = new TextView[PLATE_COUNT];
		mTopPlateChangeValue = new TextView[PLATE_COUNT];
		mTopPlateChangeRate = new TextView[PLATE_COUNT];
		mTopPlateColorLineView = new View[PLATE_COUNT];

		for (int i = 0; i < PLATE_COUNT; i++) {
			mTopPlateName[i] = (TextView) mTopPlate[i]
					.findViewById(R.id.plate_title);
			mTopPlateNowPrice[i] = (TextView) mTopPlate[i]
					.findViewById(R.id.plate_price);
			mTopPlateChangeValue[i] = (TextView) mTopPlate[i]
					.findViewById(R.id.plate_change_value);
			mTopPlateChangeRate[i] = (TextView) mTopPlate[i]
					.findViewById(R.id.plate_change_rate);
			mTopPlateColorLineView[i] = mTopPlate[i]
					.findViewById(R.id.color_line);
		}
		// The header is added as not selectable.
		mFuturesListView.addHeaderView(headerView, null, false);
	}

	@SuppressLint("InflateParams")
	private void addFooterView() {
		View footerView;
		LayoutInflater inflater;

		inflater = LayoutInflater.from(mSelf);
		footerView = inflater.inflate(R.layout.transparent_bottom, null);
		mFuturesListView.addFooterView(footerView, null, false);
	}

	// top plate显示的数据
	private void setTopPlateData() {
		// The model's change rate is scaled by 100 for display. For example, 0.0123 becomes 1.23
		// and is shown as "1.23%".
		final float ONEHUNDREDPERCENT = 100;
		String name;
		float price, changeValue, changeRate;

		for (int i = 0; i < PLATE_COUNT; i++) {
			name = mHkinfo.get(i).getName();
			price = mHkinfo.get(i).getPrice();
			changeValue = mHkinfo.get(i).getChangeValue();
			changeRate = (float) mHkinfo.get(i).getChangeRate()
					* ONEHUNDREDPERCENT;

			// 颜色
			if (changeValue < 0) {
				mTopPlateNowPrice[i].setTextColor(MTConst.GREEN);
				mTopPlateColorLineView[i].setBackgroundColor(MTConst.GREEN);
				mTopPlateChangeValue[i].setText(String.format("%.2f",
						changeValue));
				mTopPlateChangeRate[i].setText(String.format("%.2f",
						changeRate)
						+ "%");
			} else if (changeValue > 0) {
				mTopPlateNowPrice[i].setTextColor(MTConst.RED);
				mTopPlateColorLineView[i].setBackgroundColor(MTConst.RED);
				mTopPlateChangeValue[i].setText("+"
						+ String.format("%.2f", changeValue));
				mTopPlateChangeRate[i].setText("+"
						+ String.format("%.2f", changeRate) + "%");
			} else {
				mTopPlateNowPrice[i].setTextColor(MTConst.SIMPLE_WHITE);
				mTopPlateColorLineView[i]
						.setBackgroundColor(MTConst.SIMPLE_WHITE);
				mTopPlateChangeValue[i].setText(String.format("%.2f",
						changeValue));
				mTopPlateChangeRate[i].setText(String.format("%.2f",
						changeRate)
						+ "%");
			}

			// 其他数据
			mTopPlateName[i].setText(name);
			mTopPlateNowPrice[i].setText(String.format("%.2f", price));
		}
	}

	/**
	 * Compares the current price with the previous one. A rise or fall shows a colored arrow and
	 * sets that trend. An equal price keeps the stored status and shows the gray arrow for that
	 * direction, or the start arrow if there is none yet. For example, old 10.0, now 10.0 and
	 * status 2 show the gray up arrow, and mArrowStatus stays 2. The result goes to mArrowStatus.
	 */
	private void setArrowImage(ImageView view, float nowPrice, float oldPrice,
			int status) {
		if (mUpArrowImage == null) {
			getImage();
		}

		if (nowPrice > oldPrice) {
			view.setBackgroundDrawable(mUpArrowImage);
			mArrowStatus = STATUS_UP;
		} else if (nowPrice < oldPrice) {
			view.setBackgroundDrawable(mDownArrowImage);
			mArrowStatus = STATUS_DOWN;
		} else {
			if (status == STATUS_FLAT_OR_FORSTIN) {
				view.setBackgroundDrawable(mStartArrow);
			} else if (status == STATUS_UP) {
				view.setBackgroundDrawable(mUpArrowGray);
			} else if (status == STATUS_DOWN) {
				view.setBackgroundDrawable(mDownArrowGray);
			}
			mArrowStatus = status;
		}
	}

	/**
	 * priceStatus is a local copy, so the new state reaches the caller only through
	 * mBuyPriceStatus or mSalePriceStatus, chosen by isBuy. Unlike the arrow, an equal price keeps
	 * the full color of the last move. For example, a buy price going from 5.00 to 4.90 turns
	 * green with status 3, and stays green if the next refresh is 4.90 again.
	 */
	private void setColorfulView(TextView view, float nowPrice,
			float oldPrice, int priceStatus, Boolean isBuy) {
		if (nowPrice > oldPrice) {
			view.setTextColor(MTConst.RED);
			priceStatus = STATUS_UP;
		} else if (nowPrice < oldPrice) {
			view.setTextColor(MTConst.GREEN);
			priceStatus = STATUS_DOWN;
		} else {
			if (priceStatus == STATUS_FLAT_OR_FORSTIN) {
				view.setTextColor(MTConst.SIMPLE_WHITE);
			} else if (priceStatus == STATUS_UP) {
				view.setTextColor(MTConst.RED);
			} else if (priceStatus == STATUS_DOWN) {
				view.setTextColor(MTConst.GREEN);
			}
		}
		if (isBuy) {
			mBuyPriceStatus = priceStatus;
		} else {
			mSalePriceStatus = priceStatus;
		}
		view.setText(String.format("%.2f", nowPrice));
	}

	/**
	 * Reads mFutureDataList directly. getItem and getItemId return placeholders, so click handling
	 * depends only on the position.
	 */
	class FuturesListAdapter extends BaseAdapter {

		// 代表整行数据的类
		private class DataHandler {
			public ImageView futuresArrowImage;
			public TextView futuresName;
			public TextView futuresId;
			public TextView buyPrice;
			public TextView sellPrice;
		}

		private Context mContext;
		private LayoutInflater mInflater;

		public FuturesListAdapter(Context self) {
			mContext = self;
			mInflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			// 计算list item的数量
			return mFutureDataList != null ? mFutureDataList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// 配置view
			DataHandler holder;

			// A new row view gets a holder with its child views stored as the tag. Recycled views
			// reuse that holder instead of looking the children up again.
			if (convertView == null) {
				holder = new DataHandler();
				convertView = mInflater.inflate(R.layout.futures_list_item,
						null);
				holder.futuresArrowImage = (ImageView) convertView
						.findViewById(R.id.futures_arrow_image);
				holder.futuresName = (TextView) convertView
						.findViewById(R.id.futures_name);
				holder.futuresId = (TextView) convertView
						.findViewById(R.id.futures_id);
				holder.buyPrice = (TextView) convertView
						.findViewById(R.id.futures_buy_price);
				holder.sellPrice = (TextView) convertView
						.findViewById(R.id.futures_sell_price);

				convertView.setTag(holder);
			} else {
				holder = (DataHandler) convertView.getTag();
			}

			// 从数组中拿对应的值
			String name = mFutureDataList.get(position).getMpname();
			String code = mFutureDataList.get(position).getMpcode();
			float buyPrice = mFutureDataList.get(position).getBuyPrice1();
			float salePrice = mFutureDataList.get(position).getSalePrice1();
			float openPrice = mFutureDataList.get(position).getFirstprice();
			float nowPrice = mFutureDataList.get(position).getMpnowpic();

			// 其他显示
			holder.futuresName.setText(name);
			holder.futuresId.setText(code);

			if (mOldFutureDataMap == null) {
				mOldFutureDataMap = new HashMap<String, MTOldListStatue>();
			}

			// For a known code, the new states are worked out against the stored prices, then this
			// refresh's prices and states are stored in the same entry. getView can run again for
			// the same row without new data, for example while scrolling, so equal prices keep the
			// stored state and the colors do not reset.
			MTOldListStatue oldValue = mOldFutureDataMap.get(mFutureDataList
					.get(position).getMpcode());
			if (oldValue != null) {
				int arrowStatus = oldValue.getArrowStatus();
				int buyPriceStatus = oldValue.getBuyPriceStatus();
				int salePriceStatus = oldValue.getSalePriceStatus();

				float oldPrice = oldValue.getPrice();
				float oldBuyPrice = oldValue.getBuyPrice();
				float oldSalePrice = oldValue.getSalePrice();

				setArrowImage(holder.futuresArrowImage, nowPrice, oldPrice,
						arrowStatus);
				setColorfulView(holder.buyPrice, buyPrice, oldBuyPrice,
						buyPriceStatus, true);
				setColorfulView(holder.sellPrice, salePrice, oldSalePrice,
						salePriceStatus, false);

				// Must be read right after the three calls above, before another row overwrites
				// these fields.
				oldValue.setArrowStatus(mArrowStatus);
				oldValue.setBuyPriceStatus(mBuyPriceStatus);
				oldValue.setSalePriceStatus(mSalePriceStatus);

				oldValue.setPrice(nowPrice);
				oldValue.setBuyPrice(buyPrice);
				oldValue.setSalePrice(salePrice);

				mOldFutureDataMap.put(mFutureDataList.get(position)
						.getMpcode(), oldValue);
			} else {
				// The first time a code is seen it gets neutral colors, the start arrow and start
				// states. Later refreshes then compare against these prices.
				holder.futuresArrowImage.setBackgroundDrawable(mStartArrow);
				holder.buyPrice.setTextColor(MTConst.SIMPLE_WHITE);
				holder.sellPrice.setTextColor(MTConst.SIMPLE_WHITE);

				holder.buyPrice.setText(String.format("%.2f", buyPrice));
				holder.sellPrice.setText(String.format("%.2f", salePrice));

				MTOldListStatue newValue = new MTOldListStatue();

				newValue.setArrowStatus(STATUS_FLAT_OR_FORSTIN);
				newValue.setBuyPriceStatus(STATUS_FLAT_OR_FORSTIN);
				newValue.setSalePriceStatus(STATUS_FLAT_OR_FORSTIN);

				newValue.setPrice(nowPrice);
				newValue.setBuyPrice(buyPrice);
				newValue.setSalePrice(salePrice);

				mOldFutureDataMap.put(mFutureDataList.get(position)
						.getMpcode(), newValue);
			}

			return convertView;
		}
	}

	// 进入detailactivity的回调方法
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Rebuilds the parallel code, name and market lists from the data on screen, so the detail
		// screen's cache matches the list.
		setupIntentList(mFutureDataList);

		Intent intent = null;

		intent = new Intent(mSelf, MTDetailActivity.class);
		MTCacheStock mtCacheStock = MTCacheStock.getInstance();
		// The cache is a shared singleton, so old contents are cleared before the new lists are
		// set.
		mtCacheStock.clear();
		// The position counts the header row. For example, the first contract sits at position 1
		// and becomes index 0.
		mtCacheStock.setIndex(position - 1);
		mtCacheStock.setIdList(mFutureIDList);
		mtCacheStock.setMarketIdList(mFutureMarketIDList);
		mtCacheStock.setNameList(mFutureNameList);

		startActivity(intent);
	}

	private ProgressDialog mProgressDialog;

	/**
	 * The dialog is built once, with the loading message and no title. Each call shows it and
	 * starts a request, and the result comes back to onResponse with this fragment as the
	 * callback.
	 */
	public void initData() {
		// 配置可视化进度条
		if (mProgressDialog == null) {
			String title = null;
			String message = null;

			message = mSelf.getResources().getString(
					R.string.string_check_loading);
			mProgressDialog = new ProgressDialog(mSelf);
			mProgressDialog.setTitle(title);
			mProgressDialog.setMessage(message);
		}

		// 发送请求
		mProgressDialog.show();
		if (mQuotationAPI == null) {
			mQuotationAPI = new QuotationAPI();
		}
		mQuotationAPI.getFutureMarket(this);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Each time the page becomes visible it records a touch event and reloads the data.
		if (isVisibleToUser) {
			MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(
					Integer.valueOf(1001), "futureDetail");

			initData();
		}

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Dismisses a dialog still showing, so it does not outlive the fragment's view.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	@Override
	public void onResponse(Object object, String tag, boolean fromCache) {
		super.onResponse(object, tag, fromCache);
		// The dialog is dismissed first, for every response, including empty and failed ones.
		mProgressDialog.dismiss();
		String json;
		try {
			// A null response throws an MTException that the catch block below swallows.
			if (object == null) {
				throw new MTException(16777215);
			}
			json = (String) object;

			MTLog.d(TAG + "response", "json=" + json);

			if (null == json || json.equals("")) {
				return;
			}
			// Responses with other tags are ignored. A body code of "200" means success; any other
			// code shows the server's message as a toast.
			if (tag.contains("FutureMarket")) {
				MTBaseModel futuresModel = FastJSONParser.getBean(json,
						MTBaseModel.class);

				if (futuresModel.getCode().equals("200")) {
					MTDataModel data = futuresModel.getResult();

					if (null == data) {
						return;
					}

					// Both lists are replaced as a whole, while mOldFutureDataMap is kept, so the
					// next render compares the new prices with the ones shown before.
					mFutureDataList = data.getFutureData();
					mHkinfo = data.getHkinfo();

					// The UI refresh goes through a message to UIHandler rather than touching the
					// views here.
					mUIHandler.sendEmptyMessage(UPDATE_UI);
				} else {
					Toast.makeText(mSelf, futuresModel.getMsg(),
							Toast.LENGTH_SHORT).show();
					return;
				}
			}
		} catch (MTException e) {
			// Every exception code falls to the default branch, so failures end silently after the
			// dialog is dismissed.
			int ex = e.getCode();
			switch (ex) {
			default:
				break;
			}
		}
	}

	@Override
	public boolean isDisable() {
		return false;
	}

	/**************************** 消息处理 *****************************/
	@SuppressLint("HandlerLeak")
	public class UIHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_UI:
				if (mFutureDataList != null) {
					mFuturesListAdapter.notifyDataSetChanged();
				}

				// The header is filled only when exactly four entries arrive, because
				// setTopPlateData reads indexes 0 to 3 without a bounds check.
				if (mHkinfo != null && mHkinfo.size() == 4) {
					setTopPlateData();
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	}

	private UIHandler mUIHandler;

	/**
	 * Keeps the three lists parallel: index i holds the i-th contract's name, code and market ID.
	 * Every contract gets the same market ID, 400.
	 */
	private void setupIntentList(List<MTQuotationSilver> list) {
		MTQuotationSilver stock;
		String id, name;
		int amount;
		int marketId = 400;

		if (mFutureIDList == null || mFutureMarketIDList == null) {
			return;
		}

		amount = list.size();
		mFutureIDList.clear();
		mFutureMarketIDList.clear();
		mFutureNameList.clear();

		for (int i = 0; i < amount; i++) {
			stock = list.get(i);
			name = stock.getMpname();
			id = stock.getMpcode();

			mFutureNameList.add(name);
			mFutureIDList.add(id);
			mFutureMarketIDList.add(marketId);
		}
	}
}
