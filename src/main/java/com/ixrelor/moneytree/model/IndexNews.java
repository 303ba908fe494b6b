/*
 * A headline item on the home page: an id, title, source, the page address to open and a creation
 * time.
 */
package com.ixrelor.moneytree.model;

/**
 * 首页头条资讯。
 */
public class IndexNews {

    /**
     * newsId is kept as text, not as a number.
     */
    private String newsId;
    private String title;
    private String source;
    private String pageURL;
    /**
     * A boxed Long time value whose unit is not stated here. It is null when absent, so unbox it
     * only after a check.
     */
    private Long createtime;

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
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

    public String getPageURL() {
        return pageURL;
    }

    public void setPageURL(String pageURL) {
        this.pageURL = pageURL;
    }

    public Long getCreatetime() {
        return createtime;
    }

    public void setCreatetime(Long createtime) {
        this.createtime = createtime;
    }
}
