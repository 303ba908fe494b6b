package com.ixrelor.moneytree.util.joeyu;

/**
 * 可购买的功能包：名称和介绍页（H5 包内路径）。
 * Ordinals 1 to 4 are the upgrade offered to a user of that level (MTStocksDetailFragment reads
 * values()[level]); level 0 and any other level get JGB.
 */
public enum StockType {
    DZ("大众", "privilege/index.html#/dz"),
    ZGQ("诊股器", "privilege/index.html#/zgq"),
    XGQ("选股器", "privilege/index.html#/xgq"),
    CGQ("炒股器", "privilege/index.html#/cgq"),
    JGB("机构版", "privilege/index.html#/jgb");

    private final String name;
    private final String url;

    StockType(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
