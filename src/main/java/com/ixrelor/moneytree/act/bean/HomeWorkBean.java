/*
 * Holds one homework entry, read and written only through getters and setters that keep the
 * fields' underscores. It implements MultiItemEntity, so a multi-type list adapter can ask
 * getItemType to pick this entry's layout. UserMessagesBean answers 1 for the same question.
 */
package com.ixrelor.moneytree.act.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 导师回复的作业，在消息列表中是第 2 类条目。
 */
public class HomeWorkBean implements MultiItemEntity {

    /**
     * A long id, unlike the String ids of the user beans.
     */
    private long id;
    private int read_status; // 0 为未读
    private String ctime;
    private String author_name;
    private String homework_title;
    private String conditions;
    private String indexes;
    private int reply_status; // 1 为已回复

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getRead_status() {
        return read_status;
    }

    public void setRead_status(int read_status) {
        this.read_status = read_status;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getAuthor_name() {
        return author_name;
    }

    public void setAuthor_name(String author_name) {
        this.author_name = author_name;
    }

    public String getHomework_title() {
        return homework_title;
    }

    public void setHomework_title(String homework_title) {
        this.homework_title = homework_title;
    }

    public String getConditions() {
        return conditions;
    }

    public void setConditions(String conditions) {
        this.conditions = conditions;
    }

    public String getIndexes() {
        return indexes;
    }

    public void setIndexes(String indexes) {
        this.indexes = indexes;
    }

    public int getReply_status() {
        return reply_status;
    }

    public void setReply_status(int reply_status) {
        this.reply_status = reply_status;
    }

    @Override
    public int getItemType() {
        return 2;
    }
}
