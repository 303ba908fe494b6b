/*
 * A live-stream post with its title, content, author details, creation time in two forms, a
 * category and the viewer's subscription state. The boxed fields id and createtime stay null when
 * absent, while the int fields default to 0.
 */
package com.ixrelor.moneytree.model;

/**
 * 直播消息，带专家信息和订阅状态。
 */
public class Live {

    private Long id;
    private String title;
    private String content;
    private String author;
    private String authorImgurl;
    private String authorInfo;
    /**
     * createTimeDate is a ready-to-show text form and createtime holds a numeric time. The class
     * does not keep the two in step.
     */
    private String createTimeDate;
    private Long createtime;
    /**
     * ctype is the numeric category and ctypeName its display text. Each is set on its own, so
     * nothing here checks that they match.
     */
    private int ctype;
    private String ctypeName;
    /**
     * authorCode is a primitive int, so an absent code reads as 0.
     */
    private int authorCode;
    /**
     * An int subscription flag whose values are not defined in this class; when absent it reads as
     * 0.
     */
    private int isSubscribe;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAuthorImgurl() {
        return authorImgurl;
    }

    public void setAuthorImgurl(String authorImgurl) {
        this.authorImgurl = authorImgurl;
    }

    public String getAuthorInfo() {
        return authorInfo;
    }

    public void setAuthorInfo(String authorInfo) {
        this.authorInfo = authorInfo;
    }

    public String getCreateTimeDate() {
        return createTimeDate;
    }

    public void setCreateTimeDate(String createTimeDate) {
        this.createTimeDate = createTimeDate;
    }

    public Long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(Long createtime) {
        this.createtime = createtime;
    }

    public int getCtype() {
        return ctype;
    }

    public void setCtype(int ctype) {
        this.ctype = ctype;
    }

    public String getCtypeName() {
        return ctypeName;
    }

    public void setCtypeName(String ctypeName) {
        this.ctypeName = ctypeName;
    }

    public int getAuthorCode() {
        return authorCode;
    }

    public void setAuthorCode(int authorCode) {
        this.authorCode = authorCode;
    }

    public int getIsSubscribe() {
        return isSubscribe;
    }

    public void setIsSubscribe(int isSubscribe) {
        this.isSubscribe = isSubscribe;
    }
}
