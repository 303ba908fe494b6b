/*
 * One watch-list stock whose identity is its stockId alone. equals and hashCode read only stockId,
 * so list and hash lookups match on that id and ignore every other field.
 */
package com.ixrelor.moneytree.model;

/**
 * 一只自选股。两只自选股的 stockId 相同即视为同一只，所以只带 stockId 的对象也能在列表里查找、
 * 删除或置顶。
 */
public class MTCustomStockModel {

    private String stockId;
    private String stockName;
    private Integer marketId;
    private long createTime;
    private int alarm;
    private String chipLock;

    public String getStockId() {
        return stockId;
    }

    /**
     * If stockId changes while the object is in a HashSet or is a HashMap key, later lookups for
     * it fail.
     */
    public void setStockId(String stockId) {
        this.stockId = stockId;
    }

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public Integer getMarketId() {
        return marketId;
    }

    public void setMarketId(Integer marketId) {
        this.marketId = marketId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getAlarm() {
        return alarm;
    }

    public void setAlarm(int alarm) {
        this.alarm = alarm;
    }

    public String getChipLock() {
        return chipLock;
    }

    public void setChipLock(String chipLock) {
        this.chipLock = chipLock;
    }

    /**
     * Two models with the same stockId but different names or alarm values are equal. Two models
     * that both have a null stockId are also equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof also accepts subclasses and rejects null.
        if (!(o instanceof MTCustomStockModel)) {
            return false;
        }
        String otherId = ((MTCustomStockModel) o).stockId;
        return stockId == null ? otherId == null : stockId.equals(otherId);
    }

    @Override
    public int hashCode() {
        // Kept in line with equals: a null stockId hashes to 0, and otherwise the String hash is
        // used, so equal models share a hash.
        return stockId == null ? 0 : stockId.hashCode();
    }
}
