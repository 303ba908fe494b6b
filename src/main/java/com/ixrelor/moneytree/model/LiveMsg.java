/*
 * One message of a text live stream: its time, kept as text, and its content.
 */
package com.ixrelor.moneytree.model;

/**
 * 文字直播的一条消息。
 */
public class LiveMsg {

    /**
     * ctime is stored as given, with no parsing.
     */
    private String ctime;
    private String content;

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
