/*
 * Drives the buy screen of a simulated stock trade: it shows a five-level quote (bid and ask
 * prices with volumes), the ±10% limit prices, available funds and an order form, and checks an
 * order before handing it to the host activity's confirmation dialog. initData and
 * refreshUserMoney send "STOCKINFO" and "INDEX" requests through SimulatedtradingAPI with this
 * fragment as the callback. onResponse parses the JSON and keeps the result in mStockDetailInfo or
 * mStIndex, then posts a message so UIHandler runs setupNumbers or updateUserData. The price
 * watcher and the position buttons compute share counts from mAvailableMoney, which is copied from
 * the activity whenever the fragment becomes visible. The code casts the host to
 * MTSimulatedStockTradingActivity throughout, so it must be that type.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrelor.moneytree.MTActivity;
import com.ixrelor.moneytree.MTMyActivity;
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
 * UIHandler is a non-static inner Handler that uses this fragment's fields, so the lint warning
 * about handler leaks is suppressed for the class.
 */
@SuppressLint("HandlerLeak")
public class MTSimulatedStockTradingBuyFragment extends MTBaseFragment implements View.OnClickListener {
	 // Auto Text Scale
    public static final float TEXT_SCALE = 0.6f;

    /**
     * Inflated once and kept, so each later onCreateView returns the same view with its typed
     * input and quotes intact.
     */
    private View mContentView;
    private Context mSelf;
    private TextView mBtnBuy;
	private TextView mStockNameCode, mLimitUp, mLimitDown, mKeYongZiJin;
	private TextView mCanBuyAmount, mKeMaiHint, mGuHint;
	private EditText mOrderPrice, mOrderAmount;
    private AutoText mBuyOnePriceTextView,
            mBuyTwoPriceTextView,
            mBuyThreePriceTextView,
            mBuyFourPriceTextView,
            mBuyFivePriceTextView;

    private AutoText mBuyOneAmountTextView,
            mBuyTwoAmountTextView,
            mBuyThreeAmountTextView,
            mBuyFourAmountTextView,
            mBuyFiveAmountTextView;

    private AutoText mSaleOnePriceTextView,
            mSaleTwoPriceTextView,
            mSaleThreePriceTextView,
            mSaleFourPriceTextView,
            mSaleFivePriceTextView;

    private AutoText mSaleOneAmountTextView,
            mSaleTwoAmountTextView,
            mSaleThreeAmountTextView,
            mSaleFourAmountTextView,
            mSaleFiveAmountTextView;

    //买入卖出的区域
    private View mItemSalePrice5, mItemSalePrice4, mItemSalePrice3, mItemSalePrice2, mItemSalePrice1, mItemBuyPrice1, mItemBuyPrice2, mItemBuyPrice3, mItemBuyPrice4, mItemBuyPrice5;
	
	private ImageView mOrderPriceAdd, mOrderPriceMinus;
	private CheckBox mQuanCang, mErFenZhiYi, mSanFenZhiYi, mSiFenZhiYi;

	/**
	 * Both are parsed from the input fields only when the buy button is clicked, and are then
	 * passed on to showHintDialog.
	 */
	private int mBuyAmount;
	private float mBuyPrice;
	/**
	 * Filled from each stock-info response. While it is null, every buy attempt fails the amount
	 * check in onClick.
	 */
	private Integer mBuyNum;

    // 传递过来的参数
    private String mStockCode, mStockName;
    /**
     * Sent as text in the STOCKINFO request and passed to showHintDialog with the order.
     */
    private int mMarkeId;

    private MTDataModel mDataModel;
    private STStock mStockDetailInfo;
    private STIndex mStIndex;

    private SimulatedtradingAPI mSimulatedtradingAPI;

