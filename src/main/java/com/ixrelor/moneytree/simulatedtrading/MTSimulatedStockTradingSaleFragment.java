/*
 * Sell-order screen of a simulated stock trading activity: it shows five bid and five ask price
 * tiers, the sellable share count and the day's price limits, then checks a sell order before
 * handing it to the activity for confirmation. Data flows one way: initData and refreshUserMoney
 * send "STOCKINFO" and "INDEX" requests, onResponse parses each reply and stores the model in a
 * field, then posts a message so UIHandler redraws from that field. Stock name, code and market id
 * are shared with the host activity. getStockFromActivity writes new values back to it, and
 * setupViews reads them on first creation.
 */
package com.ixrelor.moneytree.simulatedtrading;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrelor.moneytree.MTActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.api.SimulatedtradingAPI;
import com.ixrelor.moneytree.exception.MTException;
import com.ixrelor.moneytree.fragment.MTBaseFragment;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.MTBaseModel;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.model.STIndex;
import com.ixrelor.moneytree.model.STStock;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MTTouchHistoryUtil;
import com.ixrelor.moneytree.view.AutoText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Clicks on every view registered through initViewClick arrive in onClick, which switches on the
 * view id. Network replies come back through the onResponse override of the base fragment.
 */
public class MTSimulatedStockTradingSaleFragment extends MTBaseFragment implements View.OnClickListener {

	private final String TAG = "MTSimulatedStockTradingSaleFragment";

	/**
	 * Created lazily by getSimulatedtradingAPI and reused for every request this fragment sends.
	 */
	private SimulatedtradingAPI mSimulatedtradingAPI;

	public static final float TEXT_SCALE = 0.5f;

	/**
	 * Built in setupViews on the thread running onCreateView, so handleMessage and the UI updates
	 * it makes run on that same thread's looper.
	 */
	private UIHandler mUIHandler;
	/**
	 * Placeholder text loaded from resources in setupViews. Price and amount cells hold it while a
	 * stock is suspended, and updatePrice compares against it so a placeholder is never copied
	 * into the order price.
	 */
	private String NULL_DATA;
	private View mContentView;
	private Context mSelf;

	private MTDataModel mDataModel;
	/**
	 * Latest STOCKINFO result. It is replaced on each successful reply and read by setupNumbers
	 * and by the sale button's limit check.
	 */
	private STStock mStockDetailInfo;
	/**
	 * Latest INDEX result; only its available money is shown.
	 */
	private STIndex mStIndex;

	private final int UPDATE_UI = 0x01;//更新价格、委卖、可卖满额
	private final int UPDATE_USER_MONEY = 0x02;//更新可用资金

	/**
	 * Price parsed from the order price field on each sale button click; stays 0 when the field is
	 * empty or just ".".
	 */
	private float mSalePrice;
	private EditText mOrderPrice;
	private EditText mOrderAmount;

	/**
	 * Share count parsed from the order amount field on each sale button click; stays 0 when the
	 * field is empty.
	 */
	private int mSaleAmount;

	private TextView mKeMaiHint;
	private TextView mGuHint;
	private TextView mCanSaleAmount;
	private TextView mLimitUp;
	private TextView mLimitDown;
	private TextView mKeYongZiJin;
	/**
	 * Sellable share count, null until stock info or getStockFromActivity supplies one. The split
	 * buttons do nothing while it is null.
	 */
	private Float mCanSaleAmountFloat;
	/**
	 * Previous close, copied from stock info at the start of setupNumbers before any tier is
	 * colored, because setColorfulTextView compares every price against it.
	 */
	private float mStockYclose;

	private ImageView mOrderPriceAdd;
	private ImageView mOrderPriceMinus;

	private View mItemSalePrice5;
	private View mItemSalePrice4;
	private View mItemSalePrice3;
	private View mItemSalePrice2;
	private View mItemSalePrice1;
	private View mItemBuyPrice1;
	private View mItemBuyPrice2;
	private View mItemBuyPrice3;
	private View mItemBuyPrice4;
	private View mItemBuyPrice5;

	private AutoText mBuyOnePriceTextView;
	private AutoText mBuyTwoPriceTextView;
	private AutoText mBuyThreePriceTextView;
	private AutoText mBuyFourPriceTextView;
	private AutoText mBuyFivePriceTextView;
	private AutoText mBuyOneAmountTextView;
	private AutoText mBuyTwoAmountTextView;
	private AutoText mBuyThreeAmountTextView;
	private AutoText mBuyFourAmountTextView;
	private AutoText mBuyFiveAmountTextView;

	private AutoText mSaleOnePriceTextView;
	private AutoText mSaleTwoPriceTextView;
	private AutoText mSaleThreePriceTextView;
	private AutoText mSaleFourPriceTextView;
	private AutoText mSaleFivePriceTextView;
	private AutoText mSaleOneAmountTextView;
	private AutoText mSaleTwoAmountTextView;
	private AutoText mSaleThreeAmountTextView;
	private AutoText mSaleFourAmountTextView;
	private AutoText mSaleFiveAmountTextView;

	private CheckBox mQuanCang;
	private CheckBox mErFenZhiYi;
	private CheckBox mSanFenZhiYi;
	private CheckBox mSiFenZhiYi;

