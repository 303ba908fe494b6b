/*
 * Shows the user's pending simulated-trading orders in a list and lets any one of them be
 * cancelled through a confirmation dialog. Loading starts each time the page becomes visible:
 * initData asks SimulatedtradingAPI for "CMI" data, passing this fragment, and onResponse handles
 * the reply. A successful reply of type "CMI" posts UPDATE_UI to UIHandler, which copies the
 * orders into mCommissionList on the main thread and refreshes OrderListAdapter. The adapter reads
 * that shared list for every row, and a row's cancel button copies the order's fields into the
 * fragment before calling the host activity's showHintDialog. The host must be an
 * MTSimulatedStockTradingActivity, because several paths cast the context to it.
 */
package com.ixrelor.moneytree.simulatedtrading;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrelor.moneytree.MTActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.api.SimulatedtradingAPI;
import com.ixrelor.moneytree.changeskin.SkinManager;
import com.ixrelor.moneytree.exception.MTException;
import com.ixrelor.moneytree.fragment.MTBaseFragment;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.MTBaseModel;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.model.STCMI;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MTTouchHistoryUtil;

import java.util.List;

/**
 * 交易撤单界面
 */
@SuppressLint("HandlerLeak")
public class MTSimulatedStockTradingCancelFragment extends MTBaseFragment {
    private Context mSelf;

    private View mContentView;
    private ListView mOrderList;
    private BaseAdapter mOrderListAdapter;
    private View mNoDataView;
    private SimulatedtradingAPI mSimulatedtradingAPI; // API
    private List<STCMI> mCommissionList; // 委托List
    private MTDataModel mDataModel;
    private String        mStockCode;         // 股票代码
    private String        mStockName;       // 股票简称
    private float mCancelPrice; // 撤单的价格
    private float mCancelAmount; // 撤单的数量
    private int mMarkeId;
    private UIHandler mUIHandler; // 主线程Handler
    private final String TAG = "MTSimulatedStockTradingCancelFragment";

    private final int UPDATE_UI = 1;

    @Override
    @SuppressLint("InflateParams")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The content view is inflated only once and then reused. On later calls it is first
        // detached from its old parent, because a view can have only one parent and the new
        // container could not add it while it is still attached.
        if (mContentView == null) {
            mSelf = getActivity();
            mContentView = inflater.inflate(R.layout.st_simulated_stock_cancel, null);
            setupViews();
        } else {
            ViewGroup vg = (ViewGroup) mContentView.getParent();
            if (vg != null) {
                vg.removeView(mContentView);
            }
        }

