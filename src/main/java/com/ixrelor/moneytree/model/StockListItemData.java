/*
 * Holds the state of one stock row in a stock list, mixing quote values, display colors and
 * Android View references for its list, grid and add views. The second constructor takes identity
 * fields and alarm from an MTCustomStockModel and leaves quote values, colors and views at their
 * defaults, so callers fill those later through setters. Every setter stores its argument
 * unchecked.
 */
package com.ixrelor.moneytree.model;

import android.view.View;

import com.ixrelor.moneytree.fragment.favorite.FavoriteLayuout;

import java.util.List;

public class StockListItemData {

    public StockListItemData() {
    }

    /**
     * Copies stockId, stockName, marketId, createTime and alarm only; data must not be null, since
     * the first getter call on it would throw NullPointerException.
     */
    public StockListItemData(MTCustomStockModel data) {
        setStockId(data.getStockId());
        setStockName(data.getStockName());
        setMarketId(data.getMarketId());
        setCreateTime(data.getCreateTime());
        setAlarm(data.getAlarm());
    }

    // 停牌状态
    private boolean isHalt = false;

    /**
     * isHalt starts false, so a row built by either constructor is not halted until setHalt(true)
     * is called.
     */
    public boolean isHalt() {
        return isHalt;
    }

    public void setHalt(boolean halt) {
        isHalt = halt;
    }

    private long createTime; // 创建时间

    private String date; // 日期

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    private String stockId;

    /**
     * Boxed, so yclose stays null after either constructor, while the primitive open, close and
     * change read 0.
     */
    private Float yclose;

    public String getStockId() {
        return stockId;
    }

    public void setStockId(String stockId) {
        this.stockId = stockId;
    }

    public Float getYclose() {
        return yclose;
    }

    public void setYclose(Float yclose) {
        this.yclose = yclose;
    }

    private String stockName;
    private long lastTime; // 最新时间

    public String getStockName() {
        return stockName;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    /**
     * Both color fields take their start value from FavoriteLayuout.StockColor.GRAY when the
     * object is built, colorGray from color1 and color from color, and keep it until a setter
     * replaces it.
     */
    private int colorGray = FavoriteLayuout.StockColor.GRAY.color1;

    public int getColorGray() {
        return colorGray;
    }

    public void setColorGray(int colorGray) {
        this.colorGray = colorGray;
    }

    /**
     * Starts at -1, not null or 0; the second constructor replaces it with whatever the model
     * returns.
     */
    private Integer marketId = -1;

    public Integer getMarketId() {
        return marketId;
    }

    public void setMarketId(Integer marketId) {
        this.marketId = marketId;
    }

    private int alarm;// 是否选中 0为未选中，1为选中

    public int getAlarm() {
        return alarm;
    }

    public void setAlarm(int alarm) {
        this.alarm = alarm;
    }

    private String chipLock;

    public String getChipLock() {
        return chipLock;
    }

    public void setChipLock(String chipLock) {
        this.chipLock = chipLock;
    }

    private float open;

    public float getOpen() {
        return open;
    }

    public void setOpen(float open) {
        this.open = open;
    }

    private float close;
    private float change;

    public float getClose() {
        return close;
    }

    public void setClose(float close) {
        this.close = close;
    }

    public float getChange() {
        return change;
    }

    public void setChange(float change) {
        this.change = change;
    }

    private boolean addItem = false;

    public boolean isAddItem() {
        return addItem;
    }

    public void setAddItem(boolean addItem) {
        this.addItem = addItem;
    }

    private int color = FavoriteLayuout.StockColor.GRAY.color;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /**
     * The setter keeps the caller's list itself, not a copy, so later changes to that list show
     * through this row.
     */
    private List<TimeBaseInfoDetail> timeKline;

    public List<TimeBaseInfoDetail> getTimeKline() {
        return timeKline;
    }

    public void setTimeKline(List<TimeBaseInfoDetail> timeKline) {
        this.timeKline = timeKline;
    }

    /**
     * The three View fields hold references set by callers; they start null and nothing here
     * creates or releases them.
     */
    private View viewList;

    public View getViewList() {
        return viewList;
    }

    public void setViewList(View viewList) {
        this.viewList = viewList;
    }

    private View viewGrid;

    public View getViewGrid() {
        return viewGrid;
    }

    public void setViewGrid(View viewGrid) {
        this.viewGrid = viewGrid;
    }

    private View viewAdd;

    public View getViewAdd() {
        return viewAdd;
    }

    public void setViewAdd(View viewAdd) {
        this.viewAdd = viewAdd;
    }

    private float atradeChangeValue;
    private float atraderate;

    public float getAtradeChangeValue() {
        return atradeChangeValue;
    }

    public void setAtradeChangeValue(float atradeChangeValue) {
        this.atradeChangeValue = atradeChangeValue;
    }

    public float getAtraderate() {
        return atraderate;
    }

    public void setAtraderate(float atraderate) {
        this.atraderate = atraderate;
    }
}
