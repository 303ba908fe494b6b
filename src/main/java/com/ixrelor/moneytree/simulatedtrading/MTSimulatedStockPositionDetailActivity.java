/*
 * Shows one stock holding in a simulated trading account: a header with market value, return rate,
 * cost per share, floating profit and share counts, then a list of the buy and sell records behind
 * that holding. Each time the screen resumes, and each time refresh is tapped, it requests the
 * position detail from the trading API; the reply arrives in onResponse. A good reply is stored in
 * mPositionDetail, and a message to UIHandler then fills the header and the list on the main
 * thread. The list adapter reads the shared fields mPositionDetailList and mPrePrice, so both must
 * be set before the adapter is told to refresh.
 */
package com.ixrelor.moneytree.simulatedtrading;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.widget.Toast;

import com.ixrelor.moneytree.MTActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.api.SimulatedtradingAPI;
import com.ixrelor.moneytree.changeskin.SkinManager;
import com.ixrelor.moneytree.exception.MTException;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.MTBaseModel;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.model.STPositionsDetail;
import com.ixrelor.moneytree.network.OnResponseListener;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MTStringFilter;
import com.ixrelor.moneytree.util.MTTouchHistoryUtil;
import com.ixrelor.moneytree.view.RefreshLoadingBtn;

import java.util.List;

@SuppressLint("HandlerLeak")
public class MTSimulatedStockPositionDetailActivity extends MTActivity implements View.OnClickListener, OnResponseListener {

    private final String TAG = "MTSimulatedStockPositionActivity";
    private TextView stock_name, stock_id, market_value, loss_ratio, per_share_cost, float_loss, position_count,
            vendibility_count;
    private ImageView btn_back;
    private ListView record_list;
    private RefreshLoadingBtn btn_refresh;
    private PositionsDetailListAdapter mPositionsDetailListAdapter;

