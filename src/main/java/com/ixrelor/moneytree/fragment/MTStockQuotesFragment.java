/*
 * Shows a stock-market overview screen: a header with two index cards and two rows of four plate
 * cards, above an expandable list of ranking groups. initData asks QuotationAPI for the market
 * data, and onResponse parses the JSON reply into per-ranking lists kept in fields, then posts
 * UPDATE_UI. UIHandler then fills the header, rebuilds the group order from the user's permission
 * switches and refreshes StockListAdapter. The adapter and the click handlers read those same
 * fields by position, with mGroupList mapping each group position to a ranking type. Taps either
 * store the chosen stock list in MTCacheStock and open the detail screen, or open plate and
 * ranking list screens through intent extras. A broadcast receiver registered in onAttach can flag
 * a reload for the next onCreateView.
 */
package com.ixrelor.moneytree.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrelor.moneytree.MTActivity;
import com.ixrelor.moneytree.MTDetailActivity;
import com.ixrelor.moneytree.MTPlateListActivity;
import com.ixrelor.moneytree.MTStockRankingListActivity;
import com.ixrelor.moneytree.MTStockSmlhbMoreActivity;
import com.ixrelor.moneytree.R;
import com.ixrelor.moneytree.api.QuotationAPI;
import com.ixrelor.moneytree.cache.MTCacheStock;
import com.ixrelor.moneytree.exception.MTException;
import com.ixrelor.moneytree.json.FastJSONParser;
import com.ixrelor.moneytree.manager.MTUserInfoManager;
import com.ixrelor.moneytree.model.MTBaseModel;
import com.ixrelor.moneytree.model.MTDataModel;
import com.ixrelor.moneytree.model.MTQuotationStock;
import com.ixrelor.moneytree.model.PlateinfoQuotation;
import com.ixrelor.moneytree.model.PrivateDragon;
import com.ixrelor.moneytree.model.Pstock;
import com.ixrelor.moneytree.util.MTConst;
import com.ixrelor.moneytree.util.MTLog;
import com.ixrelor.moneytree.util.MTTouchHistoryUtil;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class MTStockQuotesFragment extends MTBaseFragment implements ExpandableListView.OnChildClickListener,
        View.OnClickListener {
    /**
     * Message code that onResponse posts and UIHandler handles, so the header and list are redrawn
     * once new data has been stored.
     */
    final public static int UPDATE_UI = 1;

    private final String TAG = "MTStockQuotesFragment";

    /**
     * Number of cards in each plate row. Every plate view array is sized by it, and setHeaderData
     * fills exactly this many cards from indexes 0 to 3 of each plate list.
     */
    private final int PLATE_COUNT = 4;

    /**
     * Ranking group types, stored in mGroupList and matched in the switches below. They are not
     * group positions: setGroupList may leave out MARKET_STOCK_SMLH and MARKET_STOCK_CMLH, which
     * shifts the position of every later group.
     */
    private final int MARKET_STOCK_CMLH = 0;
    private final int MARKET_STOCK_CHANGE_HIGH = 1;
    private final int MARKET_STOCK_CHANGE_LOW = 2;
    private final int TURNOVER_RATE_HIGH = 3;
    private final int VALUE_HIGH = 4;
    private final int MARKET_STOCK_SMLH = 5;

    /**
     * Titles shown in the group header rows, one for each ranking type.
     */
    private final String GROUP_MARKET_STOCK_SMLH = "私募龙虎榜";
    private final String GROUP_MARKET_STOCK_LOCK = "筹码龙虎榜";
    private final String GROUP_MARKET_STOCK_CHANGE_HIGH = "涨幅榜";
    private final String GROUP_MARKET_STOCK_CHANGE_LOW = "跌幅榜";
    private final String GROUP_TURNOVER_RATE_HIGH = "换手率榜";
    private final String GROUP_VALUE_HIGH = "振幅榜";

    /**
     * Label and placeholder used on plate cards whose lock rate is missing, and in the titles of
     * the two permission groups.
     */
    private final String PLATE_LOCK_TITLE = "筹码锁定率";
    private final String NO_PERMISON = "权限不足";
    /**
     * Title used when the lock ranking's permission switch reads false at draw time: the group
     * name, two tabs, then the no-permission text in parentheses.
     */
    private final String NO_PERMISON_CMLH_TITLE = GROUP_MARKET_STOCK_LOCK + "\t\t(" + NO_PERMISON
            + ")";
    private final String NO_PERMISON_SMLH_TITLE = GROUP_MARKET_STOCK_SMLH + "\t\t(" + NO_PERMISON
            + ")";

    private View mContentView;
    /**
     * Context used for inflating, intents and the receiver. It is set by the constructor, or taken
     * from getActivity in setupViews when null, and is cast to MTActivity and Activity elsewhere,
     * so it must be the hosting activity.
     */
    private Context mSelf;
    private ExpandableListView mStockListView;
    private View mSZPlateView;
    private TextView mSZName;
    private TextView mSZPrice;
    private TextView mSZChangeValue;
    private TextView mSZChangeRate;
    private View mSZColorView;
    private View mSCPlateView;
    private TextView mSCName;
    private TextView mSCPrice;
    private TextView mSCChangeValue;
    private TextView mSCChangeRate;
    private View mSCColorView;
    /**
     * Header plate views and their text fields are held in parallel arrays of PLATE_COUNT entries,
     * so index i of each array belongs to the same card.
     */
    private View[] mMultiPlate;
    private View[] mSensiPlate;
    private TextView[] mMultiPlateKindName;
    private TextView[] mMultiPlateKindChageRate;
    private TextView[] mMultiPlateLockName;
    private TextView[] mMultiPlateLockRate;
    private TextView[] mMultiPlateDetailName;
    private TextView[] mMultiPlateDetailPrice;
    private TextView[] mMultiPlateDetailChangeRate;
    private TextView[] mSensiPlateKindName;
    private TextView[] mSensiPlateKindChageRate;
    private TextView[] mSensiPlateLockName;
    private TextView[] mSensiPlateLockRate;
    private TextView[] mSensiPlateDetailName;
    private TextView[] mSensiPlateDetailPrice;
    private TextView[] mSensiPlateDetailChangeRate;

    private ImageView mMultiPlateMore;
    private ImageView mSensiPlateMore;

    /**
     * Adapter created once in setupViews and refreshed by UIHandler after each update.
     */
    private BaseExpandableListAdapter mStockListAdapter;
    /**
     * Parallel lists filled by setupIntentList or setupIntentListFromDragon just before the detail
     * screen opens; index i of each list describes the same stock.
     */
    private ArrayList<String> mStockIDList;
    private ArrayList<Integer> mMarketIDList;
    private ArrayList<String> mStockNameList;
    /**
     * Data from the last successful response, replaced as a whole in onResponse. Each list stays
     * null until then, and the adapter treats null as an empty group.
     */
    private List<MTQuotationStock> mIndexInfo;
    private List<MTQuotationStock> mMarketStockChangeHigh;
    private List<MTQuotationStock> mMarketStockChangeLow;
    private List<MTQuotationStock> mTurnOverRateHigh;
    private List<MTQuotationStock> mValueHigh;
    private List<PlateinfoQuotation> mPlateinfoQuotations;
    private List<PlateinfoQuotation> mMultiPlateinfoQuotations;
    private List<PlateinfoQuotation> mSensiPlateinfoQuotations;
    private List<MTQuotationStock> mSdlStockl;
    private List<PrivateDragon> mSMLHB;

    /**
     * Result object of the last response with code "200" and a non-null result.
     */
    private MTDataModel mDataModel;

    private QuotationAPI mQuotationAPI;

    private Handler mUIHandler;
    /**
     * True until the first UPDATE_UI has expanded every group, so later refreshes keep whatever
     * groups the user expanded or collapsed.
     */
    private Boolean mIsFirstShowFragment;
    private Drawable mUpArrowImage;
    private Drawable mDownArrowImage;
    private Boolean mIsVisibleBoolean;

    /**
     * Fetched lazily by setGroupList and read by getGroupView for the permission switches, so
     * getGroupView relies on setGroupList having run first.
     */
    private MTUserInfoManager userInfo;

    /**
     * Receiver registered in onAttach and unregistered in onDetach; it only sets
     * mbNeedRefreshView.
     */
    BroadcastReceiver mBroadcastReceiver;

    /**
     * Stores the given context; setupViews falls back to getActivity when it is null.
     */
    public MTStockQuotesFragment(Context context) {
        mSelf = context;
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The content view is inflated and wired only once and then reused whenever the view is
        // re-created. On reuse it is first detached from its old parent, because Android refuses
        // to add a view that already has a parent.
        if (mContentView == null) {
            mContentView = inflater.inflate(R.layout.stock_quotes, null);
            setupViews();
        } else {
            removeFromParent(mContentView);
        }
        // A refresh requested by the broadcast receiver is done here once and the flag is cleared,
        // so a later re-creation without a new broadcast does not reload.
        if (mbNeedRefreshView) {
            mbNeedRefreshView = false;
            initData();
        }
        return mContentView;
    }

    /**
     * Creates the selection lists, group order, adapter and handler. setGroupList runs before the
     * adapter is attached because getGroupCount reads mGroupList, and the header and footer are
     * added before setAdapter, which older list views require.
     */
    private void setupViews() {
        mStockIDList = new ArrayList<String>();
        mStockNameList = new ArrayList<String>();
        mMarketIDList = new ArrayList<Integer>();
        if (mSelf == null) {
            mSelf = getActivity();
        }
        setGroupList();
        mStockListAdapter = new StockListAdapter(mSelf);
        mStockListView = (ExpandableListView) mContentView.findViewById(R.id.stock_list);
        addHeaderView();
        addFooterView();
        mStockListView.setAdapter(mStockListAdapter);
        mStockListView.setOnChildClickListener(this);
        mIsFirstShowFragment = true;
        // The no-argument Handler constructor binds UIHandler to the looper of the thread running
        // onCreateView, so UPDATE_UI work runs there.
        mUIHandler = new UIHandler();
        mUpArrowImage = getResources().getDrawable(R.drawable.arrow_red_up);
        mDownArrowImage = getResources().getDrawable(R.drawable.arrow_green_down);
    }

    @SuppressLint("InflateParams")
    protected void addHeaderView() {
        // The header layout is added to the list as a non-selectable header, so it scrolls
        // together with the groups.
        View view = LayoutInflater.from(mSelf).inflate(R.layout.stock_quotes_header, null);
        mSZPlateView = view.findViewById(R.id.sz_plate);
        mSZName = (TextView) mSZPlateView.findViewById(R.id.plate_title);
        mSZPrice = (TextView) mSZPlateView.findViewById(R.id.plate_price);
        mSZChangeValue = (TextView) mSZPlateView.findViewById(R.id.plate_change_value);
        mSZChangeRate = (TextView) mSZPlateView.findViewById(R.id.plate_change_rate);
        mSZChangeRate.setTextColor(MTConst.SIMPLE_WHITE);
        mSZChangeValue.setTextColor(MTConst.SIMPLE_WHITE);
        mSZColorView = mSZPlateView.findViewById(R.id.color_line);
        mSZPlateView.setOnClickListener(this);
        mSCPlateView = view.findViewById(R.id.sc_plate);
        mSCName = (TextView) mSCPlateView.findViewById(R.id.plate_title);
        mSCPrice = (TextView) mSCPlateView.findViewById(R.id.plate_price);
        mSCChangeValue = (TextView) mSCPlateView.findViewById(R.id.plate_change_value);
        mSCChangeRate = (TextView) mSCPlateView.findViewById(R.id.plate_change_rate);
        mSCChangeValue.setTextColor(MTConst.SIMPLE_WHITE);
        mSCChangeRate.setTextColor(MTConst.SIMPLE_WHITE);
        mSCColorView = mSCPlateView.findViewById(R.id.color_line);
        mSCPlateView.setOnClickListener(this);

        // The four multi plate and four sensi plate cards share this fragment as their click
        // listener; onClick tells them apart by view ID.
        mMultiPlate = new View[PLATE_COUNT];
        mMultiPlate[0] = view.findViewById(R.id.multi_plate1);
        mMultiPlate[1] = view.findViewById(R.id.multi_plate2);
        mMultiPlate[2] = view.findViewById(R.id.multi_plate3);
        mMultiPlate[3] = view.findViewById(R.id.multi_plate4);
        mSensiPlate = new View[PLATE_COUNT];
        mSensiPlate[0] = view.findViewById(R.id.sensi_plate1);
        mSensiPlate[1] = view.findViewById(R.id.sensi_plate2);
        mSensiPlate[2] = view.findViewById(R.id.sensi_plate3);
        mSensiPlate[3] = view.findViewById(R.id.sensi_plate4);


        mMultiPlate[0].setOnClickListener(this);
        mMultiPlate[1].setOnClickListener(this);
        mMultiPlate[2].setOnClickListener(this);
        mMultiPlate[3].setOnClickListener(this);

        mSensiPlate[0].setOnClickListener(this);
        mSensiPlate[1].setOnClickListener(this);
        mSensiPlate[2].setOnClickListener(this);
        mSensiPlate[3].setOnClickListener(this);

        mMultiPlateKindName = new TextView[PLATE_COUNT];
        mMultiPlateKindChageRate = new TextView[PLATE_COUNT];
        mMultiPlateLockName = new TextView[PLATE_COUNT];
        mMultiPlateLockRate = new TextView[PLATE_COUNT];
        mMultiPlateDetailName = new TextView[PLATE_COUNT];
        mMultiPlateDetailPrice = new TextView[PLATE_COUNT];
        mMultiPlateDetailChangeRate = new TextView[PLATE_COUNT];
        mSensiPlateKindName = new TextView[PLATE_COUNT];
        mSensiPlateKindChageRate = new TextView[PLATE_COUNT];
        mSensiPlateLockName = new TextView[PLATE_COUNT];
        mSensiPlateLockRate = new TextView[PLATE_COUNT];
        mSensiPlateDetailName = new TextView[PLATE_COUNT];
        mSensiPlateDetailPrice = new TextView[PLATE_COUNT];
        mSensiPlateDetailChangeRate = new TextView[PLATE_COUNT];
        // Every card uses the same child IDs inside its own layout, so each lookup goes through
        // the card view rather than the header root.
        for (int i = 0; i < PLATE_COUNT; i++) {
            mMultiPlateKindName[i] = (TextView) mMultiPlate[i].findViewById(R.id.multi_plate_kind);
            mMultiPlateKindChageRate[i] = (TextView) mMultiPlate[i]
                    .findViewById(R.id.multi_plate_total_change_rate);
            mMultiPlateLockName[i] = (TextView) mMultiPlate[i].findViewById(R.id.multi_plate_lock);
            mMultiPlateLockRate[i] = (TextView) mMultiPlate[i]
                    .findViewById(R.id.multi_plate_lock_rate);
            mMultiPlateDetailName[i] = (TextView) mMultiPlate[i]
                    .findViewById(R.id.multi_plate_detail_name);
            mMultiPlateDetailPrice[i] = (TextView) mMultiPlate[i]
                    .findViewById(R.id.multi_plate_detail_Price);
            mMultiPlateDetailChangeRate[i] = (TextView) mMultiPlate[i]
                    .findViewById(R.id.multi_plate_detail_change_rate);

            mSensiPlateKindName[i] = (TextView) mSensiPlate[i].findViewById(R.id.sensi_plate_kind);
            mSensiPlateKindChageRate[i] = (TextView) mSensiPlate[i]
                    .findViewById(R.id.sensi_plate_total_change_rate);
            mSensiPlateLockName[i] = (TextView) mSensiPlate[i].findViewById(R.id.sensi_plate_lock);
            mSensiPlateLockRate[i] = (TextView) mSensiPlate[i]
                    .findViewById(R.id.sensi_plate_lock_rate);
            mSensiPlateDetailName[i] = (TextView) mSensiPlate[i]
                    .findViewById(R.id.sensi_plate_detail_name);
            mSensiPlateDetailPrice[i] = (TextView) mSensiPlate[i]
                    .findViewById(R.id.sensi_plate_detail_Price);
            mSensiPlateDetailChangeRate[i] = (TextView) mSensiPlate[i]
                    .findViewById(R.id.sensi_plate_detail_change_rate);
        }
        mMultiPlateMore = (ImageView) view.findViewById(R.id.multi_plate_more);
        mSensiPlateMore = (ImageView) view.findViewById(R.id.sensi_plate_more);
        mMultiPlateMore.setOnClickListener(this);
        mSensiPlateMore.setOnClickListener(this);
        mStockListView.addHeaderView(view, null, false);
    }

    @SuppressLint("InflateParams")
    private void addFooterView() {
        // Transparent, non-selectable footer placed after the last group.
        View view = LayoutInflater.from(mSelf).inflate(R.layout.transparent_bottom, null);
        mStockListView.addFooterView(view, null, false);

    }

    /**
     * Fills the header from the stored data. Each block runs only when its list is large enough:
     * at least two index entries, and at least four plates in a row. When a list is short or null,
     * those views keep whatever they showed before.
     */
    private void setHeaderData() {
        if (mIndexInfo != null && mIndexInfo.size() >= 2) {
            // Every index entry is visited. An entry whose ID contains "000001" goes to the SZ
            // card and any other entry goes to the SC card, so with more than two entries the SC
            // card ends up showing the last entry that does not match.
            for (int i = 0; i < mIndexInfo.size(); i++) {
                MTQuotationStock ps = mIndexInfo.get(i);
                String id = ps.getStockID();
                String name = ps.getStockName();
                float price = ps.getClose();
                float changeValue = ps.getChangeValue();
                // The rate is scaled by 100 before display; for example 0.0123 becomes 1.23 and
                // setChangeRateText shows it as "+1.23%".
                float changeRate = ps.getChangeRate() * 100;
                if (id.contains("000001")) {
                    mSZName.setText(name);
                    // The price text and the colour line turn RED above zero, GREEN below zero and
                    // WHITE at zero. Only a positive change value gets an explicit "+", since the
                    // format already prints the minus sign.
                    if (changeRate > 0) {
                        mSZPrice.setTextColor(MTConst.RED);
                        mSZColorView.setBackgroundColor(MTConst.RED);
                        mSZChangeValue.setText("+" + String.format("%.2f", changeValue));
                    } else if (changeRate < 0) {
                        mSZPrice.setTextColor(MTConst.GREEN);
                        mSZColorView.setBackgroundColor(MTConst.GREEN);
                        mSZChangeValue.setText(String.format("%.2f", changeValue));
                    } else {
                        mSZPrice.setTextColor(MTConst.WHITE);
                        mSZColorView.setBackgroundColor(MTConst.WHITE);
                        mSZChangeValue.setText(String.format("%.2f", changeValue));
                    }

                    mSZPrice.setText(String.format("%.2f", price));
                    setChangeRateText(mSZChangeRate, changeRate, true);
                } else {
                    mSCName.setText(name);
                    if (changeRate > 0) {
                        mSCPrice.setTextColor(MTConst.RED);
                        mSCColorView.setBackgroundColor(MTConst.RED);
                        mSCChangeValue.setText(String.format("+%.2f", changeValue));
                    } else if (changeRate < 0) {
                        mSCPrice.setTextColor(MTConst.GREEN);
                        mSCColorView.setBackgroundColor(MTConst.GREEN);
                        mSCChangeValue.setText(String.format("%.2f", changeValue));
                    } else {
                        mSCPrice.setTextColor(MTConst.WHITE);
                        // At zero the SC colour line uses GRAY_TEXT, while the SZ card uses WHITE.
                        mSCColorView.setBackgroundColor(MTConst.GRAY_TEXT);
                        mSCChangeValue.setText(String.format("%.2f", changeValue));
                    }

                    mSCPrice.setText(String.format("%.2f", price));
                    setChangeRateText(mSCChangeRate, changeRate, true);
                }
            }
        }

        // Each of the four cards shows its plate's name and change rate, plus the stock at index 0
        // of that plate's stock list.
        if (mMultiPlateinfoQuotations != null && mMultiPlateinfoQuotations.size() >= 4) {
            for (int i = 0; i < PLATE_COUNT; i++) {

                String multiPlateKindName = mMultiPlateinfoQuotations.get(i).getPlateName();

                // The plate change rate goes to setChangeRateText without scaling, so a value of
                // 2.5 shows as "+2.50%".
                float multiPlateKindChageRate = mMultiPlateinfoQuotations.get(i).getChangeRate();
                String multiPlateLockName = PLATE_LOCK_TITLE;

                List<Pstock> pstocks = mMultiPlateinfoQuotations.get(i).getStockData();
                String multiPlateDetailName = pstocks.get(0).getStockName();
                float multiPlateDetailPrice = pstocks.get(0).getPrice();
                // The stock's own change rate is scaled by 100; for example -0.005 shows as
                // "-0.50%" and 0.021 shows as "+2.10%".
                float multiPlateDetailChangeRate = pstocks.get(0).getChangeRate();

                mMultiPlateKindName[i].setText(multiPlateKindName);
                mMultiPlateDetailName[i].setText(multiPlateDetailName);

                mMultiPlateDetailPrice[i].setText(String.format("%.2f", multiPlateDetailPrice));
                if (multiPlateDetailChangeRate > 0) {
                    mMultiPlateDetailChangeRate[i].setText("+"
                            + String.format("%.2f", multiPlateDetailChangeRate * 100) + "%");
                } else {
                    mMultiPlateDetailChangeRate[i].setText(String.format("%.2f",
                            multiPlateDetailChangeRate * 100) + "%");
                }

                setChangeRateText(mMultiPlateKindChageRate[i], multiPlateKindChageRate, false);

                // A null or empty lock rate string shows the no-permission text in SIMPLE_WHITE.
                // Otherwise the string is parsed as a float and shown unscaled, with a red or
                // green background set by its sign.
                if (mMultiPlateinfoQuotations.get(i).getSdl() == null
                        || mMultiPlateinfoQuotations.get(i).getSdl().isEmpty()) {
                    mMultiPlateLockName[i].setText(multiPlateLockName);
                    mMultiPlateLockRate[i].setTextColor(MTConst.SIMPLE_WHITE);
                    mMultiPlateLockRate[i].setText(NO_PERMISON);
                } else {
                    float multiPlateLockRate = Float.valueOf(mMultiPlateinfoQuotations.get(i)
                            .getSdl());
                    mMultiPlateLockName[i].setText(multiPlateLockName);
                    setChangeRateText(mMultiPlateLockRate[i], multiPlateLockRate, false);
                }
            }
        }

        // Same layout rules as the multi plate row, applied to mSensiPlateinfoQuotations and the
        // sensi card arrays.
        if (mSensiPlateinfoQuotations != null && mSensiPlateinfoQuotations.size() >= 4) {
            for (int i = 0; i < PLATE_COUNT; i++) {
                String sensiPlateKindName = mSensiPlateinfoQuotations.get(i).getPlateName();
                float sensiPlateKindChageRate = mSensiPlateinfoQuotations.get(i).getChangeRate();
                String sensiPlateLockName = PLATE_LOCK_TITLE;
                float sensiPlateLockRate = 0.0f;

                List<Pstock> pstocks = mSensiPlateinfoQuotations.get(i).getStockData();
                String sensiPlateDetailName = pstocks.get(0).getStockName();
                float sensiPlateDetailPrice = pstocks.get(0).getPrice();
                float sensiPlateDetailChangeRate = pstocks.get(0).getChangeRate();

                mSensiPlateKindName[i].setText(sensiPlateKindName);
                mSensiPlateDetailName[i].setText(sensiPlateDetailName);

                mSensiPlateDetailPrice[i].setText(String.format("%.2f", sensiPlateDetailPrice));
                if (sensiPlateDetailChangeRate > 0) {
                    mSensiPlateDetailChangeRate[i].setText("+"
                            + String.format("%.2f", sensiPlateDetailChangeRate * 100) + "%");
                } else {
                    mSensiPlateDetailChangeRate[i].setText(String.format("%.2f",
                            sensiPlateDetailChangeRate * 100) + "%");
                }

                setChangeRateText(mSensiPlateKindChageRate[i], sensiPlateKindChageRate, false);

                if (mSensiPlateinfoQuotations.get(i).getSdl() == null
                        || mSensiPlateinfoQuotations.get(i).getSdl().isEmpty()) {
                    mSensiPlateLockName[i].setText(sensiPlateLockName);
                    mSensiPlateLockRate[i].setTextColor(MTConst.SIMPLE_WHITE);
                    mSensiPlateLockRate[i].setText(NO_PERMISON);
                } else {
                    sensiPlateLockRate =
                            Float.valueOf(mSensiPlateinfoQuotations.get(i)
                                    .getSdl());
                    mSensiPlateLockName[i].setText(sensiPlateLockName);
                    setChangeRateText(mSensiPlateLockRate[i], sensiPlateLockRate, false);
                }
            }
        }
    }

    /**
     * Formats a rate with two decimals and a percent sign without scaling it, so callers pass
     * values that are already in percent. Positive values get a "+" prefix. For list and plate
     * cells the background is RED or GREEN by sign; for titles (isTitle true) and for zero it is
     * always SIMPLE_WHITE. Text colour is left untouched. Example: -0.456 gives "-0.46%" on GREEN
     * when isTitle is false.
     */
    private void setChangeRateText(TextView tv, float rate, boolean isTitle) {
        if (rate > 0) {
            if (isTitle) {
                tv.setBackgroundColor(MTConst.SIMPLE_WHITE);
            } else {
                tv.setBackgroundColor(MTConst.RED);
            }

            tv.setText("+" + String.format("%.2f", rate) + "%");
        } else if (rate < 0) {
            if (isTitle) {
                tv.setBackgroundColor(MTConst.SIMPLE_WHITE);
            } else {
                tv.setBackgroundColor(MTConst.GREEN);
            }
            tv.setText(String.format("%.2f", rate) + "%");
        } else {
            tv.setBackgroundColor(MTConst.SIMPLE_WHITE);
            tv.setText(String.format("%.2f", rate) + "%");
        }
    }

    /**
     * Maps the group position to its ranking type through mGroupList, copies that ranking's rows
     * into the three selection lists and opens the detail screen at the tapped row. When the
     * ranking list is null the method returns before anything is cached or started. Every path
     * returns false.
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                int childPosition, long id) {
        int groupType = mGroupList.get(groupPosition);

        switch (groupType) {
            case MARKET_STOCK_CMLH:
                // 筹码龙虎榜
                if (mSdlStockl != null) {
                    setupIntentList(mSdlStockl);
                } else {
                    return false;
                }
                break;
            case MARKET_STOCK_CHANGE_HIGH:
                // 涨幅榜
                if (mMarketStockChangeHigh != null) {
                    setupIntentList(mMarketStockChangeHigh);
                } else {
                    return false;
                }
                break;
            case MARKET_STOCK_CHANGE_LOW:
                // 跌幅榜
                if (mMarketStockChangeLow != null) {
                    setupIntentList(mMarketStockChangeLow);
                } else {
                    return false;
                }
                break;
            case TURNOVER_RATE_HIGH:
                // 换手率榜
                if (mTurnOverRateHigh != null) {
                    setupIntentList(mTurnOverRateHigh);
                } else {
                    return false;
                }
                break;
            case VALUE_HIGH:
                // 振幅榜
                if (mValueHigh != null) {
                    setupIntentList(mValueHigh);
                } else {
                    return false;
                }
                break;
            case MARKET_STOCK_SMLH:
                // 私募龙虎榜
                if (mSMLHB != null) {
                    setupIntentListFromDragon(mSMLHB);
                } else {
                    return false;
                }
                break;
            default:
                break;
        }

        // The intent carries no extras. The selection goes into the shared MTCacheStock instance,
        // which is cleared first so no earlier selection remains, and the row index is
        // childPosition into the lists filled just above.
        Intent intent = new Intent(mSelf, MTDetailActivity.class);
        MTCacheStock cacheStock = MTCacheStock.getInstance();
        cacheStock.clear();
        cacheStock.setIndex(childPosition);
        cacheStock.setIdList(mStockIDList);
        cacheStock.setMarketIdList(mMarketIDList);
        cacheStock.setNameList(mStockNameList);
        startActivity(intent);

        return false;
    }

    /**
     * Rebuilds the three selection lists from a ranking in one pass, so index i in each list
     * refers to the same row and lines up with childPosition in onChildClick. It returns without
     * change if called before setupViews has created the lists. Example: rows A and B give names
     * [A, B], with IDs and market IDs in the same order, and childPosition 1 selects B.
     */
    private void setupIntentList(List<MTQuotationStock> list) {
        if (mStockIDList == null || mMarketIDList == null) {
            return;
        }
        int n = list.size();
        mStockIDList.clear();
        mMarketIDList.clear();
        mStockNameList.clear();
        for (int i = 0; i < n; i++) {
            MTQuotationStock ps = list.get(i);
            String name = ps.getStockName();
            String id = ps.getStockID();
            int marketId = ps.getMarketID();
            mStockNameList.add(name);
            mStockIDList.add(id);
            mMarketIDList.add(marketId);
        }
    }

    /**
     * Same as setupIntentList, for the private-fund ranking entries.
     */
    private void setupIntentListFromDragon(List<PrivateDragon> list) {
        if (mStockIDList == null || mMarketIDList == null) {
            return;
        }
        mStockIDList.clear();
        mMarketIDList.clear();
        mStockNameList.clear();
        for (PrivateDragon sd : list) {
            mStockNameList.add(sd.getStockName());
            mStockIDList.add(sd.getStockID());
            // The entry's market ID is a string and is parsed into an Integer here; a non-numeric
            // value throws NumberFormatException.
            mMarketIDList.add(Integer.valueOf(sd.getMarketID()));
        }
    }

    /**
     * Maps group position to ranking type and is rebuilt by setGroupList. It is created together
     * with the instance, so getGroupCount never sees null.
     */
    private List<Integer> mGroupList = new ArrayList<Integer>();

    /**
     * Opens the ranking list screen, passing the list type, per-column sort flags, column title
     * resource IDs, a title resource ID and one extra flag under fixed extra keys. It then plays
     * the slide-in transition, which needs mSelf to be an Activity.
     */
    private void startStockRankingIntent(String type, int[] sortType, int[] columns, int title, boolean extraSwitch) {
        Intent intent = new Intent(mSelf, MTStockRankingListActivity.class);
        intent.putExtra("LIST_TYPE", type);
        intent.putExtra("LIST_SORT_TYPE", sortType);
        intent.putExtra("LIST_COLUMNS", columns);
        intent.putExtra("LIST_TITLE", title);
        intent.putExtra("LIST_ATTACH", extraSwitch);
        startActivity(intent);
        ((Activity) mSelf).overridePendingTransition(R.anim.come_from_right, R.anim.move_to_left);
    }

    /**
     * Handles header taps. The index cards open the detail screen through MTCacheStock with a
     * fixed ID and market ID. Each plate card opens the plate list for its own entry, and the two
     * more buttons open the ranking list for a whole plate row.
     */
    @Override
    public void onClick(View v) {
        String title;
        String plateid;
        switch (v.getId()) {
            case R.id.sz_plate:
                // Acts only after a response has arrived; the name is read back from the card's
                // text view rather than from mIndexInfo.
                if (mIndexInfo != null) {
                    Intent intent = new Intent(mSelf, MTDetailActivity.class);
                    MTCacheStock cacheStock = MTCacheStock.getInstance();
                    cacheStock.clear();
                    cacheStock.setName(mSZName.getText().toString());
                    cacheStock.setId("000001");
                    cacheStock.setMarketId(1);
                    startActivity(intent);
                }
                break;
            case R.id.sc_plate:
                if (mIndexInfo != null) {
                    Intent intent = new Intent(mSelf, MTDetailActivity.class);
                    MTCacheStock cacheStock = MTCacheStock.getInstance();
                    cacheStock.clear();
                    cacheStock.setName(mSCName.getText().toString());
                    cacheStock.setId("399001");
                    cacheStock.setMarketId(2);
                    startActivity(intent);
                }
                break;
            case R.id.multi_plate1:
                // Each plate card first checks that its index exists in the list; for example the
                // third card needs at least three entries. Only then does it record the touch
                // event and open the plate list with that plate's name and ID.
                if (mMultiPlateinfoQuotations == null || mMultiPlateinfoQuotations.size() <= 0) {
                    return;
                }
                MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(Integer.valueOf(1001),
                        "blockStockList");
                title = mMultiPlateinfoQuotations.get(0).getPlateName();
                plateid = mMultiPlateinfoQuotations.get(0).getPlateID();
                Intent intent1 = new Intent(mSelf, MTPlateListActivity.class);
                intent1.putExtra("PLATE_NAME", title);
                intent1.putExtra("PLATE_ID", plateid);
                startActivity(intent1);
                ((Activity) mSelf).overridePendingTransition(R.anim.come_from_right, R.anim.move_to_left);
                break;
            case R.id.multi_plate2:
                if (mMultiPlateinfoQuotations == null || mMultiPlateinfoQuotations.size() <= 1) {
                    return;
                }
                MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(Integer.valueOf(1001),
                        "blockStockList");
                title = mMultiPlateinfoQuotations.get(1).getPlateName();
                plateid = mMultiPlateinfoQuotations.get(1).getPlateID();
                Intent intent2 = new Intent(mSelf, MTPlateListActivity.class);
                intent2.putExtra("PLATE_NAME", title);
                intent2.putExtra("PLATE_ID", plateid);
                startActivity(intent2);
                ((Activity) mSelf).overridePendingTransition(R.anim.come_from_right, R.anim.move_to_left);
                break;
            case R.id.multi_plate3:
                if (mMultiPlateinfoQuotations == null || mMultiPlateinfoQuotations.size() <= 2) {
                    return;
                }
                MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(Integer.valueOf(1001),
                        "blockStockList");
                title = mMultiPlateinfoQuotations.get(2).getPlateName();
                plateid = mMultiPlateinfoQuotations.get(2).getPlateID();
                Intent intent3 = new Intent(mSelf, MTPlateListActivity.class);
                intent3.putExtra("PLATE_NAME", title);
                intent3.putExtra("PLATE_ID", plateid);
                startActivity(intent3);
                ((Activity) mSelf).overridePendingTransition(R.anim.come_from_right, R.anim.move_to_left);
                break;
            case R.id.multi_plate4:
                if (mMultiPlateinfoQuotations == null || mMultiPlateinfoQuotations.size() <= 3) {
                    return;
                }
                MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(Integer.valueOf(1001),
                        "blockStockList");
                title = mMultiPlateinfoQuotations.get(3).getPlateName();
                plateid = mMultiPlateinfoQuotations.get(3).getPlateID();
                Intent intent4 = new Intent(mSelf, MTPlateListActivity.class);
                intent4.putExtra("PLATE_NAME", title);
                intent4.putExtra("PLATE_ID", plateid);
                startActivity(intent4);
                ((Activity) mSelf).overridePendingTransition(R.anim.come_from_right, R.anim.move_to_left);
                break;
            case R.id.multi_plate_more:

                if (mMultiPlateinfoQuotations != null) {
                    MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(Integer.valueOf(1001),
                            "blockStockList");
                    // The sort and column arrays both have four entries, and the third sort entry,
                    // SORT_DESC, is the only non-zero one.
                    String type = "ZH_PLATE";
                    int[] sort = new int[]{0, 0, MTStockRankingListActivity.SORT_DESC, 0};
                    int[] columns = new int[]{R.string.string_plate_name, R.string.string_change_rate, R.string.string_plate_lock_title, R.string.string_led_rising_shares};
                    int title_ = R.string.string_multi_plate;
                    startStockRankingIntent(type, sort, columns, title_, false);
                }

                break;
            case R.id.sensi_plate1:
                if (mSensiPlateinfoQuotations == null || mSensiPlateinfoQuotations.size() <= 0) {
                    return;
                }
                MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(Integer.valueOf(1001),
                        "blockStockList");
                title = mSensiPlateinfoQuotations.get(0).getPlateName();
                plateid = mSensiPlateinfoQuotations.get(0).getPlateID();
                Intent intent5 = new Intent(mSelf, MTPlateListActivity.class);
                intent5.putExtra("PLATE_NAME", title);
                intent5.putExtra("PLATE_ID", plateid);
                startActivity(intent5);
                ((Activity) mSelf).overridePendingTransition(R.anim.come_from_right, R.anim.move_to_left);
                break;
            case R.id.sensi_plate2:
                if (mSensiPlateinfoQuotations == null || mSensiPlateinfoQuotations.size() <= 1) {
                    return;
                }
                MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(Integer.valueOf(1001),
                        "blockStockList");
                title = mSensiPlateinfoQuotations.get(1).getPlateName();
                plateid = mSensiPlateinfoQuotations.get(1).getPlateID();
                Intent intent6 = new Intent(mSelf, MTPlateListActivity.class);
                intent6.putExtra("PLATE_NAME", title);
                intent6.putExtra("PLATE_ID", plateid);
                startActivity(intent6);
                ((Activity) mSelf).overridePendingTransition(R.anim.come_from_right, R.anim.move_to_left);
                break;
            case R.id.sensi_plate3:
                if (mSensiPlateinfoQuotations == null || mSensiPlateinfoQuotations.size() <= 2) {
                    return;
                }
                MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(Integer.valueOf(1001),
                        "blockStockList");
                title = mSensiPlateinfoQuotations.get(2).getPlateName();
                plateid = mSensiPlateinfoQuotations.get(2).getPlateID();
                Intent intent7 = new Intent(mSelf, MTPlateListActivity.class);
                intent7.putExtra("PLATE_NAME", title);
                intent7.putExtra("PLATE_ID", plateid);
                startActivity(intent7);
                ((Activity) mSelf).overridePendingTransition(R.anim.come_from_right, R.anim.move_to_left);
                break;
            case R.id.sensi_plate4:
                if (mSensiPlateinfoQuotations == null || mSensiPlateinfoQuotations.size() <= 3) {
                    return;
                }
                MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(Integer.valueOf(1001),
                        "blockStockList");
                title = mSensiPlateinfoQuotations.get(3).getPlateName();
                plateid = mSensiPlateinfoQuotations.get(3).getPlateID();
                Intent intent8 = new Intent(mSelf, MTPlateListActivity.class);
                intent8.putExtra("PLATE_NAME", title);
                intent8.putExtra("PLATE_ID", plateid);
                startActivity(intent8);
                ((Activity) mSelf).overridePendingTransition(R.anim.come_from_right, R.anim.move_to_left);
                break;
            case R.id.sensi_plate_more:
                // Same as the multi plate more button, but with type "MG_PLATE" and the sensi
                // plate title.
                if (mSensiPlateinfoQuotations != null) {
                    MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(Integer.valueOf(1001),
                            "blockStockList");
                    String type = "MG_PLATE";
                    int[] sort = new int[]{0, 0, MTStockRankingListActivity.SORT_DESC, 0};
                    int[] columns = new int[]{R.string.string_plate_name, R.string.string_change_rate, R.string.string_plate_lock_title, R.string.string_led_rising_shares};
                    int title_ = R.string.string_sensi_plate;
                    startStockRankingIntent(type, sort, columns, title_, false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds the group order: the private fund group first and the lock group second, each only
     * when the user's switch is on, then the four market rankings. Example: with only the lock
     * switch on the order is CMLH, CHANGE_HIGH, CHANGE_LOW, TURNOVER_RATE_HIGH, VALUE_HIGH, so
     * position 0 is the lock group.
     */
    private void setGroupList() {
        mGroupList.clear();
        if (userInfo == null)
            userInfo = MTUserInfoManager.getInstance(mSelf);

        if (userInfo.getSwitchSMLH())
            mGroupList.add(MARKET_STOCK_SMLH);
        if (userInfo.getSwitchCMLH())
            mGroupList.add(MARKET_STOCK_CMLH);
        mGroupList.add(MARKET_STOCK_CHANGE_HIGH);
        mGroupList.add(MARKET_STOCK_CHANGE_LOW);
        mGroupList.add(TURNOVER_RATE_HIGH);
        mGroupList.add(VALUE_HIGH);
    }

    /**
     * Starts the market data request. The host must be an MTActivity for the loading dialog, which
     * onResponse dismisses. The API instance is created once and reused for later requests.
     */
    public void initData() {
        ((MTActivity) mSelf).showLoadingDialog();
        if (mQuotationAPI == null) {
            mQuotationAPI = new QuotationAPI();
        }
        mQuotationAPI.getStockMarket(this, null);
    }

    /**
     * Each time the fragment becomes visible it records a touch event and reloads the market data;
     * when it is hidden, only the visibility flag is cleared.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            MTTouchHistoryUtil.getInstance(getActivity()).saveTouchEvent(Integer.valueOf(1001),
                    "stockMartHP");
            mIsVisibleBoolean = true;
            initData();
        } else {
            mIsVisibleBoolean = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Handles the market data reply. The loading dialog is dismissed first, so it closes on every
     * outcome. A null reply throws MTException, which the catch below absorbs, so nothing is
     * updated. A reply whose identifier lacks "StockMarket" is ignored, a code other than "200"
     * shows the server message as a toast, and a null model or result leaves all data as it was.
     */
    @Override
    public void onResponse(Object sender, String identifier, boolean isLocal) {
        super.onResponse(sender, identifier, isLocal);
        ((MTActivity) mSelf).dismissLoadingDialog();
        try {
            if (sender == null) {
                throw new MTException(16777215);
            }
            String response = (String) sender;
            MTLog.d("MTStockQuotesFragmentresponse", "json=" + response);

            if (identifier.contains("StockMarket")) {
                MTBaseModel model = FastJSONParser.getBean(response, MTBaseModel.class);
                if (model != null) {
                    if (model.getCode().equals("200")) {
                        // Every list is replaced from the same result, even with null, before
                        // UPDATE_UI is posted; the views are updated by UIHandler and not here.
                        mDataModel = model.getResult();
                        if (mDataModel != null) {
                            mIndexInfo = mDataModel.getIndexInfo();
                            mMarketStockChangeHigh = mDataModel.getMarketStock_changeHigh();
                            mMarketStockChangeLow = mDataModel.getMarketStock_changeLow();
                            mTurnOverRateHigh = mDataModel.getTurnoverate_high();
                            mValueHigh = mDataModel.getValue_high();
                            mMultiPlateinfoQuotations = mDataModel.getZhPlate();
                            mSensiPlateinfoQuotations = mDataModel.getMgPlate();
                            mSdlStockl = mDataModel.getSdlStock();
                            mSMLHB = mDataModel.getPrivateList();
                            mUIHandler.sendEmptyMessage(UPDATE_UI);
                        }
                    } else {
                        Toast.makeText(mSelf, model.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } catch (MTException e) {
            // The error code is read but no case handles it, so every MTException ends here
            // without any effect.
            int errorType = e.getCode();
            switch (errorType) {
                default:
                    break;
            }
        }

    }

    @Override
    public boolean isDisable() {
        return false;
    }

    @SuppressLint("InflateParams")
    class StockListAdapter extends BaseExpandableListAdapter {

        private LayoutInflater mInflater;
        private Context mContext;

        public StockListAdapter(Context c) {
            mContext = c;
            mInflater = LayoutInflater.from(c);
        }

        @Override
        public int getGroupCount() {
            return mGroupList.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Group position is mapped to its ranking type before choosing the list.
            int positon = mGroupList.get(groupPosition);
            switch (positon) {
                case MARKET_STOCK_CMLH:
                    if (mSdlStockl != null) {
                        return mSdlStockl.size();
                    }
                    break;
                case MARKET_STOCK_CHANGE_HIGH:
                    if (mMarketStockChangeHigh != null) {
                        return mMarketStockChangeHigh.size();
                    }
                    break;
                case MARKET_STOCK_CHANGE_LOW:
                    if (mMarketStockChangeLow != null) {
                        return mMarketStockChangeLow.size();
                    }
                    break;
                case TURNOVER_RATE_HIGH:
                    if (mTurnOverRateHigh != null) {
                        return mTurnOverRateHigh.size();
                    }
                    break;
                case VALUE_HIGH:
                    if (mValueHigh != null) {
                        return mValueHigh.size();
                    }
                    break;
                case MARKET_STOCK_SMLH:
                    if (mSMLHB != null) {
                        return mSMLHB.size();
                    }
                    break;
                default:
                    break;
            }
            // A null list gives 0 children, so a group header can show before data arrives without
            // any child rows.
            return 0;
        }

        /**
         * Items and IDs are not exposed: getGroup and getChild return null, every ID is 0 and
         * stable IDs are off, because the views and click handlers read the fragment's fields
         * directly.
         */
        @Override
        public Object getGroup(int groupPosition) {
            return null;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return null;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return 0;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        /**
         * Reuses the row through the GroupHandler tag and sets the title for the group's type. The
         * more button shows only while the group is expanded and has data; for the two permission
         * groups it shows only while expanded and the user's switch is on. With the switch off,
         * the title gains the no-permission suffix and the button stays hidden.
         */
        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
                                 ViewGroup parent) {
            GroupHandler dataHandler;
            if (convertView == null) {
                dataHandler = new GroupHandler();
                convertView = mInflater.inflate(R.layout.stock_quotes_expandable_group, null);
                dataHandler.groupTitle = (TextView) convertView.findViewById(R.id.group_title);
                dataHandler.stockMore = (ImageView) convertView.findViewById(R.id.stock_more);
                convertView.setTag(dataHandler);
            } else {
                dataHandler = (GroupHandler) convertView.getTag();
            }
            switch (mGroupList.get(groupPosition)) {
                case MARKET_STOCK_CMLH:
                    dataHandler.groupTitle.setText(GROUP_MARKET_STOCK_LOCK);
                    if (userInfo.getSwitchCMLH()) {
                        dataHandler.stockMore.setVisibility(isExpanded ? View.VISIBLE
                                : View.INVISIBLE);
                    } else {
                        dataHandler.stockMore.setVisibility(View.INVISIBLE);
                        dataHandler.groupTitle.setText(NO_PERMISON_CMLH_TITLE);
                    }
                    break;
                case MARKET_STOCK_CHANGE_HIGH:
                    dataHandler.groupTitle.setText(GROUP_MARKET_STOCK_CHANGE_HIGH);
                    if (mMarketStockChangeHigh == null || mMarketStockChangeHigh.size() <= 0) {
                        dataHandler.stockMore.setVisibility(View.INVISIBLE);
                    } else {
                        dataHandler.stockMore.setVisibility(isExpanded ? View.VISIBLE
                                : View.INVISIBLE);
                    }
                    break;
                case MARKET_STOCK_CHANGE_LOW:
                    dataHandler.groupTitle.setText(GROUP_MARKET_STOCK_CHANGE_LOW);
                    if (mMarketStockChangeLow == null || mMarketStockChangeLow.size() <= 0) {
                        dataHandler.stockMore.setVisibility(View.INVISIBLE);
                    } else {
                        dataHandler.stockMore.setVisibility(isExpanded ? View.VISIBLE
                                : View.INVISIBLE);
                    }
                    break;
                case TURNOVER_RATE_HIGH:
                    dataHandler.groupTitle.setText(GROUP_TURNOVER_RATE_HIGH);
                    if (mTurnOverRateHigh == null || mTurnOverRateHigh.size() <= 0) {
                        dataHandler.stockMore.setVisibility(View.INVISIBLE);
                    } else {
                        dataHandler.stockMore.setVisibility(isExpanded ? View.VISIBLE
                                : View.INVISIBLE);
                    }
                    break;
                case VALUE_HIGH:
                    dataHandler.groupTitle.setText(GROUP_VALUE_HIGH);
                    if (mValueHigh == null || mValueHigh.size() <= 0) {
                        dataHandler.stockMore.setVisibility(View.INVISIBLE);
                    } else {
                        dataHandler.stockMore.setVisibility(isExpanded ? View.VISIBLE
                                : View.INVISIBLE);
                    }
                    break;
                case MARKET_STOCK_SMLH:
                    dataHandler.groupTitle.setText(GROUP_MARKET_STOCK_SMLH);
                    if (userInfo.getSwitchSMLH()) {
                        dataHandler.stockMore.setVisibility(isExpanded ? View.VISIBLE
                                : View.INVISIBLE);
                    } else {
                        dataHandler.stockMore.setVisibility(View.INVISIBLE);
                        dataHandler.groupTitle.setText(NO_PERMISON_SMLH_TITLE);
                    }
                    break;
                default:
                    break;
            }
            // The group type is stored in the button's tag, and the click listener is set again on
            // every bind, so a recycled view always opens the ranking of the group it now shows.
            dataHandler.stockMore.setTag(mGroupList.get(groupPosition));
            dataHandler.stockMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MTLog.d(TAG, "groupMore onclick" + v.getTag());
                    int type = (Integer) v.getTag();
                    String defListType = null;
                    int[] defSortType = null;
                    int[] columns = null;
                    int title = 0;
                    boolean extraSwitch = false;
                    // Each type chooses the list type, default sort flags, column titles and title
                    // for the ranking screen; only the private fund ranking sets the extra flag.
                    switch (type) {
                        case MARKET_STOCK_CMLH:
                            defListType = "SDL_LHB";
                            defSortType = new int[]{0, 0, 0};
                            columns = new int[]{R.string.string_name_code, R.string.string_new_price, R.string.string_plate_lock_title};
                            title = R.string.string_lock_title;
                            break;
                        case MARKET_STOCK_CHANGE_HIGH:
                            defListType = "CHANGE_HIGH";
                            defSortType = new int[]{0, 0, MTStockRankingListActivity.SORT_DESC};
                            columns = new int[]{R.string.string_name_code, R.string.string_new_price, R.string.string_change_rate};
                            title = R.string.string_performer;
                            break;
                        case MARKET_STOCK_CHANGE_LOW:
                            defListType = "CHANGE_LOW";
                            defSortType = new int[]{0, 0, MTStockRankingListActivity.SORT_ASC};
                            columns = new int[]{R.string.string_name_code, R.string.string_new_price, R.string.string_change_rate};
                            title = R.string.string_drop_list;
                            break;
                        case TURNOVER_RATE_HIGH:
                            defListType = "TURNOVERATE_HIGH";
                            defSortType = new int[]{0, 0, MTStockRankingListActivity.SORT_DESC};
                            columns = new int[]{R.string.string_name_code, R.string.string_new_price, R.string.string_turn_over};
                            title = R.string.string_turn_over_list;
                            break;
                        case VALUE_HIGH:
                            defListType = "VALUE_HIGH";
                            defSortType = new int[]{0, 0, MTStockRankingListActivity.SORT_DESC};
                            columns = new int[]{R.string.string_name_code, R.string.string_new_price, R.string.string_amplitude};
                            title = R.string.string_amplitude_list;
                            break;
                        case MARKET_STOCK_SMLH:
                            defListType = "PRIVATE_STO";
                            defSortType = new int[]{0, 0, 0, 0};
                            columns = new int[]{R.string.string_name_code, R.string.string_new_price, R.string.string_lh_fund};
                            title = R.string.string_smlhb_title;
                            extraSwitch = true;
                            break;
                    }
                    startStockRankingIntent(defListType, defSortType, columns, title, extraSwitch);
                }
            });
            return convertView;
        }

        @SuppressLint("NewApi")
        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                                 View convertView, ViewGroup parent) {
            // Holder fields are looked up, and the border text is styled, once per inflated row;
            // later binds reuse them through the tag.
            DataHandler dataHandler;
            if (convertView == null) {
                dataHandler = new DataHandler();
                convertView = mInflater.inflate(R.layout.stock_list_item, null);
                dataHandler.stockName = (TextView) convertView.findViewById(R.id.stock_name);
                dataHandler.stockID = (TextView) convertView.findViewById(R.id.stock_code);
                dataHandler.changeValue =
                        (TextView) convertView.findViewById(R.id.stock_change_value);
                dataHandler.changeRate = (TextView) convertView.findViewById(R.id.stock_change_rate);
                dataHandler.xwlh = (TextView) convertView.findViewById(R.id.stock_partner);
                dataHandler.borderText = (TextView) convertView.findViewById(R.id.border_text);
                dataHandler.borderText.setTextSize(20.0f);
                dataHandler.borderText.setPadding(8, 4, 8, 4);
                dataHandler.borderText.setTextColor(mSelf.getResources().getColor(
                        R.color.border_blue));
                dataHandler.borderText.setBackground(mSelf.getResources().getDrawable(
                        R.drawable.textview_border));
                convertView.setTag(dataHandler);
            } else {
                dataHandler = (DataHandler) convertView.getTag();
            }

            MTQuotationStock ps = null;
            PrivateDragon sd = null;

            // Every branch sets all three visibilities, because a recycled row may last have shown
            // a different group. The private fund group hides the rate cell and shows the partner
            // text and border button; every other group does the reverse.
            switch (mGroupList.get(groupPosition)) {
                case MARKET_STOCK_CMLH:
                    dataHandler.changeRate.setVisibility(View.VISIBLE);
                    dataHandler.xwlh.setVisibility(View.GONE);
                    dataHandler.borderText.setVisibility(View.GONE);
                    ps = mSdlStockl.get(childPosition);
                    break;
                case MARKET_STOCK_CHANGE_HIGH:
                    dataHandler.changeRate.setVisibility(View.VISIBLE);
                    dataHandler.xwlh.setVisibility(View.GONE);
                    dataHandler.borderText.setVisibility(View.GONE);
                    ps = mMarketStockChangeHigh.get(childPosition);
                    break;
                case MARKET_STOCK_CHANGE_LOW:
                    dataHandler.changeRate.setVisibility(View.VISIBLE);
                    dataHandler.xwlh.setVisibility(View.GONE);
                    dataHandler.borderText.setVisibility(View.GONE);
                    ps = mMarketStockChangeLow.get(childPosition);
                    break;
                case TURNOVER_RATE_HIGH:
                    dataHandler.changeRate.setVisibility(View.VISIBLE);
                    dataHandler.xwlh.setVisibility(View.GONE);
                    dataHandler.borderText.setVisibility(View.GONE);
                    ps = mTurnOverRateHigh.get(childPosition);
                    break;
                case VALUE_HIGH:
                    dataHandler.changeRate.setVisibility(View.VISIBLE);
                    dataHandler.xwlh.setVisibility(View.GONE);
                    dataHandler.borderText.setVisibility(View.GONE);
                    ps = mValueHigh.get(childPosition);
                    break;
                case MARKET_STOCK_SMLH:
                    dataHandler.changeRate.setVisibility(View.GONE);
                    dataHandler.xwlh.setVisibility(View.VISIBLE);
                    dataHandler.borderText.setVisibility(View.VISIBLE);
                    sd = mSMLHB.get(childPosition);
                    // The row's entry goes into the border text's tag, so its click listener opens
                    // the entry currently bound to the recycled view rather than one captured
                    // earlier.
                    dataHandler.borderText.setTag(sd);
                    break;
                default:
                    break;
            }

            if (sd != null) {
                if (mGroupList.get(groupPosition) == MARKET_STOCK_SMLH) {
                    dataHandler.stockName.setText(sd.getStockName());
                    dataHandler.stockID.setText(sd.getStockID());
                    // In this layout the changeValue field shows a price: here the entry's price,
                    // and in the stock rows below the close price.
                    dataHandler.changeValue.setText(String.format("%.2f", sd.getPrice()));
                    dataHandler.xwlh.setText(sd.getXwlh());
                    dataHandler.borderText.setText(mSelf.getResources().getString(
                            R.string.string_more_smlhb));

                    // Opens the private fund detail screen, passing the entry's stock ID, name and
                    // market ID as string extras in a bundle.
                    dataHandler.borderText.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            PrivateDragon sd = (PrivateDragon) v.getTag();
                            Intent intent = new Intent(mSelf, MTStockSmlhbMoreActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("stockID", sd.getStockID());
                            bundle.putString("stockName", sd.getStockName());
                            bundle.putString("marketID", sd.getMarketID());
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    });
                }
            } else if (ps != null) {
                int groupID = mGroupList.get(groupPosition);
                // Only the lock group reaches this branch with a stock row, since the private fund
                // group fills sd instead. Its rate cell shows the lock value parsed as a float and
                // unscaled.
                if (groupID == MARKET_STOCK_CMLH || groupID == MARKET_STOCK_SMLH) {
                    dataHandler.stockName.setText(ps.getStockName());
                    dataHandler.stockID.setText(ps.getStockID());
                    dataHandler.changeValue.setText(String.format("%.2f", ps.getClose()));
                    Float changRateFloat = Float.valueOf(ps.getSdl());

                    if (groupID == MARKET_STOCK_CMLH) {
                        setChangeRateText(dataHandler.changeRate, changRateFloat, false);
                    }


                } else {
                    dataHandler.stockName.setText(ps.getStockName());
                    dataHandler.stockID.setText(ps.getStockID());
                    dataHandler.changeValue.setText(String.format("%.2f", ps.getClose()));
                    // Change, turnover and amplitude rates are scaled by 100 for display. A change
                    // rate of -0.0345 shows as "-3.45%" on GREEN. Turnover and amplitude cells use
                    // WHITE text on SIMPLE_WHITE whatever the sign; for example a turnover of
                    // 0.0512 shows as "5.12%".
                    Float changRateFloat = ps.getChangeRate() * 100;
                    if (groupID == MARKET_STOCK_CHANGE_HIGH
                            || groupID == MARKET_STOCK_CHANGE_LOW) {
                        setChangeRateText(dataHandler.changeRate, changRateFloat, false);
                    } else if (groupID == TURNOVER_RATE_HIGH) {
                        float rate = ps.getTurnoverRate() * 100;
                        dataHandler.changeRate.setBackgroundColor(MTConst.SIMPLE_WHITE);
                        dataHandler.changeRate.setTextColor(MTConst.WHITE);
                        dataHandler.changeRate.setText(String.format("%.2f", rate) + "%");
                    } else if (groupID == VALUE_HIGH) {
                        float rate = ps.getHigh_low_rate() * 100;
                        dataHandler.changeRate.setBackgroundColor(MTConst.SIMPLE_WHITE);
                        dataHandler.changeRate.setTextColor(MTConst.WHITE);
                        dataHandler.changeRate.setText(String.format("%.2f", rate) + "%");
                    }
                }

            }
            return convertView;
        }

        /**
         * Children must be selectable for the list to deliver taps to onChildClick.
         */
        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        /**
         * View holder for a child row, kept in the row view's tag.
         */
        private class DataHandler {
            public TextView stockName;
            public TextView stockID;
            public TextView changeValue;

            public TextView xwlh;
            public TextView changeRate;
            public TextView borderText;
        }

        /**
         * View holder for a group header row, kept in the row view's tag.
         */
        private class GroupHandler {
            public TextView groupTitle;
            public ImageView stockMore;
        }
    }

    /**
     * Handles UPDATE_UI on the looper it was created on. It fills the header, rebuilds mGroupList
     * because the permission switches may have changed, refreshes the adapter, and on the first
     * update only expands every group.
     */
    @SuppressLint("HandlerLeak")
    public class UIHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_UI:
                    setHeaderData();
                    setGroupList();
                    mStockListAdapter.notifyDataSetChanged();
                    if (mIsFirstShowFragment) {
                        mIsFirstShowFragment = false;
                        for (int i = 0; i < mGroupList.size(); i++) {
                            mStockListView.expandGroup(i);
                        }
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Set by the broadcast receiver and consumed by onCreateView, so a broadcast that arrives
     * while the view is already shown takes effect only at the next view creation.
     */
    boolean mbNeedRefreshView = false;

    /**
     * Registers the refresh receiver on mSelf for an action equal to this class's full name. Each
     * attach creates a new receiver and onDetach unregisters it, so the two calls must stay
     * paired.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        IntentFilter filter;
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing extra counts as false, so a broadcast without it cancels a pending
                // refresh.
                mbNeedRefreshView = intent.getBooleanExtra("BC_IS_RECEIVE_KEY", false);
            }
        };
        filter = new IntentFilter("com.ixrelor.moneytree.fragment.MTStockQuotesFragment");
        mSelf.registerReceiver(mBroadcastReceiver, filter);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Unregisters from the same context the receiver was registered on in onAttach.
        mSelf.unregisterReceiver(mBroadcastReceiver);
    }
}
