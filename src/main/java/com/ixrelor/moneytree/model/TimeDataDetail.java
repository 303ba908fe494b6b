/*
 * Holds one date's chart data, a yclose value and a list of TimeBaseInfoDetail points, as a
 * ChartData subclass with plain accessors and a copy constructor.
 */
package com.ixrelor.moneytree.model;

import com.ixrelor.moneytree.view.ChartData;

import java.util.ArrayList;
import java.util.List;

public class TimeDataDetail extends ChartData {
    private String date;
    private int count;
    private Float yclose;
    private List<TimeBaseInfoDetail> timeBaseInfo;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public Float getYclose() {
        return yclose;
    }

    public void setYclose(Float yclose) {
        this.yclose = yclose;
    }

    public List<TimeBaseInfoDetail> getTimeBaseInfo() {
        return timeBaseInfo;
    }

    public void setTimeBaseInfo(List<TimeBaseInfoDetail> timeBaseInfo) {
        this.timeBaseInfo = timeBaseInfo;
    }

    public TimeDataDetail() {
    }

    /**
     * Only the four fields declared here are taken from bean, which must not be null; the list is
     * rebuilt with new TimeBaseInfoDetail(i) per point, a null source list gives an empty list,
     * and count is copied, not recomputed from the list size.
     */
    public TimeDataDetail(TimeDataDetail bean) {
        this.date = bean.getDate();
        this.count = bean.getCount();
        this.yclose = bean.getYclose();
        this.timeBaseInfo = new ArrayList<TimeBaseInfoDetail>();
        if (bean.getTimeBaseInfo() != null) {
            for (TimeBaseInfoDetail i : bean.getTimeBaseInfo()) {
                this.timeBaseInfo.add(new TimeBaseInfoDetail(i));
            }
        }
    }
}
