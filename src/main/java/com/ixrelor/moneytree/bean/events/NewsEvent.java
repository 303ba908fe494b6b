/*
 * Event object whose one NewsBean is set in the constructor and has no setter; getBean returns it
 * as given.
 */
package com.ixrelor.moneytree.bean.events;

import com.ixrelor.moneytree.model.NewsBean;

/**
 * 资讯收藏状态改变的广播，带着改变后的资讯。
 */
public class NewsEvent {

    private NewsBean bean;

    public NewsEvent(NewsBean bean) {
        this.bean = bean;
    }

    public NewsBean getBean() {
        return bean;
    }
}
