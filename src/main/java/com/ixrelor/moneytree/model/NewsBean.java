/*
 * Mutable holder for one news item with its display fields, timing, a collect flag and the two
 * counters totalComment and totalTransfer; every field has its own accessor and none is derived
 * from another.
 */
package com.ixrelor.moneytree.model;

/**
 * 一条资讯。
 */
public class NewsBean {

    /**
     * id and entityId are primitive longs that read 0 when unset, while newsID is separate text;
     * the class keeps all three side by side without linking them.
     */
    private long id;
    private String newsID;
    private long entityId;
    private String title;
    private String source;
    private String content;
    /**
     * pageURL and url are two separate fields; setting one does not change the other.
     */
    private String pageURL;
    private String url;
    private String imgURL;
    /**
     * issueTime is a boxed Long and may be null; ctime is text, and neither is computed from the
     * other here.
     */
    private Long issueTime;
    private String ctime;
    /**
     * collect is a primitive boolean, false unless set; its getter follows the isX naming used for
     * booleans.
     */
    private boolean collect;
    /**
     * The counters are primitive ints and read 0 when unset.
     */
    private int totalComment;
    private int totalTransfer;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getNewsID() {
        return newsID;
    }

    public void setNewsID(String newsID) {
        this.newsID = newsID;
    }

    public long getEntityId() {
        return entityId;
    }

    public void setEntityId(long entityId) {
        this.entityId = entityId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPageURL() {
        return pageURL;
    }

    public void setPageURL(String pageURL) {
        this.pageURL = pageURL;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImgURL() {
        return imgURL;
    }

    public void setImgURL(String imgURL) {
        this.imgURL = imgURL;
    }

    public Long getIssueTime() {
        return issueTime;
    }

    public void setIssueTime(Long issueTime) {
        this.issueTime = issueTime;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public boolean isCollect() {
        return collect;
    }

    public void setCollect(boolean collect) {
        this.collect = collect;
    }

    public int getTotalComment() {
        return totalComment;
    }

    public void setTotalComment(int totalComment) {
        this.totalComment = totalComment;
    }

    public int getTotalTransfer() {
        return totalTransfer;
    }

    public void setTotalTransfer(int totalTransfer) {
        this.totalTransfer = totalTransfer;
    }
}
