package com.ixrelor.moneytree.bean.enums;

/**
 * 板块的种类。type 是请求 tes "stock_block" 时的 type 参数。
 */
public enum StockBlockType {
    /**
     * 综合板块
     */
    ZH_Block(1),
    /**
     * 敏感板块
     */
    MG_Block(2);

    StockBlockType(int type) {
        this.type = type;
    }

    private final int type;

    public int getType() {
        return type;
    }
}