	private TextView mBtnSale;

	// 股票名称 +股票代码
	private TextView mStockNameCode;
	private String mStockName;
	private String mStockCode;
	private int mMarkeId;

	/**
	 * The same object as mSelf, kept with its concrete type so stock name and id can be read
	 * without a cast.
	 */
	private MTSimulatedStockTradingActivity mMTSimulatedStockTradingActivity;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept across view recreation, so setupViews and initData run only
		// the first time.
		if (mContentView == null) {
			mSelf = getActivity();
			mMTSimulatedStockTradingActivity = (MTSimulatedStockTradingActivity) getActivity();
			mContentView = inflater.inflate(R.layout.st_simulated_stock_sales, null);
			setupViews();
			initData();
		} else {
			// Android throws if a view that still has a parent is added to a new container, so the
			// kept view is detached from its old parent before it is returned.
			ViewGroup vg = (ViewGroup) mContentView.getParent();
			if (vg != null) {
				vg.removeView(mContentView);
			}
		}
		return mContentView;
	}

	/**
	 * Looks up every widget, registers click listeners, installs the price input filter and copies
	 * the stock identity from the host activity. Must run before initData, which needs mStockCode.
	 */
	private void setupViews() {
		// Must exist before any request is sent, because onResponse posts its messages to this
		// handler.
		mUIHandler = new UIHandler();
		NULL_DATA = getResources().getString(R.string.string_null_data_short);

		mKeMaiHint = (TextView) mContentView.findViewById(R.id.kemai);
		mGuHint = (TextView) mContentView.findViewById(R.id.gu);

		mCanSaleAmount = (TextView) mContentView.findViewById(R.id.can_sale_amount);
		mOrderPrice = (EditText) mContentView.findViewById(R.id.order_price);
		mLimitUp = (TextView) mContentView.findViewById(R.id.limit_up);
		mLimitDown = (TextView) mContentView.findViewById(R.id.limit_down);
		mOrderAmount = (EditText) mContentView.findViewById(R.id.order_amount);
		mKeYongZiJin = (TextView) mContentView.findViewById(R.id.st_keyongzijin);

		// Each view passed to initViewClick gets this fragment as its click listener; the
		// variable's declared type fixes the generic cast.
		mStockNameCode = initViewClick(R.id.stock_name_code);
		mOrderPriceAdd = initViewClick(R.id.order_price_add);
		mOrderPriceMinus = initViewClick(R.id.order_price_minus);
		mQuanCang = initViewClick(R.id.quancang);
		mErFenZhiYi = initViewClick(R.id.erfenzhiyi);
		mSanFenZhiYi = initViewClick(R.id.sanfenzhiyi);
		mSiFenZhiYi = initViewClick(R.id.sifenzhiyi);

		mItemSalePrice5 = initViewClick(R.id.item_sale_price_5);
		mItemSalePrice4 = initViewClick(R.id.item_sale_price_4);
		mItemSalePrice3 = initViewClick(R.id.item_sale_price_3);
		mItemSalePrice2 = initViewClick(R.id.item_sale_price_2);
		mItemSalePrice1 = initViewClick(R.id.item_sale_price_1);
		mItemBuyPrice1 = initViewClick(R.id.item_buy_price_1);
		mItemBuyPrice2 = initViewClick(R.id.item_buy_price_2);
		mItemBuyPrice3 = initViewClick(R.id.item_buy_price_3);
		mItemBuyPrice4 = initViewClick(R.id.item_buy_price_4);
		mItemBuyPrice5 = initViewClick(R.id.item_buy_price_5);

		// Each of the twenty quote cells gets the same TEXT_SCALE through AutoText.setmScale.
		mBuyOnePriceTextView = (AutoText) mContentView.findViewById(R.id.buy_one_price);
		mBuyOnePriceTextView.setmScale(TEXT_SCALE);
		mBuyTwoPriceTextView = (AutoText) mContentView.findViewById(R.id.buy_two_price);
		mBuyTwoPriceTextView.setmScale(TEXT_SCALE);
		mBuyThreePriceTextView = (AutoText) mContentView.findViewById(R.id.buy_three_price);
		mBuyThreePriceTextView.setmScale(TEXT_SCALE);
		mBuyFourPriceTextView = (AutoText) mContentView.findViewById(R.id.buy_four_price);
		mBuyFourPriceTextView.setmScale(TEXT_SCALE);
		mBuyFivePriceTextView = (AutoText) mContentView.findViewById(R.id.buy_five_price);
		mBuyFivePriceTextView.setmScale(TEXT_SCALE);
		mBuyOneAmountTextView = (AutoText) mContentView.findViewById(R.id.buy_one_amount);
		mBuyOneAmountTextView.setmScale(TEXT_SCALE);
		mBuyTwoAmountTextView = (AutoText) mContentView.findViewById(R.id.buy_two_amount);
		mBuyTwoAmountTextView.setmScale(TEXT_SCALE);
		mBuyThreeAmountTextView = (AutoText) mContentView.findViewById(R.id.buy_three_amount);
		mBuyThreeAmountTextView.setmScale(TEXT_SCALE);
		mBuyFourAmountTextView = (AutoText) mContentView.findViewById(R.id.buy_four_amount);
		mBuyFourAmountTextView.setmScale(TEXT_SCALE);
		mBuyFiveAmountTextView = (AutoText) mContentView.findViewById(R.id.buy_five_amount);
		mBuyFiveAmountTextView.setmScale(TEXT_SCALE);

		mSaleOnePriceTextView = (AutoText) mContentView.findViewById(R.id.sale_one_price);
		mSaleOnePriceTextView.setmScale(TEXT_SCALE);
		mSaleTwoPriceTextView = (AutoText) mContentView.findViewById(R.id.sale_two_price);
		mSaleTwoPriceTextView.setmScale(TEXT_SCALE);
		mSaleThreePriceTextView = (AutoText) mContentView.findViewById(R.id.sale_three_price);
		mSaleThreePriceTextView.setmScale(TEXT_SCALE);
		mSaleFourPriceTextView = (AutoText) mContentView.findViewById(R.id.sale_four_price);
		mSaleFourPriceTextView.setmScale(TEXT_SCALE);
		mSaleFivePriceTextView = (AutoText) mContentView.findViewById(R.id.sale_five_price);
		mSaleFivePriceTextView.setmScale(TEXT_SCALE);
		mSaleOneAmountTextView = (AutoText) mContentView.findViewById(R.id.sale_one_amount);
		mSaleOneAmountTextView.setmScale(TEXT_SCALE);
		mSaleTwoAmountTextView = (AutoText) mContentView.findViewById(R.id.sale_two_amount);
		mSaleTwoAmountTextView.setmScale(TEXT_SCALE);
		mSaleThreeAmountTextView = (AutoText) mContentView.findViewById(R.id.sale_three_amount);
		mSaleThreeAmountTextView.setmScale(TEXT_SCALE);
		mSaleFourAmountTextView = (AutoText) mContentView.findViewById(R.id.sale_four_amount);
		mSaleFourAmountTextView.setmScale(TEXT_SCALE);
		mSaleFiveAmountTextView = (AutoText) mContentView.findViewById(R.id.sale_five_amount);
		mSaleFiveAmountTextView.setmScale(TEXT_SCALE);

		mBtnSale = initViewClick(R.id.sure_to_sale);

		// Rejects illegal price input as it is typed: when stringFilter fails, the text rolls back
		// to the last legal value and the cursor moves to its end.
		mOrderPrice.addTextChangedListener(new TextWatcher() {

			// Last text that passed stringFilter; starts empty, and stringFilter accepts the empty
			// string.
			private String mLastInput = "";

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Reads the whole field rather than the changed span, so the check covers the
				// final text, e.g. "1.2" typed after "1." becomes "1.2.", which fails and rolls
				// back to "1.2".
				String editable = mOrderPrice.getText().toString();
				boolean isLegal = stringFilter(editable);
				if (!isLegal) {
					// This setText fires onTextChanged again, but the restored text already passed
					// the filter, so the second pass only stores it and the loop ends.
					mOrderPrice.setText(mLastInput);
					mOrderPrice.setSelection(mLastInput.length());
				} else {
					mLastInput = editable;
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// The host activity must hold the selected stock before the view is created; later changes
		// arrive through getStockFromActivity.
		mStockCode = ((MTSimulatedStockTradingActivity) mSelf).getmStockId();
		mStockName = ((MTSimulatedStockTradingActivity) mSelf).getmStockName();
		mMarkeId = ((MTSimulatedStockTradingActivity) mSelf).getmMarketId();
	}

	/**
	 * 获取摸拟交易服务里 对象
	 */
	private SimulatedtradingAPI getSimulatedtradingAPI() {
		// Lazy creation, so no API object exists until the first request.
		if (mSimulatedtradingAPI == null) {
			mSimulatedtradingAPI = new SimulatedtradingAPI();
		}
		return mSimulatedtradingAPI;
	}

	public void initData() {
		// No stock chosen yet, so no quote request is sent and the loading indicator is not shown.
		if (mStockCode == null || mStockCode.equals("")) {
			return;
		}

		// The loading indicator shown here is closed in onResponse when the reply arrives.
		if (mSelf != null) {
			((MTSimulatedStockTradingActivity) mSelf).showLoading();
		}
		// Asks for live quotes of the current stock. The reply is routed to onResponse by its
		// "STOCKINFO" type and ends in setupNumbers.
		getSimulatedtradingAPI().simulate(this, MTUserInfoManager.getInstance(mSelf).getAuthToken(), "STOCKINFO", mMarkeId + "",
				mStockCode, null, null, null, null, null, null, null);
	}

	/**
	 * Sends an "INDEX" request with no stock arguments; its reply updates only the available-money
	 * text through UPDATE_USER_MONEY.
	 */
	public void refreshUserMoney() {
		if (mSelf != null) {
			((MTSimulatedStockTradingActivity) mSelf).showLoading();
		}
		// 获取用户目前账面余额信息
		getSimulatedtradingAPI().simulate(this, MTUserInfoManager.getInstance(mSelf).getAuthToken(), "INDEX", null, null, null, null,
				null, null, null, null, null);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// Each time the page becomes visible it logs a touch event and reloads both the quote and
		// the balance, so switching back to this tab shows fresh data.
		if (isVisibleToUser) {
			MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(Integer.valueOf(1001),
					"simulationDealSalePage");
			initData();
			refreshUserMoney();
		}
		// The super call comes after the refresh; the reload only happens on the way to visible,
		// never on the way to hidden.
		super.setUserVisibleHint(isVisibleToUser);
	}

	@Override
	public void onResponse(Object response, String taskId, boolean isCache) {
		// The loading dialog is closed before parsing, so it also closes on null replies and on
		// error codes.
		super.onResponse(response, taskId, isCache);
		((MTActivity) mSelf).dismissLoadingDialog();
		try {
			// A null reply is thrown as MTException with this code so the catch below can show the
			// network error toast.
			if (response == null) {
				throw new MTException(16777215);
			} else {

				String json = (String) response;
				// Only replies whose task id contains "Simulate" are handled; all others are
				// ignored after the dialog closes.
				if (taskId.contains("Simulate")) {
					MTBaseModel map = FastJSONParser.getBean(json, MTBaseModel.class);
					if (map != null) {
						String code = map.getCode();
						// On success the result's type field picks the branch. A result with no
						// type, or a type other than the two handled, changes nothing.
						if (code.equals("200")) {
							mDataModel = map.getResult();
							if (mDataModel != null) {
								if (mDataModel.getType() == null)
									return;
								// Each branch stores its model before posting a message, so the
								// handler reads the new data from the field when it runs.
								if (mDataModel.getType().equals("STOCKINFO")) {// 股票实时详情
									mStockDetailInfo = mDataModel.getStockInfo();
									mUIHandler.sendEmptyMessage(UPDATE_UI);
								} else if (mDataModel.getType().equals("INDEX")) {// 首页统计数据
									mStIndex = mDataModel.getIndex();
									mUIHandler.sendEmptyMessage(UPDATE_USER_MONEY);
								}
							}
						} else if (code.equals("990502")) {// 表示token失效
							((MTActivity) mSelf).setTokenInvalid((MTSimulatedStockTradingActivity) mSelf);
						} else {
							// Any other code shows the server's message in a toast.
							if (map != null) {
								String msg = map.getMsg();
								Toast.makeText(mSelf, msg, Toast.LENGTH_SHORT).show();
							}
						}
					}
				}
			}
		} catch (MTException e) {
			// Only the null-reply code has a case; other MTException codes are caught and ignored.
			int code = e.getCode();
			switch (code) {

			case 16777215:

				Toast.makeText(mSelf, R.string.string_net_error, Toast.LENGTH_SHORT).show();

				break;
			}
		}

	}

	@Override
	public boolean isDisable() {
		return false;
	}

	/**
	 * Redraws the quote panel from mStockDetailInfo when UPDATE_UI arrives; does nothing while no
	 * stock info has been received.
	 */
	public void setupNumbers() {
		if (mStockDetailInfo != null) {
			mStockNameCode.setText(mMTSimulatedStockTradingActivity.getmStockName() + " "
					+ mMTSimulatedStockTradingActivity.getmStockId());
			// Must be assigned before the tier prices are colored below.
			mStockYclose = mStockDetailInfo.getYclose();
			Integer pause = mStockDetailInfo.getPause();
			// A pause value of 1 replaces all twenty prices and volumes with the placeholder in
			// the neutral color; any other value or null shows live quotes.
			if (pause != null && pause == 1) {
				// 停牌
				mBuyOnePriceTextView.setColorText(getResources().getColor(R.color.title_normal));
				mBuyTwoPriceTextView.setColorText(getResources().getColor(R.color.title_normal));
				mBuyThreePriceTextView.setColorText(getResources().getColor(R.color.title_normal));
				mBuyFourPriceTextView.setColorText(getResources().getColor(R.color.title_normal));
				mBuyFivePriceTextView.setColorText(getResources().getColor(R.color.title_normal));

				mBuyOnePriceTextView.setStr(NULL_DATA);
				mBuyTwoPriceTextView.setStr(NULL_DATA);
				mBuyThreePriceTextView.setStr(NULL_DATA);
				mBuyFourPriceTextView.setStr(NULL_DATA);
				mBuyFivePriceTextView.setStr(NULL_DATA);

				mBuyOneAmountTextView.setStr(NULL_DATA);
				mBuyTwoAmountTextView.setStr(NULL_DATA);
				mBuyThreeAmountTextView.setStr(NULL_DATA);
				mBuyFourAmountTextView.setStr(NULL_DATA);
				mBuyFiveAmountTextView.setStr(NULL_DATA);

				mSaleOnePriceTextView.setColorText(getResources().getColor(R.color.title_normal));
				mSaleTwoPriceTextView.setColorText(getResources().getColor(R.color.title_normal));
				mSaleThreePriceTextView.setColorText(getResources().getColor(R.color.title_normal));
				mSaleFourPriceTextView.setColorText(getResources().getColor(R.color.title_normal));
				mSaleFivePriceTextView.setColorText(getResources().getColor(R.color.title_normal));

				mSaleOnePriceTextView.setStr(NULL_DATA);
				mSaleTwoPriceTextView.setStr(NULL_DATA);
				mSaleThreePriceTextView.setStr(NULL_DATA);
				mSaleFourPriceTextView.setStr(NULL_DATA);
				mSaleFivePriceTextView.setStr(NULL_DATA);

				mSaleOneAmountTextView.setStr(NULL_DATA);
				mSaleTwoAmountTextView.setStr(NULL_DATA);
				mSaleThreeAmountTextView.setStr(NULL_DATA);
				mSaleFourAmountTextView.setStr(NULL_DATA);
				mSaleFiveAmountTextView.setStr(NULL_DATA);

			} else {
				// 未停牌
				float buy1 = mStockDetailInfo.getBuyPrice1();
				float buy2 = mStockDetailInfo.getBuyPrice2();
				float buy3 = mStockDetailInfo.getBuyPrice3();
				float buy4 = mStockDetailInfo.getBuyPrice4();
				float buy5 = mStockDetailInfo.getBuyPrice5();

				setColorfulTextView(mBuyOnePriceTextView, buy1);
				setColorfulTextView(mBuyTwoPriceTextView, buy2);
				setColorfulTextView(mBuyThreePriceTextView, buy3);
				setColorfulTextView(mBuyFourPriceTextView, buy4);
				setColorfulTextView(mBuyFivePriceTextView, buy5);

				float buyAmount1 = mStockDetailInfo.getBuyVolume1();
				float buyAmount2 = mStockDetailInfo.getBuyVolume2();
				float buyAmount3 = mStockDetailInfo.getBuyVolume3();
				float buyAmount4 = mStockDetailInfo.getBuyVolume4();
				float buyAmount5 = mStockDetailInfo.getBuyVolume5();
				// Volumes are cast to int, so any fractional part is dropped, e.g. 1234.9 shows as
				// "1234".
				mBuyOneAmountTextView.setStr(String.valueOf((int) buyAmount1));
				mBuyOneAmountTextView.setColorText(getResources().getColor(R.color.title_normal));
				mBuyTwoAmountTextView.setStr(String.valueOf((int) buyAmount2));
				mBuyTwoAmountTextView.setColorText(getResources().getColor(R.color.title_normal));
				mBuyThreeAmountTextView.setStr(String.valueOf((int) buyAmount3));
				mBuyThreeAmountTextView.setColorText(getResources().getColor(R.color.title_normal));
				mBuyFourAmountTextView.setStr(String.valueOf((int) buyAmount4));
				mBuyFourAmountTextView.setColorText(getResources().getColor(R.color.title_normal));
				mBuyFiveAmountTextView.setStr(String.valueOf((int) buyAmount5));
				mBuyFiveAmountTextView.setColorText(getResources().getColor(R.color.title_normal));

				float sale1 = mStockDetailInfo.getSalePrice1();
				float sale2 = mStockDetailInfo.getSalePrice2();
				float sale3 = mStockDetailInfo.getSalePrice3();
				float sale4 = mStockDetailInfo.getSalePrice4();
				float sale5 = mStockDetailInfo.getSalePrice5();

				setColorfulTextView(mSaleOnePriceTextView, sale1);
				setColorfulTextView(mSaleTwoPriceTextView, sale2);
				setColorfulTextView(mSaleThreePriceTextView, sale3);
				setColorfulTextView(mSaleFourPriceTextView, sale4);
				setColorfulTextView(mSaleFivePriceTextView, sale5);

				float saleAmount1 = mStockDetailInfo.getSaleVolume1();
				float saleAmount2 = mStockDetailInfo.getSaleVolume2();
				float saleAmount3 = mStockDetailInfo.getSaleVolume3();
				float saleAmount4 = mStockDetailInfo.getSaleVolume4();
				float saleAmount5 = mStockDetailInfo.getSaleVolume5();
				mSaleOneAmountTextView.setStr(String.valueOf((int) saleAmount1));
				mSaleOneAmountTextView.setColorText(getResources().getColor(R.color.title_normal));
				mSaleTwoAmountTextView.setStr(String.valueOf((int) saleAmount2));
				mSaleTwoAmountTextView.setColorText(getResources().getColor(R.color.title_normal));
				mSaleThreeAmountTextView.setStr(String.valueOf((int) saleAmount3));
				mSaleThreeAmountTextView.setColorText(getResources().getColor(R.color.title_normal));
				mSaleFourAmountTextView.setStr(String.valueOf((int) saleAmount4));
				mSaleFourAmountTextView.setColorText(getResources().getColor(R.color.title_normal));
				mSaleFiveAmountTextView.setStr(String.valueOf((int) saleAmount5));
				mSaleFiveAmountTextView.setColorText(getResources().getColor(R.color.title_normal));

			}
			// A null or zero sellable count shows the placeholder in gray and hides the hint
			// labels. The sale button later compares against that placeholder to refuse orders.
			Integer sellNumber = mStockDetailInfo.getSellNum();

			// Both branches apply the same visibility and color.
			if (sellNumber != null && sellNumber != 0) {
				mCanSaleAmountFloat = (float) sellNumber;
				mCanSaleAmount.setText(String.format("%.0f", mCanSaleAmountFloat));

				if (mCanSaleAmountFloat < 100) {
					mKeMaiHint.setVisibility(View.VISIBLE);
					mGuHint.setVisibility(View.VISIBLE);
					mCanSaleAmount.setTextColor(getResources().getColor(R.color.st_a_little_yellow));
				} else {
					mKeMaiHint.setVisibility(View.VISIBLE);
					mGuHint.setVisibility(View.VISIBLE);
					mCanSaleAmount.setTextColor(getResources().getColor(R.color.st_a_little_yellow));
				}
			}else {
				mCanSaleAmount.setText(getResources().getString(R.string.string_null_data_short));
				mCanSaleAmount.setTextColor(getResources().getColor(R.color.chart_group_gray));
				mKeMaiHint.setVisibility(View.GONE);
				mGuHint.setVisibility(View.GONE);
			}
			// Limits are shown as previous close ±10%, e.g. 10.00 gives 11.00 and 9.00; the sale
			// button checks the same range.
			Float zuoshou = mStockDetailInfo.getYclose();

			if (zuoshou != null) {
				float sheng = zuoshou * 1.1f;
				float jiang = zuoshou * 0.9f;
				mLimitUp.setText(String.format("%.2f", sheng));
				mLimitDown.setText(String.format("%.2f", jiang));
			}

			// The order price is reset to the first ask tier on every redraw, overwriting what the
			// user typed, e.g. an ask of 10.3 becomes "10.30".
			Float salePrice1 = mStockDetailInfo.getSalePrice1();
			if (salePrice1 != null) {
				mOrderPrice.setText(String.format("%.2f", salePrice1));
			}

			// Replaces the name text set at the top of this method with the fragment's own fields,
			// but only when both are non-empty.
			if (mStockName != null && !"".equals(mStockName) && mStockCode != null && !"".equals(mStockCode)) {
				mStockNameCode.setText(mStockName + " " + mStockCode);
			}
		}
	}

	/**
	 * 设置买卖价的文字颜色 
	 * @param textView
	 * @param price
	 */
	private void setColorfulTextView(AutoText textView, float price) {
		if (price > mStockYclose) {
			textView.setColorText(MTConst.RED);
		} else if (price < mStockYclose) {
			textView.setColorText(MTConst.GREEN);
		} else {
			textView.setColorText(getResources().getColor(R.color.title_normal));
		}

		textView.setStr(String.format("%.2f", price));
	}

	@Override
	public void onClick(View v) {
		((MTActivity) mSelf).hideKeyboard();

		// The keyboard is hidden above, before any branch runs, for every click.
		int id = v.getId();

		switch (id) {
		case R.id.item_buy_price_1:

			// Bid and ask rows copy their shown price into the order price, with the placeholder
			// check done in updatePrice.
			updatePrice(mBuyOnePriceTextView);

			break;

		case R.id.item_buy_price_2:

			updatePrice(mBuyTwoPriceTextView);

			break;

		case R.id.item_buy_price_3:

			updatePrice(mBuyThreePriceTextView);

			break;

		case R.id.item_buy_price_4:

			updatePrice(mBuyFourPriceTextView);

			break;

		case R.id.item_buy_price_5:

			updatePrice(mBuyFivePriceTextView);

			break;

		case R.id.item_sale_price_1:

			updatePrice(mSaleOnePriceTextView);

			break;


		case R.id.item_sale_price_2:
			updatePrice(mSaleTwoPriceTextView);

			break;

		case R.id.item_sale_price_3:

			updatePrice(mSaleTwoPriceTextView);

			// The last write sets the field: the third ask tier's shown price is copied unless it
			// holds the placeholder, and trimmed first.
			if (!mSaleThreePriceTextView.getStr().toString().equals(NULL_DATA)) {
				mOrderPrice.setText(mSaleThreePriceTextView.getStr().toString().trim());
			}

			break;

		case R.id.item_sale_price_4:

			updatePrice(mSaleTwoPriceTextView);

			if (!mSaleFourPriceTextView.getStr().toString().equals(NULL_DATA)) {
				mOrderPrice.setText(mSaleFourPriceTextView.getStr().toString().trim());
			}

			break;

		case R.id.item_sale_price_5:

			updatePrice(mSaleTwoPriceTextView);

			if (!mSaleFivePriceTextView.getStr().toString().equals(NULL_DATA)) {
				mOrderPrice.setText(mSaleFivePriceTextView.getStr().toString().trim());
			}

			break;

		case R.id.order_price_add:

			// Steps the order price by one cent; setEditText clamps it at 0.00.
			setEditText(mOrderPrice, 0.01F);

			break;

		case R.id.order_price_minus:

			setEditText(mOrderPrice, -0.01F);

			break;

		case R.id.all_of_total:
			// 取整百股
			if (mCanSaleAmountFloat != null) {
				// Rounds down to whole lots of 100 shares, e.g. 1234 leaves 34 and sets "1200".
				float remainder = mCanSaleAmountFloat % 100;
				mOrderAmount.setText(String.format("%.0f", mCanSaleAmountFloat - remainder));
			}

			break;

		case R.id.half_of_total:

			if (mCanSaleAmountFloat != null) {
				// Half rounded down to 100s, e.g. 1234 / 2 = 617, remainder 17, result "600".
				float remainder = mCanSaleAmountFloat / 2 % 100;
				mOrderAmount.setText(String.format("%.0f", mCanSaleAmountFloat / 2 - remainder));
			}

			break;

		case R.id.quarter_of_total:

			if (mCanSaleAmountFloat != null) {
				// Quarter rounded down to 100s, e.g. 1234 / 4 = 308.5, remainder 8.5, result
				// "300".
				float remainder = mCanSaleAmountFloat / 4 % 100;
				mOrderAmount.setText(String.format("%.0f", mCanSaleAmountFloat / 4 - remainder));
			}

			break;

		case R.id.quancang:
			// The four split checkboxes act as a single choice: all are cleared, then only the
			// clicked one is checked.
			restoreAllCheckBox();
			mQuanCang.setChecked(true);

			if (mCanSaleAmountFloat != null) {

				// Integer lot rounding, e.g. 1234 gives 1234 - 34 = 1200. Under 100 shares gives
				// 0, which the sale button then rejects as empty.
				int mCanSaleAmountFloatInt = (int) (mCanSaleAmountFloat / 1);
				int wholeHand = mCanSaleAmountFloatInt
						- (mCanSaleAmountFloatInt % 100);

				mOrderAmount.setText(String.valueOf(wholeHand));
			}

			break;

		case R.id.erfenzhiyi:
			restoreAllCheckBox();
			mErFenZhiYi.setChecked(true);

			if (mCanSaleAmountFloat != null) {
				// Half as int, then rounded down to 100s, e.g. 1234 gives 617, then 600.
				int mCanSaleAmountFloatInt = (int) (mCanSaleAmountFloat / 2);
				int wholeHand = mCanSaleAmountFloatInt
						- (mCanSaleAmountFloatInt % 100);

				mOrderAmount.setText(String.valueOf(wholeHand));
			}

			break;

		case R.id.sanfenzhiyi:
			restoreAllCheckBox();
			mSanFenZhiYi.setChecked(true);

			if (mCanSaleAmountFloat != null) {
				// Third as int, then rounded down to 100s, e.g. 1234 gives 411, then 400.
				int mCanSaleAmountFloatInt = (int) (mCanSaleAmountFloat / 3);
				int wholeHand = mCanSaleAmountFloatInt
						- (mCanSaleAmountFloatInt % 100);

				mOrderAmount.setText(String.valueOf(wholeHand));
			}

			break;

		case R.id.sifenzhiyi:
			restoreAllCheckBox();
			mSiFenZhiYi.setChecked(true);

			if (mCanSaleAmountFloat != null) {
				// Quarter as int, then rounded down to 100s, e.g. 1234 gives 308, then 300.
				int mCanSaleAmountFloatInt = (int) (mCanSaleAmountFloat / 4);
				int  wholeHand = mCanSaleAmountFloatInt	- (mCanSaleAmountFloatInt % 100);

				mOrderAmount.setText(String.valueOf(wholeHand));
			}

			break;

		case R.id.stock_name_code:
			((MTSimulatedStockTradingActivity) mSelf).showSearchDialog();

			break;

		case R.id.sure_to_sale:
			// 点击卖出按钮后 先检查输入是否有效
			String price = mOrderPrice.getText().toString();
			// Both values are reset on each click so a failed parse from an earlier click cannot
			// leak into this one.
			mSalePrice = 0;
			// An empty field or a lone "." counts as price 0, which the check below rejects.
			if (!price.equals("") && !price.equals(".")) {
				mSalePrice = Float.valueOf(price);
			}

			String amount = mOrderAmount.getText().toString();
			mSaleAmount = 0;
			if (!amount.equals("")) {
				mSaleAmount = Integer.valueOf(amount);
			}

			// Checks run in a fixed order and each failure returns after its own toast: stock
			// chosen, price non-zero, amount non-zero, whole lots, sellable count known, stock
			// info loaded, price within limits.
			if (mStockCode == null || mStockCode.equals("")
					|| mStockName == null || mStockName.equals("")) {
				Toast.makeText(mSelf, getString(R.string.simulated_trading_empty_hint1), Toast.LENGTH_SHORT).show();
				return;
			}

			if (mSalePrice == 0) {
				Toast.makeText(mSelf, getString(R.string.simulated_trading_empty_hint2), Toast.LENGTH_SHORT).show();
				return;
			}
			if (mSaleAmount == 0) {
				Toast.makeText(mSelf, getString(R.string.simulated_trading_empty_hint3), Toast.LENGTH_SHORT).show();
				return;
			} else if ((mSaleAmount < 100) || (mSaleAmount % 100 != 0)) {
				Toast.makeText(mSelf, getString(R.string.simulated_trading_empty_hint4), Toast.LENGTH_SHORT).show();
				return;
			}

			// 只有可卖不为空的情况下 点击卖股才有效
			String cansale = mCanSaleAmount.getText().toString();
			// Relies on setupNumbers or getStockFromActivity having written the placeholder when
			// nothing is sellable.
			if(cansale.equals(getResources().getString(R.string.string_null_data_short))){
				Toast.makeText(mSelf,getResources().getString(R.string.simulated_trading_empty_hint5),Toast.LENGTH_SHORT).show();
				return;
			}

			// 检查涨跌停限制，价格要在昨收上下10%范围内才提交
			if (mStockDetailInfo == null) {
				Toast.makeText(mSelf, R.string.string_net_error, Toast.LENGTH_SHORT).show();
				return;
			}
			float zuoshou = mStockDetailInfo.getYclose();
			// With a close of 10.00, 11.01 or 8.99 is refused and 10.50 passes to the confirm
			// dialog. The bounds are computed in double here.
			if (mSalePrice > zuoshou * 1.1 || mSalePrice < zuoshou * 0.9) {
				Toast.makeText(mSelf, getResources().getString(R.string.simulated_trading_empty_hint7), Toast.LENGTH_SHORT).show();
				return;
			} else {// 全部满足之后弹出 二次提交框
				((MTSimulatedStockTradingActivity) mSelf).showHintDialog(mStockCode, mStockName, mMarkeId, mSalePrice, mSaleAmount,
						1, "", null);
			}

			break;

		}
	}

	/**
	 * Copies a tier's shown text, trimmed, into the order price unless it is the placeholder. The
	 * write goes through the price TextWatcher like typed input.
	 */
	private void updatePrice(AutoText price) {
		if (!price.getStr().equals(NULL_DATA)) {
			mOrderPrice.setText(price.getStr().trim());
		}
	}

	/**
	 * Finds a view, sets this fragment as its click listener and returns it cast to the caller's
	 * type. A wrong type fails with a ClassCastException at the assignment.
	 */
	private <T extends View> T initViewClick(int ids) {
		@SuppressWarnings("unchecked")
		T view = (T) mContentView.findViewById(ids);
		view.setOnClickListener(this);
		return view;
	}

	/**
	 * 重置所有复选框
	 */
	private void restoreAllCheckBox() {
		// Leaves all four split boxes unchecked so the caller can check exactly one.
		mQuanCang.setChecked(false);
		mErFenZhiYi.setChecked(false);
		mSanFenZhiYi.setChecked(false);
		mSiFenZhiYi.setChecked(false);
	}

	/**
	 * 使价格+或-0.01
	 * 
	 * @param edittext
	 * @param number
	 *            加上的数值，负数为减
	 */
	private void setEditText(EditText edittext, Float number) {

		String string = edittext.getText().toString();

		// An empty field is treated as 0, so the first plus click gives "0.01".
		if (TextUtils.isEmpty(string)) {
			string = "0";
		}

		if (stringFilter(string)) {

			// A lone "." passes stringFilter but cannot be parsed, so it is read as 0.
			if (".".equals(string)) {
				string = "0";
			}

			float num = Float.valueOf(string);

			num += number;

			// Clamps at zero, e.g. "0.00" - 0.01 writes "0.00" instead of a negative price.
			if (num < 0) {
				edittext.setText(String.format("%.2f", 0.00f));
			} else {
				edittext.setText(String.format("%.2f", num));
			}

		}
	}

	/**
	 * 过滤非法字符
	 * 
	 * @param str
	 * @return
	 */
	public boolean stringFilter(String str) {
		// matches() needs the whole string to fit one branch: an optional sign, digits, one dot,
		// digits; or digits only. "12.5", ".", "-1.2" and "" pass, while "1.2.3", "abc" and "-12"
		// fail.
		String regEx = "^[+-]?\\d*\\.\\d*$|^\\d*"; // 正则表达式
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		return m.matches();

	}

	/**
	 * Switches the page to another stock: it stores the identity, writes it back to the host
	 * activity, shows the given sellable count or the placeholder, then requests fresh quotes.
	 */
	public void getStockFromActivity(String stockName, String stockCode,
			int markertId, Float canSaleAmount) {
		mStockName = stockName;
		mStockCode = stockCode;
		mMarkeId = markertId;

		// The activity copy is updated too, so the identity read in setupViews and setupNumbers
		// matches this selection.
		mMTSimulatedStockTradingActivity.setmStockId(mStockCode);
		mMTSimulatedStockTradingActivity.setmMarketId(mMarkeId);
		mMTSimulatedStockTradingActivity.setmStockName(mStockName);

		mStockNameCode.setText(mStockName + " " + mStockCode);
		// A null count clears the split buttons' source and puts the placeholder text in, which
		// blocks selling until stock info brings a non-zero count.
		mCanSaleAmountFloat = canSaleAmount;

		if (mCanSaleAmountFloat != null) {

			mCanSaleAmount.setText(String.format("%.0f", mCanSaleAmountFloat));

			if (mCanSaleAmountFloat < 100) {
			}
		} else {
			mCanSaleAmount.setText(getResources().getString(R.string.string_null_data_short));
		}
		//设置股票名字，代码后去取实时数据，
		initData();
	}

	/**
	 * Runs UI updates for messages posted from onResponse. UPDATE_UI rebuilds the quote panel and
	 * UPDATE_USER_MONEY shows available money; other codes do nothing.
	 */
	@SuppressLint("HandlerLeak")
	private class UIHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_UI:
				setupNumbers();
				break;

			case UPDATE_USER_MONEY:
				// The balance text is left unchanged when no INDEX result has arrived.
				if (mStIndex != null) {
					mKeYongZiJin.setText(String.valueOf(mStIndex.getAvailableMoney()));
				}
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

}
