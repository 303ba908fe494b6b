/*
 * Keeps the currently viewed stock's data, its related lists and user message fields as typed
 * entries in one String-keyed map. makeInstance must run first: it builds the singleton and takes
 * the map from the application object passed in as the Context, and getInstance throws until then.
 * Every setter puts a value under a fixed key and every getter reads that key back with a cast, so
 * the map is this class's only state. Because the map comes from the application, anything else
 * holding that same map sees and can change these entries.
 */
package com.ixrelor.moneytree.cache;

import android.content.Context;

import com.ixrelor.moneytree.MTMoneyTreeApplication;
import com.ixrelor.moneytree.model.ChipLock;
import com.ixrelor.moneytree.model.DiagnoseInfo;
import com.ixrelor.moneytree.model.FlowData;
import com.ixrelor.moneytree.model.Kinfos;
import com.ixrelor.moneytree.model.TimeDataDetail;
import com.ixrelor.moneytree.model.TopData;
import com.ixrelor.moneytree.model.mymodel.goldline;
import com.ixrelor.moneytree.model.mymodel.selectstocks;
import com.ixrelor.moneytree.model.mymodel.stock_info;
import com.ixrelor.moneytree.model.mymodel.timelines;
import com.ixrelor.moneytree.util.BaseDetailData;
import com.ixrelor.moneytree.util.json.MTActValue;
import com.ixrelor.moneytree.util.json.MTGoldRegion;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MTCacheStock {

    /**
     * Each constant is a map key; two constants with the same string would overwrite each other's
     * entries, so every key must stay distinct from the others and from any other key written into
     * the same map.
     */
    private static final String ID = "key_stock_id";
    private static final String INDEX = "INDEX";
    private static final String CHANGABLE_INDEX = "CHANGABLE_INDEX";
    private static final String ID_LIST = "ID_LIST";
    private static final String NAME_LIST = "NAME_LIST";
    private static final String MARKET_ID_LIST = "MARKET_ID_LIST";
    private static final String BASE_DETAIL_DATA = "BASE_DETAIL_DATA";

    /**
     * KINFOS_LIST and TIME_DATA_LIST hold whole lists; their setters replace the stored list
     * reference rather than adding to it.
     */
    private static final String KINFOS_LIST = "KINFOS_LIST";
    private static final String DIAGNOSE_DATA = "DIAGNOSE_DATA";
    private static final String TIME_DATA_LIST = "TIME_DATA_LIST";
    private static final String USER_MESSAGE_ID = "USER_MESSAGE_ID";

    private static final String USER_MESSAGE_TIME = "USER_MESSAGE_TIME";
    private static final String USER_MESSAGE_TITLE = "USER_MESSAGE_TITLE";

    /**
     * The key string differs from the constant name in spelling and case; entries are found only
     * by the exact string, so changing it hides anything already cached under the old one.
     */
    private static final String UPGRADE_DESCRIPTION = "upgrade_descrition";

    private static final String TIME_LINE_DATA = "TIME_LINE_DATA";
    private static final String STOCK_INFO_DATA = "STOCK_INFO_DATA";

    private static final String NAME = "key_stock_name";// 股票名称
    private static final String MARKET_ID = "key_stock_market_id";// 股票市场类型

    private static final String LFS = "LFS";
    private static final String FUND = "FUND";
    private static final String TOP = "TOP";
    private static final String GOLD_PIT = "GOLD_PIT";
    private static final String GOLD_EYE = "GOLD_EYE";
    private static final String DYNAMIC = "DYNAMIC";

    /**
     * LFS_NEW_1, FUND_NEW_1 and TOP_NEW_1 each hold one object, kept apart from the list under
     * LFS, FUND or TOP, so updating one entry leaves the other as it was.
     */
    private static final String LFS_NEW_1 = "LFS_NEW_1";
    private static final String FUND_NEW_1 = "FUND_NEW_1";
    private static final String TOP_NEW_1 = "TOP_NEW_1";
    private static final String GOLD_PIT_POSITION = "GOLD_PIT_POSITION";
    private static final String GOLD_LINE = "GOLD_LINE";

    /**
     * Assigned only by makeInstance; while it is null, getInstance throws a RuntimeException.
     */
    private static MTCacheStock mInstance = null;

    /**
     * Not created here: makeInstance assigns it from the application, and every getter and setter
     * reads or writes through it.
     */
    private Map<String, Object> mCacheMap;

    private MTCacheStock() {

    }

    /**
     * The context must be the MTMoneyTreeApplication object itself, since it is cast directly; any
     * other Context throws ClassCastException. Calling this again replaces the singleton, and code
     * still holding the previous instance keeps using the map that one was given.
     */
    public static void makeInstance(Context context) {
        mInstance = new MTCacheStock();
        MTMoneyTreeApplication app = ((MTMoneyTreeApplication) context);
        mInstance.mCacheMap = app.getCacheMap();
    }

    /**
     * Empties the whole shared map, so every entry in it is removed, not only those under the keys
     * defined here.
     */
    public void clear() {
        mCacheMap.clear();
    }

    /**
     * Takes a raw key string; the key constants are private, so outside callers must pass the
     * literal string.
     */
    public void clear(String key) {
        mCacheMap.remove(key);
    }

    public void setId(String id) {
        mCacheMap.put(ID, id);
    }

    /**
     * Each getter casts the raw map value. An absent key yields null, except in the Integer
     * getters that map it to -1. A value of another type stored under the same key makes the cast
     * throw ClassCastException.
     */
    public String getId() {
        return (String) mCacheMap.get(ID);
    }

    public void setMarketId(Integer marketId) {
        mCacheMap.put(MARKET_ID, marketId);
    }

    /**
     * Returns -1 when nothing is stored, and a null passed to setMarketId also reads back as -1,
     * so an unset id cannot be told apart from a stored -1.
     */
    public Integer getMarketId() {
        Integer i = (Integer) mCacheMap.get(MARKET_ID);
        return i == null ? -1 : i.intValue();
    }

    public void setName(String name) {
        mCacheMap.put(NAME, name);
    }

    public String getName() {
        return (String) mCacheMap.get(NAME);
    }

    public static MTCacheStock getInstance() {
        if (mInstance == null) {
            throw new RuntimeException("Call make instace first");
        }
        return mInstance;
    }

    /**
     * Uses the same -1 default as getMarketId; a null stored through setIndex also reads back as
     * -1.
     */
    public Integer getIndex() {
        Integer i = (Integer) mCacheMap.get(INDEX);
        return i == null ? -1 : i.intValue();
    }

    public void setIndex(Integer index) {
        mCacheMap.put(INDEX, index);
    }

    /**
     * CHANGABLE_INDEX is stored apart from INDEX, so the two can hold different positions, and
     * each defaults to -1 on its own.
     */
    public Integer getChangeableIndex() {
        Integer i = (Integer) mCacheMap.get(CHANGABLE_INDEX);
        return i == null ? -1 : i.intValue();
    }

    public void setChangeableIndex(Integer changeableIndex) {
        mCacheMap.put(CHANGABLE_INDEX, changeableIndex);
    }

    /**
     * 股票ID
     */
    public ArrayList<String> getIdList() {
        // Returns the very list that setIdList stored, not a copy, so changes a caller makes to it
        // are seen by every later reader; returns null if nothing was ever set.
        return (ArrayList<String>) mCacheMap.get(ID_LIST);
    }

    /**
     * The id, name and market id lists are stored independently; nothing here keeps their lengths
     * or order in step, so a position in one matches the same position in the others only if they
     * were stored that way.
     */
    public void setIdList(ArrayList<String> idList) {
        mCacheMap.put(ID_LIST, idList);
    }

    /**
     * 股票NAME
     */
    public ArrayList<String> getNameList() {
        return (ArrayList<String>) mCacheMap.get(NAME_LIST);
    }

    public void setNameList(ArrayList<String> stockList) {
        mCacheMap.put(NAME_LIST, stockList);
    }

    /**
     * 股票 market id 市场代码
     */
    public ArrayList<Integer> getMarketIdList() {
        return (ArrayList<Integer>) mCacheMap.get(MARKET_ID_LIST);
    }

    public void setMarketIdList(ArrayList<Integer> marketIdList) {
        mCacheMap.put(MARKET_ID_LIST, marketIdList);
    }

    public void setBaseDetailData(BaseDetailData baseDetailData) {
        mCacheMap.put(BASE_DETAIL_DATA, baseDetailData);
    }

    public BaseDetailData getBaseDetailData() {
        return (BaseDetailData) mCacheMap.get(BASE_DETAIL_DATA);
    }

    public List<Kinfos> getKinfosList() {
        return (List<Kinfos>) mCacheMap.get(KINFOS_LIST);
    }

    public void setKinfosList(List<Kinfos> list) {
        mCacheMap.put(KINFOS_LIST, list);
    }

    public void setDiagnoseData(DiagnoseInfo diagnoseData) {
        mCacheMap.put(DIAGNOSE_DATA, diagnoseData);
    }

    /**
     * The getter's name differs from setDiagnoseData, but both use the DIAGNOSE_DATA key.
     */
    public DiagnoseInfo getDiagnoseInfo() {
        return (DiagnoseInfo) mCacheMap.get(DIAGNOSE_DATA);
    }

    public List<TimeDataDetail> getTimeDataList() {
        return (List<TimeDataDetail>) mCacheMap.get(TIME_DATA_LIST);
    }

    public void setTimeDataList(List<TimeDataDetail> list) {
        mCacheMap.put(TIME_DATA_LIST, list);
    }

    public String getUserMessageId() {
        return (String) mCacheMap.get(USER_MESSAGE_ID);
    }

    public void setUserMessageId(String userMessageId) {
        mCacheMap.put(USER_MESSAGE_ID, userMessageId);
    }

    /**
     * Returns the boxed Long or null; unboxing the result to a long without a null check throws
     * when no time was stored.
     */
    public Long getUserMessageTime() {
        return (Long) mCacheMap.get(USER_MESSAGE_TIME);
    }

    public void setUserMessageTime(Long userMessageTime) {
        mCacheMap.put(USER_MESSAGE_TIME, userMessageTime);
    }

    public String getUserMessageTitle() {
        return (String) mCacheMap.get(USER_MESSAGE_TITLE);
    }

    public void setUserMessageTitle(String userMessageTitle) {
        mCacheMap.put(USER_MESSAGE_TITLE, userMessageTitle);
    }

    public String getUpgradeDescription() {
        return (String) mCacheMap.get(UPGRADE_DESCRIPTION);
    }

    public void setUpgradeDescription(String upgradeDescription) {
        mCacheMap.put(UPGRADE_DESCRIPTION, upgradeDescription);
    }

    public void setTimeLineData(timelines datas) {
        mCacheMap.put(TIME_LINE_DATA, datas);
    }

    public void setStockInfoData(stock_info datas) {
        mCacheMap.put(STOCK_INFO_DATA, datas);
    }

    public timelines getTimeLineData() {
        return (timelines) mCacheMap.get(TIME_LINE_DATA);
    }

    public stock_info getStockInfoData() {
        return (stock_info) mCacheMap.get(STOCK_INFO_DATA);
    }

    /**************************** 金钻流速 ******************************/

    public void setChipLocks(List<ChipLock> chipLocks) {
        // Stored under the LFS key; getChipLocks reads the same key back, and setChipLockNew1
        // writes a separate single entry.
        mCacheMap.put(LFS, chipLocks);
    }

    public List<ChipLock> getChipLocks() {
        return (List<ChipLock>) mCacheMap.get(LFS);
    }

    public void setChipLockNew1(ChipLock chipLock) {
        mCacheMap.put(LFS_NEW_1, chipLock);
    }

    public ChipLock getChipLockNew1() {
        return (ChipLock) mCacheMap.get(LFS_NEW_1);
    }

    /**************************** 资金流向柱状图 ******************************/

    /** 资金流向 */
    public void setFlowData(List<FlowData> flowDatas) {
        mCacheMap.put(FUND, flowDatas);
    }

    public List<FlowData> getFlowData() {
        return (List<FlowData>) mCacheMap.get(FUND);
    }


    public void setFlowDataNew1(FlowData flowData) {
        mCacheMap.put(FUND_NEW_1, flowData);
    }

    public FlowData getFlowDataNew1() {
        return (FlowData) mCacheMap.get(FUND_NEW_1);
    }

    /**************************** 金钻排行榜 ******************************/

    public void setTopData(List<TopData> topDatas) {
        mCacheMap.put(TOP, topDatas);
    }

    public List<TopData> getTopData() {
        return (List<TopData>) mCacheMap.get(TOP);
    }


    public void setTopDataNew1(TopData topData) {
        mCacheMap.put(TOP_NEW_1, topData);
    }

    public TopData getTopDataNew1() {
        return (TopData) mCacheMap.get(TOP_NEW_1);
    }

    /**************************** 金钻坑位(高准坑) ******************************/

    public void setGoldPit(List<MTGoldRegion> mGoldPitDatas) {
        mCacheMap.put(GOLD_PIT, mGoldPitDatas);
    }

    public List<MTGoldRegion> getGoldPit() {
        return (List<MTGoldRegion>) mCacheMap.get(GOLD_PIT);
    }

    /**
     * Stores a selectstocks object under GOLD_PIT_POSITION, separate from the MTGoldRegion list
     * kept under GOLD_PIT.
     */
    public void setGoldPitPosition(selectstocks s){
        mCacheMap.put(GOLD_PIT_POSITION,s);
    }

    public selectstocks getGoldPitPosition() {
        return (selectstocks) mCacheMap.get(GOLD_PIT_POSITION);
    }


    /**************************** 金钻法眼(高准眼) ******************************/

    public void setGoldEye(List<DiagnoseInfo.Eye> mGoldEyeDatas) {
        mCacheMap.put(GOLD_EYE, mGoldEyeDatas);
    }

    /**
     * Placed among the GOLD_EYE members but uses its own GOLD_LINE key, so it has no effect on
     * getGoldEye; getGoldLines reads it back.
     */
    public void setGoldLine(List<goldline>lineData){
        mCacheMap.put(GOLD_LINE,lineData);
    }
    public List<goldline>getGoldLines(){
        return (List<goldline>)mCacheMap.get(GOLD_LINE);
    }

    public List<DiagnoseInfo.Eye> getGoldEye() {
        return (List<DiagnoseInfo.Eye>) mCacheMap.get(GOLD_EYE);
    }

    /**************************** 金钻跳动(高准动) ******************************/

    public void setDynamic(List<MTActValue> mActValuesDatas) {
        // Stores the list reference as passed, so later changes the caller makes to that list show
        // up through getDynamic.
        mCacheMap.put(DYNAMIC, mActValuesDatas);
    }

    public List<MTActValue> getDynamic() {
        return (List<MTActValue>) mCacheMap.get(DYNAMIC);
    }

}
