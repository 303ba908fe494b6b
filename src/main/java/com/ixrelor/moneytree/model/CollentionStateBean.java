/*
 * Records whether one news item, named by entityId, is collected.
 */
package com.ixrelor.moneytree.model;

/**
 * 一条资讯的收藏状态。
 */
public class CollentionStateBean {

    /**
     * A primitive long, so an id that was never set reads as 0.
     */
    private long entityId;
    private int is_collection; // 1 为已收藏

    public long getEntityId() {
        return entityId;
    }

    public void setEntityId(long entityId) {
        this.entityId = entityId;
    }

    public int getIs_collection() {
        return is_collection;
    }

    public void setIs_collection(int is_collection) {
        this.is_collection = is_collection;
    }
}
