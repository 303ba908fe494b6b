/*
 * Mutable holder for one user message with an optional MessageExtraData payload; type and typeS
 * are kept side by side and neither is derived from the other.
 */
package com.ixrelor.moneytree.model;

/**
 * 用户消息；type 是数字文本，typeS 是类型名称。
 */
public class Message {

    private String id;
    private String title;
    /**
     * date is a boxed Long and stays null when not set; unboxing it then throws
     * NullPointerException.
     */
    private Long date;
    private String type;
    private String typeS;
    private String content;
    /**
     * extra is null until set, so readers must check it before reaching into its fields.
     */
    private MessageExtraData extra;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Long getDate() {
        return date;
    }

    public void setDate(Long date) {
        this.date = date;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypeS() {
        return typeS;
    }

    public void setTypeS(String typeS) {
        this.typeS = typeS;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public MessageExtraData getExtra() {
        return extra;
    }

    public void setExtra(MessageExtraData extra) {
        this.extra = extra;
    }
}
