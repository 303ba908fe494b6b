/*
 * Event object with three values; type and dateType can be changed after construction, while
 * classType has no setter.
 */
package com.ixrelor.moneytree.bean.events;

/**
 * 个股详情数据到达的广播。type 是数据类型，dateType 是股票的 "stockId.marketId"，classType 是发送
 * 方页面的类名（只在横屏页面发出的事件中设置，其他为空串）。
 */
public class StockDetailEvent {

    private int type;
    private String dateType;
    private String classType;

    public StockDetailEvent(int type, String dateType) {
        // Passing "" keeps classType non-null for events built without a sender class.
        this(type, dateType, "");
    }

    public StockDetailEvent(int type, String dateType, String classType) {
        this.type = type;
        this.dateType = dateType;
        this.classType = classType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDateType() {
        return dateType;
    }

    public void setDateType(String dateType) {
        this.dateType = dateType;
    }

    public String getClassType() {
        return classType;
    }
}
