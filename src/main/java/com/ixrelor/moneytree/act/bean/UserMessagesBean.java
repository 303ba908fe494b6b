/*
 * Holds one user message for a multi-type list, with getters and setters only. The item type tells
 * the adapter which layout to use. HomeWorkBean uses 2 in the same list.
 */
package com.ixrelor.moneytree.act.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 用户消息，在消息列表中是第 1 类条目。
 */
public class UserMessagesBean implements MultiItemEntity {

    private int is_read; // 0 为未读
    /**
     * A long, like HomeWorkBean's id.
     */
    private long content_id;
    private String msg;
    private String ctime;

    public int getIs_read() {
        return is_read;
    }

    public void setIs_read(int is_read) {
        this.is_read = is_read;
    }

    public long getContent_id() {
        return content_id;
    }

    public void setContent_id(long content_id) {
        this.content_id = content_id;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    @Override
    public int getItemType() {
        return 1;
    }
}
