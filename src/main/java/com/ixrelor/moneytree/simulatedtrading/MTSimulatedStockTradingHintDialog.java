/*
 * Confirmation dialog for a simulated buy, sale or cancel. The constructor inflates the layout and
 * binds the views. The caller then calls setShowData, which stores the trade values, fills the
 * text fields and picks the mode. Pressing sure forwards the stored values to the host activity's
 * gotoTrade and closes the dialog, while close only dismisses it. The context must be an
 * MTSimulatedStockTradingActivity, because gotoTrade casts it.
 */
package com.ixrelor.moneytree.simulatedtrading;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.changeskin.SkinManager;

public class MTSimulatedStockTradingHintDialog extends Dialog implements View.OnClickListener{

    private Context           mContext;
    private final String      TAG                   = "MTSimulatedStockTradingHintDialog";

    private String			  mSimulateType;        // 模拟交易类型
    private String            mTradeType;           // 买卖
    private String            mTradeId;             // 委托ID
    private String            mStockCode;           // 股票代码
    private String            mStockName;           // 股票简称
    private Float             mPriceFloat;          // 委托价格
    private Integer           mAmountInteger;       // 委托数量
    private Integer           mCancelType;          // 撤单类型
	
    private LinearLayout      mDiaLayout;     // 提示框
    private TextView          mCloseTextView;       // 关闭按钮
    private TextView          mSureTextView;        // 确定按钮

    private TextView          mTitle;               // 标题
    private int      		  mMarketId;            // 市场ID
    private TextView          mHintString;          // 交易类型
    private TextView          mStockCodeTextView;   // 股票代码
    private TextView          mStockNameTextView;   // 股票简称
    private TextView          mPrice;               // 委托价格
    private TextView          mAmount;              // 委托数量
    private int               mType;                // 0：买入；1：卖出； 2：撤单
    


    /**
     * show hint dialog
     *
     * @param context
     * @param theme
     */
    public MTSimulatedStockTradingHintDialog(Context context, int theme) {

        // setContentView must run before setupViews, because findViewById searches the content it
        // sets.
        super(context, theme);
        mContext = context;
        setContentView(R.layout.st_simulated_hint_dialogs);
        setupViews();
    }

    /**
     * setup views
     */
    private void setupViews() {
        mDiaLayout = (LinearLayout) findViewById(R.id.simu_dialog_layout);

        SkinManager.getInstance().injectSkin(mDiaLayout);

        mCloseTextView = (TextView) findViewById(R.id.close);
        mSureTextView = (TextView) findViewById(R.id.sure);

        mCloseTextView.setOnClickListener(this);
        mSureTextView.setOnClickListener(this);

        mTitle = (TextView) findViewById(R.id.hint_title);
        mHintString = (TextView) findViewById(R.id.hint_type);
        mStockCodeTextView = (TextView) findViewById(R.id.stock_code);
        mStockNameTextView = (TextView) findViewById(R.id.stock_name);
        mPrice = (TextView) findViewById(R.id.commission_price);
        mAmount = (TextView) findViewById(R.id.commission_amount);
    }
    
    

    /**
     * fill the hint dialog with trade data
     *
     * @param stockCode
     * @param stockName
     * @param marketId
     * @param price
     * @param amount
     * @param type : 0：买入；1：卖出； 2：撤单
     */
    public void setShowData(String stockCode, String stockName, int marketId, float price, int amount, int type ,
            String tradeId, Integer cancelType) {
        // setShowData should be called before sure is pressed. gotoTrade sends only the values
        // stored here.
        mStockCode = stockCode;
        mStockName = stockName;
        mMarketId = marketId;
        mPriceFloat = price;
        mAmountInteger = amount;

        mStockCodeTextView.setText(stockCode);
        mStockNameTextView.setText(stockName);
        // The price is shown with two decimals, so 10.5 becomes "10.50". gotoTrade sends the same
        // format, so the shown and submitted prices match.
        mPrice.setText(String.format("%.2f", mPriceFloat));
        mAmount.setText(mAmountInteger + "");

        mType = type;

        // Type 0 is buy, 1 is sale and 2 is cancel. The trade id and cancel type are kept only for
        // a cancel and are cleared for buy or sale. Any other type leaves the mode fields from the
        // previous call.
        switch (mType) {
            case 0:
	            mSimulateType = "TRADE";
	            mTradeType = "buy";
                mTradeId = null;
                mCancelType = null;
                mTitle.setText(mContext.getString(R.string.simulated_trading_hint_title_buy));
                mHintString.setText(mContext.getString(R.string.simulated_trading_hint_commission));
                break;
            case 1:
	            mSimulateType = "TRADE";
	            mTradeType = "sale";
                mTradeId = null;
                mCancelType = null;
                mTitle.setText(mContext.getString(R.string.simulated_trading_hint_title_sale));
                mHintString.setText(mContext.getString(R.string.simulated_trading_hint_commission));
                break;
            case 2:
            	mSimulateType = "CANCEL";
            	mTradeType = null;
            	mTradeId = tradeId;
            	mCancelType = cancelType;
                // The red colouring is applied only in the cancel case. Cases 0 and 1 do not reset
                // it if the same dialog is reused.
                int color = getContext().getResources().getColor(R.color.chart_group_red);
                mAmount.setTextColor(color);
                mPrice.setTextColor(color);
                mHintString.setTextColor(color);
                mTitle.setText(mContext.getString(R.string.simulated_trading_hint_title_cancel));
                mHintString.setText(mContext.getString(R.string.simulated_trading_hint_cancel));
                break;
        }

    }

    /**
     * goto trade
     */
    private void gotoTrade() {
        ((MTSimulatedStockTradingActivity) mContext).gotoTrade(mSimulateType, mTradeType, mTradeId, mStockCode, mMarketId,
                String.format("%.2f", mPriceFloat), mAmountInteger + "", mCancelType);
    }

    @Override
    public void onClick(View v) {

        int viewId = v.getId();

        // Sure forwards the trade before dismissing, so the stored fields are still set when
        // gotoTrade reads them.
        switch (viewId) {
            case R.id.close:
                MTSimulatedStockTradingHintDialog.this.dismiss();
                break;
            case R.id.sure:
                gotoTrade();
                MTSimulatedStockTradingHintDialog.this.dismiss();
                break;

        }

    }

}