        return mContentView;

    }

    @SuppressLint("InflateParams")
    private void setupViews() {

        // A Handler built with no arguments binds to the current thread's Looper. onCreateView
        // runs on the main thread, so UPDATE_UI messages are handled where views may be changed.
        mUIHandler = new UIHandler();
        mOrderList = (ListView) mContentView.findViewById(R.id.order_list);

        LayoutInflater inflater = LayoutInflater.from(mSelf);
        View view = inflater.inflate(R.layout.live_bottom, null);
        // Nothing here adds mNoDataView to the list; UIHandler adds it as a header only when the
        // order list is empty.
        mNoDataView = inflater.inflate(R.layout.bottom_no_data, null);
        SkinManager.getInstance().injectSkin(mNoDataView);
        // The footer is added before setAdapter, which older Android versions require. Passing
        // false makes the footer unselectable.
        mOrderList.addFooterView(view, null, false);
        mOrderListAdapter = new OrderListAdapter(mSelf);
        mOrderList.setAdapter(mOrderListAdapter);

    }

    /**
     * 模拟交易API
     *
     * @return SimulatedtradingAPI
     */
    private SimulatedtradingAPI getSimulatedtradingAPI() {
        // Created lazily on first use, and the same instance is reused by every later initData
        // call.
        if (mSimulatedtradingAPI == null)
            mSimulatedtradingAPI = new SimulatedtradingAPI();
        return mSimulatedtradingAPI;
    }

    class OrderListAdapter extends BaseAdapter {

        private Context mContext;
        private LayoutInflater mInflater;

        public OrderListAdapter(Context c) {
            mContext = c;
            mInflater = LayoutInflater.from(mContext);
        }

        @Override
        public int getCount() {
            // mCommissionList stays null until the first successful response, so the list shows
            // zero rows until then.
            return mCommissionList != null ? mCommissionList.size() : 0;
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
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Uses the view-holder pattern. Only a new row inflates the layout and looks up its
            // views. A recycled row reuses the DataHandler stored in its tag.
            DataHandler handler = null;
            if (convertView == null) {
                handler = new DataHandler();
                convertView = mInflater.inflate(R.layout.st_simulated_stock_cancel_lvitem, null);
                handler.cancel = (LinearLayout) convertView.findViewById(R.id.cancel);
                handler.stockName = (TextView) convertView.findViewById(R.id.stock_name);
                handler.stockId = (TextView) convertView.findViewById(R.id.stock_id);
                handler.commissionPrice = (TextView) convertView.findViewById(R.id.commission_price);
                handler.commissionTime = (TextView) convertView.findViewById(R.id.commission_time);
                handler.operation = (TextView) convertView.findViewById(R.id.operation);
                handler.commissionAmount = (TextView) convertView.findViewById(R.id.commission_amount);
                handler.frozenCapital = (TextView) convertView.findViewById(R.id.frozen_capital);
                handler.state = (TextView) convertView.findViewById(R.id.state);
                SkinManager.getInstance().injectSkin(convertView);
                convertView.setTag(handler);
            } else {
                handler = (DataHandler) convertView.getTag();
            }
            // Short name
            handler.stockName.setText(mCommissionList.get(position).getStockName());
            handler.stockId.setText(mCommissionList.get(position).getStockID());



            // Amount and price are boxed Floats and may be null. Both are formatted through the
            // host activity's setNumberToText.
            Float entrustAmount = mCommissionList.get(position).getAmount();// 委托数量
            // 委托价格
            Float commisonPrice = mCommissionList.get(position).getPrice();

            ((MTActivity)mSelf).setNumberToText(handler.commissionPrice,commisonPrice,false,false);
            ((MTActivity)mSelf).setNumberToText(handler.commissionAmount,entrustAmount,true,true);

            // Frozen capital is shown only when both values are present, for example 200 × 10.50 =
            // 2100. Otherwise the cell is cleared so a recycled row keeps no old value.
            if (entrustAmount != null && commisonPrice != null) {
                ((MTActivity)mSelf).setNumberToText(handler.frozenCapital,entrustAmount * commisonPrice,false,true);
            } else {
                handler.frozenCapital.setText("");
            }

            // 时间
            String time = mCommissionList.get(position).getTime().substring(0, 10);
            handler.commissionTime.setText(time);

            // An oper value of 0 shows the sale text in green and 1 shows the buy text in red. Any
            // other value leaves the text and colour from the row's previous bind.
            if (mCommissionList.get(position).getOper() == 0) {
                handler.operation.setTextColor(MTConst.GREEN);
                handler.operation.setText(getResources().getString(R.string.string_live_sale));
            } else if (mCommissionList.get(position).getOper() == 1) {
                handler.operation.setTextColor(MTConst.RED);
                handler.operation.setText(getResources().getString(R.string.string_live_buy));
            }

            // 撤单按钮
            handler.cancel.setTag(position);
            // The position is stored as the button's tag and read back on click, so a recycled row
            // acts on the position of its latest bind. The listener is replaced on every bind.
            handler.cancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The chosen order is copied into fragment fields and then passed to the host
                    // activity.
                    int position = (Integer) v.getTag();
                    mStockCode = ((mCommissionList.get(position)).getStockID());
                    mStockName = ((mCommissionList.get(position)).getStockName());
                    mMarkeId = ((mCommissionList.get(position)).getMarketID());
                    mCancelPrice = ((mCommissionList.get(position)).getPrice());
                    // The amount is a float but is passed on cast to int, which drops any
                    // fraction, so 300.0 becomes 300. The 2 passed with it is the value the hint
                    // dialog's setShowData treats as a cancel.
                    mCancelAmount = ((mCommissionList.get(position)).getAmount());

                    ((MTSimulatedStockTradingActivity) mSelf).showHintDialog(mStockCode, mStockName, mMarkeId,
                            mCancelPrice, (int) mCancelAmount, 2, mCommissionList.get(position).getId() + "", mCommissionList
                                    .get(position).getOper());
                }
            });
            return convertView;

        }

        /**
         * Holds one row's views so that getView avoids repeated findViewById calls. It is stored
         * as the row's tag.
         */
        private class DataHandler {
            public TextView stockName; // 股票名称
            public TextView stockId; // 股票代码
            public TextView operation; // 委托买卖
            public TextView commissionTime; // 委托时间
            public TextView commissionAmount; // 委托数量
            public TextView state; // 委托状态
            public TextView commissionPrice; // 委托价格
            public TextView frozenCapital; // 冻结资金
            public LinearLayout cancel; // 撤单按钮
        }

    }

    private class UIHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                // The list is swapped only here, on the main thread, followed at once by
                // notifyDataSetChanged. This keeps the adapter's count and the list it reads in
                // step.
                case UPDATE_UI:
                    mCommissionList = mDataModel.getCmi();
                    if(mCommissionList != null && mCommissionList.size() > 0){
                        // The no-data header is removed as soon as there are orders.
                        mOrderList.removeHeaderView(mNoDataView);
                    }else{
                        // The header is added only when there are no headers yet. Since the
                        // no-data view is the only header added here, this prevents it from being
                        // added twice.
                        if(mOrderList.getHeaderViewsCount() == 0){
                            mOrderList.addHeaderView(mNoDataView);
                        }
                    }
                    mOrderListAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }

            super.handleMessage(msg);
        }

    }

    /**
     * The loading indicator is shown only when mSelf is set. setUserVisibleHint can run before
     * onCreateView, when mSelf is still null.
     */
    public void initData() {
        if (mSelf != null) {
            ((MTSimulatedStockTradingActivity) mSelf).showLoading();
        }
        getSimulatedtradingAPI().simulate(this, MTUserInfoManager.getInstance(mSelf).getAuthToken(),"CMI", null, null, null, null, null, null, null, null, null);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Every time the page becomes visible, a touch event is recorded and the orders are
        // reloaded, so the list is refreshed on each visit.
        if (isVisibleToUser) {
            MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(1001, "simulationDealRevokePage");
            initData();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResponse(Object body, String response_id, boolean Success) {
        // The loading dialog is dismissed for every response, before any checks, so it also closes
        // on failures.
        super.onResponse(body, response_id, Success);
        ((MTActivity)mSelf).dismissLoadingDialog();
        try {
            // A null body is turned into an MTException with this code. The catch below maps that
            // code to a network-error toast.
            if(body == null){
                throw new MTException(16777215);
            }
            String data = (String) body;
            // Only responses whose id contains "Simulate" are parsed; all others are ignored after
            // the dialog is dismissed.
            if(response_id.contains("Simulate")){
                MTBaseModel dm = FastJSONParser.getBean(data, MTBaseModel.class);
                if(dm != null){
                    String code = dm.getCode();
                    // On code "200", the view is not updated here. UPDATE_UI is posted, and
                    // UIHandler reads mDataModel on the main thread. Code "990502" goes to
                    // setTokenInvalid instead.
                    if("200".equals(code)){
                        mDataModel = dm.getResult();
                        if(mDataModel != null && mDataModel.getType() != null && mDataModel.getType().equals("CMI")){
                            mUIHandler.sendEmptyMessage(UPDATE_UI);
                        }
                    } else if ("990502".equals(code)) {
                        ((MTActivity)mSelf).setTokenInvalid((MTSimulatedStockTradingActivity) mSelf);
                    }else {
                        // Any other code shows the server's message as a toast.
                        Toast.makeText(mSelf, dm.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } catch (MTException e) {
            int   code = e.getCode();
            // Only the code thrown above produces a message; other MTException codes are silently
            // ignored.
            switch(code){
                case 16777215:
                    Toast.makeText(mSelf,R.string.string_net_error,Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    }

}
