/*
 * Shows six market sector tiles for one block type, fetching the sector list from the server and
 * painting each tile with the sector's name and rates and one sample stock from it. The first
 * fetch starts when the view is first built, and later ones come through refreshData while the
 * page is visible. A successful reply is stored in datas and an EventBus event is posted, and the
 * main-thread subscriber then redraws the tiles. Tapping a tile opens a detail list for the sector
 * at the same index.
 */
package com.ixrelor.moneytree.fragment.market;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.bean.MarketStock;
import com.ixrelor.moneytree.bean.StockBlock;
import com.ixrelor.moneytree.bean.enums.StockBlockType;
import com.ixrelor.moneytree.bean.events.MarketModuleEvent;
import com.ixrelor.moneytree.changeskin.SkinManager;
import com.ixrelor.moneytree.fragment.MTBaseFragment;
import com.ixrelor.moneytree.helper.HttpCallBack;
import com.ixrelor.moneytree.helper.NetHelper;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.util.MTColorTheme;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MTStringFilter;
import com.ixrelor.moneytree.util.MapParamsHelper;
import com.ixrelor.moneytree.view.AutoText;
import com.ixrelor.moneytree.view.sortlistview.SortListActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MTMarketModuleFragment extends MTBaseFragment implements IRefreshCommon, View.OnClickListener {
    /**
     * Set only through newInstance; getServerData reads its type, so a fragment built another way
     * fails on the first fetch.
     */
    private StockBlockType mType;
    private View           mContentView;
    /**
     * Last sector list from the server, written by the network callback and read by updateViews
     * and onClick; null until the first reply.
     */
    List<StockBlock>       datas;

    // 模块板块调用控件信息
    private View[]         mModulePlate;
    /**
     * Each of these arrays is indexed by tile position 0 to 5, matching MODULE_PLATES_ID.
     */
    private TextView[]     mModulePlateKindName;
    private TextView[]     mModulePlateKindChageRate;
    private TextView[]     mModulePlateLockName;
    private TextView[]     mModulePlateLockRate;
    private AutoText[]     mModulePlateDetailName;
    private TextView[]     mModulePlateDetailPrice;
    private AutoText[]     mModulePlateDetailChangeRate;

    private static final int PLATE_COUNT            = 6;
    /**
     * Layout ids of the six tiles, in the order that maps tile index to sector index in datas.
     */
    private static final int[] MODULE_PLATES_ID     = {
        R.id.module_plate1, R.id.module_plate2, R.id.module_plate3, R.id.module_plate4, R.id.module_plate5, R.id.module_plate6 };

    /**
     * Callers use this factory so the block type is set before onCreate runs.
     */
    public static MTBaseFragment newInstance(StockBlockType mType) {
        MTMarketModuleFragment fragment = new MTMarketModuleFragment();
        fragment.setmType(mType);
        return fragment;
    }

    private void setmType(StockBlockType mType) {
        this.mType = mType;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the whole fragment lifetime, not the view's, so a reply can reach
        // updateViews only after setupViews has filled the arrays when the view was first built.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view recreation, so setupViews and skin injection run
        // once; a reused view is first detached from its old parent, since a view can belong to
        // only one parent.
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.fragment_market_module, container, false);
            setupViews();
            SkinManager.getInstance().injectSkin(mContentView);
        } else {
            removeFromParent(mContentView);
        }
        return mContentView;
    }

    private void setupViews() {
        // 【模块板块 控件值填充】
        mModulePlate = new View[PLATE_COUNT];
        mModulePlateKindName = new TextView[PLATE_COUNT];
        mModulePlateKindChageRate = new TextView[PLATE_COUNT];
        mModulePlateLockName = new TextView[PLATE_COUNT];
        mModulePlateLockRate = new TextView[PLATE_COUNT];
        mModulePlateDetailName = new AutoText[PLATE_COUNT];
        mModulePlateDetailPrice = new TextView[PLATE_COUNT];
        mModulePlateDetailChangeRate = new AutoText[PLATE_COUNT];
        for (int i = 0; i < PLATE_COUNT; i++) {
            mModulePlate[i] = mContentView.findViewById(MODULE_PLATES_ID[i]);
            mModulePlate[i].setTag(i);
            mModulePlate[i].setOnClickListener(this);

            mModulePlateKindName[i] = (TextView) mModulePlate[i].findViewById(R.id.sensi_plate_kind);
            mModulePlateKindChageRate[i] = (TextView) mModulePlate[i].findViewById(R.id.sensi_plate_total_change_rate);
            mModulePlateLockName[i] = (TextView) mModulePlate[i].findViewById(R.id.sensi_plate_lock);
            mModulePlateLockRate[i] = (TextView) mModulePlate[i].findViewById(R.id.sensi_plate_lock_rate);
            mModulePlateDetailName[i] = (AutoText) mModulePlate[i].findViewById(R.id.sensi_plate_detail_name);
            mModulePlateDetailPrice[i] = (TextView) mModulePlate[i].findViewById(R.id.sensi_plate_detail_Price);
            mModulePlateDetailChangeRate[i] = (AutoText) mModulePlate[i].findViewById(R.id.sensi_plate_detail_change_rate);
        }

        // Starts the first fetch as soon as the tile views are bound.
        getServerData();
    }

    @Override
    public void refreshData(MTDataModel dataModel) {
        // Fetches only while the page is marked visible to the user, which avoids requests for
        // hidden pages.
        if (this.getUserVisibleHint()) {
            getServerData();
        }

    }

    /**
     * 设置颜色
     */
    private void setTextViewColor(TextView textView, float value, boolean changeBackrround) {
        // Signs are chosen by value: 1.234 gives red "+1.23%", -0.5 gives green "-0.50%", and 0
        // gives gray "0.00%"; the flag picks background or text color.
        if (value > 0) {
            if (changeBackrround) {
                textView.setBackgroundColor(MTConst.RED);
            } else {
                textView.setTextColor(MTConst.RED);
            }
            textView.setText("+" + String.format("%.2f", value) + "%");
        } else if (value < 0) {
            if (changeBackrround) {
                textView.setBackgroundColor(MTConst.GREEN);
            } else {
                textView.setTextColor(MTConst.GREEN);
            }
            textView.setText(String.format("%.2f", value) + "%");
        } else {
            if (changeBackrround) {
                textView.setBackgroundColor(MTColorTheme.getGray());
            } else {
                textView.setTextColor(MTColorTheme.getGray());
            }
            textView.setText(String.format("%.2f", value) + "%");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getTag() != null) {
            // The tag is the tile index set in setupViews, and the bounds check ignores taps
            // before data arrives or when the list is shorter.
            int index = (Integer) v.getTag();
            if (datas != null && index < datas.size()) {
                StockBlock block = datas.get(index);
                startBKXQ(block.getStockids(), block.getBname());
            }

        }
    }

    /**
     * 跳转到板块详情
     */
    public void startBKXQ(String stockids, String bname) {
        Intent intent = new Intent(getActivity(), SortListActivity.class);
        // The sort list screen is told which content to show by the enum's ordinal, with the
        // sector ids and name as its two string extras.
        intent.putExtra(SortListActivity.SORT_LIST_CONTENT, SortListActivity.SortListContent.BKXQ.ordinal());
        intent.putExtra(SortListActivity.SORT_LIST_EXTR_STR1, stockids);
        intent.putExtra(SortListActivity.SORT_LIST_EXTR_STR2, bname);
        startActivity(intent);
    }

    public void updateViews() {
        // Fewer than six sectors leaves every tile as it was, since each tile needs its own entry.
        if (datas == null || datas.size() < 6) return;
        for (int i = 0; i < PLATE_COUNT; i++) {
            StockBlock block = datas.get(i);

            if (mModulePlate[i] != null) {
                // Re-applied on every redraw, giving the same index tag and listener that
                // setupViews set.
                mModulePlate[i].setOnClickListener(this);
                mModulePlate[i].setTag(i);
            }

            // 取第一只有成交价的股票(最多看前三只)
            MarketStock stock;
            // An empty or missing stock list yields a blank MarketStock; otherwise the first of up
            // to three stocks with a trade price is used, falling back to the third even if it has
            // none.
            if (block.getBlock_stocks() == null || block.getBlock_stocks().size() <= 0) {
                stock = new MarketStock();

            } else {
                stock = block.getBlock_stocks().get(0);

                if (stock.getAtrade() == null && block.getBlock_stocks().size() > 1) {
                    stock = block.getBlock_stocks().get(1);

                    if (stock.getAtrade() == null && block.getBlock_stocks().size() > 2) {
                        stock = block.getBlock_stocks().get(2);
                    }

                }

            }
            mModulePlateKindName[i].setText(block.getBname());

            mModulePlateDetailName[i].setStr(stock.getScodename());
            mModulePlateDetailName[i].setColorText(getResources().getColor(R.color.chart_group_gray));

            mModulePlateDetailPrice[i].setText(String.format("%.2f", stock.getAtrade()));

            // The stock's raw rate is divided by 100 before formatting, so 250 becomes 2.5; a zero
            // rate leaves the text color as it was.
            float hotRate = stock.getAtraderate();

            mModulePlateDetailChangeRate[i].setStr(MTStringFilter.float2String(hotRate / 100f, 2, true, true));
            if (hotRate > 0) {
                mModulePlateDetailChangeRate[i].setColorText(getActivity().getResources().getColor(R.color.chart_group_red));
            } else if (hotRate < 0) {
                mModulePlateDetailChangeRate[i].setColorText(getActivity().getResources().getColor(R.color.st_a_little_green));
            }

            // The sector's total rate is shown as a colored background, and the second rate below
            // uses colored text.
            setTextViewColor(mModulePlateKindChageRate[i], block.getAtraderate(), true);
            mModulePlateLockName[i].setText(MTStringFilter.getChipDays2());
            setTextViewColor(mModulePlateLockRate[i], block.getSdl(), false);
        }

    }

    private void getServerData() {
        // The request path and the "0" and "6" arguments are fixed; only the block type varies by
        // instance.
        NetHelper.getPostJsonModelData(MapParamsHelper.getStockBlockMap("0", "6", mType.getType()), "tbdp/stock/product/tes",
                new HttpCallBack<MTDataModel>() {
                    @Override
                    public void onSuccess(MTDataModel dataModel) {
                        datas = dataModel.getStock_block();
                        // The event goes to every registered subscriber, so each live instance of
                        // this fragment redraws from its own datas.
                        EventBus.getDefault().post(new MarketModuleEvent());
                    }

                    // A failed request leaves datas and the tiles unchanged.
                    @Override
                    public void onFailure(String error) {

                    }
                }, this);
    }

    /**
     * Delivered on the main thread, so updateViews can touch views whatever thread the network
     * callback ran on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMarketModuleEvent(MarketModuleEvent event) {
        updateViews();
    }

}
