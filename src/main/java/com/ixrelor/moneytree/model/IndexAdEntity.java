/*
 * A promoted product on the home page, with picture, link, description, price and a type used as a
 * tracking key. Every field is a reference type, so unset fields are null.
 */
package com.ixrelor.moneytree.model;

/**
 * 首页促销商品：图片、链接、介绍、价格和类型（打点用的 key）。
 */
public class IndexAdEntity {

    private String imageUrl;
    private String actityUrl;
    private String goodsDesc;
    private Float goodsPrice;
    /**
     * Integer rather than int, so a missing type stays null instead of reading as 0.
     */
    private Integer type;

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

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }

    public Float getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(Float goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
