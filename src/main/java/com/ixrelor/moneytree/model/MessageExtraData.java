/*
 * Mutable bag of optional fields for a message's extra payload; no field depends on another, and
 * nothing here checks which ones are filled or that they agree.
 */
package com.ixrelor.moneytree.model;

import java.util.List;

/**
 * 消息附带的数据：预警的股票和 K 线、资讯来源、专家观点或链接。
 */
public class MessageExtraData {

    private String stockName;
    private String stockId;
    /**
     * marketId is boxed and may be null, unlike ctype below, which is a primitive int and reads 0
     * when absent.
     */
    private Integer marketId;
    private String href;
    /**
     * The setter stores the list passed in and the getter returns that same object, so changes
     * made through either reference are seen by both.
     */
    private List<Kinfos> kline;
    private String source;
    private String pageURL;
    private String author;
    private String authorImgurl;
    /**
     * createtime is a boxed Long, null until set.
     */
    private Long createtime;
    /**
     * ctype and ctypeName are set independently; the class does not check that the name matches
     * the code.
     */
    private int ctype;
    private String ctypeName;
    private String content;

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public String getStockId() {
        return stockId;
    }

    public void setStockId(String stockId) {
        this.stockId = stockId;
    }

    public Integer getMarketId() {
        return marketId;
    }

    public void setMarketId(Integer marketId) {
        this.marketId = marketId;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public List<Kinfos> getKline() {
        return kline;
    }

    public void setKline(List<Kinfos> kline) {
        this.kline = kline;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