    /**
     * Message codes that onResponse posts to UIHandler, one for each response type.
     */
    private final int UPDATE_UI = 1;
    private final int UPDATE_USER_MONEY = 2;
    /**
     * This is a snapshot of the activity's static field, taken in setUserVisibleHint. While it is
     * null, the price watcher leaves the buyable hint unchanged and changeOrderAmout does nothing.
     */
    public Float mAvailableMoney;
    /**
     * Yesterday's close. setColorfulTextView compares each quote price against it, so it must be
     * set before those calls.
     */
    private float mStockYclose;
    private UIHandler mUIHandler;
    /**
     * Placeholder text for missing values. updatePrice also compares against it so that a blank
     * quote cell is never copied into the price field.
     */
    private String NULL_DATA;
	
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// On the first call this inflates the view and binds it. setupViews must come first,
		// because it reads the stock code that setUserVisibleHint and initData need.
		if(mContentView==null){
			mSelf = getActivity();
			// Inflating with a null root leaves the view without a parent.
			mContentView =  inflater.inflate(R.layout.st_simulated_stock_buys, null);
			setupViews();
			// Passing true here runs initData and refreshUserMoney, and the next line calls
			// initData again, so a first creation with a stock code sends two STOCKINFO requests.
			setUserVisibleHint(true);
			initData();
		}else{
			// A reused view may still be attached to the container from the previous call. It must be
			// detached first, because a view can have only one parent.
			ViewGroup vg = (ViewGroup) mContentView.getParent();  
			if (vg != null) {
				vg.removeView(mContentView);  
			}

		}
		return mContentView;
	}

	/**
	 * Binds every view, registers this fragment as the click listener, attaches the price watcher
	 * and reads the current stock from the host activity.
	 */
	private void setupViews() {
        // A no-argument Handler binds to the looper of the creating thread, which is the UI thread
        // here. It must exist before any response arrives, because onResponse posts to it.
        mUIHandler = new UIHandler();
        NULL_DATA = getResources().getString(R.string.string_null_data_short);
		// "can buy" hint
		mKeMaiHint= (TextView) mContentView.findViewById(R.id.kemai);
		// units
		mGuHint= (TextView) mContentView.findViewById(R.id.gu);
		// amount that can be bought
		mCanBuyAmount = (TextView) mContentView.findViewById(R.id.can_buy_amount);
		// stock name and code
		mStockNameCode = (TextView) mContentView.findViewById(R.id.stock_name_code);
		// purchase price
		mOrderPrice = (EditText) mContentView.findViewById(R.id.order_price);
		// limit up
		mLimitUp = (TextView) mContentView.findViewById(R.id.limit_up);
		// limit down
		mLimitDown = (TextView) mContentView.findViewById(R.id.limit_down);
		// number ordered
		mOrderAmount = (EditText) mContentView.findViewById(R.id.order_amount);
		// available funds
		mKeYongZiJin = (TextView) mContentView.findViewById(R.id.st_keyongzijin);

        // + -
		mOrderPriceAdd = initViewClick(R.id.order_price_add);
		mStockNameCode = initViewClick(R.id.stock_name_code);
		mOrderPriceMinus = initViewClick(R.id.order_price_minus);
        // position fraction check boxes
		mQuanCang = initViewClick(R.id.quancang);
		mErFenZhiYi = initViewClick(R.id.erfenzhiyi);
		mSanFenZhiYi = initViewClick(R.id.sanfenzhiyi);
		mSiFenZhiYi = initViewClick(R.id.sifenzhiyi);

		mStockNameCode.setOnClickListener(this);

		// position fraction check boxes
		mQuanCang = initViewClick(R.id.quancang);
		mErFenZhiYi = initViewClick(R.id.erfenzhiyi);
		mSanFenZhiYi = initViewClick(R.id.sanfenzhiyi);
		mSiFenZhiYi = initViewClick(R.id.sifenzhiyi);

		// layout listener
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
        // Buy prices
        mBuyOnePriceTextView      = (AutoText) mContentView.findViewById(R.id.buy_one_price);
        mBuyOnePriceTextView.setmScale(TEXT_SCALE);
        mBuyOnePriceTextView.setColorText(getResources().getColor(R.color.title_normal));

        mBuyTwoPriceTextView      = (AutoText) mContentView.findViewById(R.id.buy_two_price);
        mBuyTwoPriceTextView.setmScale(TEXT_SCALE);
        mBuyTwoPriceTextView.setColorText(getResources().getColor(R.color.title_normal));

        mBuyThreePriceTextView    = (AutoText) mContentView.findViewById(R.id.buy_three_price);
        mBuyThreePriceTextView.setmScale(TEXT_SCALE);
        mBuyThreePriceTextView.setColorText(getResources().getColor(R.color.title_normal));

        mBuyFourPriceTextView     = (AutoText) mContentView.findViewById(R.id.buy_four_price);
        mBuyFourPriceTextView.setColorText(getResources().getColor(R.color.title_normal));
        mBuyFourPriceTextView.setmScale(TEXT_SCALE);

        mBuyFivePriceTextView     = (AutoText) mContentView.findViewById(R.id.buy_five_price);
        mBuyFivePriceTextView.setmScale(TEXT_SCALE);
        mBuyFivePriceTextView.setColorText(getResources().getColor(R.color.title_normal));

        // Buy volumes
        mBuyOneAmountTextView      = (AutoText) mContentView.findViewById(R.id.buy_one_amount);
        mBuyOneAmountTextView.setmScale(TEXT_SCALE);
        mBuyOneAmountTextView.setColorText(getResources().getColor(R.color.title_normal));

        mBuyTwoAmountTextView      = (AutoText) mContentView.findViewById(R.id.buy_two_amount);
        mBuyTwoAmountTextView.setmScale(TEXT_SCALE);
        mBuyTwoAmountTextView.setColorText(getResources().getColor(R.color.title_normal));

        mBuyThreeAmountTextView    = (AutoText) mContentView.findViewById(R.id.buy_three_amount);
        mBuyThreeAmountTextView.setmScale(TEXT_SCALE);
        mBuyThreeAmountTextView.setColorText(getResources().getColor(R.color.title_normal));

        mBuyFourAmountTextView     = (AutoText) mContentView.findViewById(R.id.buy_four_amount);
        mBuyFourAmountTextView.setmScale(TEXT_SCALE);
        mBuyFourAmountTextView.setColorText(getResources().getColor(R.color.title_normal));

        mBuyFiveAmountTextView     = (AutoText) mContentView.findViewById(R.id.buy_five_amount);
        mBuyFiveAmountTextView.setmScale(TEXT_SCALE);
        mBuyFiveAmountTextView.setColorText(getResources().getColor(R.color.title_normal));
		
		// Selling price
		mSaleOnePriceTextView     = (AutoText) mContentView.findViewById(R.id.sale_one_price);
		mSaleOnePriceTextView.setmScale(TEXT_SCALE);
        mSaleOnePriceTextView.setColorText(getResources().getColor(R.color.title_normal));

        mSaleTwoPriceTextView     = (AutoText) mContentView.findViewById(R.id.sale_two_price);
        mSaleTwoPriceTextView.setmScale(TEXT_SCALE);
        mSaleTwoPriceTextView.setColorText(getResources().getColor(R.color.title_normal));

        mSaleThreePriceTextView   = (AutoText) mContentView.findViewById(R.id.sale_three_price);
        mSaleThreePriceTextView.setmScale(TEXT_SCALE);
        mSaleThreePriceTextView.setColorText(getResources().getColor(R.color.title_normal));

        mSaleFourPriceTextView    = (AutoText) mContentView.findViewById(R.id.sale_four_price);
        mSaleFourPriceTextView.setmScale(TEXT_SCALE);
        mSaleFourPriceTextView.setColorText(getResources().getColor(R.color.title_normal));

        mSaleFivePriceTextView    = (AutoText) mContentView.findViewById(R.id.sale_five_price);
        mSaleFivePriceTextView.setmScale(TEXT_SCALE);
        mSaleFivePriceTextView.setColorText(getResources().getColor(R.color.title_normal));
		
		// Sales volume
		mSaleOneAmountTextView    = (AutoText) mContentView.findViewById(R.id.sale_one_amount);
        mSaleOneAmountTextView.setmScale(TEXT_SCALE);
        mSaleOneAmountTextView.setColorText(getResources().getColor(R.color.title_normal));

        mSaleTwoAmountTextView    = (AutoText) mContentView.findViewById(R.id.sale_two_amount);
        mSaleTwoAmountTextView.setmScale(TEXT_SCALE);
        mSaleTwoAmountTextView.setColorText(getResources().getColor(R.color.title_normal));

        mSaleThreeAmountTextView  = (AutoText) mContentView.findViewById(R.id.sale_three_amount);
        mSaleThreeAmountTextView.setmScale(TEXT_SCALE);
        mSaleThreeAmountTextView.setColorText(getResources().getColor(R.color.title_normal));

        mSaleFourAmountTextView   = (AutoText) mContentView.findViewById(R.id.sale_four_amount);
        mSaleFourAmountTextView.setmScale(TEXT_SCALE);
        mSaleFourAmountTextView.setColorText(getResources().getColor(R.color.title_normal));

        mSaleFiveAmountTextView   = (AutoText) mContentView.findViewById(R.id.sale_five_amount);
        mSaleFiveAmountTextView.setmScale(TEXT_SCALE);
        mSaleFiveAmountTextView.setColorText(getResources().getColor(R.color.title_normal));
		
		mBtnBuy = initViewClick(R.id.sure_to_buy);

        // Attached only after mOrderPrice and the hint views are bound, because the watcher writes
        // to all of them.
        addPriceTextWatcher();

        // data from the hosting activity
        mStockCode = ((MTSimulatedStockTradingActivity)mSelf).getmStockId();
        mStockName = ((MTSimulatedStockTradingActivity)mSelf).getmStockName();
        mMarkeId = ((MTSimulatedStockTradingActivity)mSelf).getmMarketId();
    }

	/**
	 * 对输入框内容进行实时监听并判断合法性
	 */
	private void addPriceTextWatcher(){
		// The watcher has two steps. onTextChanged rolls back any text that fails stringFilter,
		// and afterTextChanged recomputes the buyable-share hint from the accepted price.
		mOrderPrice.addTextChangedListener(new TextWatcher() {
            // Holds the last text that passed stringFilter, which is the value restored when an
            // edit is rejected.
            private String mLastInput = "";
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String editable = mOrderPrice.getText().toString();
				// Calling setText here fires the watcher again with the old valid text. That text
				// passes the filter, so the re-entry stops after one round, and the cursor is then
				// moved to the end.
				if(!stringFilter(editable)){
                    mOrderPrice.setText(mLastInput);
                    mOrderPrice.setSelection(mLastInput.length());
                } else{
                    mLastInput = editable;
                }
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
                String inputText = s.toString().trim();
            	if(stringFilter(inputText)){
					// For an empty field, the "can buy" and unit labels are hidden and the count
					// area shows the grey placeholder.
					if(TextUtils.isEmpty(inputText)){
						mKeMaiHint.setVisibility(View.GONE);
						mGuHint.setVisibility(View.GONE);
						// 无可买数量时隐藏提示并显示占位文字
						LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mCanBuyAmount.getLayoutParams();
						params.rightMargin = MTMyActivity.GP(30);
						mCanBuyAmount.setLayoutParams(params);
						mCanBuyAmount.setTextColor(getResources().getColor(R.color.chart_group_gray));
						mCanBuyAmount.setText(NULL_DATA);
					}else if (mAvailableMoney != null && !TextUtils.isEmpty(inputText)) {
						// Float.valueOf accepts "12." and ".5" but throws for ".", "+" and "-",
						// which stringFilter lets through.
						Float orderPrice;
						try {
							orderPrice = Float.valueOf(inputText);
						} catch (NumberFormatException e) {
							// 仅有小数点等无法解析的输入按0处理
							orderPrice = 0f;
						}
						// A price of zero, including text that could not be parsed, gets the same
						// placeholder. Without this branch the float division below would give
						// Infinity.
						if (orderPrice == 0){
							mKeMaiHint.setVisibility(View.GONE);
							mGuHint.setVisibility(View.GONE);
							LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mCanBuyAmount.getLayoutParams();
							params.rightMargin = MTMyActivity.GP(30);
							mCanBuyAmount.setLayoutParams(params);
							mCanBuyAmount.setTextColor(getResources().getColor(R.color.chart_group_gray));
							mCanBuyAmount.setText(NULL_DATA);
						}else {
							// This is the count of whole shares affordable with all available
							// funds at the typed price, not rounded to lots of 100. Example: 10000
							// / 12.34 = 810.37, shown as "810" because the quotient is floored first.
							Float canBuyAmount = mAvailableMoney / orderPrice;
							// The labels are shown, and the right margin is reset to 0 so the
							// number sits next to them.
							mKeMaiHint.setVisibility(View.VISIBLE);
							mGuHint.setVisibility(View.VISIBLE);
							LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mCanBuyAmount.getLayoutParams();
							params.rightMargin = 0;
							mCanBuyAmount.setLayoutParams(params);
							// 有钱能买
							mCanBuyAmount.setTextColor(getResources().getColor(R.color.st_a_little_yellow));
							mCanBuyAmount.setText(String.format("%.0f", Math.floor(canBuyAmount)));
							if(canBuyAmount < 100){
							}
						}
					}
					
				}
			}

		});
	}
	
	/**
	 * 检查输入框的值(正则表达式)
	 */
	public boolean stringFilter(String str) {
        // The pattern allows at most one decimal point, with an optional sign and digits on
        // either side: "12.34", "12", "12.", ".5", "." and "" match. Every price
        // this class writes into the field uses "%.2f", which always contains a point, so it
        // passes.
        String regEx = "^[+-]?\\d*\\.?\\d*$";
        // The pattern is compiled on every call, and this runs for every edit of the price field.
        Pattern pattern = Pattern.compile(regEx);
        Matcher matcher = pattern.matcher(str);
        return matcher.matches();
    }
	private SimulatedtradingAPI getSimulatedtradingAPI() {
		// The API object is created lazily and then shared by every request this fragment sends.
		if (mSimulatedtradingAPI == null) {
			mSimulatedtradingAPI = new SimulatedtradingAPI();
		}
		return mSimulatedtradingAPI;
	}
    public void initData() {
        // Nothing is sent without a stock code. The loading indicator shown here is dismissed in
        // onResponse.
        if (mStockCode != null && !mStockCode.equals("")) {
            if (mSelf != null) {
                ((MTSimulatedStockTradingActivity) mSelf).showLoading();
            }
            // The market id is sent as text, and the arguments left null are not used by a
            // STOCKINFO query. The answer comes back through onResponse.
            getSimulatedtradingAPI().simulate(this, MTUserInfoManager.getInstance(mSelf).getAuthToken(),
                    "STOCKINFO", "" + mMarkeId, mStockCode, null, null, null, null, null, null, null);

        }
    }
    public void refreshUserMoney() {
        if (mSelf != null) {
            ((MTSimulatedStockTradingActivity) mSelf).showLoading();
        }
        // This call needs no stock code, so it runs even when none is selected. The INDEX result
        // feeds updateUserData.
        getSimulatedtradingAPI().simulate(this, MTUserInfoManager.getInstance(mSelf).getAuthToken(),
                "INDEX", null, null, null, null, null, null, null, null, null);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    // 判断当前fragment是否可见
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // 如果当前fragment处于show状态
        if(isVisibleToUser) {
		    // This whole block runs only when the fragment becomes visible. It logs the page view,
		    // takes the current funds and requests fresh quote and account data.
		    MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(
					1001, "simulationDealBuyPage");

            // This value comes from the activity's static field, not from the INDEX response,
            // which only updates the displayed text.
            mAvailableMoney = MTSimulatedStockTradingActivity.mAvailableMoney;

            initData();
            refreshUserMoney();
        }

        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
	public void onResponse(Object response, String taskId, boolean isCache) {
        // The loading dialog is dismissed for every response, before any parsing, so it closes
        // even when the response fails.
        super.onResponse(response,taskId,isCache);
        ((MTActivity) mSelf).dismissLoadingDialog();
		try {
			// A null response throws an MTException whose code is matched in the catch below,
			// which shows the network-error toast.
			if(response == null){
				// 空响应
				throw new MTException(16777215);
			}
			// The response must be a JSON String. Other types fail the cast, and the catch below
			// does not handle that.
			String jsonData = (String) response;
			if (taskId.contains("Simulate")) {
				MTBaseModel map = FastJSONParser.getBean(jsonData, MTBaseModel.class);
				if(map != null){
					String code = map.getCode();
					// Only code "200" carries data. Code "990502" goes to the activity's
					// invalid-token handling, and any other code shows the server message.
					if (code.equals("200")) {
                        mDataModel = map.getResult();
                        // Both requests share the "Simulate" task id, so the result's type field
                        // decides which field is filled and which update is posted.
                        if (mDataModel != null && mDataModel.getType() != null) {
                            // 获取股票信息
                            if (mDataModel.getType().equals("STOCKINFO")) {
                                mStockDetailInfo = mDataModel.getStockInfo();
                                // The view update is posted to UIHandler rather than done here, so
                                // it runs on the UI thread's looper.
                                mUIHandler.sendEmptyMessage(UPDATE_UI);

                            } else if (mDataModel.getType().equals("INDEX")) {
                                mStIndex = mDataModel.getIndex();
                                mUIHandler.sendEmptyMessage(UPDATE_USER_MONEY);
                            }
                        }
                    } else if (code.equals("990502")) {
						((MTActivity) mSelf).setTokenInvalid((MTSimulatedStockTradingActivity) mSelf);
					} else if (map != null) {
						// The map is known to be non-null here, so the server's message is shown
						// for every unrecognised code.
						Toast.makeText(mSelf, map.getMsg(), Toast.LENGTH_SHORT).show();
					}
				}
			}
		} catch (MTException e) {
			int errorCode = e.getCode();
			switch (errorCode) {
			case 16777215:
				Toast.makeText(mSelf, R.string.string_net_error, Toast.LENGTH_SHORT).show();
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

    private class UIHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // UPDATE_UI redraws the quote and limits from mStockDetailInfo. UPDATE_USER_MONEY
            // redraws the funds text from mStIndex.
            switch (msg.what) {
                case UPDATE_UI:
                    setupNumbers();
                    break;
                case UPDATE_USER_MONEY:
                    updateUserData();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

    private void updateUserData() {
        // 显示用户的可用资金
        if (mStIndex != null) {
            // String.valueOf(float) prints the raw float, so 10000 appears as "10000.0".
            // mAvailableMoney is not changed here.
            float money = mStIndex.getAvailableMoney();
            mKeYongZiJin.setText(String.valueOf(money));
        }
    }

    /**
     * 更新UI
     * 包括买入价格 卖出价格 涨幅 跌幅等
     */
    public void setupNumbers() {
        // Redraws everything that comes from mStockDetailInfo. mStockYclose is stored before the
        // price cells are coloured, because setColorfulTextView reads it.
        if (mStockDetailInfo != null) {
			 // stock name and market id
			 mStockNameCode.setText(((MTSimulatedStockTradingActivity)mSelf).getmStockName() + " " + ((MTSimulatedStockTradingActivity)mSelf).getmMarketId());

            // 获取昨日收盘价
            mStockYclose = mStockDetailInfo.getYclose();

            // A pause value of 1 blanks all ten price cells and all ten volume cells with the
            // placeholder in the neutral colour, so no stale quote stays visible.
            Integer pause = mStockDetailInfo.getPause();
            if (pause != null && pause == 1) {
                // Buy prices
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
                // Buy volumes
                mBuyOneAmountTextView.setStr(NULL_DATA);
                mBuyTwoAmountTextView.setStr(NULL_DATA);
                mBuyThreeAmountTextView.setStr(NULL_DATA);
                mBuyFourAmountTextView.setStr(NULL_DATA);
                mBuyFiveAmountTextView.setStr(NULL_DATA);
                // Selling price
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
                // Sales volume
                mSaleOneAmountTextView.setStr(NULL_DATA);
                mSaleTwoAmountTextView.setStr(NULL_DATA);
                mSaleThreeAmountTextView.setStr(NULL_DATA);
                mSaleFourAmountTextView.setStr(NULL_DATA);
                mSaleFiveAmountTextView.setStr(NULL_DATA);
            } else {
                // Buy prices
                float one = mStockDetailInfo.getBuyPrice1();
                // Each of the ten quote prices is drawn by setColorfulTextView, which colours it
                // against yesterday's close.
                float two = mStockDetailInfo.getBuyPrice2();
                float three = mStockDetailInfo.getBuyPrice3();
                float four = mStockDetailInfo.getBuyPrice4();
                float five = mStockDetailInfo.getBuyPrice5();

                setColorfulTextView(mBuyOnePriceTextView, one);
                setColorfulTextView(mBuyTwoPriceTextView, two);
                setColorfulTextView(mBuyThreePriceTextView, three);
                setColorfulTextView(mBuyFourPriceTextView, four);
                setColorfulTextView(mBuyFivePriceTextView, five);

                // Buy volumes
                float buyAmount1 = mStockDetailInfo.getBuyVolume1();
                float buyAmount2 = mStockDetailInfo.getBuyVolume2();
                float buyAmount3 = mStockDetailInfo.getBuyVolume3();
                float buyAmount4 = mStockDetailInfo.getBuyVolume4();
                float buyAmount5 = mStockDetailInfo.getBuyVolume5();
                // The cast to int truncates the volume, so 1234.9 is shown as "1234".
                mBuyOneAmountTextView.setStr(String.valueOf((int)buyAmount1));
                mBuyOneAmountTextView.setColorText(getResources().getColor(R.color.title_normal));
                mBuyTwoAmountTextView.setStr(String.valueOf((int)buyAmount2));
                mBuyTwoAmountTextView.setColorText(getResources().getColor(R.color.title_normal));
                mBuyThreeAmountTextView.setStr(String.valueOf((int)buyAmount3));
                mBuyThreeAmountTextView.setColorText(getResources().getColor(R.color.title_normal));
                mBuyFourAmountTextView.setStr(String.valueOf((int)buyAmount4));
                mBuyFourAmountTextView.setColorText(getResources().getColor(R.color.title_normal));
                mBuyFiveAmountTextView.setStr(String.valueOf((int)buyAmount5));
                mBuyFiveAmountTextView.setColorText(getResources().getColor(R.color.title_normal));

                // Selling price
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

                // Sales volume
                float saleAmount1 = mStockDetailInfo.getSaleVolume1();
                float saleAmount2 = mStockDetailInfo.getSaleVolume2();
                float saleAmount3 = mStockDetailInfo.getSaleVolume3();
                float saleAmount4 = mStockDetailInfo.getSaleVolume4();
                float saleAmount5 = mStockDetailInfo.getSaleVolume5();
                mSaleOneAmountTextView.setStr(String.valueOf((int)saleAmount1));
                mSaleOneAmountTextView.setColorText(getResources().getColor(R.color.title_normal));
                mSaleTwoAmountTextView.setStr(String.valueOf((int)saleAmount2));
                mSaleTwoAmountTextView.setColorText(getResources().getColor(R.color.title_normal));
                mSaleThreeAmountTextView.setStr(String.valueOf((int)saleAmount3));
                mSaleThreeAmountTextView.setColorText(getResources().getColor(R.color.title_normal));
                mSaleFourAmountTextView.setStr(String.valueOf((int)saleAmount4));
                mSaleFourAmountTextView.setColorText(getResources().getColor(R.color.title_normal));
                mSaleFiveAmountTextView.setStr(String.valueOf((int)saleAmount5));
                mSaleFiveAmountTextView.setColorText(getResources().getColor(R.color.title_normal));
            }

            // With a close of 10.00, the limits are shown as "11.00" and "9.00". These are display
            // values only; the buy check in onClick recomputes them with double factors.
            Float yClose = mStockDetailInfo.getYclose();
            if (yClose != null) {
				// limit up
				float limtUp = yClose * 1.10f;
				// Limit down
				float limtDown = yClose * 0.90f;
				mLimitUp.setText(String.format("%.2f", limtUp));
				mLimitDown.setText(String.format("%.2f", limtDown));
            }

			 // stock name and code
			 if(mStockName!=null && !"".equals(mStockName)&& mStockCode!=null && !"".equals(mStockCode)){
				 // This overwrites the "name + market id" text set above whenever both name and
				 // code are non-empty.
				 mStockNameCode.setText(mStockName + " " + mStockCode);
			 }
			// can buy（手）
			mBuyNum = mStockDetailInfo.getBuyNum();
			// purchase price
			Float buyPrice = mStockDetailInfo.getBuyPrice1();
			// The order price is filled with bid price 1 on every stock-info update. That setText
			// fires the watcher, which recomputes the buyable count.
			if (buyPrice != null) {
				mOrderPrice.setText(String.format("%.2f", buyPrice));
			}

		}
	}

    // 设置买卖五档价格的颜色和文字
    private void setColorfulTextView(AutoText autoText, float value) {
        // With a close of 10.00, 10.05 is shown red, 9.98 green and 10.00 neutral. A zero price
        // from an empty level is shown green when the close is positive.
        if (value > mStockYclose) {
            autoText.setColorText(MTConst.RED);
        } else if (value < mStockYclose) {
            autoText.setColorText(MTConst.GREEN);
        } else {
            autoText.setColorText(getResources().getColor(R.color.title_normal));
        }
        // Always two decimals, which is what updatePrice later copies into the order field.
        autoText.setStr(String.format("%.2f", value));
    }

    @Override
	public void onClick(View v) {
        // 收起软键盘
        ((MTActivity) mSelf).hideKeyboard();
        int id = v.getId();
		switch (id) {
        // 点击五档买卖价格, 填入委托价格
        case R.id.item_buy_price_1:
            // Tapping any bid or ask row copies that row's displayed price into the order field,
            // and the field's watcher then updates the hint.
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
            updatePrice(mSaleThreePriceTextView);
            break;
        case R.id.item_sale_price_4:
            updatePrice(mSaleFourPriceTextView);
            break;
        case R.id.item_sale_price_5:
            updatePrice(mSaleFivePriceTextView);
            break;

            // price + / - 0.01
            case R.id.order_price_add:
                // Steps the typed price by one cent. setEditText clamps the result at zero and
                // re-formats it to two decimals.
                setEditText(mOrderPrice, 0.01f);
                break;
            case R.id.order_price_minus:
                setEditText(mOrderPrice, -0.01f);
                break;
            // 查找股票
            case R.id.stock_name_code:
                ((MTSimulatedStockTradingActivity) mSelf).showSearchDialog();
                break;

            // order amount by position fraction
            case R.id.quancang:
				// changeOrderAmout clears all four boxes first, so checking the clicked box
				// afterwards makes them act as one exclusive group. The clicked box ends checked
				// even if its own click had unchecked it.
				changeOrderAmout(1);
				mQuanCang.setChecked(true);

                break;
            case R.id.erfenzhiyi:
				changeOrderAmout(2);
				mErFenZhiYi.setChecked(true);

                break;
            case R.id.sanfenzhiyi:
				changeOrderAmout(3);
				mSanFenZhiYi.setChecked(true);
                break;
            case R.id.sifenzhiyi:
                changeOrderAmout(4);
				mSiFenZhiYi.setChecked(true);
                break;
            // Buy button
            case R.id.sure_to_buy:
				// Checks run in a fixed order: quote loaded, stock chosen, price non-zero, amount
				// non-zero, whole lots of 100, amount below mBuyNum, and price within limits. The
				// first failure shows its hint and stops.
				if (mStockDetailInfo == null) {
					Toast.makeText(mSelf, "暂无数据，请稍后再试！！！", Toast.LENGTH_SHORT).show();
					break;
				}

				// 条件不正确 分别根据错误提示 逻辑工作
				String price = mOrderPrice.getText().toString();
				// An empty or unparsable price becomes 0, and the zero check below rejects it.
				if (!price.equals("")) {
					try {
						mBuyPrice = Float.valueOf(price);
					} catch (NumberFormatException e) {
						mBuyPrice = 0;
					}
                } else {
					mBuyPrice = 0;
				}

				String amount = mOrderAmount.getText().toString();
				if (!amount.equals("")) {
					// Integer.valueOf has no catch here, so the amount field must contain only an
					// integer.
					mBuyAmount = Integer.valueOf(amount);
				} else {
					mBuyAmount = 0;
				}

				if (mStockCode == null || mStockCode.equals("") || mStockName == null || mStockName.equals("")) {
					Toast.makeText(mSelf, getString(R.string.simulated_trading_empty_hint1), Toast.LENGTH_SHORT)
							.show();
					break;

				}
				if (mBuyPrice == 0) {
					Toast.makeText(mSelf, getString(R.string.simulated_trading_empty_hint2), Toast.LENGTH_SHORT).show();
					break;
				}
			if (mBuyAmount == 0) {
				Toast.makeText(mSelf, getString(R.string.simulated_trading_empty_hint3), Toast.LENGTH_SHORT).show();
				break;
			}
			// With amounts of 50 or 150 this hint is shown, while 200 passes to the next check.
			if (mBuyAmount < 100 || mBuyAmount % 100 != 0) {
				Toast.makeText(mSelf, getString(R.string.simulated_trading_empty_hint4), Toast.LENGTH_SHORT).show();
				break;
			}
            // This is unboxed from the stock info on each click rather than read from
            // mStockYclose.
            float yclose = mStockDetailInfo.getYclose();

            // check the buyable number, then that the price is within ±10% of yesterday's close
            if (mBuyNum != null && mBuyNum > mBuyAmount) {
                // The amount must be strictly below mBuyNum, so an amount equal to it is rejected.
                // With a close of 10.00, a price of 11.01 or 8.99 is rejected, while 11.00 and
                // 9.00 pass. When all checks pass, showHintDialog shows the order for
                // confirmation.
                if (mBuyPrice > yclose * 1.10 || mBuyPrice < yclose * 0.90) {
                    Toast.makeText(mSelf, getResources().getString(R.string.simulated_trading_empty_hint7), Toast.LENGTH_SHORT).show();
                    break;
                }
            } else {
                Toast.makeText(mSelf, getResources().getString(R.string.simulated_trading_empty_hint6), Toast.LENGTH_SHORT).show();
                break;
            }

			((MTSimulatedStockTradingActivity) mSelf).showHintDialog(
			        mStockCode, mStockName, mMarkeId, mBuyPrice, mBuyAmount, 0, "", null);

                // Every failed check above also ends with break, so showHintDialog is reached only
                // when all of them pass.
                break;
            default:
			break;
		}

    }

    /**
     * divider 1, 2, 3 or 4 spends all, half, a third or a quarter of mAvailableMoney at the typed
     * price, rounded down to whole lots of 100.
     */
    private void changeOrderAmout(int divider) {
        // The boxes are cleared before any early return, so a failed computation leaves the amount
        // unchanged while onClick still checks the clicked box.
        restoreAllCheckBox();

        if (mAvailableMoney != null) {
            String tempOnePriceStr = mOrderPrice.getText().toString().trim();
            if (stringFilter(tempOnePriceStr)) {
                Float tempOnePrice;
                try {
                    // An empty field passes stringFilter but fails here, so no amount is written.
                    tempOnePrice = Float.valueOf(tempOnePriceStr);
                } catch (NumberFormatException e) {
                    return;
                }
                if (tempOnePrice == 0) {
                    return;
                }

                // With funds of 10000 and a price of 12.34, half gives 5000 / 12.34 = 405.18 → 405
                // → 400, and a quarter gives 2500 / 12.34 = 202.59 → 202 → 200.
                int shouNums = (int) ((mAvailableMoney / divider) / tempOnePrice);
                // Fewer than 100 affordable shares means no lot can be bought, so the result is 0.
                if (shouNums < 100) {
                    shouNums = 0;
				}
				// 格式化为正确的买的整数手金额
				shouNums = shouNums - shouNums % 100;

                // Writing the amount does not fire the price watcher, which is attached only to
                // mOrderPrice.
                mOrderAmount.setText(String.valueOf(shouNums));

            }
        }
    }

    private void updatePrice(AutoText autoText) {
        // Skips cells that show the placeholder, as happens for a paused stock, so the price field
        // is never filled with non-numeric text.
        if (!autoText.getStr().equals(NULL_DATA)) {
            mOrderPrice.setText(autoText.getStr().trim());
        }

    }

    private <T extends View> T initViewClick(int ids) {
		// The cast is unchecked, and the caller's declared type decides the view type. Every id
		// must exist in the inflated layout, or the listener call fails on a null view.
		T view = (T) mContentView.findViewById(ids);
		view.setOnClickListener(this);
		return view;
	}

    private void restoreAllCheckBox() {
        // Unchecks all four position boxes. It is called before each fraction is applied, and the
        // chosen box is checked again afterwards.
        mQuanCang.setChecked(false);
        mErFenZhiYi.setChecked(false);
        mSanFenZhiYi.setChecked(false);
        mSiFenZhiYi.setChecked(false);
    }

	/**
	 * +-号
	 * 0.01 +-
	 */
	private void setEditText(EditText priceText, Float number) {
		// An empty field counts as 0, so pressing + on an empty field gives "0.01".
		String priceString = priceText.getText().toString();
		if (TextUtils.isEmpty(priceString)) {
			priceString = "0";
		}
		// Text that fails stringFilter is left unchanged. A lone "." is mapped to 0 because
		// Float.valueOf rejects it.
		if (stringFilter(priceString)) {
			if (".".equals(priceString)) {
				priceString = "0";
		}
		// "12.30" + 0.01 gives "12.31", and "0.00" - 0.01 is clamped to "0.00". The float result
		// is rounded by "%.2f", so small float errors do not show.
		float price = Float.valueOf(priceString) + number;
		if (price < 0) {
			priceText.setText(String.format("%.2f", 0f));
		} else {
			 priceText.setText(String.format("%.2f", price));
		}
		}
	}

	// 从Activity接收选中的股票并同步回Activity
	public void getStockFromActivity(String stockName, String stockCode, int markertId) {
		// The new stock is stored here and also written back to the activity, whose getters
		// setupViews reads when it binds a view.
		this.mStockName = stockName;
		this.mStockCode = stockCode;
        this.mMarkeId = markertId;

        ((MTSimulatedStockTradingActivity)mSelf).setmStockId(mStockCode);
        ((MTSimulatedStockTradingActivity)mSelf).setmMarketId(mMarkeId);
        ((MTSimulatedStockTradingActivity)mSelf).setmStockName(mStockName);

		// The label is updated at once, before the new quote arrives. initData then requests
		// STOCKINFO for the new stock, and that response redraws the quote and the order price.
		mStockNameCode.setText(mStockName + " " + mStockCode);

        // refresh data
        initData();
    }

}
