package com.ixrelor.moneytree.bean.enums;

/**
 * 行情排行榜的种类。type 是请求 tes "marketstocks" 时的排序字段（orderby），即 MarketStock 中用于
 * 显示的那一列：涨幅 atraderate、换手率 voltradablearate、振幅 amplitude；name 是榜单标题。
 * 枚举本身可序列化，可放进 Intent。
 */
public enum RankType {
    /**
     * 涨幅榜
     */
    ZF_Rank("atraderate", "涨幅榜"),
    /**
     * 换手率榜
     */
    HSL_Rank("voltradablearate", "换手率榜"),
    /**
     * 振幅榜
     */
    SWING_Rank("amplitude", "振幅榜");

    RankType(String type, String name) {
        this.type = type;
        this.name = name;
    }

    private final String type;
    private final String name;

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
