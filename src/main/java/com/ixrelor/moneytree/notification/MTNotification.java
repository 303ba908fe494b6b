/*
 * Plain data holder for a stored notification, with a getter and setter per field and a toString
 * that prints all fields. The static int constants are the codes intended for notificationType.
 * Every field is a boxed type or String, so any field can hold null: the defaults on invokeDate,
 * marketID, notificationType and isRead apply only until a setter stores something else, and
 * callers that unbox a getter result can hit NullPointerException.
 */
package com.ixrelor.moneytree.notification;

public class MTNotification {
    /**
     * Codes for notificationType run from 1 to 6; the field starts at 0, which matches none of
     * them, so a notification whose type was never set reads as no listed kind.
     */
    public static final int VIP_NEWS = 1;// 机构新闻
    public static final int COLLECT_NEWS = 2;// 收藏新闻
    public static final int STOCK_PUSH = 3;// 股票推荐
    public static final int STOCK_ALARM = 4;// 股票提醒
    public static final int ALARM_EXPRIED = 5;// 股票提醒到期
    public static final int SYSTEM = 6;// 系统,软件

    private String notificationID;
    /**
     * Starts at 0L rather than null, so an unset invokeDate unboxes to zero.
     */
    private Long invokeDate = 0L;
    private String title;
    private String stockID;
    /**
     * Defaults to 99 rather than null; keep that in mind when checking whether a market was set.
     */
    private Integer marketID = 99;
    private Integer notificationType = 0;
    /**
     * Defaults to false, so a new notification counts as unread until setIsRead is called.
     */
    private Boolean isRead = false;
    private String url;
    private String content;
    private String newscontent;
    private String newsID;

    public String getNotificationID() {
        return notificationID;
    }

    public void setNotificationID(String notificationID) {
        this.notificationID = notificationID;
    }

    public Long getInvokeDate() {
        return invokeDate;
    }

    public void setInvokeDate(Long invokeDate) {
        this.invokeDate = invokeDate;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStockID() {
        return stockID;
    }

    public void setStockID(String stockID) {
        this.stockID = stockID;
    }

    public Integer getMarketID() {
        return marketID;
    }

    public void setMarketID(Integer marketID) {
        this.marketID = marketID;
    }

    public Integer getNotificationType() {
        return notificationType;
    }

    public void setNotificationType(Integer notificationType) {
        this.notificationType = notificationType;
    }

    public Boolean getIsRead() {
        return isRead;
    }

    public void setIsRead(Boolean isRead) {
        this.isRead = isRead;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getNewsID() {
        return newsID;
    }

    public void setNewsID(String newsID) {
        this.newsID = newsID;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getNewscontent() {
        return newscontent;
    }

    public void setNewscontent(String newscontent) {
        this.newscontent = newscontent;
    }

    @Override
    public String toString() {
        // Concatenation turns null fields into the text "null" instead of throwing, so this is
        // usable on a partly filled object.
        return "MTNotification [notificationID=" + notificationID + ", invokeDate=" + invokeDate + ", title=" + title + ", stockID=" + stockID + ", marketID="
                + marketID + ", notificationType=" + notificationType + ", isRead=" + isRead + ", url=" + url + ", content=" + content + ", newscontent="
                + newscontent + ", newsID=" + newsID + "]";
    }

}
