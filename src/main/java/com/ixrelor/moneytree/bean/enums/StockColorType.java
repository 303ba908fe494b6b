/*
 * Lists six trading states, each pairing a color from MTColorTheme looked up by index 0 to 5 with
 * a color name and a state label.
 */
package com.ixrelor.moneytree.bean.enums;

import com.ixrelor.moneytree.util.MTColorTheme;

public enum StockColorType {
    /**
     * 当前交易状态的对应颜色值和搁浅原因
     */
    /**
     * 白色————无
     */
    White_Color(MTColorTheme.getColor(0), "白色", "--"),
    /**
     * 黄色————买入
     */
    Yellow_Color(MTColorTheme.getColor(1), "黄色", "买入"),
    /**
     * 红色————持仓
     */
    Red_Color(MTColorTheme.getColor(2), "红色", "持仓"),
    /**
     * 蓝色———卖出
     */
    Blue_Color(MTColorTheme.getColor(3), "蓝色", "卖出"),
    /**
     * 绿色———清仓
     */
    Green_Color(MTColorTheme.getColor(4), "绿色", "清仓"),
    /**
     * 灰色————停牌
     */
    Gray_Color(MTColorTheme.getColor(5), "灰色", "停牌");

    /**
     * getColor runs once, when the enum class is first initialised, so a later theme switch does
     * not reach these values unless setColors is called.
     */
    StockColorType(int colors, String name, String state) {
        this.colors = colors;
        this.name = name;
        this.stockState = state;
    }

    private int colors;
    private String name;
    private String stockState;

    public String getName() {
        return name;
    }

    /**
     * Setters change the single shared constant, so the new value is seen everywhere the enum is
     * used.
     */
    public void setName(String name) {
        this.name = name;
    }

    public int getColors() {
        return colors;
    }

    public void setColors(int colors) {
        this.colors = colors;
    }

    public String getStockState() {
        return stockState;
    }

    public void setStockState(String stockState) {
        this.stockState = stockState;
    }

}