    private String mUserToken, mStockId, mStockName;
    private SimulatedtradingAPI mSimulatedtradingAPI;
    private UIHandler mUIHandler;
    private STPositionsDetail mPositionDetail;
    private List<STPositionsDetail.PositionDetail> mPositionDetailList;
    private int mMarketId;
    private LinearLayout mHeadLayout;
    private RelativeLayout mTitletLayout;
    /**
     * Cost per share taken from the latest detail in setTextData; sell rows subtract it from their
     * own price to work out the profit on that sale.
     */
    private float mPrePrice;
    private final int UPDATE_UI = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.st_positions_detail);
        initView();

    }

    @SuppressLint("InflateParams")
    private void initView() {
        // The stock name, code and market id come from the launching intent. The market id falls
        // back to -1 when the extra is absent.
        Intent intent = this.getIntent();
        if (intent != null) {
            mStockName = intent.getStringExtra("NAME");
            mStockId = intent.getStringExtra("CODE");
            mMarketId = intent.getIntExtra("MARKET_ID", -1);
        }
        mUIHandler = new UIHandler();
        mSimulatedtradingAPI = new SimulatedtradingAPI();
        MTUserInfoManager mUserInfoManager = MTUserInfoManager.getInstance(this);
        mUserToken = mUserInfoManager.getAuthToken();

        record_list = (ListView) findViewById(R.id.record_list);
        mTitletLayout = (RelativeLayout) findViewById(R.id.title_layout);
        stock_name = (TextView) findViewById(R.id.stock_name);
        stock_id = (TextView) findViewById(R.id.stock_id);
        btn_refresh = (RefreshLoadingBtn) findViewById(R.id.btn_refresh);
        btn_back = (ImageView) findViewById(R.id.btn_back);

        View mRecordsHead = LayoutInflater.from(this).inflate(R.layout.st_positions_detail_heads, null);
        mHeadLayout = (LinearLayout) mRecordsHead.findViewById(R.id.header_linear);
        market_value = (TextView) mRecordsHead.findViewById(R.id.market_value);
        loss_ratio = (TextView) mRecordsHead.findViewById(R.id.loss_ratio);
        per_share_cost = (TextView) mRecordsHead.findViewById(R.id.per_share_cost);
        float_loss = (TextView) mRecordsHead.findViewById(R.id.float_loss);
        position_count = (TextView) mRecordsHead.findViewById(R.id.position_count);
        vendibility_count = (TextView) mRecordsHead.findViewById(R.id.vendibility_count);

        // The header view is added before setAdapter, so it scrolls with the records as the list's
        // first row.
        record_list.addHeaderView(mRecordsHead);
        mPositionsDetailListAdapter = new PositionsDetailListAdapter(this);
        record_list.setAdapter(mPositionsDetailListAdapter);

        btn_refresh.setOnClickListener(this);
        btn_back.setOnClickListener(this);

        // Intent values are shown only when they are non-empty. They act as placeholders until
        // setTextData writes the server's name and code over them.
        if (mStockName != null && !mStockName.equals("")) {
            stock_name.setText(mStockName);
        }
        if (mStockId != null && !mStockId.equals("")) {
            stock_id.setText(mStockId);
        }
    }

    /**
     * Shows the loading dialog and sends a POSITIONDETAIL request for this market and stock. The
     * market id is sent as a string, and the reply goes to onResponse because this activity is the
     * listener.
     */
    private void initData() {
        showLoadingDialog();
        mSimulatedtradingAPI.simulate(this, mUserToken, "POSITIONDETAIL", mMarketId + "", mStockId, null, null,
                null, null, null, null, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MTTouchHistoryUtil.getInstance(this).saveTouchEvent(1001, "simulationDealPositionsDetailPage");
        // The request runs in onResume rather than onCreate, so the data reloads every time the
        // screen comes back to the front.
        initData();
    }

    @Override
    public void onResponse(Object obj, String strTAG, boolean flag) {
        super.onResponse(obj, strTAG, flag);
        // The dialog is dismissed first, so it closes on every reply, including failed or ignored
        // ones.
        this.dismissLoadingDialog();
        try {
            if (obj == null) {
                // A null reply becomes this exception code, which the catch block below turns into
                // the network error toast.
                throw new MTException(16777215);
            }
            String strJson = (String) obj;
            if (strTAG.contains("Simulate")) {
                MTBaseModel model = FastJSONParser.getBean(strJson, MTBaseModel.class);
                if (model != null) {
                    String code = model.getCode();
                    if (code.equals("200")) {
                        MTDataModel data = model.getResult();
                        // Only a success reply whose result type is POSITIONDETAIL is kept. The UI
                        // update is posted to the handler and not done inside this callback.
                        if (data != null && data.getType() != null && data.getType().equals("POSITIONDETAIL")) {
                            mPositionDetail = data.getPositionsDetail();
                            mUIHandler.sendEmptyMessage(UPDATE_UI);
                        }
                    } else if (code.equals("990502")) {
                        // This code marks an expired or invalid login token, which is passed to
                        // the base class's handler.
                        setTokenInvalid(this);
                    } else if (model != null) {
                        Toast.makeText(this, model.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } catch (MTException e) {
            int iCode = e.getCode();
            switch (iCode) {
                // network error
                case 16777215:
                    Toast.makeText(this, R.string.string_net_error, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    @Override
    public boolean isDisable() {
        return false;
    }

    @SuppressLint("InflateParams")
    class PositionsDetailListAdapter extends BaseAdapter {

        private Context mContext;
        private LayoutInflater mInflater;

        public PositionsDetailListAdapter(Context ct) {
            this.mContext = ct;
            mInflater = LayoutInflater.from(this.mContext);
        }

        @Override
        public int getCount() {
            // Returns 0 while no detail has arrived, so the list shows only its header until the
            // first update.
            return (mPositionDetailList != null && mPositionDetailList.size() > 0) ? mPositionDetailList.size() : 0;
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
        public View getView(int position, View view, ViewGroup parent) {
            DataHandler dataHandler;
            // Row views are reused. A new view is inflated, skinned and tagged with its holder
            // only when no recycled view is supplied, and otherwise the stored holder is reused.
            if (view == null) {
                dataHandler = new DataHandler();
                view = mInflater.inflate(R.layout.st_positions_detail_listitem, null);
                dataHandler.time = (TextView) view.findViewById(R.id.time);
                dataHandler.shifenmiao = (TextView) view.findViewById(R.id.time_shifenmiao);

                dataHandler.buy_or_sell = (ImageView) view.findViewById(R.id.buy_or_sell);
                dataHandler.buy_price = (TextView) view.findViewById(R.id.buy_price);
                dataHandler.buy_count = (TextView) view.findViewById(R.id.buy_count);
                dataHandler.position_amount = (TextView) view.findViewById(R.id.position_amount);
                dataHandler.handling_charge = (TextView) view.findViewById(R.id.handling_charge);
                SkinManager.getInstance().injectSkin(view);
                view.setTag(dataHandler);
            } else {
                dataHandler = (DataHandler) view.getTag();
            }

            setListTextData(dataHandler, position);
            return view;
        }

        private class DataHandler {

            private TextView time;
            private TextView shifenmiao;
            private ImageView buy_or_sell;
            private TextView buy_price;
            private TextView buy_count;
            private TextView position_amount;
            private TextView handling_charge;
        }

        public void setListTextData(DataHandler dataHandler, int position) {
            STPositionsDetail.PositionDetail mPositionDetailBean = mPositionDetailList
                    .get(position);
            // Oper 0 marks a sell row, drawn in blue. Its last column shows the profit on that
            // sale, (price - cost) * amount. For example, a price of 12.5, a cost of 10 and 200
            // shares give 500.00 in red, while a price of 9.5 gives -100.00 in green.
            if (mPositionDetailBean.getOper().intValue() == 0) {// 卖
                dataHandler.buy_price.setTextColor(getResources().getColor(R.color.st_simulated_blue));
                dataHandler.position_amount.setTextColor(getResources().getColor(R.color.st_simulated_blue));
                dataHandler.buy_or_sell.setBackgroundResource(R.drawable.st_simulated_sell);
                setNumberToText(
                        dataHandler.handling_charge,
                        ((mPositionDetailBean.getPrice() - mPrePrice) * mPositionDetailBean.getAmount()),
                        false, false);
                // The text finally shown in that column is this string, formatted to two decimals.
                String strYinKui = MTStringFilter.float2String(
                        ((mPositionDetailBean.getPrice().floatValue() - mPrePrice)
                                * mPositionDetailBean.getAmount()), 2, true, false);

                int color;
                if (mPositionDetailBean.getPrice() - mPrePrice >= 0) {
                    color = getResources().getColor(R.color.chart_group_red);
                } else {
                    color = getResources().getColor(R.color.detail_green);
                }
                dataHandler.handling_charge.setTextColor(color);
                dataHandler.handling_charge.setText(strYinKui);
            } else if (mPositionDetailBean.getOper().intValue() == 1) {// 买
                dataHandler.buy_price.setTextColor(getResources().getColor(R.color.chart_group_red));
                dataHandler.position_amount.setTextColor(getResources().getColor(R.color.chart_group_red));
                dataHandler.buy_or_sell.setBackgroundResource(R.drawable.st_simulated_buy);
                dataHandler.handling_charge.setText("- -");
            }

            // The time string is expected to hold the date in its first 10 characters and the
            // clock time from index 11. The clock part is cut at index 19, so anything after the
            // seconds is dropped, and a string shorter than 11 characters would throw here.
            String time = mPositionDetailBean.getTime();
            String strTime = time.substring(0, 10);
            String shifenmiao;
            if (time.length() <= 19) {
                shifenmiao = time.substring(11, time.length());
            } else {
                shifenmiao = time.substring(11, 19);
            }
            dataHandler.time.setText(strTime);
            dataHandler.shifenmiao.setText(shifenmiao);
            setNumberToText(dataHandler.buy_price, mPositionDetailBean.getPrice(), false, false);
            setNumberToText(dataHandler.buy_count, (float) mPositionDetailBean.getAmount(), true, false);
            setNumberToText(dataHandler.position_amount, mPositionDetailBean.getMoney(), false, false);
        }
    }

    private class UIHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // setTextData runs before the list is swapped in and refreshed, so mPrePrice
                // already holds the new cost when the rows are drawn.
                case UPDATE_UI:
                    setTextData();
                    mPositionDetailList = mPositionDetail.getDetail();
                    mPositionsDetailListAdapter.notifyDataSetChanged();
                    break;
            }
            super.handleMessage(msg);
        }

    }

    /**
     * Copies the fetched detail into the header. The server's stock name and code replace the
     * values from the intent, and the cost per share is saved in mPrePrice for the sell rows.
     */
    public void setTextData() {
        mStockName = mPositionDetail.getStockName();
        mStockId = mPositionDetail.getStockID();
        stock_name.setText(mStockName);
        stock_id.setText(mStockId);
        mPositionDetail.getPrice();
        mPositionDetail.getChangeRate();
        Float mkt_value = mPositionDetail.getMkt_value();
        Float rate = mPositionDetail.getProfitRate();
        Float cost = mPositionDetail.getCost();
        mPrePrice = cost;
        Float profit = mPositionDetail.getProfit();
        // Both share counts are converted from integers to floats so they can go through the same
        // number formatting as the other fields.
        Float positionsCount = (float) mPositionDetail.getPositionsNum().intValue();
        Float avilable = (float) mPositionDetail.getAvilableNum().intValue();
        Float positions = mPositionDetail.getPositions();

        setNumberToText(market_value, mkt_value, false, false);

        // The rate arrives as a fraction and is shown as a percentage with two decimals and an
        // explicit plus sign when it is not negative. For example, 0.0534 becomes "+5.34%" and
        // -0.012 becomes "-1.20%".
        if (rate != null) {
            rate = rate * 100;
            if (rate >= 0) {
                loss_ratio.setTextColor(MTConst.WHITE);
                loss_ratio.setText("+" + String.format("%.2f", rate) + "%");
            } else {
                loss_ratio.setTextColor(MTConst.WHITE);
                loss_ratio.setText(String.format("%.2f", rate) + "%");
            }
        }

        setNumberToText(per_share_cost, cost, false, false);

        // The sign of the profit sets the color of both the header and the title bar: red for zero
        // or more, green for a loss. For example, 500 is shown as "+500.00" on red, and -80 as
        // "-80.00" on green.
        if (profit != null) {
            if (profit >= 0) {
                mHeadLayout.setBackgroundColor(getResources().getColor(R.color.chart_group_red));
                mTitletLayout.setBackgroundColor(getResources().getColor(R.color.chart_group_red));
                float_loss.setTextColor(MTConst.WHITE);
                float_loss.setText("+" + String.format("%.2f", profit));
            } else {
                mHeadLayout.setBackgroundColor(getResources().getColor(R.color.detail_green));
                mTitletLayout.setBackgroundColor(getResources().getColor(R.color.detail_green));
                float_loss.setTextColor(MTConst.WHITE);
                float_loss.setText(String.format("%.2f", profit));
            }
        }
        setNumberToText(position_count, positionsCount, true, false);

        setNumberToText(vendibility_count, avilable, true, false);

        if (positions != null) {
            positions = positions * 100;
        }
        mPositionDetail.getTime().substring(0, 10);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Refresh repeats the same request that onResume sends, so it also shows the loading
            // dialog.
            case R.id.btn_refresh:
                initData();
                break;
            // The back button closes the screen with the same left-to-right slide used for the
            // hardware back key below.
            case R.id.btn_back:
                finish();
                overridePendingTransition(R.anim.come_from_left, R.anim.move_to_right);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // Only the first press of the back key is handled here, so key-repeat events from a held
        // key do not call finish again. All other keys go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            overridePendingTransition(R.anim.come_from_left, R.anim.move_to_right);
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

}
