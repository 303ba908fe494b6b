/*
 * Holds one ad slot picture: the image address, the link opened on tap and a title. It has only
 * plain getters and setters, with no checks.
 */
package com.ixrelor.moneytree.model;

/**
 * 广告位图片：图片地址、点击后打开的链接和标题。
 */
public class ADBanner {

    private String imageUrl;
    /**
     * actityUrl is the link target and is kept apart from imageUrl.
     */
    private String actityUrl;
    private String title;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getActityUrl() {
        return actityUrl;
    }

    public void setActityUrl(String actityUrl) {
        this.actityUrl = actityUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
