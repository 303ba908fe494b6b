/*
 * Mutable holder with only an order id, read and written through one getter and setter pair.
 */
package com.ixrelor.moneytree.model;

/**
 * 商品订单。
 */
public class Order {

    private String orderID;

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }
}
